/*
 * Dagger provider for SAMApi that, on every get(), fetches a Retrofit from its provider and hands
 * it to ApiModule.samApiFactory; a null from the module fails the not-null check.
 */
package com.rennero.gocheck.api;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_SamApiFactoryFactory implements Provider<SAMApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_SamApiFactoryFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SAMApi get() {
    return samApiFactory(module, retrofitProvider.get());
  }

  public static SAMApi samApiFactory(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.samApiFactory(retrofit));
  }
}
