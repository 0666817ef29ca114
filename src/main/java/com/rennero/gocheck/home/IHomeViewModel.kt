/*
 * Splits the home view model's contract into three roles: Inputs start work, Outputs stream login
 * and item-sync results, and Errors streams failure messages; the configuration list and
 * default-config results come back through callbacks instead.
 */
package com.rennero.gocheck.home

import com.rennero.gocheck.model.Configuration
import rx.Observable

interface IHomeViewModel {

    interface Inputs {

        fun performItemSync()

        fun mAuthLogin()

        fun updateConfigStatus(configId: String, value: Boolean)

        fun getConfigurationList(configurations: (List<Configuration>) -> Unit)

        fun setDefaultConfigValue(configId: () -> Unit)

    }

    interface Outputs {

        fun webreporterResponse(): Observable<Boolean>

        fun pcItemSyncStatus(): Observable<Pair<Boolean, String>>
    }

    interface Errors {

        fun errorResponse(): Observable<String>
    }
}
