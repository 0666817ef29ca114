/*
 * An empty view model whose behaviour all comes from BaseViewModel.
 */
package com.rennero.gocheck.onboarding.splash

import com.rennero.gocheck.mvvm.BaseViewModel

class SplashViewModel: BaseViewModel() {
}
