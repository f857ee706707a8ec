/*
 * Supplies LogRepository instances by resolving Credentials, a SettingsStore, a LogDao and a
 * LogDatabase from their providers and passing them to HomeModule.provideLoggingRepository.
 * Calling get() goes through the static provideLoggingRepository, which reads each provider and
 * hands the values to proxyProvideLoggingRepository. That method rejects a null result. Because
 * nothing is cached here, every get() constructs a new repository.
 */
package com.zaltavex.qrpassport.ui.home.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.data.LogDao;
import com.zaltavex.qrpassport.data.LogDatabase;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoggingRepositoryFactory implements Factory<LogRepository> {
  // The module whose provideLoggingRepository method constructs the repository.
  private final HomeModule module;

  private final Provider<Credentials> credentialsProvider;

  private final Provider<SettingsStore> settingsProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<LogDatabase> databaseProvider;

  public LoggingRepositoryFactory(HomeModule module,
      Provider<Credentials> credentialsProvider, Provider<SettingsStore> settingsProvider,
      Provider<LogDao> logDaoProvider, Provider<LogDatabase> databaseProvider) {
    this.module = module;
    this.credentialsProvider = credentialsProvider;
    this.settingsProvider = settingsProvider;
    this.logDaoProvider = logDaoProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LogRepository get() {
    // Delegates to the static path so that calls through the instance and the static helpers share
    // one route.
    return provideLoggingRepository(module, credentialsProvider, settingsProvider, logDaoProvider, databaseProvider);
  }

  public static LoggingRepositoryFactory create(HomeModule module,
      Provider<Credentials> credentialsProvider, Provider<SettingsStore> settingsProvider,
      Provider<LogDao> logDaoProvider, Provider<LogDatabase> databaseProvider) {
    return new LoggingRepositoryFactory(module, credentialsProvider, settingsProvider, logDaoProvider, databaseProvider);
  }

  public static LogRepository proxyProvideLoggingRepository(HomeModule instance,
      Credentials credentials, SettingsStore settings, LogDao logDao, LogDatabase db) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideLoggingRepository(credentials, settings, logDao, db), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LogRepository provideLoggingRepository(HomeModule instance,
      Provider<Credentials> credentialsProvider, Provider<SettingsStore> settingsProvider,
      Provider<LogDao> logDaoProvider, Provider<LogDatabase> databaseProvider) {
    // The providers are read in constructor-argument order: credentials, settings, DAO, then
    // database, each once per call.
    return proxyProvideLoggingRepository(instance, credentialsProvider.get(), settingsProvider.get(), logDaoProvider.get(), databaseProvider.get());
  }
}
