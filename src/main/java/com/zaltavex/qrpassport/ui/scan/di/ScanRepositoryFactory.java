/*
 * Supplies TimeClockRepository objects on demand: get() resolves the executors, credentials and
 * API service providers, passes them to ScanModule.provideRepository and null-checks the result.
 * It caches nothing, so each call yields a new repository built by the module.
 */
package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.TimeClockRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScanRepositoryFactory implements Factory<TimeClockRepository> {
    private final ScanModule module;
    /**
     * Held unresolved; read only when get() runs, once per call.
     */
    private final Provider<AppExecutors> executorsProvider;
    private final Provider<Credentials> credentialsProvider;
    private final Provider<ApiService> apiServiceProvider;

    public ScanRepositoryFactory(ScanModule module, Provider<AppExecutors> executorsProvider,
            Provider<Credentials> credentialsProvider, Provider<ApiService> apiServiceProvider) {
        this.module = module;
        this.executorsProvider = executorsProvider;
        this.credentialsProvider = credentialsProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static TimeClockRepository provideRepository(ScanModule instance,
            AppExecutors executors, Credentials credentials, ApiService apiService) {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of handing null to callers.
        return Preconditions.checkNotNull(
                instance.provideRepository(executors, credentials, apiService),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ScanRepositoryFactory create(ScanModule module,
            Provider<AppExecutors> executorsProvider, Provider<Credentials> credentialsProvider, Provider<ApiService> apiServiceProvider) {
        return new ScanRepositoryFactory(
                module, executorsProvider, credentialsProvider,apiServiceProvider);
    }

    /**
     * The providers are read left to right (executors, credentials, API service), each once,
     * before the module method runs; a throwing provider stops the rest.
     */
    public static TimeClockRepository resolveRepository(ScanModule instance,
            Provider<AppExecutors> executorsProvider, Provider<Credentials> credentialsProvider, Provider<ApiService> apiServiceProvider) {
        return provideRepository(
                instance,
                executorsProvider.get(),
                credentialsProvider.get(),
                apiServiceProvider.get());
    }

    @Override
    public TimeClockRepository get() {
        // No memoization: repeated calls build separate repositories, each from newly resolved
        // dependencies.
        return resolveRepository(
                module,
                executorsProvider,
                credentialsProvider,
                apiServiceProvider);
    }
}
