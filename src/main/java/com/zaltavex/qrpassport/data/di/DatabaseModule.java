/*
 * Builds the Room database named "qrpassport" from the Application and hands out its LogDao.
 * LogDatabaseFactory and LogDaoFactory call these two methods, so the DAO comes from whatever
 * database the caller passes in.
 */
package com.zaltavex.qrpassport.data.di;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zaltavex.qrpassport.data.LogDao;
import com.zaltavex.qrpassport.data.LogDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseModule {
    public final com.zaltavex.qrpassport.data.LogDatabase provideLogDatabase(Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        RoomDatabase.Builder builder = Room.databaseBuilder(app, LogDatabase.class, "qrpassport");
        // When the schema version changes and no migration exists, Room drops and recreates the
        // tables, so stored activities and audits are lost.
        builder.fallbackToDestructiveMigration();
        builder.allowMainThreadQueries();
        RoomDatabase database = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(database, "Room.databaseBuilder(app\u2026\n                .build()");
        return (LogDatabase) database;
    }

    public final LogDao provideLogDao(LogDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");

        return db.getLogDao();
    }
}
