/*
 * Dagger provider with no dependencies: get() delegates to RetrofitWrapper.create(), and a null
 * Retrofit fails the not-null check instead of reaching the injected object.
 */
package com.rennero.gocheck.api;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitWrapper_CreateFactory implements Provider<Retrofit> {
  private final RetrofitWrapper module;

  public RetrofitWrapper_CreateFactory(RetrofitWrapper module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return proxyCreate(module);
  }

  public static Retrofit proxyCreate(RetrofitWrapper instance) {
    return Preconditions.checkNotNullFromProvides(instance.create());
  }
}
