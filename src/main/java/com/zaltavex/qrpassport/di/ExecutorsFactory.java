/*
 * Dagger factory for AppExecutors with no dependencies. get() calls AppModule.provideExecutors and
 * rejects a null result, so every call yields a new AppExecutors.
 */
package com.zaltavex.qrpassport.di;

import com.zaltavex.qrpassport.AppExecutors;

public final class ExecutorsFactory implements dagger.internal.Factory<AppExecutors> {
    private final AppModule module;

    public ExecutorsFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static final AppExecutors proxyProvideExecutors(AppModule appModule) {
        AppExecutors provideExecutors = appModule.provideExecutors();
        dagger.internal.Preconditions.checkNotNull(provideExecutors, "Cannot return null from a non-@Nullable @Provides method");
        return provideExecutors;
    }

    /**
     * Same as proxyProvideExecutors, since there are no providers to resolve.
     */
    public static AppExecutors provideExecutors(AppModule appModule) {
        return proxyProvideExecutors(appModule);
    }

    @Override
    public AppExecutors get() {
        return provideExecutors(this.module);
    }

    public static ExecutorsFactory create(AppModule appModule) {
        return new ExecutorsFactory(appModule);
    }
}
