/*
 * Dagger provider for IPLocatorApi: each get() takes a Retrofit from the injected provider and
 * passes it to ApiModule.locatorServiceApiFactory. The static method lets the component call the
 * module directly, and a null result from the module throws instead of being injected.
 */
package com.rennero.gocheck.api;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_LocatorServiceApiFactoryFactory implements Provider<IPLocatorApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_LocatorServiceApiFactoryFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public IPLocatorApi get() {
    return locatorServiceApiFactory(module, retrofitProvider.get());
  }

  public static IPLocatorApi locatorServiceApiFactory(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.locatorServiceApiFactory(retrofit));
  }
}
