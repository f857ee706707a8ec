/*
 * Supplies HomeController instances by resolving a SettingsStore, a LogRepository and Credentials
 * from their providers and passing them to HomeModule.provideHomeController. Calling get() goes
 * through the static provideHomeController, which reads each provider and hands the values to
 * proxyProvideHomeController. That method rejects a null result. The factory keeps no cached
 * instance, so each get() runs the module method again and returns the new controller it
 * constructs.
 */
package com.zaltavex.qrpassport.ui.home.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.home.HomeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ControllerFactory implements Factory<HomeController> {
  // The module whose provideHomeController method actually builds the controller.
  private final HomeModule module;

  private final Provider<SettingsStore> settingsProvider;

  private final Provider<LogRepository> loggingRepositoryProvider;

  private final Provider<Credentials> credentialsProvider;

  public ControllerFactory(HomeModule module, Provider<SettingsStore> settingsProvider,
      Provider<LogRepository> loggingRepositoryProvider, Provider<Credentials> credentialsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.loggingRepositoryProvider = loggingRepositoryProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public HomeController get() {
    return provideHomeController(module, settingsProvider, loggingRepositoryProvider, credentialsProvider);
  }

  public static ControllerFactory create(HomeModule module,
      Provider<SettingsStore> settingsProvider, Provider<LogRepository> loggingRepositoryProvider,
      Provider<Credentials> credentialsProvider) {
    return new ControllerFactory(module, settingsProvider, loggingRepositoryProvider, credentialsProvider);
  }

  public static HomeController proxyProvideHomeController(HomeModule instance,
      SettingsStore settings, LogRepository loggingRepository, Credentials credentials) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive a null controller.
    return Preconditions.checkNotNull(instance.provideHomeController(settings, loggingRepository, credentials), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeController provideHomeController(HomeModule instance,
      Provider<SettingsStore> settingsProvider, Provider<LogRepository> loggingRepositoryProvider,
      Provider<Credentials> credentialsProvider) {
    // The providers are read in this order on every call, so a provider that builds new objects
    // yields fresh dependencies for each controller.
    return proxyProvideHomeController(instance, settingsProvider.get(), loggingRepositoryProvider.get(), credentialsProvider.get());
  }
}
