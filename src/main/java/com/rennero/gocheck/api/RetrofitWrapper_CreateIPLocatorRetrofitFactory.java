/*
 * Supplies the Retrofit made by RetrofitWrapper.createIPLocatorRetrofit(); get() and the static
 * method share one path, and a null return throws.
 */
package com.rennero.gocheck.api;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitWrapper_CreateIPLocatorRetrofitFactory implements Provider<Retrofit> {
  private final RetrofitWrapper module;

  public RetrofitWrapper_CreateIPLocatorRetrofitFactory(RetrofitWrapper module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return createIPLocatorRetrofit(module);
  }

  public static Retrofit createIPLocatorRetrofit(RetrofitWrapper instance) {
    return Preconditions.checkNotNullFromProvides(instance.createIPLocatorRetrofit());
  }
}
