/*
 * Wires the app's object graph: a singleton component keeps one lazily created Retrofit client and
 * API per remote service, an activity-retained child keeps one lifecycle object, and activity and
 * fragment children build fresh services and view models and hand them to each screen's members
 * injector. Control runs from the Builder, which requires an ApplicationContextModule, down
 * through retainedComponentBuilder, activityComponentBuilder and fragmentComponentBuilder; inner
 * components reach the singleton's providers through the outer instance. The six volatile fields
 * here and lifecycle are the only state kept across calls, each filled at most once under
 * double-checked locking.
 */
package com.rennero.gocheck;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.rennero.gocheck.api.ApiModule;
import com.rennero.gocheck.api.ApiModule_LocatorServiceApiFactoryFactory;
import com.rennero.gocheck.api.ApiModule_SamApiFactoryFactory;
import com.rennero.gocheck.api.ApiModule_WebReporterServiceApiFactoryFactory;
import com.rennero.gocheck.api.IPLocatorApi;
import com.rennero.gocheck.api.RetrofitWrapper;
import com.rennero.gocheck.api.RetrofitWrapper_CreateFactory;
import com.rennero.gocheck.api.RetrofitWrapper_CreateIPLocatorRetrofitFactory;
import com.rennero.gocheck.api.RetrofitWrapper_CreateSAMRetrofitFactory;
import com.rennero.gocheck.api.SAMApi;
import com.rennero.gocheck.api.WebReporterServiceApi;
import com.rennero.gocheck.home.HomeFragment;
import com.rennero.gocheck.home.HomeFragment_MembersInjector;
import com.rennero.gocheck.home.HomeService;
import com.rennero.gocheck.home.HomeViewModel;
import com.rennero.gocheck.home.SettingsFragment;
import com.rennero.gocheck.home.SettingsFragment_MembersInjector;
import com.rennero.gocheck.itemdetails.ItemDetailsFragment;
import com.rennero.gocheck.itemdetails.ItemDetailsFragment_MembersInjector;
import com.rennero.gocheck.loyalty.LoyaltyFragment;
import com.rennero.gocheck.loyalty.LoyaltyFragment_MembersInjector;
import com.rennero.gocheck.loyalty.LoyaltyHomeFragment;
import com.rennero.gocheck.loyalty.LoyaltyHomeFragment_MembersInjector;
import com.rennero.gocheck.loyalty.LoyaltyService;
import com.rennero.gocheck.loyalty.LoyaltyViewModel;
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity;
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity_MembersInjector;
import com.rennero.gocheck.onboarding.OnboardingService;
import com.rennero.gocheck.onboarding.RegistrationViewModel;
import com.rennero.gocheck.onboarding.splash.SplashActivity;
import com.rennero.gocheck.onboarding.splash.SplashActivity_MembersInjector;
import com.rennero.gocheck.onboarding.splash.SplashViewModel;
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionActivity;
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionActivity_MembersInjector;
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionViewModel;
import com.rennero.gocheck.sphome.SPHomeFragment;
import com.rennero.gocheck.sphome.SPHomeFragment_MembersInjector;
import com.rennero.gocheck.sphome.SPHomeService;
import com.rennero.gocheck.sphome.SPHomeViewModel;
import com.rennero.gocheck.sync.AlarmReceiver;
import com.rennero.gocheck.sync.AlarmReceiver_MembersInjector;
import com.rennero.gocheck.sync.PriceCheckerCustomSyncService;
import com.rennero.gocheck.tab.HomeTabFragment;
import com.rennero.gocheck.tab.HomeTabFragment_MembersInjector;
import com.rennero.gocheck.tab.HomeTabViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * Root component; the private constructor stores only the two modules the providers use, so
 * instances come solely from builder().
 */
public final class DaggerGoCheckApplication_HiltComponents_SingletonC extends GoCheckApplication_HiltComponents$SingletonC {
  /**
   * Source of the three Retrofit clients; each namedRetrofit provider calls a different factory
   * method on it.
   */
  private final RetrofitWrapper retrofitWrapper;

  /**
   * Passed to each API factory together with the matching Retrofit client.
   */
  private final ApiModule apiModule;

