/*
 * Stores audit and activity rows in a Room database and reads them back as paged lists or as an
 * observable list. Each write method wraps a single adapter call in its own transaction, so a
 * failed insert or delete rolls back and its exception reaches the caller. Insert adapters bind
 * entity getters to numbered SQL parameters, and the read paths look up cursor columns by name, so
 * the column names here must match the table definitions. One type converter turns an activity's
 * type into a stored label on write and back on read. An audit's settings are flattened into
 * thirteen columns that are written and read as a single all-or-nothing group.
 */
package com.zaltavex.qrpassport.data;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaltavex.qrpassport.settings.SettingsStore.SettingsSnapshot;
import com.zaltavex.qrpassport.ui.home.HomeController.ApplicationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements LogDao against the given RoomDatabase, which is kept for transactions, cursor
 * queries, the query executor and invalidation tracking.
 */
public final class ActivityAuditDaoImpl implements LogDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter auditInsertionAdapter;

    /**
     * Shared by the activity insert binder and both activity read paths, so toLabel and
     * toActivityType must undo each other for a stored type to read back unchanged.
     */
    private final ActivityTypeConverter typeConverter = new ActivityTypeConverter();

    private final EntityInsertionAdapter activityInsertionAdapter;

    private final EntityDeletionOrUpdateAdapter activityDeletionAdapter;

    public ActivityAuditDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Writes one Audit row; the settings snapshot is not a separate table but thirteen extra
        // columns in the same row.
        this.auditInsertionAdapter = new EntityInsertionAdapter<Audit>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new entity with id 0 leaves its
                // key for the table to supply; OR ABORT makes a constraint conflict throw and
                // abort the statement instead of replacing the row.
                return "INSERT OR ABORT INTO `audit`(`id`,`created`,`userEmail`,`typeTitle`,`shouldUseLocation`,`shouldUseData`,`deviceName`,`appType`,`gaid`,`direction`,`ttl`,`boundingBox`,`faceDetection`,`playSounds`,`includeImage`,`timeout`,`closeAfter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Audit value) {
                // Parameter numbers follow the column order in the INSERT string; adding or
                // reordering a column means renumbering every bind after it.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCreated());
                if (value.getUserEmail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserEmail());
                }
                stmt.bindLong(4, value.getTypeTitle());
                // A null snapshot and a non-null one are stored differently, and the reader relies
                // on that difference to tell them apart.
                final SettingsSnapshot _tmpState = value.getSettingsState();
                if (_tmpState != null) {
                    // Booleans are stored as 1 or 0, so a present snapshot never has all thirteen
                    // columns NULL; a snapshot whose five strings are all null still reads back as
                    // a snapshot, because its flags are stored as 0.
                    stmt.bindLong(5, _tmpState.getShouldUseLocation() ? 1L : 0L);
                    stmt.bindLong(6, _tmpState.getShouldUseData() ? 1L : 0L);
                    if (_tmpState.getDeviceName() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpState.getDeviceName());
                    }
                    if (_tmpState.getAppType() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpState.getAppType());
                    }
                    if (_tmpState.getGaid() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpState.getGaid());
                    }
                    if (_tmpState.getDirection() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpState.getDirection());
                    }
                    if (_tmpState.getTtl() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpState.getTtl());
                    }
                    stmt.bindLong(12, _tmpState.getBoundingBox() ? 1L : 0L);
                    stmt.bindLong(13, _tmpState.getFaceDetection() ? 1L : 0L);
                    stmt.bindLong(14, _tmpState.getPlaySounds() ? 1L : 0L);
                    stmt.bindLong(15, _tmpState.getIncludeImage() ? 1L : 0L);
                    stmt.bindLong(16, _tmpState.getTimeout() ? 1L : 0L);
                    stmt.bindLong(17, _tmpState.getCloseAfter() ? 1L : 0L);
                } else {
                    // Every settings column is NULL only on this branch, which is exactly the
                    // condition the page reader uses to rebuild a null snapshot.
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                }
            }
        };
        // Writes one ActivityEntry row with the same zero-id rule as the audit insert.
        this.activityInsertionAdapter = new EntityInsertionAdapter<ActivityEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `activity`(`id`,`created`,`type`,`userEmail`,`userName`,`profileImage`,`header`,`fileLocation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActivityEntry value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCreated());
                // The type is stored as the converter's label; a null label is stored as NULL.
                final String _tmp = typeConverter.toLabel(value.getType());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                if (value.getUserEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserEmail());
                }
                if (value.getUserName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserName());
                }
                if (value.getProfileImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProfileImage());
                }
                if (value.getHeader() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getHeader());
                }
                if (value.getFileLocation() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getFileLocation());
                }
            }
        };
        // Rows are matched on id alone; every other field of the passed ActivityEntry is ignored.
        this.activityDeletionAdapter = new EntityDeletionOrUpdateAdapter<ActivityEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `activity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ActivityEntry value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    @Override
    public void insertAudit(final Audit audit) {
        // Marking success before endTransaction commits the insert; if insert throws, the mark is
        // skipped, endTransaction rolls back, and the exception propagates.
        this.database.beginTransaction();
        try {
            auditInsertionAdapter.insert(audit);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteActivities(final List<ActivityEntry> activities) {
        this.database.beginTransaction();
        try {
            // All deletions run in one transaction, so either every matching row is removed or
            // none are; an empty list commits without touching any row, and ids with no matching
            // row are skipped without error.
            activityDeletionAdapter.handleMultiple(activities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteActivity(final ActivityEntry activity) {
        this.database.beginTransaction();
        try {
            // Deletes by id only; the count of removed rows that the adapter returns is not used,
            // so a missing id passes silently.
            activityDeletionAdapter.handle(activity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertActivity(final ActivityEntry activity) {
        this.database.beginTransaction();
        try {
            activityInsertionAdapter.insert(activity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public DataSource.Factory<Integer, Audit> getAuditsFactory() {
        // Newest audits come first; rows with equal created values have no defined order between
        // them, so page edges may shift among ties.
        final String _sql = "SELECT * FROM audit ORDER BY created DESC";
        // Acquired once per factory call, with no arguments to bind, and shared by every data
        // source the factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, Audit>() {
            @Override
            public LimitOffsetDataSource<Audit> create() {
                // Each data source pages this query with LIMIT and OFFSET, watches the audit
                // table, and becomes invalid when that table changes, so the pager asks the
                // factory for a new one; false means the count and page queries are not run inside
                // a transaction.
                return new LimitOffsetDataSource<Audit>(database, _statement, false, "audit") {
                    @Override
                    protected List<Audit> convertRows(Cursor cursor) {
                        // Column positions are looked up once per page rather than per row; a
                        // missing column throws IllegalArgumentException before any row is read.
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfCreated = cursor.getColumnIndexOrThrow("created");
                        final int _cursorIndexOfUserEmail = cursor.getColumnIndexOrThrow("userEmail");
                        final int _cursorIndexOfTypeTitle = cursor.getColumnIndexOrThrow("typeTitle");
                        final int _cursorIndexOfShouldUseLocation = cursor.getColumnIndexOrThrow("shouldUseLocation");
                        final int _cursorIndexOfShouldUseData = cursor.getColumnIndexOrThrow("shouldUseData");
                        final int _cursorIndexOfDeviceName = cursor.getColumnIndexOrThrow("deviceName");
                        final int _cursorIndexOfAppType = cursor.getColumnIndexOrThrow("appType");
                        final int _cursorIndexOfGaid = cursor.getColumnIndexOrThrow("gaid");
                        final int _cursorIndexOfDirection = cursor.getColumnIndexOrThrow("direction");
                        final int _cursorIndexOfTtl = cursor.getColumnIndexOrThrow("ttl");
                        final int _cursorIndexOfBoundingBox = cursor.getColumnIndexOrThrow("boundingBox");
                        final int _cursorIndexOfFaceDetection = cursor.getColumnIndexOrThrow("faceDetection");
                        final int _cursorIndexOfPlaySounds = cursor.getColumnIndexOrThrow("playSounds");
                        final int _cursorIndexOfIncludeImage = cursor.getColumnIndexOrThrow("includeImage");
                        final int _cursorIndexOfTimeout = cursor.getColumnIndexOrThrow("timeout");
                        final int _cursorIndexOfCloseAfter = cursor.getColumnIndexOrThrow("closeAfter");
                        // Sized from the cursor's row count, which holds just the current page's
                        // rows.
                        final List<Audit> _result = new ArrayList<Audit>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final Audit _item;
                            final int _tmpId;
                            // Audit ids are read as int, while activity ids are read as long.
                            _tmpId = cursor.getInt(_cursorIndexOfId);
                            final long _tmpCreated;
                            _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
                            final String _tmpUserEmail;
                            _tmpUserEmail = cursor.getString(_cursorIndexOfUserEmail);
                            final int _tmpTypeTitle;
                            _tmpTypeTitle = cursor.getInt(_cursorIndexOfTypeTitle);
                            final SettingsSnapshot _tmpState;
                            // The embedded settings are absent only when every one of their columns is null
                            if (!(cursor.isNull(_cursorIndexOfShouldUseLocation) && cursor.isNull(_cursorIndexOfShouldUseData) && cursor.isNull(_cursorIndexOfDeviceName) && cursor.isNull(_cursorIndexOfAppType) && cursor.isNull(_cursorIndexOfGaid) && cursor.isNull(_cursorIndexOfDirection) && cursor.isNull(_cursorIndexOfTtl) && cursor.isNull(_cursorIndexOfBoundingBox) && cursor.isNull(_cursorIndexOfFaceDetection) && cursor.isNull(_cursorIndexOfPlaySounds) && cursor.isNull(_cursorIndexOfIncludeImage) && cursor.isNull(_cursorIndexOfTimeout) && cursor.isNull(_cursorIndexOfCloseAfter))) {
                                final boolean _tmpShouldUseLocation;
                                // Nonzero means true, the inverse of the 1/0 stored by the insert
                                // binder.
                                _tmpShouldUseLocation = cursor.getInt(_cursorIndexOfShouldUseLocation) != 0;
                                final boolean _tmpShouldUseData;
                                _tmpShouldUseData = cursor.getInt(_cursorIndexOfShouldUseData) != 0;
                                final String _tmpDeviceName;
                                _tmpDeviceName = cursor.getString(_cursorIndexOfDeviceName);
                                final String _tmpAppType;
                                _tmpAppType = cursor.getString(_cursorIndexOfAppType);
                                final String _tmpGaid;
                                _tmpGaid = cursor.getString(_cursorIndexOfGaid);
                                final String _tmpDirection;
                                _tmpDirection = cursor.getString(_cursorIndexOfDirection);
                                final String _tmpTtl;
                                _tmpTtl = cursor.getString(_cursorIndexOfTtl);
                                final boolean _tmpBoundingBox;
                                _tmpBoundingBox = cursor.getInt(_cursorIndexOfBoundingBox) != 0;
                                final boolean _tmpFaceDetection;
                                _tmpFaceDetection = cursor.getInt(_cursorIndexOfFaceDetection) != 0;
                                final boolean _tmpPlaySounds;
                                _tmpPlaySounds = cursor.getInt(_cursorIndexOfPlaySounds) != 0;
                                final boolean _tmpIncludeImage;
                                _tmpIncludeImage = cursor.getInt(_cursorIndexOfIncludeImage) != 0;
                                final boolean _tmpTimeout;
                                _tmpTimeout = cursor.getInt(_cursorIndexOfTimeout) != 0;
                                final boolean _tmpCloseAfter;
                                _tmpCloseAfter = cursor.getInt(_cursorIndexOfCloseAfter) != 0;
                                // Arguments follow the SettingsSnapshot constructor order, which
                                // differs from the column order only where noted in that
                                // constructor; swapping two booleans here would silently swap
                                // their values.
                                _tmpState = new SettingsSnapshot(_tmpShouldUseLocation,_tmpShouldUseData,_tmpDeviceName,_tmpAppType,_tmpGaid,_tmpDirection,_tmpTtl,_tmpBoundingBox,_tmpFaceDetection,_tmpPlaySounds,_tmpIncludeImage,_tmpTimeout,_tmpCloseAfter);
                            } else  {
                                _tmpState = null;
                            }
                            // The Audit constructor takes the settings first and the id after it,
                            // unlike the column order of the table.
                            _item = new Audit(_tmpState,_tmpId,_tmpCreated,_tmpUserEmail,_tmpTypeTitle);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public DataSource.Factory<Integer, ActivityEntry> getActivitiesFactory() {
        // Same newest-first paging as audits, over the activity table.
        final String _sql = "SELECT * FROM activity ORDER BY created DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new DataSource.Factory<Integer, ActivityEntry>() {
            @Override
            public LimitOffsetDataSource<ActivityEntry> create() {
                // Invalidated by changes to the activity table, including rows added by
                // insertActivity or removed by either delete method.
                return new LimitOffsetDataSource<ActivityEntry>(database, _statement, false, "activity") {
                    @Override
                    protected List<ActivityEntry> convertRows(Cursor cursor) {
                        // Looked up per page, as in the audit reader, and must match the columns
                        // written by the activity insert binder.
                        final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                        final int _cursorIndexOfCreated = cursor.getColumnIndexOrThrow("created");
                        final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
                        final int _cursorIndexOfUserEmail = cursor.getColumnIndexOrThrow("userEmail");
                        final int _cursorIndexOfUserName = cursor.getColumnIndexOrThrow("userName");
                        final int _cursorIndexOfProfileImage = cursor.getColumnIndexOrThrow("profileImage");
                        final int _cursorIndexOfHeader = cursor.getColumnIndexOrThrow("header");
                        final int _cursorIndexOfFileLocation = cursor.getColumnIndexOrThrow("fileLocation");
                        final List<ActivityEntry> _result = new ArrayList<ActivityEntry>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final ActivityEntry _item;
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfId);
                            final long _tmpCreated;
                            _tmpCreated = cursor.getLong(_cursorIndexOfCreated);
                            final ApplicationType _tmpType;
                            final String _tmp;
                            _tmp = cursor.getString(_cursorIndexOfType);
                            // A NULL type column is passed to the converter as null, so the
                            // resulting type depends entirely on toActivityType.
                            _tmpType = typeConverter.toActivityType(_tmp);
                            final String _tmpUserEmail;
                            _tmpUserEmail = cursor.getString(_cursorIndexOfUserEmail);
                            final String _tmpUserName;
                            _tmpUserName = cursor.getString(_cursorIndexOfUserName);
                            final String _tmpProfileImage;
                            _tmpProfileImage = cursor.getString(_cursorIndexOfProfileImage);
                            final String _tmpHeader;
                            _tmpHeader = cursor.getString(_cursorIndexOfHeader);
                            final String _tmpFileLocation;
                            _tmpFileLocation = cursor.getString(_cursorIndexOfFileLocation);
                            // Rebuilds the entry in the same field order the insert binder reads
                            // it in.
                            _item = new ActivityEntry(_tmpId,_tmpCreated,_tmpType,_tmpUserEmail,_tmpUserName,_tmpProfileImage,_tmpHeader,_tmpFileLocation);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public LiveData<List<ActivityEntry>> observeActivities(final long cutoff) {
        // Keeps only activities created strictly before the cutoff: with cutoff 1000, a row
        // created at 999 is included and one created at 1000 is not; with no ORDER BY, the list
        // order is up to SQLite.
        final String _sql = "SELECT * FROM activity WHERE created < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The cutoff is bound once when this method is called, so later recomputations reuse it; a
        // different cutoff needs a new call and a new LiveData.
        _statement.bindLong(_argIndex, cutoff);
        // compute runs on the database's query executor, not on the caller's thread, and its
        // result is published through the returned LiveData.
        return new ComputableLiveData<List<ActivityEntry>>(database.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<ActivityEntry> compute() {
                // The observer is created on the first compute only, so recomputations do not
                // register it again.
                if (_observer == null) {
                    // Any change to the activity table, such as an insert or delete through this
                    // DAO, calls invalidate, which schedules another compute and emits a fresh
                    // list.
                    _observer = new InvalidationTracker.Observer("activity") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    // Registered weakly, so the tracker does not keep this LiveData alive; once it
                    // is no longer referenced, its observer can be collected.
                    database.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Runs the bound statement straight away on the executor thread; unlike the paged
                // readers, this fetches every matching row at once.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfUserEmail = _cursor.getColumnIndexOrThrow("userEmail");
                    final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("userName");
                    final int _cursorIndexOfProfileImage = _cursor.getColumnIndexOrThrow("profileImage");
                    final int _cursorIndexOfHeader = _cursor.getColumnIndexOrThrow("header");
                    final int _cursorIndexOfFileLocation = _cursor.getColumnIndexOrThrow("fileLocation");
                    // An empty match yields an empty list rather than null, so observers always
                    // receive a list.
                    final List<ActivityEntry> _result = new ArrayList<ActivityEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ActivityEntry _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreated;
                        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
                        final ApplicationType _tmpType;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfType);
                        _tmpType = typeConverter.toActivityType(_tmp);
                        final String _tmpUserEmail;
                        _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
                        final String _tmpUserName;
                        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
                        final String _tmpProfileImage;
                        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
                        final String _tmpHeader;
                        _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                        final String _tmpFileLocation;
                        _tmpFileLocation = _cursor.getString(_cursorIndexOfFileLocation);
                        _item = new ActivityEntry(_tmpId,_tmpCreated,_tmpType,_tmpUserEmail,_tmpUserName,_tmpProfileImage,_tmpHeader,_tmpFileLocation);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is released even when a column lookup or a
                    // conversion throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
