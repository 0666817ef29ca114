/*
 * Provider that asks RetrofitWrapper.createSAMRetrofit() for a Retrofit on each get() and rejects
 * a null result before it is injected.
 */
package com.rennero.gocheck.api;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitWrapper_CreateSAMRetrofitFactory implements Provider<Retrofit> {
  private final RetrofitWrapper module;

  public RetrofitWrapper_CreateSAMRetrofitFactory(RetrofitWrapper module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return createSAMRetrofit(module);
  }

  public static Retrofit createSAMRetrofit(RetrofitWrapper instance) {
    return Preconditions.checkNotNullFromProvides(instance.createSAMRetrofit());
  }
}
