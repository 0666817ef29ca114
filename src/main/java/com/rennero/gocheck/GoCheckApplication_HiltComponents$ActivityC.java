/*
 * Activity-scoped Hilt component type that combines the injector interfaces of MainActiviy,
 * DeviceRegistrationActivity, SplashActivity and StoreSelectionActivity, so one component can
 * inject any of those four activities. Through FragmentComponentBuilderEntryPoint it also lets
 * fragment components be created beneath it.
 */
package com.rennero.gocheck;

import com.rennero.gocheck.onboarding.DeviceRegistrationActivity_GeneratedInjector;
import com.rennero.gocheck.onboarding.splash.SplashActivity_GeneratedInjector;
import com.rennero.gocheck.onboarding.storeselection.StoreSelectionActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class GoCheckApplication_HiltComponents$ActivityC implements MainActiviy_GeneratedInjector,
    DeviceRegistrationActivity_GeneratedInjector,
    SplashActivity_GeneratedInjector,
    StoreSelectionActivity_GeneratedInjector,
    ActivityComponent,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
