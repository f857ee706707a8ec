/*
 * Room implementation of the log database that creates, validates and clears the audit and
 * activity tables and builds one shared DAO on first use. createOpenHelper wires a schema delegate
 * into the SQLite open helper. The delegate's callbacks create or drop the tables, check the
 * on-disk schema against expected column maps, and pass the opened database to the invalidation
 * tracker. The table names used in the SQL, in validation, in clearing and in tracking must agree
 * across all these steps.
 */
package com.zaltavex.qrpassport.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class LogDatabase_Impl extends LogDatabase {
   /**
    * Volatile so that the unlocked read in getLogDao sees a DAO that the locked write has fully
    * published.
    */
   private volatile LogDao logDao;

   // Builds the open helper for schema version 5 of the audit and activity tables.
   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Version 5 and the two hash strings go to RoomOpenHelper, which checks the identity hash
      // stored in room_master_table when the database opens. The first string must equal the hash
      // that createAllTables inserts.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, (new RoomOpenHelper.Delegate(5) {
         // Creates all tables.
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Column types and NOT NULL flags must match the maps checked in validateMigration. Any difference
            // makes opening throw IllegalStateException.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `audit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created` INTEGER NOT NULL, `userEmail` TEXT NOT NULL, `typeTitle` INTEGER NOT NULL, `shouldUseLocation` INTEGER NOT NULL, `shouldUseData` INTEGER NOT NULL, `deviceName` TEXT, `appType` TEXT, `gaid` TEXT, `direction` TEXT, `ttl` TEXT, `boundingBox` INTEGER NOT NULL, `faceDetection` INTEGER NOT NULL, `playSounds` INTEGER NOT NULL, `includeImage` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `closeAfter` INTEGER NOT NULL)");
            // The columns left nullable here (userEmail, userName, profileImage, fileLocation)
            // appear with notNull = false in validateMigration.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `activity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created` INTEGER NOT NULL, `type` TEXT NOT NULL, `userEmail` TEXT, `userName` TEXT, `profileImage` TEXT, `header` TEXT NOT NULL, `fileLocation` TEXT)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 holds the schema identity hash, and INSERT OR REPLACE keeps a single row even
            // if creation runs again.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"caee9916538927efaed1abf5eb6bac29\")");
         }

         // Drops all tables.
         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // IF EXISTS lets the drop succeed on a database that lacks either table.
            _db.execSQL("DROP TABLE IF EXISTS `audit`");
            _db.execSQL("DROP TABLE IF EXISTS `activity`");
         }

         // Notifies the registered callbacks that the database was created.
         @Override
         protected void onCreate(SupportSQLiteDatabase _db) {
            // mCallbacks is null when no callbacks were registered, and then none are notified.
            if (LogDatabase_Impl.this.mCallbacks != null) {
               int _size = LogDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)LogDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
               }
            }

         }

         // Stores the opened database, sets up invalidation tracking and notifies the callbacks.
         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // Keeps this connection on the instance so later Room operations use the opened
            // database.
            LogDatabase_Impl.this.mDatabase = _db;
            LogDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (LogDatabase_Impl.this.mCallbacks != null) {
               int _size = LogDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)LogDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
               }
            }

         }

         // Checks that the tables on disk match the expected schema.
         @Override
         protected void validateMigration(SupportSQLiteDatabase _db) {
            // Each Column is (name, type, notNull, primaryKeyPosition), and only id has position
            // 1, which makes it the sole primary key column. The initial capacity of 17 equals the
            // number of columns put in.
            HashMap _columnsAudit = new HashMap(17);
            _columnsAudit.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
            _columnsAudit.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
            _columnsAudit.put("userEmail", new TableInfo.Column("userEmail", "TEXT", true, 0));
            _columnsAudit.put("typeTitle", new TableInfo.Column("typeTitle", "INTEGER", true, 0));
            _columnsAudit.put("shouldUseLocation", new TableInfo.Column("shouldUseLocation", "INTEGER", true, 0));
            _columnsAudit.put("shouldUseData", new TableInfo.Column("shouldUseData", "INTEGER", true, 0));
            _columnsAudit.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0));
            _columnsAudit.put("appType", new TableInfo.Column("appType", "TEXT", false, 0));
            _columnsAudit.put("gaid", new TableInfo.Column("gaid", "TEXT", false, 0));
            _columnsAudit.put("direction", new TableInfo.Column("direction", "TEXT", false, 0));
            _columnsAudit.put("ttl", new TableInfo.Column("ttl", "TEXT", false, 0));
            _columnsAudit.put("boundingBox", new TableInfo.Column("boundingBox", "INTEGER", true, 0));
            _columnsAudit.put("faceDetection", new TableInfo.Column("faceDetection", "INTEGER", true, 0));
            _columnsAudit.put("playSounds", new TableInfo.Column("playSounds", "INTEGER", true, 0));
            _columnsAudit.put("includeImage", new TableInfo.Column("includeImage", "INTEGER", true, 0));
            _columnsAudit.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0));
            _columnsAudit.put("closeAfter", new TableInfo.Column("closeAfter", "INTEGER", true, 0));
            HashSet _foreignKeysAudit = new HashSet(0);
            HashSet _indicesAudit = new HashSet(0);
            TableInfo _infoAudit = new TableInfo("audit", _columnsAudit, _foreignKeysAudit, _indicesAudit);
            // TableInfo.read inspects the table as it exists on disk, and any difference in
            // columns, foreign keys or indices makes the two TableInfo values unequal.
            TableInfo _existingAudit = TableInfo.read(_db, "audit");
            if (!_infoAudit.equals(_existingAudit)) {
               // The message prints the expected and the found layouts one after the other for
               // comparison.
               throw new IllegalStateException("Migration didn't properly handle audit(com.zaltavex.qrpassport.data.Audit).\n Expected:\n" + _infoAudit + "\n" + " Found:\n" + _existingAudit);
            } else {
               // The activity table is checked only after audit passes, so a broken audit table is
               // the one reported first. The capacity of 8 equals its column count.
               HashMap _columnsActivity = new HashMap(8);
               _columnsActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
               _columnsActivity.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
               _columnsActivity.put("type", new TableInfo.Column("type", "TEXT", true, 0));
               _columnsActivity.put("userEmail", new TableInfo.Column("userEmail", "TEXT", false, 0));
               _columnsActivity.put("userName", new TableInfo.Column("userName", "TEXT", false, 0));
               _columnsActivity.put("profileImage", new TableInfo.Column("profileImage", "TEXT", false, 0));
               _columnsActivity.put("header", new TableInfo.Column("header", "TEXT", true, 0));
               _columnsActivity.put("fileLocation", new TableInfo.Column("fileLocation", "TEXT", false, 0));
               HashSet _foreignKeysActivity = new HashSet(0);
               HashSet _indicesActivity = new HashSet(0);
               TableInfo _infoActivity = new TableInfo("activity", _columnsActivity, _foreignKeysActivity, _indicesActivity);
               TableInfo _existingActivity = TableInfo.read(_db, "activity");
               if (!_infoActivity.equals(_existingActivity)) {
                  throw new IllegalStateException("Migration didn't properly handle activity(com.zaltavex.qrpassport.data.Activity).\n Expected:\n" + _infoActivity + "\n" + " Found:\n" + _existingActivity);
               }
            }
         }
      }), "caee9916538927efaed1abf5eb6bac29", "7a842cefbff4667f3468a48bbe65b97a");
      // The open helper is set as the SQLite configuration's callback, so its create, open and
      // validate hooks run when the database named configuration.name is opened.
      SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
      _sqliteConfigBuilder.name(configuration.name);
      _sqliteConfigBuilder.callback(openHelper);
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
      // The factory taken from the configuration builds the helper that is returned.
      SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   // Deletes all rows of both tables, then checkpoints and vacuums the database.
   @Override
   public void clearAllTables() {
      // Throws when called on the main thread, because deleting every row and vacuuming can block.
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         // Both deletes share one transaction: if the second throws, setTransactionSuccessful is
         // never reached and endTransaction rolls back the first.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `audit`");
         _db.execSQL("DELETE FROM `activity`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Runs even after a failed delete. A full WAL checkpoint writes the logged changes back
         // into the main file before compaction, and the unused cursor is closed at once.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite rejects VACUUM inside a transaction, so the vacuum is skipped while an outer
         // transaction is still open, as when this call is nested in a caller's transaction.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   // Tracks changes to the audit and activity tables.
   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // These names must match the table names in the SQL above, or observers of those tables are
      // not told of changes.
      return new InvalidationTracker(this, "audit", "activity");
   }

   @Override
   public LogDao getLogDao() {
      // Fast path that skips locking once the DAO exists.
      if (this.logDao != null) {
         return this.logDao;
      }

      // Checked again under the lock, so two racing callers still create only one ActivityAuditDaoImpl.
      synchronized (this) {
         if (this.logDao == null) {
            this.logDao = new ActivityAuditDaoImpl(this);
         }

         return this.logDao;
      }
   }
}
