package com.zaltavex.qrpassport.data.di;

import android.app.Application;

import b.r.e_2;
import b.r.f_2;

import com.zaltavex.qrpassport.data.LogDao;
import com.zaltavex.qrpassport.data.LogDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseModule {
    public final com.zaltavex.qrpassport.data.LogDatabase provideLogDatabase(Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        f_2.a_2 builder = e_2.a(app, LogDatabase.class, "qrpassport");
        builder.c();
        builder.a();
        f_2 database = builder.b();
        Intrinsics.checkExpressionValueIsNotNull(database, "Room.databaseBuilder(app\u2026\n                .build()");
        return (LogDatabase) database;
    }

    public final LogDao provideLogDao(LogDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");

        return db.getLogDao();
    }
}
