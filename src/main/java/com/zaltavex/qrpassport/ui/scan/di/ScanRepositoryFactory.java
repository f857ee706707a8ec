package com.zaltavex.qrpassport.ui.scan.di;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.repository.TimeClockRepository;

import d.d.c_2;
import d.d.f_2;
import f.a.a_2;

/**
 * Every get() reads the executors, credentials and API service providers again and builds a new
 * TimeClockRepository through ScanModule.
 */
public final class ScanRepositoryFactory implements c_2<TimeClockRepository> {
    private final ScanModule module;
    private final a_2<AppExecutors> executorsProvider;
    private final a_2<Credentials> credentialsProvider;
    private final a_2<ApiService> apiServiceProvider;

    public ScanRepositoryFactory(ScanModule module, a_2<AppExecutors> executorsProvider,
            a_2<Credentials> credentialsProvider, a_2<ApiService> apiServiceProvider) {
        this.module = module;
        this.executorsProvider = executorsProvider;
        this.credentialsProvider = credentialsProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static TimeClockRepository provideRepository(ScanModule instance,
            AppExecutors executors, Credentials credentials, ApiService apiService) {
        return f_2.a(
                instance.provideRepository(executors, credentials, apiService),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the providers; none is read until get().
     */
    public static ScanRepositoryFactory create(ScanModule module,
            a_2<AppExecutors> executorsProvider, a_2<Credentials> credentialsProvider, a_2<ApiService> apiServiceProvider) {
        return new ScanRepositoryFactory(
                module, executorsProvider, credentialsProvider,apiServiceProvider);
    }

    /**
     * Providers are read left to right: executors, credentials, API service. If one throws, the
     * later ones are not read.
     */
    public static TimeClockRepository resolveRepository(ScanModule instance,
            a_2<AppExecutors> executorsProvider, a_2<Credentials> credentialsProvider, a_2<ApiService> apiServiceProvider) {
        return provideRepository(
                instance,
                executorsProvider.get(),
                credentialsProvider.get(),
                apiServiceProvider.get());
    }

    @Override
    public TimeClockRepository get() {
        return resolveRepository(
                module,
                executorsProvider,
                credentialsProvider,
                apiServiceProvider);
    }
}
