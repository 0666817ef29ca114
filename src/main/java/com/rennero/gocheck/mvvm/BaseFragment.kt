/*
 * Base for Rx-lifecycle fragments that own a view model: subclasses wire up their views in bind,
 * which runs after each view is created, and the model unbinds on detach.
 */
package com.rennero.gocheck.mvvm

import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle.components.support.RxFragment

abstract class BaseFragment<VIEWMODEL:BaseViewModel> :RxFragment(){
    protected abstract val viewModel: VIEWMODEL
    override fun onDetach() {
        super.onDetach()
        viewModel.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind()
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
    abstract fun bind()
}
