/*
 * Dagger factory that turns the Application from its provider into a LogDatabase through
 * DatabaseModule.provideLogDatabase. Each get() call runs the module again and so builds a new
 * Room database; any sharing of one instance has to happen outside this class.
 */
package com.zaltavex.qrpassport.data.di;

import android.app.Application;

import com.zaltavex.qrpassport.data.LogDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LogDatabaseFactory implements Factory<LogDatabase> {
    private final DatabaseModule module;
    private final Provider<Application> applicationProvider;

    public LogDatabaseFactory(DatabaseModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override    // javax.inject.Provider
    public LogDatabase get() {
        return provideInstance(this.module, this.applicationProvider);
    }

    public static LogDatabase provideInstance(DatabaseModule databaseModule, Provider<Application> applicationProvider) {
        // The Application is fetched from its provider on each call, just before the module builds
        // the database.
        return proxyProvideLogDatabase(databaseModule, applicationProvider.get());
    }

    public static LogDatabaseFactory create(DatabaseModule databaseModule, Provider<Application> applicationProvider) {
        return new LogDatabaseFactory(databaseModule, applicationProvider);
    }

    public static LogDatabase proxyProvideLogDatabase(DatabaseModule databaseModule, Application application) {
        LogDatabase provideLogDatabase = databaseModule.provideLogDatabase(application);
        // Rejects a null result with a NullPointerException and this message, so callers never
        // receive null.
        Preconditions.checkNotNull(provideLogDatabase, "Cannot return null from a non-@Nullable @Provides method");
        return provideLogDatabase;
    }
}
