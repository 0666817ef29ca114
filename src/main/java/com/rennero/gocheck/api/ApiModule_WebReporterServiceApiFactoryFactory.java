/*
 * Dagger provider for WebReporterServiceApi built from ApiModule.webReporterServiceApiFactory and
 * a Retrofit drawn from the injected provider.
 */
package com.rennero.gocheck.api;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_WebReporterServiceApiFactoryFactory implements Provider<WebReporterServiceApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_WebReporterServiceApiFactoryFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WebReporterServiceApi get() {
    // A fresh retrofitProvider.get() happens on each call, so whether instances are shared depends
    // on that provider and the module, not on this class.
    return webReporterServiceApiFactory(module, retrofitProvider.get());
  }

  public static WebReporterServiceApi webReporterServiceApiFactory(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.webReporterServiceApiFactory(retrofit));
  }
}
