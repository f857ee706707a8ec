/*
 * Builds and holds the application's dependency graph and hands it out to the Android framework
 * classes that need it. builder() collects the modules and the QRPassportApplication, and build()
 * then calls initialize, which wires lazily cached providers for shared objects: executors,
 * credentials, HTTP cache and client, API service, repositories and controllers.
 * inject(QRPassportApplication) gives the application dispatching injectors keyed by activity and
 * service class. Each map entry yields a fresh builder whose subcomponent injects one activity,
 * service or fragment. Every subcomponent reads from the same outer providers, so activities and
 * fragments share the app-wide instances.
 */
package com.zaltavex.qrpassport.component;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.zaltavex.qrpassport.AppExecutors;
import com.zaltavex.qrpassport.QRPassportApplication;
import com.zaltavex.qrpassport.api.ApiModule;
import com.zaltavex.qrpassport.api.ApiService;
import com.zaltavex.qrpassport.api.ApiServiceFactory;
import com.zaltavex.qrpassport.api.CacheFactory;
import com.zaltavex.qrpassport.api.OkHttpClientFactory;
import com.zaltavex.qrpassport.di.AppModule;
import com.zaltavex.qrpassport.di.AuthRepositoryFactory;
import com.zaltavex.qrpassport.di.AuthViewModelFactory;
import com.zaltavex.qrpassport.di.Credentials;
import com.zaltavex.qrpassport.di.CredentialsFactory;
import com.zaltavex.qrpassport.di.ExecutorsFactory;
import com.zaltavex.qrpassport.di.LocationServiceFactory;
import com.zaltavex.qrpassport.data.DatabaseManagerService;
import com.zaltavex.qrpassport.data.DatabaseManagerServiceMembersInjector;
import com.zaltavex.qrpassport.data.LogDao;
import com.zaltavex.qrpassport.data.LogDatabase;
import com.zaltavex.qrpassport.data.di.DatabaseManagerComponent;
import com.zaltavex.qrpassport.data.di.DatabaseModule;
import com.zaltavex.qrpassport.data.di.LogDaoFactory;
import com.zaltavex.qrpassport.data.di.LogDatabaseFactory;
import com.zaltavex.qrpassport.repository.LogRepository;
import com.zaltavex.qrpassport.repository.TimeClockRepository;
import com.zaltavex.qrpassport.repository.UserRepository;
import com.zaltavex.qrpassport.settings.SettingsStore;
import com.zaltavex.qrpassport.ui.auth.AuthActivity;
import com.zaltavex.qrpassport.ui.auth.AuthActivityMembersInjector;
import com.zaltavex.qrpassport.ui.auth.AuthController;
import com.zaltavex.qrpassport.ui.auth.injection.AuthActivityInjector;
import com.zaltavex.qrpassport.ui.home.HomeActivity;
import com.zaltavex.qrpassport.ui.home.HomeActivityInjector;
import com.zaltavex.qrpassport.ui.home.HomeController;
import com.zaltavex.qrpassport.ui.home.di.AuditSubcomponent;
import com.zaltavex.qrpassport.ui.home.di.ControllerFactory;
import com.zaltavex.qrpassport.ui.home.di.FragmentSubcomponent;
import com.zaltavex.qrpassport.ui.home.di.HomeActivitySubcomponent;
import com.zaltavex.qrpassport.ui.home.di.HomeModule;
import com.zaltavex.qrpassport.ui.home.di.LogSubcomponent;
import com.zaltavex.qrpassport.ui.home.di.LoggingRepositoryFactory;
import com.zaltavex.qrpassport.ui.home.setup.AuditFragment;
import com.zaltavex.qrpassport.ui.home.setup.AuditFragmentInjector;
import com.zaltavex.qrpassport.ui.home.setup.LogFragment;
import com.zaltavex.qrpassport.ui.home.setup.LogFragmentInjector;
import com.zaltavex.qrpassport.ui.home.setup.SetupFragment;
import com.zaltavex.qrpassport.ui.home.setup.SetupFragmentInjector;
import com.zaltavex.qrpassport.ui.saver.SaverActivity;
import com.zaltavex.qrpassport.ui.saver.component.SaverInjector;
import com.zaltavex.qrpassport.ui.scan.ScanActivity;
import com.zaltavex.qrpassport.ui.scan.ScanActivityInjector;
import com.zaltavex.qrpassport.ui.scan.ScanController;
import com.zaltavex.qrpassport.ui.scan.di.ScanActivitySubcomponent;
import com.zaltavex.qrpassport.ui.scan.di.ScanFragmentSubcomponent;
import com.zaltavex.qrpassport.ui.scan.di.ScanModule;
import com.zaltavex.qrpassport.ui.scan.di.ScanPresenterFactory;
import com.zaltavex.qrpassport.ui.scan.di.ScanRepositoryFactory;
import com.zaltavex.qrpassport.ui.scan.inject.FragmentMembersInjector;
import com.zaltavex.qrpassport.ui.scan.inject.UserInfoFragment;
import com.zaltavex.qrpassport.ui.splash.MainActivity;
import com.zaltavex.qrpassport.ui.splash.MainActivityInjector;
import com.zaltavex.qrpassport.ui.splash.di.AuthControllerFactory;
import com.zaltavex.qrpassport.ui.splash.di.AuthControllerModule;
import com.zaltavex.qrpassport.ui.splash.di.MainActivityComponent;