  /**
   * Holds a MemoizedSentinel until namedRetrofit() first runs, then the Retrofit instance;
   * volatile so a thread doing the unlocked read sees a fully stored value.
   */
  private volatile Object namedRetrofit = new MemoizedSentinel();

  /**
   * Cached result of webReporterServiceApi(); every HomeService, SPHomeService and
   * PriceCheckerCustomSyncService built below shares this one instance.
   */
  private volatile Object webReporterServiceApi = new MemoizedSentinel();

  /**
   * Client backing sAMApi(), created independently of namedRetrofit.
   */
  private volatile Object namedRetrofit2 = new MemoizedSentinel();

  /**
   * Cached SAMApi; every OnboardingService receives this same instance.
   */
  private volatile Object sAMApi = new MemoizedSentinel();

  /**
   * Client backing iPLocatorApi().
   */
  private volatile Object namedRetrofit3 = new MemoizedSentinel();

  /**
   * Cached IPLocatorApi, shared by every OnboardingService.
   */
  private volatile Object iPLocatorApi = new MemoizedSentinel();

  private DaggerGoCheckApplication_HiltComponents_SingletonC(ApiModule apiModuleParam,
      ApplicationContextModule applicationContextModuleParam,
      RetrofitWrapper retrofitWrapperParam) {
    this.retrofitWrapper = retrofitWrapperParam;
    this.apiModule = apiModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates the first Retrofit client once per component and returns the cached one afterwards.
   */
  private Retrofit namedRetrofit() {
    // Reading the volatile field once into a local keeps the initialized path to a single volatile
    // read with no locking.
    Object local = namedRetrofit;
    if (local instanceof MemoizedSentinel) {
      // Locks on the sentinel object itself, so all threads that saw it contend on one monitor;
      // once it is replaced, later callers skip the lock.
      synchronized (local) {
        // Re-read under the lock because another thread may have stored the client while this one
        // waited; creating a second would break the one-instance rule.
        local = namedRetrofit;
        if (local instanceof MemoizedSentinel) {
          local = RetrofitWrapper_CreateFactory.proxyCreate(retrofitWrapper);
          // reentrantCheck throws if the field already holds a different instance, such as one set
          // by a recursive call during creation; otherwise the new client is stored and returned.
          namedRetrofit = DoubleCheck.reentrantCheck(namedRetrofit, local);
        }
      }
    }
    return (Retrofit) local;
  }

  /**
   * Same double-checked pattern; namedRetrofit() runs inside this lock, so this sentinel's lock is
   * always taken before that one's.
   */
  private WebReporterServiceApi webReporterServiceApi() {
    Object local = webReporterServiceApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = webReporterServiceApi;
        if (local instanceof MemoizedSentinel) {
          local = ApiModule_WebReporterServiceApiFactoryFactory.webReporterServiceApiFactory(apiModule, namedRetrofit());
          webReporterServiceApi = DoubleCheck.reentrantCheck(webReporterServiceApi, local);
        }
      }
    }
    return (WebReporterServiceApi) local;
  }

  /**
   * Not cached: each call yields a new HomeService, though all share the cached
   * WebReporterServiceApi.
   */
  private HomeService homeService() {
    return new HomeService(webReporterServiceApi());
  }

  /**
   * Builds its own HomeService, so homeViewModel() ends up with two distinct HomeService objects,
   * one passed directly and one inside this sync service.
   */
  private PriceCheckerCustomSyncService priceCheckerCustomSyncService() {
    return new PriceCheckerCustomSyncService(webReporterServiceApi(), homeService());
  }

  private Retrofit namedRetrofit2() {
    Object local = namedRetrofit2;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = namedRetrofit2;
        if (local instanceof MemoizedSentinel) {
          // Uses createSAMRetrofit, unlike the create call behind namedRetrofit().
          local = RetrofitWrapper_CreateSAMRetrofitFactory.createSAMRetrofit(retrofitWrapper);
          namedRetrofit2 = DoubleCheck.reentrantCheck(namedRetrofit2, local);
        }
      }
    }
    return (Retrofit) local;
  }

  private SAMApi sAMApi() {
    Object local = sAMApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = sAMApi;
        if (local instanceof MemoizedSentinel) {
          // Pairs samApiFactory with namedRetrofit2(); the SAMApi is bound to that client, not to
          // namedRetrofit().
          local = ApiModule_SamApiFactoryFactory.samApiFactory(apiModule, namedRetrofit2());
          sAMApi = DoubleCheck.reentrantCheck(sAMApi, local);
        }
      }
    }
    return (SAMApi) local;
  }

  private Retrofit namedRetrofit3() {
    Object local = namedRetrofit3;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = namedRetrofit3;
        if (local instanceof MemoizedSentinel) {
          // Uses createIPLocatorRetrofit, giving a third client separate from the other two.
          local = RetrofitWrapper_CreateIPLocatorRetrofitFactory.createIPLocatorRetrofit(retrofitWrapper);
          namedRetrofit3 = DoubleCheck.reentrantCheck(namedRetrofit3, local);
        }
      }
    }
    return (Retrofit) local;
  }

  private IPLocatorApi iPLocatorApi() {
    Object local = iPLocatorApi;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = iPLocatorApi;
        if (local instanceof MemoizedSentinel) {
          // Nested call takes the namedRetrofit3 lock while this one is held, in that fixed order.
          local = ApiModule_LocatorServiceApiFactoryFactory.locatorServiceApiFactory(apiModule, namedRetrofit3());
          iPLocatorApi = DoubleCheck.reentrantCheck(iPLocatorApi, local);
        }
      }
    }
    return (IPLocatorApi) local;
  }

  /**
   * Forwards to the private injector below, which sets the receiver's sync service.
   */
  @Override
  public void injectAlarmReceiver(AlarmReceiver alarmReceiver) {
    injectAlarmReceiver2(alarmReceiver);
  }

  /**
   * Each call returns a new builder and thus, after build(), a new retained component with its own
   * lifecycle object.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * No members of the application are set by this component, so the call has no effect.
   */
  @Override
  public void injectGoCheckApplication(GoCheckApplication goCheckApplication) {
  }

  /**
   * Each receiver injection gets a fresh PriceCheckerCustomSyncService with its own HomeService.
   */
  private AlarmReceiver injectAlarmReceiver2(AlarmReceiver instance) {
    AlarmReceiver_MembersInjector.injectSyncService(instance, priceCheckerCustomSyncService());
    return instance;
  }

  /**
   * build() needs no inputs; each call creates a new retained component.
   */
  private final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    @Override
    public GoCheckApplication_HiltComponents$ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Child of the singleton that keeps one lifecycle object and creates activity components.
   */
  private final class ActivityRetainedCImpl extends GoCheckApplication_HiltComponents$ActivityRetainedC {
    /**
     * Sentinel until lifecycle() first runs; scoped to this retained component, so two retained
     * components hold different lifecycle objects.
     */
    private volatile Object lifecycle = new MemoizedSentinel();

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Returns the same lifecycle object for every call on this component.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) lifecycle();
    }

    /**
     * Typed Object and cast by the caller; follows the same double-checked locking as the
     * singleton providers.
     */
    private Object lifecycle() {
      Object local = lifecycle;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = lifecycle;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            lifecycle = DoubleCheck.reentrantCheck(lifecycle, local);
          }
        }
      }
      return (Object) local;
    }

    /**
     * activity(...) must be called before build(); a null activity throws at once via
     * checkNotNull.
     */
    private final class ActivityCBuilder implements ActivityComponentBuilder {
      private Activity activity;

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public GoCheckApplication_HiltComponents$ActivityC build() {
        // Throws if activity(...) was never called on this builder.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Per-activity component; nothing from the activity is kept, and each view model it builds
     * uses singleton APIs or new objects.
     */
    private final class ActivityCImpl extends GoCheckApplication_HiltComponents$ActivityC {
      private ActivityCImpl(Activity activityParam) {

      }

      /**
       * Each inject method forwards to a private helper that creates the screen's view model and
       * sets it through that screen's members injector.
       */
      @Override
      public void injectMainActiviy(MainActiviy mainActiviy) {
        injectMainActiviy2(mainActiviy);
      }

      @Override
      public void injectDeviceRegistrationActivity(DeviceRegistrationActivity deviceRegistrationActivity) {
        injectDeviceRegistrationActivity2(deviceRegistrationActivity);
      }

      @Override
      public void injectSplashActivity(SplashActivity splashActivity) {
        injectSplashActivity2(splashActivity);
      }

      @Override
      public void injectStoreSelectionActivity(StoreSelectionActivity storeSelectionActivity) {
        injectStoreSelectionActivity2(storeSelectionActivity);
      }

      /**
       * New fragment builder on each call; fragments injected through it reach the singleton
       * providers via the outer instances.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      /**
       * New MainViewModel with a fresh HomeService on each injection.
       */
      private MainViewModel mainViewModel() {
        return new MainViewModel(DaggerGoCheckApplication_HiltComponents_SingletonC.this.homeService());
      }

      /**
       * New service per call, combining the cached SAMApi and IPLocatorApi.
       */
      private OnboardingService onboardingService() {
        return new OnboardingService(DaggerGoCheckApplication_HiltComponents_SingletonC.this.sAMApi(), DaggerGoCheckApplication_HiltComponents_SingletonC.this.iPLocatorApi());
      }

      private RegistrationViewModel registrationViewModel() {
        return new RegistrationViewModel(onboardingService());
      }

      /**
       * Registration and store-selection screens each get their own OnboardingService rather than
       * sharing one.
       */
      private StoreSelectionViewModel storeSelectionViewModel() {
        return new StoreSelectionViewModel(onboardingService());
      }

      private MainActiviy injectMainActiviy2(MainActiviy instance) {
        MainActiviy_MembersInjector.injectViewModel(instance, mainViewModel());
        return instance;
      }

      private DeviceRegistrationActivity injectDeviceRegistrationActivity2(
          DeviceRegistrationActivity instance) {
        DeviceRegistrationActivity_MembersInjector.injectViewModel(instance, registrationViewModel());
        return instance;
      }

      private SplashActivity injectSplashActivity2(SplashActivity instance) {
        // SplashViewModel takes no dependencies here, so it is constructed directly.
        SplashActivity_MembersInjector.injectViewModel(instance, new SplashViewModel());
        return instance;
      }

      private StoreSelectionActivity injectStoreSelectionActivity2(StoreSelectionActivity instance) {
        StoreSelectionActivity_MembersInjector.injectViewModel(instance, storeSelectionViewModel());
        return instance;
      }

      /**
       * Same contract as ActivityCBuilder: call fragment(...) first, then build().
       */
      private final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public GoCheckApplication_HiltComponents$FragmentC build() {
          // Throws if fragment(...) was never called on this builder.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Per-fragment component; each inject method routes to a helper that supplies a freshly
       * built view model.
       */
      private final class FragmentCImpl extends GoCheckApplication_HiltComponents$FragmentC {
        private FragmentCImpl(Fragment fragmentParam) {

        }

        @Override
        public void injectBatchLayoutFragment(BatchLayoutFragment batchLayoutFragment) {
          injectBatchLayoutFragment2(batchLayoutFragment);
        }

        @Override
        public void injectHomeFragment(HomeFragment homeFragment) {
          injectHomeFragment2(homeFragment);
        }

        @Override
        public void injectSettingsFragment(SettingsFragment settingsFragment) {
          injectSettingsFragment2(settingsFragment);
        }

        @Override
        public void injectItemDetailsFragment(ItemDetailsFragment itemDetailsFragment) {
          injectItemDetailsFragment2(itemDetailsFragment);
        }

        @Override
        public void injectLoyaltyFragment(LoyaltyFragment loyaltyFragment) {
          injectLoyaltyFragment2(loyaltyFragment);
        }

        @Override
        public void injectLoyaltyHomeFragment(LoyaltyHomeFragment loyaltyHomeFragment) {
          injectLoyaltyHomeFragment2(loyaltyHomeFragment);
        }

        @Override
        public void injectSPHomeFragment(SPHomeFragment sPHomeFragment) {
          injectSPHomeFragment2(sPHomeFragment);
        }

        @Override
        public void injectHomeTabFragment(HomeTabFragment homeTabFragment) {
          injectHomeTabFragment2(homeTabFragment);
        }

        /**
         * New service per call over the shared WebReporterServiceApi.
         */
        private SPHomeService sPHomeService() {
          return new SPHomeService(DaggerGoCheckApplication_HiltComponents_SingletonC.this.webReporterServiceApi());
        }

        /**
         * Built fresh per injection, so BatchLayoutFragment, ItemDetailsFragment and
         * SPHomeFragment each receive a separate SPHomeViewModel.
         */
        private SPHomeViewModel sPHomeViewModel() {
          return new SPHomeViewModel(sPHomeService(), DaggerGoCheckApplication_HiltComponents_SingletonC.this.priceCheckerCustomSyncService());
        }

        /**
         * Used by both HomeFragment and SettingsFragment, each getting its own instance with its
         * own HomeService objects.
         */
        private HomeViewModel homeViewModel() {
          return new HomeViewModel(DaggerGoCheckApplication_HiltComponents_SingletonC.this.homeService(), DaggerGoCheckApplication_HiltComponents_SingletonC.this.priceCheckerCustomSyncService());
        }

        /**
         * LoyaltyService takes no arguments, so nothing from the singleton is involved.
         */
        private LoyaltyViewModel loyaltyViewModel() {
          return new LoyaltyViewModel(new LoyaltyService());
        }

        private BatchLayoutFragment injectBatchLayoutFragment2(BatchLayoutFragment instance) {
          BatchLayoutFragment_MembersInjector.injectViewModel(instance, sPHomeViewModel());
          return instance;
        }

        private HomeFragment injectHomeFragment2(HomeFragment instance) {
          HomeFragment_MembersInjector.injectViewModel(instance, homeViewModel());
          return instance;
        }

        private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
          SettingsFragment_MembersInjector.injectViewModel(instance, homeViewModel());
          return instance;
        }

        private ItemDetailsFragment injectItemDetailsFragment2(ItemDetailsFragment instance) {
          ItemDetailsFragment_MembersInjector.injectViewModel(instance, sPHomeViewModel());
          return instance;
        }

        private LoyaltyFragment injectLoyaltyFragment2(LoyaltyFragment instance) {
          LoyaltyFragment_MembersInjector.injectViewModel(instance, loyaltyViewModel());
          return instance;
        }

        private LoyaltyHomeFragment injectLoyaltyHomeFragment2(LoyaltyHomeFragment instance) {
          LoyaltyHomeFragment_MembersInjector.injectViewModel(instance, loyaltyViewModel());
          return instance;
        }

        private SPHomeFragment injectSPHomeFragment2(SPHomeFragment instance) {
          SPHomeFragment_MembersInjector.injectViewModel(instance, sPHomeViewModel());
          return instance;
        }

        private HomeTabFragment injectHomeTabFragment2(HomeTabFragment instance) {
          // HomeTabViewModel takes no dependencies and is constructed directly.
          HomeTabFragment_MembersInjector.injectViewModel(instance, new HomeTabViewModel());
          return instance;
        }
      }
    }
  }

  /**
   * Collects modules for the root component; only applicationContextModule has a setter, the other
   * two fall back to new default instances in build().
   */
  public static final class Builder {
    private ApiModule apiModule;

    private ApplicationContextModule applicationContextModule;

    private RetrofitWrapper retrofitWrapper;

    private Builder() {
    }

    /**
     * Rejects null immediately; must be called before build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public GoCheckApplication_HiltComponents$SingletonC build() {
      // The first build() finds no ApiModule and creates one; a second build() on the same builder
      // reuses it.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // Throws when applicationContextModule(...) was skipped; the ApiModule default above is
      // already assigned by then.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (retrofitWrapper == null) {
        this.retrofitWrapper = new RetrofitWrapper();
      }
      // Two components built from one builder share the ApiModule and RetrofitWrapper objects, yet
      // each caches its own clients and APIs.
      return new DaggerGoCheckApplication_HiltComponents_SingletonC(apiModule, applicationContextModule, retrofitWrapper);
    }
  }
}
