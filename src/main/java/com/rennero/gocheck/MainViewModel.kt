/*
 * Hilt builds this BaseViewModel from an injected HomeService, adding no members.
 */
package com.rennero.gocheck

import androidx.hilt.lifecycle.ViewModelInject
import com.rennero.gocheck.home.HomeService
import com.rennero.gocheck.mvvm.BaseViewModel

class MainViewModel @ViewModelInject constructor(
    homeService: HomeService
) : BaseViewModel()
