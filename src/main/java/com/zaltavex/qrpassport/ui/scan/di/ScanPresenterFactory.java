package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.TimeClockRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.auth.AuthController;
import com.zaltavex.qrpassport.ui.scan.ScanController;

import d.d.c_2;
import d.d.f_2;
import f.a.a_2;

/**
 * Every get() reads each dependency from its provider again and builds a new ScanController
 * through ScanModule.
 */
public final class ScanPresenterFactory implements c_2<ScanController> {

    private final ScanModule module;
    private final a_2<TimeClockRepository> repositoryProvider;
    private final a_2<SettingsStore> settingsProvider;
    private final a_2<Credentials> credentialsProvider;
    private final a_2<LogRepository> loggingRepositoryProvider;
    private final a_2<AuthController> authControllerProvider;

    public ScanPresenterFactory(ScanModule module,
            a_2<TimeClockRepository> repositoryProvider,
            a_2<SettingsStore> settingsProvider, a_2<Credentials> credentialsProvider, a_2<LogRepository> loggingRepositoryProvider
            , a_2<AuthController> authControllerProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
        this.credentialsProvider = credentialsProvider;
        this.loggingRepositoryProvider = loggingRepositoryProvider;
        this.authControllerProvider = authControllerProvider;
    }

    /**
     * The module's result goes to f_2.a with a message stating this method must not return null.
     */
    public static ScanController provideScanPresenter(ScanModule instance,
            TimeClockRepository repo, SettingsStore settings, Credentials credentials, LogRepository loggingRepository, AuthController authController) {
        return f_2.a(
                instance.provideScanPresenter(repo, settings, credentials, loggingRepository, authController),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the providers; none is read until get().
     */
    public static ScanPresenterFactory create(ScanModule module,
            a_2<TimeClockRepository> repositoryProvider,
            a_2<SettingsStore> settingsProvider, a_2<Credentials> credentialsProvider, a_2<LogRepository> loggingRepositoryProvider, a_2<AuthController> authControllerProvider) {
        return new ScanPresenterFactory(
                module, repositoryProvider, settingsProvider, credentialsProvider, loggingRepositoryProvider, authControllerProvider);
    }

    /**
     * Providers are read left to right: repository, settings, credentials, logging, auth. If one
     * throws, the later ones are not read and no controller is built.
     */
    public static ScanController resolveScanPresenter(ScanModule instance,
            a_2<TimeClockRepository> repositoryProvider,
            a_2<SettingsStore> settingsProvider, a_2<Credentials> credentialsProvider, a_2<LogRepository> loggingRepositoryProvider, a_2<AuthController> authControllerProvider) {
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
        return resolveScanPresenter(
                module,
                repositoryProvider,
                settingsProvider,
                credentialsProvider,
                loggingRepositoryProvider,
                authControllerProvider);
    }
}
