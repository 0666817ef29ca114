package com.rennero.gocheck.onboarding

import com.rennero.gocheck.mvvm.BaseActivity
import com.rennero.gocheck.mvvm.BaseViewModel

/**
 * An activity that subscribes to its view model's outputs in bind(), which the subclass calls once
 * its views exist.
 */
abstract class BaseServiceActivity<VIEWMODEL : BaseViewModel> : BaseActivity<VIEWMODEL>() {
    /**
     * This is abstract, so every subclass must state what it subscribes to, even when that is
     * nothing.
     */
    abstract fun bind()
}