import dagger.android.AndroidInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

/**
 * Implements AppComponent with one set of providers per instance. Every cached value lives here,
 * and the inner subcomponents reach it through DaggerAppComponent.this.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * The provider fields below are assigned once, in initialize, and are read later by the
     * injection methods. Builder providers like this one are not cached, so each get() makes a new
     * builder.
     */
    private Provider<MainActivityComponent.Builder> splashActivitySubcomponentBuilderProvider;

    private Provider<AuthActivityInjector.Builder> authActivitySubcomponentBuilderProvider;

    private Provider<HomeActivitySubcomponent.HomeActivitySubcomponentBuilder>
            homeActivitySubcomponentBuilderProvider;

    private Provider<ScanActivitySubcomponent.Builder> scanActivitySubcomponentBuilderProvider;

    /**
     * Holds a SaverInjector.Factory. It still fills the Activity map like the other builders,
     * because the factory's build() returns a SaverInjector.
     */
    private Provider<SaverInjector.Factory> saverActivitySubcomponentBuilderProvider;

    /**
     * The only entry in the Service injector map, for DatabaseManagerService.
     */
    private Provider<DatabaseManagerComponent.Builder> databaseServiceSubcomponentBuilderProvider;

    /**
     * Supplies the single AppExecutors instance made by ExecutorsFactory from appModule. The auth
     * and scan repositories both read it.
     */
    private Provider<AppExecutors> applicationContextProvider;

    /**
     * Wraps the application passed to seedInstance so that factories needing an Application can
     * take it as a provider.
     */
    private Provider<android.app.Application> applicationInstanceProvider;

    /**
     * Supplies the single Credentials instance. Repositories, controllers and SetupFragment all
     * read this one shared object.
     */
    private Provider<Credentials> preferencesProvider;

    /**
     * Supplies the single okhttp3.Cache, built from apiModule and the application, which the
     * OkHttpClient provider depends on.
     */
    private Provider<okhttp3.Cache> retrofitProvider;

    private Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    /**
     * Supplies the single ApiService. Its first get() builds the Cache, then the OkHttpClient,
     * then the service; later calls return the cached service.
     */
    private Provider<ApiService> apiServiceProvider;

    private Provider<UserRepository> authRepositoryProvider;

    /**
     * The type here is the splash package's AuthController, which differs from the ui.auth
     * AuthController used by authPresenterProvider.
     */
    private Provider<com.zaltavex.qrpassport.ui.splash.AuthController> splashPresenterProvider;

    /**
     * Supplies the single SettingsStore made by LocationServiceFactory. The home controller, the
     * log repository and the scan controller use it.
     */
    private Provider<SettingsStore> databaseProvider;

    private Provider<LogDatabase> logDatabaseProvider;

    /**
     * Supplies the LogDao obtained from the cached LogDatabase, so the DAO and the database come
     * from one instance.
     */
    private Provider<LogDao> dataSourceProvider;

    /**
     * Supplies the single LogRepository. It is built from Credentials, SettingsStore, LogDao and
     * LogDatabase and is shared by the auth controller, home controller, scan controller and
     * DatabaseManagerService.
     */
    private Provider<LogRepository> homePresenterProvider;

    private Provider<AuthController> authPresenterProvider;

    /**
     * Supplies the single HomeController, which HomeActivity, SetupFragment, AuditFragment and
     * LogFragment all receive.
     */
    private Provider<com.zaltavex.qrpassport.ui.home.HomeController> homeHelperProvider;

    /**
     * The four fragment builder providers below feed the fragment maps of the Home, Scan and
     * fragment subcomponents.
     */
    private Provider<FragmentSubcomponent.FragmentSubcomponentBuilder>
            itemFragmentSubcomponentBuilderProvider;

    private Provider<ScanFragmentSubcomponent.Builder> scanDialogSubcomponentBuilderProvider;

    private Provider<AuditSubcomponent.AuditSubcomponentBuilder>
            profileFragmentSubcomponentBuilderProvider;

    private Provider<LogSubcomponent.LogSubcomponentBuilder> detailFragmentSubcomponentBuilderProvider;

    private Provider<TimeClockRepository> scanPresenterProvider;

    /**
     * Supplies the single ScanController, which both ScanActivity and UserInfoFragment receive.
     */
    private Provider<ScanController> scanViewModelProvider;

    /**
     * Private: instances come only from AppComponentBuilder.build(), after it has filled in
     * defaults and checked the application.
     */
    private DaggerAppComponent(AppComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * seedInstance must be called on the returned builder before build(), or build() throws.
     */
    public static AppComponent.Builder builder() {
        // Each call returns a new, empty builder. Module fields left unset are given defaults in
        // build().
        return new AppComponentBuilder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppComponentBuilder builder) {
        // The activity and service builder providers do not depend on other fields. They are read
        // only when an injector map is built, after initialize has finished, so their position
        // here does not matter.
        this.splashActivitySubcomponentBuilderProvider =
                new Provider<MainActivityComponent.Builder>() {
                    @Override
                    public MainActivityComponent.Builder get() {
                        return new SplashActivitySubcomponentBuilder();
                    }
                };
        this.authActivitySubcomponentBuilderProvider =
                new Provider<AuthActivityInjector.Builder>() {
                    @Override
                    public AuthActivityInjector.Builder get() {
                        return new AuthActivitySubcomponentBuilder();
                    }
                };
        this.homeActivitySubcomponentBuilderProvider =
                new Provider<HomeActivitySubcomponent.HomeActivitySubcomponentBuilder>() {
                    @Override
                    public HomeActivitySubcomponent.HomeActivitySubcomponentBuilder get() {
                        return new HomeActivitySubcomponentBuilder();
                    }
                };
        this.scanActivitySubcomponentBuilderProvider =
                new Provider<ScanActivitySubcomponent.Builder>() {
                    @Override
                    public ScanActivitySubcomponent.Builder get() {
                        return new ScanActivitySubcomponentBuilder();
                    }
                };
        this.saverActivitySubcomponentBuilderProvider =
                new Provider<SaverInjector.Factory>() {
                    @Override
                    public SaverInjector.Factory get() {
                        return new SaverActivitySubcomponentBuilder();
                    }
                };
        this.databaseServiceSubcomponentBuilderProvider =
                new Provider<DatabaseManagerComponent.Builder>() {
                    @Override
                    public DatabaseManagerComponent.Builder get() {
                        return new DatabaseServiceSubcomponentBuilder();
                    }
                };
        // DoubleCheck.provider wraps a factory so the first get() creates the value and every
        // later get() returns that same value. This makes each wrapped dependency one instance per
        // component.
        this.applicationContextProvider =
                DoubleCheck.provider(ExecutorsFactory.create(builder.appModule));
        // InstanceFactory hands back the given application on every get(). build() has already
        // rejected a null application.
        this.applicationInstanceProvider = InstanceFactory.<android.app.Application>create(builder.application);
        this.preferencesProvider =
                DoubleCheck.provider(
                        CredentialsFactory.create(
                                builder.appModule, applicationInstanceProvider));
        // The Cache depends only on the application, so it can be built before the client that
        // uses it.
        this.retrofitProvider =
                DoubleCheck.provider(
                        CacheFactory.create(builder.apiModule, applicationInstanceProvider));
        // The client is built from apiModule and the cached Cache. Because of this chain, asking
        // for ApiService creates the cache and client at most once.
        this.okHttpClientProvider =
                DoubleCheck.provider(OkHttpClientFactory.create(builder.apiModule, retrofitProvider));
        this.apiServiceProvider =
                DoubleCheck.provider(
                        ApiServiceFactory.create(builder.apiModule, okHttpClientProvider));
        // The auth repository needs executors, credentials and the API service, which are all
        // assigned above.
        this.authRepositoryProvider =
                DoubleCheck.provider(
                        AuthRepositoryFactory.create(
                                builder.appModule,
                                applicationContextProvider,
                                preferencesProvider,
                                apiServiceProvider));
        // Uses splashModule, the AuthControllerModule from the builder, together with the cached
        // auth repository and credentials.
        this.splashPresenterProvider =
                DoubleCheck.provider(
                        AuthControllerFactory.create(
                                builder.splashModule, authRepositoryProvider, preferencesProvider));
        // The factory here is LocationServiceFactory, but what it provides, and what is stored, is
        // a SettingsStore.
        this.databaseProvider =
                DoubleCheck.provider(LocationServiceFactory.create(builder.appModule, applicationInstanceProvider));
        // The Room-style log database is built from dataModule and the application, and is cached
        // so the DAO and the repository share it.
        this.logDatabaseProvider =
                DoubleCheck.provider(
                        LogDatabaseFactory.create(
                                builder.dataModule, applicationInstanceProvider));
        this.dataSourceProvider =
                DoubleCheck.provider(LogDaoFactory.create(builder.dataModule, logDatabaseProvider));
        // Must come after databaseProvider, dataSourceProvider and logDatabaseProvider, because
        // LoggingRepositoryFactory captures all three.
        this.homePresenterProvider =
                DoubleCheck.provider(
                        LoggingRepositoryFactory.create(
                                builder.homeModule,
                                preferencesProvider,
                                databaseProvider,
                                dataSourceProvider,
                                logDatabaseProvider));
        // The ui.auth AuthController depends on the LogRepository as well as the auth repository,
        // so it is placed after homePresenterProvider.
        this.authPresenterProvider =
                DoubleCheck.provider(
                        AuthViewModelFactory.create(
                                builder.appModule, authRepositoryProvider, homePresenterProvider));
        // The HomeController combines SettingsStore, LogRepository and Credentials from
        // homeModule's factory.
        this.homeHelperProvider =
                DoubleCheck.provider(
                        ControllerFactory.create(
                                builder.homeModule,
                                databaseProvider,
                                homePresenterProvider,
                                preferencesProvider));
        // Like the activity builders, these fragment builder providers are not cached. Each
        // fragment injection gets its own builder, and through it its own subcomponent.
        this.itemFragmentSubcomponentBuilderProvider =
                new Provider<FragmentSubcomponent.FragmentSubcomponentBuilder>() {
                    @Override
                    public FragmentSubcomponent.FragmentSubcomponentBuilder get() {
                        return new ItemFragmentSubcomponentBuilder();
                    }
                };
        this.scanDialogSubcomponentBuilderProvider =
                new Provider<ScanFragmentSubcomponent.Builder>() {
                    @Override
                    public ScanFragmentSubcomponent.Builder get() {
                        return new ScanDialogSubcomponentBuilder();
                    }
                };
        this.profileFragmentSubcomponentBuilderProvider =
                new Provider<AuditSubcomponent.AuditSubcomponentBuilder>() {
                    @Override
                    public AuditSubcomponent.AuditSubcomponentBuilder get() {
                        return new ProfileFragmentSubcomponentBuilder();
                    }
                };
        this.detailFragmentSubcomponentBuilderProvider =
                new Provider<LogSubcomponent.LogSubcomponentBuilder>() {
                    @Override
                    public LogSubcomponent.LogSubcomponentBuilder get() {
                        return new HomeFragmentSubcomponentBuilder();
                    }
                };
        // The scan repository has the same inputs as the auth repository (executors, credentials,
        // ApiService) but comes from scanModule.
        this.scanPresenterProvider =
                DoubleCheck.provider(
                        ScanRepositoryFactory.create(
                                builder.scanModule,
                                applicationContextProvider,
                                preferencesProvider,
                                apiServiceProvider));
        // Must stay last: ScanPresenterFactory captures five providers, including
        // authPresenterProvider, which is assigned only a few steps earlier.
        this.scanViewModelProvider =
                DoubleCheck.provider(
                        ScanPresenterFactory.create(
                                builder.scanModule,
                                scanPresenterProvider,
                                databaseProvider,
                                preferencesProvider,
                                homePresenterProvider,
                                authPresenterProvider));
    }

    @Override
    public void inject(QRPassportApplication qrPassportApplication) {
        // Entry point called with the running application. It fills in the application's
        // dispatching injectors, and the framework classes then use those injectors.
        injectApplication(qrPassportApplication);
    }

    /**
     * Sets the Activity, BroadcastReceiver, Fragment, Service and ContentProvider injectors.
     * setInjected is called only after all five are assigned, to record that injection has
     * happened.
     */
    private QRPassportApplication injectApplication(QRPassportApplication instance) {
        DaggerApplication_MembersInjector.injectActivityInjector(
                instance, activityInjector());
        DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
                instance, broadcastReceiverInjector());
        DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
        DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
        DaggerApplication_MembersInjector.injectContentProviderInjector(
                instance, contentProviderInjector());
        DaggerApplication_MembersInjector.injectSetInjected(instance);
        return instance;
    }

    /**
     * Builds a new dispatcher over the five-entry activity map each time it is called. An activity
     * whose class is not in the map makes the dispatcher throw IllegalArgumentException when it
     * injects.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorMap());
    }

    /**
     * No receivers are bound, so injecting any BroadcastReceiver through this dispatcher fails.
     */
    private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>
                        emptyMap());
    }

    /**
     * The ContentProvider map is empty too, so no content provider can be injected here.
     */
    private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>
                        emptyMap());
    }

    /**
     * Covers framework android.app.Fragment, not the androidx fragments handled by the activity
     * subcomponents. Its map is empty.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
                Collections
                        .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
                                emptyMap());
    }

    /**
     * Dispatches services through the single-entry map, so only DatabaseManagerService resolves.
     */
    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(serviceInjectorMap());
    }

    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            activityInjectorMap() {
        // Capacity 5 matches the five entries. The raw Provider casts are needed because each
        // field is typed to its own builder, while the map value type is a Provider of a generic
        // AndroidInjector.Factory.
        return MapBuilder
                .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
                newMapBuilder(5)
                .put(MainActivity.class, (Provider) splashActivitySubcomponentBuilderProvider)
                .put(AuthActivity.class, (Provider) authActivitySubcomponentBuilderProvider)
                .put(HomeActivity.class, (Provider) homeActivitySubcomponentBuilderProvider)
                .put(ScanActivity.class, (Provider) scanActivitySubcomponentBuilderProvider)
                .put(SaverActivity.class, (Provider) saverActivitySubcomponentBuilderProvider)
                .build();
    }

    private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
            serviceInjectorMap() {
        // singletonMap suits one entry and gives back an immutable map keyed by
        // DatabaseManagerService.class.
        return Collections
                .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
                        singletonMap(
                        DatabaseManagerService.class, (Provider) databaseServiceSubcomponentBuilderProvider);
    }

    /**
     * Collects the modules and the seeded application for initialize, which reads these fields
     * directly.
     */
    private static final class AppComponentBuilder extends AppComponent.Builder {
        private AppModule appModule;

        private ApiModule apiModule;

        private AuthControllerModule splashModule;

        private DatabaseModule dataModule;

        private HomeModule homeModule;

        private ScanModule scanModule;

        private QRPassportApplication application;

        /**
         * Fills in defaults, then checks the application. A missing module gets a new default
         * instance, but a missing application is an error.
         */
        @Override
        public AppComponent build() {
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (apiModule == null) {
                this.apiModule = new ApiModule();
            }
            if (splashModule == null) {
                this.splashModule = new AuthControllerModule();
            }
            if (dataModule == null) {
                this.dataModule = new DatabaseModule();
            }
            if (homeModule == null) {
                this.homeModule = new HomeModule();
            }
            if (scanModule == null) {
                this.scanModule = new ScanModule();
            }
            // This is the only required input. Without it, applicationInstanceProvider would have
            // nothing to wrap.
            if (application == null) {
                throw new IllegalStateException(QRPassportApplication.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        @Override
        public void seedInstance(QRPassportApplication application) {
            // Rejects null right away with a NullPointerException, so build() never sees a null
            // application set through this method.
            this.application = Preconditions.checkNotNull(application);
        }
    }

    /**
     * Each get() on the matching provider returns a new builder, so one builder serves one
     * activity. build() throws IllegalStateException if seedInstance was never called, and
     * seedInstance rejects null.
     */
    private final class SplashActivitySubcomponentBuilder extends MainActivityComponent.Builder {
        private MainActivity activity;

        @Override
        public MainActivityComponent build() {
            if (activity == null) {
                throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
            }
            // The builder is passed along, but the subcomponent reads nothing from it. Its
            // dependencies come from the outer providers.
            return new SplashActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(MainActivity splashActivity) {
            this.activity = Preconditions.checkNotNull(splashActivity);
        }
    }

    /**
     * Its build() result gives AuthActivity the shared ui.auth AuthController.
     */
    private final class AuthActivitySubcomponentBuilder extends AuthActivityInjector.Builder {
        private AuthActivity activity;

        @Override
        public AuthActivityInjector build() {
            if (activity == null) {
                throw new IllegalStateException(AuthActivity.class.getCanonicalName() + " must be set");
            }
            return new AuthActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AuthActivity authActivity) {
            this.activity = Preconditions.checkNotNull(authActivity);
        }
    }

    /**
     * Its build() result gives HomeActivity the shared HomeController and a fragment dispatcher
     * for the four androidx fragments.
     */
    private final class HomeActivitySubcomponentBuilder
            extends HomeActivitySubcomponent.HomeActivitySubcomponentBuilder {
        private HomeActivity activity;

        @Override
        public HomeActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(HomeActivity.class.getCanonicalName() + " must be set");
            }
            return new HomeActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(HomeActivity homeActivity) {
            this.activity = Preconditions.checkNotNull(homeActivity);
        }
    }

    /**
     * Its build() result gives ScanActivity the shared ScanController and its own dispatcher for
     * the four androidx fragments.
     */
    private final class ScanActivitySubcomponentBuilder extends ScanActivitySubcomponent.Builder {
        private ScanActivity activity;

        @Override
        public ScanActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(ScanActivity.class.getCanonicalName() + " must be set");
            }
            return new ScanActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(ScanActivity scanActivity) {
            this.activity = Preconditions.checkNotNull(scanActivity);
        }
    }

    /**
     * Extends SaverInjector.Factory rather than a Builder type, but keeps the same build() and
     * seedInstance contract as the other builders.
     */
    private final class SaverActivitySubcomponentBuilder extends SaverInjector.Factory {
        private SaverActivity activity;

        @Override
        public SaverInjector build() {
            if (activity == null) {
                throw new IllegalStateException(SaverActivity.class.getCanonicalName() + " must be set");
            }
            return new SaverActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SaverActivity saverActivity) {
            this.activity = Preconditions.checkNotNull(saverActivity);
        }
    }

    /**
     * The service builder follows the same rule as the activity builders: build() throws
     * IllegalStateException if seedInstance was never called, and seedInstance rejects null.
     */
    private final class DatabaseServiceSubcomponentBuilder
            extends DatabaseManagerComponent.Builder {
        /**
         * Holds the service instance only so build() can check that seedInstance was called.
         */
        private DatabaseManagerService service;

        @Override
        public DatabaseManagerComponent build() {
            if (service == null) {
                throw new IllegalStateException(DatabaseManagerService.class.getCanonicalName() + " must be set");
            }
            return new DatabaseServiceSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(DatabaseManagerService databaseService) {
            this.service = Preconditions.checkNotNull(databaseService);
        }
    }

    /**
     * The builders below follow the same seed-then-build contract for the androidx fragments. Each
     * one is reached through the four-entry maps in the fragment-hosting subcomponents.
     */
    private final class ItemFragmentSubcomponentBuilder
            extends FragmentSubcomponent.FragmentSubcomponentBuilder {
        private SetupFragment fragment;

        @Override
        public FragmentSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(SetupFragment.class.getCanonicalName() + " must be set");
            }
            return new ItemFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SetupFragment frag) {
            this.fragment = Preconditions.checkNotNull(frag);
        }
    }

    /**
     * The key is UserInfoFragment. Its subcomponent injects the shared ScanController.
     */
    private final class ScanDialogSubcomponentBuilder
            extends ScanFragmentSubcomponent.Builder {
        private UserInfoFragment dialogFragment;

        @Override
        public ScanFragmentSubcomponent build() {
            if (dialogFragment == null) {
                throw new IllegalStateException(UserInfoFragment.class.getCanonicalName() + " must be set");
            }
            return new ScanDialogSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(UserInfoFragment fragment2) {
            this.dialogFragment = Preconditions.checkNotNull(fragment2);
        }
    }

    /**
     * Builds the subcomponent for AuditFragment.
     */
    private final class ProfileFragmentSubcomponentBuilder
            extends AuditSubcomponent.AuditSubcomponentBuilder {
        private AuditFragment fragment;

        @Override
        public AuditSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(AuditFragment.class.getCanonicalName() + " must be set");
            }
            return new ProfileFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AuditFragment fragment2) {
            this.fragment = Preconditions.checkNotNull(fragment2);
        }
    }

    /**
     * Builds the subcomponent for LogFragment, which is keyed as LogFragment.class in every
     * fragment map.
     */
    private final class HomeFragmentSubcomponentBuilder extends LogSubcomponent.LogSubcomponentBuilder {
        private LogFragment fragment;

        @Override
        public LogSubcomponent build() {
            if (fragment == null) {
                throw new IllegalStateException(LogFragment.class.getCanonicalName() + " must be set");
            }
            return new HomeFragmentSubcomponentImpl(this);
        }

        @Override
        public void seedInstance(LogFragment fragment2) {
            this.fragment = Preconditions.checkNotNull(fragment2);
        }
    }

    private final class SplashActivitySubcomponentImpl implements MainActivityComponent {
        private SplashActivitySubcomponentImpl(SplashActivitySubcomponentBuilder builder) {
        }

        /**
         * get() on the cached provider returns the same splash AuthController to every
         * MainActivity instance, including ones made again after a configuration change.
         */
        private MainActivity injectActivity(MainActivity instance) {
            MainActivityInjector.injectController(
                    instance, DaggerAppComponent.this.splashPresenterProvider.get());
            return instance;
        }

        @Override
        public void inject(MainActivity activity) {
            injectActivity(activity);
        }
    }

    private final class AuthActivitySubcomponentImpl implements AuthActivityInjector {
        private AuthActivitySubcomponentImpl(AuthActivitySubcomponentBuilder builder) {
        }

        private AuthActivity injectActivity(AuthActivity instance) {
            // Every AuthActivity receives the one cached ui.auth AuthController. That controller
            // holds the shared auth repository and LogRepository.
            AuthActivityMembersInjector.injectAuthController(
                    instance, DaggerAppComponent.this.authPresenterProvider.get());
            return instance;
        }

        @Override
        public void inject(AuthActivity activity) {
            injectActivity(activity);
        }
    }

    /**
     * Subcomponent for HomeActivity. It also owns the fragment map that androidx fragments
     * attached to this activity are dispatched through.
     */
    private final class HomeActivitySubcomponentImpl implements HomeActivitySubcomponent {
        private HomeActivitySubcomponentImpl(HomeActivitySubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * Maps each of the four androidx fragment classes to its builder provider. A fragment of
         * any other class fails when the dispatcher injects it.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                fragmentInjectorMap() {
            return MapBuilder
                    .<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                            newMapBuilder(4)
                    .put(SetupFragment.class, (Provider) itemFragmentSubcomponentBuilderProvider)
                    .put(UserInfoFragment.class, (Provider) scanDialogSubcomponentBuilderProvider)
                    .put(AuditFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider)
                    .put(LogFragment.class, (Provider) detailFragmentSubcomponentBuilderProvider)
                    .build();
        }

        /**
         * The controller is set first, then a fragment dispatcher built fresh for this call.
         * HomeActivity can then inject its child fragments with the shared providers.
         */
        private HomeActivity injectActivity(HomeActivity instance) {
            HomeActivityInjector.injectController(
                    instance, DaggerAppComponent.this.homeHelperProvider.get());
            HomeActivityInjector.injectFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void inject(HomeActivity activity) {
            injectActivity(activity);
        }
    }

    /**
     * Subcomponent for ScanActivity, with the same four fragment bindings as HomeActivity.
     */
    private final class ScanActivitySubcomponentImpl implements ScanActivitySubcomponent {
        private ScanActivitySubcomponentImpl(ScanActivitySubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * ScanActivity gets the cached ScanController through injectTracker, and the fragment
         * dispatcher through injectEvents. The UserInfoFragment it hosts receives that same
         * controller.
         */
        private ScanActivity injectActivity(ScanActivity instance) {
            ScanActivityInjector.injectTracker(
                    instance, DaggerAppComponent.this.scanViewModelProvider.get());
            ScanActivityInjector.injectEvents(instance, fragmentInjector());
            return instance;
        }

        /**
         * Same four entries as every other androidx fragment map here. A change to one copy has to
         * be made in all four subcomponents.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                fragmentInjectorMap() {
            return MapBuilder
                    .<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                            newMapBuilder(4)
                    .put(SetupFragment.class, (Provider) itemFragmentSubcomponentBuilderProvider)
                    .put(UserInfoFragment.class, (Provider) scanDialogSubcomponentBuilderProvider)
                    .put(AuditFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider)
                    .put(LogFragment.class, (Provider) detailFragmentSubcomponentBuilderProvider)
                    .build();
        }

        @Override
        public void inject(ScanActivity activity) {
            injectActivity(activity);
        }
    }

    /**
     * Subcomponent for SaverActivity. It declares no fragment injector of its own.
     */
    private final class SaverActivitySubcomponentImpl implements SaverInjector {
        private SaverActivitySubcomponentImpl(SaverActivitySubcomponentBuilder builder) {
        }

        private SaverActivity injectActivity(SaverActivity instance) {
            // fragmentInjector() here is the outer component's framework-Fragment dispatcher,
            // whose map is empty, so it can inject no fragment.
            DaggerActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            return instance;
        }

        @Override
        public void inject(SaverActivity activity) {
            injectActivity(activity);
        }
    }

    /**
     * Subcomponent for DatabaseManagerService.
     */
    private final class DatabaseServiceSubcomponentImpl implements DatabaseManagerComponent {
        private DatabaseServiceSubcomponentImpl(DatabaseServiceSubcomponentBuilder builder) {
        }

        private DatabaseManagerService injectService(DatabaseManagerService instance) {
            // The service gets the cached LogRepository, so it works on the same repository, and
            // the same LogDao and LogDatabase, as the UI.
            DatabaseManagerServiceMembersInjector.injectRepo(
                    instance, DaggerAppComponent.this.homePresenterProvider.get());
            return instance;
        }

        @Override
        public void inject(DatabaseManagerService service) {
            injectService(service);
        }
    }

    /**
     * Subcomponent for SetupFragment. It gives the fragment its own child-fragment dispatcher over
     * the same four bindings.
     */
    private final class ItemFragmentSubcomponentImpl implements FragmentSubcomponent {
        private ItemFragmentSubcomponentImpl(ItemFragmentSubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * The child dispatcher goes in first, then the shared Credentials and HomeController.
         * Nested SetupFragment, UserInfoFragment, AuditFragment or LogFragment children resolve
         * through the same builder providers.
         */
        private SetupFragment injectFragment(SetupFragment instance) {
            // The library's DaggerFragment members injector sets the child injector, so
            // SetupFragment must be a support DaggerFragment subtype for this call to compile.
            dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
            SetupFragmentInjector.setCredentials(
                    instance, DaggerAppComponent.this.preferencesProvider.get());
            SetupFragmentInjector.setHomeController(
                    instance, DaggerAppComponent.this.homeHelperProvider.get());
            return instance;
        }

        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                fragmentInjectorMap() {
            return MapBuilder
                    .<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                            newMapBuilder(4)
                    .put(SetupFragment.class, (Provider) itemFragmentSubcomponentBuilderProvider)
                    .put(UserInfoFragment.class, (Provider) scanDialogSubcomponentBuilderProvider)
                    .put(AuditFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider)
                    .put(LogFragment.class, (Provider) detailFragmentSubcomponentBuilderProvider)
                    .build();
        }

        @Override
        public void inject(SetupFragment fragment2) {
            injectFragment(fragment2);
        }
    }

    /**
     * Subcomponent for UserInfoFragment. It has no child-fragment dispatcher, so its only injected
     * member is the presenter.
     */
    private final class ScanDialogSubcomponentImpl implements ScanFragmentSubcomponent {
        private ScanDialogSubcomponentImpl(ScanDialogSubcomponentBuilder builder) {
        }

        private UserInfoFragment injectDialogFragment(UserInfoFragment instance) {
            // Gives the fragment the cached ScanController, the same instance ScanActivity
            // received.
            FragmentMembersInjector.injectPresenter(
                    instance, DaggerAppComponent.this.scanViewModelProvider.get());
            return instance;
        }

        @Override
        public void inject(UserInfoFragment dialogFragment2) {
            injectDialogFragment(dialogFragment2);
        }
    }

    /**
     * Subcomponent for AuditFragment, built the same way as the SetupFragment one.
     */
    private final class ProfileFragmentSubcomponentImpl implements AuditSubcomponent {
        private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * Sets the child-fragment dispatcher, then the shared HomeController. The HomeController
         * is the same instance HomeActivity and the other fragments hold.
         */
        private AuditFragment injectFragment(AuditFragment instance) {
            dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
            AuditFragmentInjector.injectController(
                    instance, DaggerAppComponent.this.homeHelperProvider.get());
            return instance;
        }

        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                fragmentInjectorMap() {
            return MapBuilder
                    .<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                            newMapBuilder(4)
                    .put(SetupFragment.class, (Provider) itemFragmentSubcomponentBuilderProvider)
                    .put(UserInfoFragment.class, (Provider) scanDialogSubcomponentBuilderProvider)
                    .put(AuditFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider)
                    .put(LogFragment.class, (Provider) detailFragmentSubcomponentBuilderProvider)
                    .build();
        }

        @Override
        public void inject(AuditFragment fragment2) {
            injectFragment(fragment2);
        }
    }

    /**
     * Subcomponent for LogFragment. It is reached through
     * detailFragmentSubcomponentBuilderProvider.
     */
    private final class HomeFragmentSubcomponentImpl implements LogSubcomponent {
        private HomeFragmentSubcomponentImpl(HomeFragmentSubcomponentBuilder builder) {
        }

        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> fragmentInjector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
        }

        /**
         * A new child dispatcher is built on each injection, while the HomeController is always
         * the cached app-wide instance.
         */
        private LogFragment injectFragment(LogFragment instance) {
            dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
            LogFragmentInjector.injectController(
                    instance, DaggerAppComponent.this.homeHelperProvider.get());
            return instance;
        }

        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                fragmentInjectorMap() {
            return MapBuilder
                    .<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                            newMapBuilder(4)
                    .put(SetupFragment.class, (Provider) itemFragmentSubcomponentBuilderProvider)
                    .put(UserInfoFragment.class, (Provider) scanDialogSubcomponentBuilderProvider)
                    .put(AuditFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider)
                    .put(LogFragment.class, (Provider) detailFragmentSubcomponentBuilderProvider)
                    .build();
        }

        @Override
        public void inject(LogFragment fragment2) {
            injectFragment(fragment2);
        }
    }
}
