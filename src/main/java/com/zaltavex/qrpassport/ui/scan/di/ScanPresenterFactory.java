/*
 * Supplies ScanController objects on demand: get() reads each stored Provider, passes the values
 * through the static helpers to ScanModule.provideScanPresenter, and rejects a null result.
 * Nothing is cached, and the module constructs a new controller each time, so every get() call
 * returns a fresh ScanController.
 */
package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.TimeClockRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.auth.AuthController;
import com.zaltavex.qrpassport.ui.scan.ScanController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScanPresenterFactory implements Factory<ScanController> {

    /**
     * The module whose provideScanPresenter does the construction; get() calls it through the
     * static helpers.
     */
    private final ScanModule module;
    /**
     * Providers are held unresolved and queried only inside get(), so dependencies are looked up
     * on each call, not when the factory is built.
     */
    private final Provider<TimeClockRepository> repositoryProvider;
    private final Provider<SettingsStore> settingsProvider;
    private final Provider<Credentials> credentialsProvider;
    private final Provider<LogRepository> loggingRepositoryProvider;
    private final Provider<AuthController> authControllerProvider;

    /**
     * Stores references only; no provider is called here, so creating the factory creates none of
     * the dependencies.
     */
    public ScanPresenterFactory(ScanModule module,
            Provider<TimeClockRepository> repositoryProvider,
            Provider<SettingsStore> settingsProvider, Provider<Credentials> credentialsProvider, Provider<LogRepository> loggingRepositoryProvider
            , Provider<AuthController> authControllerProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.credentialsProvider = credentialsProvider;
        this.loggingRepositoryProvider = loggingRepositoryProvider;
        this.authControllerProvider = authControllerProvider;
    }

    /**
     * The module's result goes to Preconditions.checkNotNull with a message stating this method must not return null.
     */
    public static ScanController provideScanPresenter(ScanModule instance,
            TimeClockRepository repo, SettingsStore settings, Credentials credentials, LogRepository loggingRepository, AuthController authController) {
        // A null from the module ends in a NullPointerException here, at the point of providing,
        // not later where the controller is first used.
        return Preconditions.checkNotNull(
                instance.provideScanPresenter(repo, settings, credentials, loggingRepository, authController),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to calling the constructor with the same arguments.
     */
    public static ScanPresenterFactory create(ScanModule module,
            Provider<TimeClockRepository> repositoryProvider,
            Provider<SettingsStore> settingsProvider, Provider<Credentials> credentialsProvider, Provider<LogRepository> loggingRepositoryProvider, Provider<AuthController> authControllerProvider) {
        return new ScanPresenterFactory(
                module, repositoryProvider, settingsProvider, credentialsProvider, loggingRepositoryProvider, authControllerProvider);
    }

    /**
     * Java evaluates the arguments left to right, so the providers are read in the order
     * repository, settings, credentials, logging, auth, each exactly once per call; if one throws,
     * the later ones are not read and no controller is built.
     */
    public static ScanController resolveScanPresenter(ScanModule instance,
            Provider<TimeClockRepository> repositoryProvider,
            Provider<SettingsStore> settingsProvider, Provider<Credentials> credentialsProvider, Provider<LogRepository> loggingRepositoryProvider, Provider<AuthController> authControllerProvider) {
        return provideScanPresenter(
                instance,
                repositoryProvider.get(),
                settingsProvider.get(),
                credentialsProvider.get(),
                loggingRepositoryProvider.get(),
                authControllerProvider.get());
    }

    @Override
    public ScanController get() {
        // Hands over the stored fields unchanged, so two get() calls give two distinct
        // controllers, each with freshly resolved dependencies.
        return resolveScanPresenter(
                module,
                repositoryProvider,
                settingsProvider,
                credentialsProvider,
                loggingRepositoryProvider,
                authControllerProvider);
    }
}
