/*
 * Dagger factory that produces a LogDao by asking its database provider for a LogDatabase and
 * passing that to DatabaseModule.provideLogDao. get() repeats this on every call and caches
 * nothing, so any sharing of one database depends on the provider given to create.
 */
package com.zaltavex.qrpassport.data.di;

import com.zaltavex.qrpassport.data.LogDao;
import com.zaltavex.qrpassport.data.LogDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogDaoFactory implements Factory<com.zaltavex.qrpassport.data.LogDao> {
    private final DatabaseModule module;
    private final Provider<LogDatabase> databaseProvider;

    public LogDaoFactory(DatabaseModule module, Provider<LogDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override    // javax.inject.Provider
    public LogDao get() {
        return provideInstance(this.module, this.databaseProvider);
    }

    public static LogDao provideInstance(DatabaseModule databaseModule, Provider<LogDatabase> databaseProvider) {
        // The database provider is invoked only when a DAO is requested, not when the factory is
        // created.
        return proxyProvideLogDao(databaseModule, databaseProvider.get());
    }

    public static LogDaoFactory create(DatabaseModule databaseModule, Provider<LogDatabase> databaseProvider) {
        return new LogDaoFactory(databaseModule, databaseProvider);
    }

    public static LogDao proxyProvideLogDao(DatabaseModule databaseModule, LogDatabase logDatabase) {
        LogDao provideLogDao = databaseModule.provideLogDao(logDatabase);
        // A null DAO from the module fails here with a NullPointerException carrying this message
        // instead of being injected.
        Preconditions.checkNotNull(provideLogDao, "Cannot return null from a non-@Nullable @Provides method");
        return provideLogDao;
    }
}
