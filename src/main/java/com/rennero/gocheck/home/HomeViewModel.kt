/*
 * Drives the home screen: input calls start work on HomeService or the custom sync service, and
 * results are pushed into PublishSubjects that the screen reads through the output and error
 * streams, or are handed to callbacks. Each failure goes to the single error stream as its message
 * text. Login chains an authentication call into a regional-settings fetch and may retry itself
 * depending on the stored web reporter URL type. Because the subjects are PublishSubjects, a
 * subscriber only sees events emitted after it subscribes, so the screen should subscribe before
 * calling the inputs.
 */
package com.rennero.gocheck.home

import android.util.Log
import com.rennero.gocheck.model.Configuration
import com.rennero.gocheck.mvvm.BaseViewModel
import com.rennero.gocheck.sync.PriceCheckerCustomSyncService
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

class HomeViewModel(private val homeService: HomeService,
                                    private val pcCustomSyncService: PriceCheckerCustomSyncService)
    : BaseViewModel(), IHomeViewModel.Inputs, IHomeViewModel.Outputs, IHomeViewModel.Errors {

    /**
     * The same instance is exposed through each narrowed interface, so callers see only inputs,
     * outputs or errors.
     */
    val outputs: IHomeViewModel.Outputs = this
    val inputs: IHomeViewModel.Inputs = this
    val errors: IHomeViewModel.Errors = this


    private val itemSyncSubject = PublishSubject.create<Pair<Boolean, String>>()
    private val webReporterResponse = PublishSubject.create<Boolean>()
    private val errorResponse = PublishSubject.create<String>()

    override fun errorResponse(): Observable<String> = errorResponse

    override fun performItemSync() {
        // observeOn moves the blocking sync call onto the io scheduler, so subscribers of the sync
        // status stream receive results on an io thread, not the main thread.
        Observable.just(Unit).observeOn(Schedulers.io())
                .map { pcCustomSyncService.performItemSync() }
                .doOnError {
                    errorResponse.onNext(it.message)
                }
                .subscribe({ itemSyncSubject.onNext(Pair(it.first, it.second)) }, {})


    }

    override fun mAuthLogin() {

        // subscribeOn runs both the login and the chained regional-settings fetch on io; with no
        // observeOn, webreporterResponse emits on that background thread.
        homeService.mAuthLogin()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    homeService.getRegionalSetting(it)
                }
                .subscribe({
                    webReporterResponse.onNext(true)
                }, {

                    // A failure on the internet URL type retries the login; otherwise the error is reported
                    if (Utils.sharedPreferences().getString(Constants.SHARED_PREF_WEBREPORTER_URL_TYPE, "")
                            .equals(Constants.WEBREPORTER_URL_TYPE_INTERNET)) {
                        Utils.updateWebreporterUrlToIntranet(Constants.WEBREPORTER_URL_TYPE_INTERNET)
                        // Each retry reads the stored URL type again, so it recurses once more
                        // only while that preference still equals the internet type.
                        mAuthLogin()
                    } else {
                        Utils.updateWebreporterUrlToIntranet(Constants.WEBREPORTER_URL_TYPE_INTRANET)
                        errorResponse.onNext(it.message)
                    }
                })
    }

    override fun webreporterResponse(): Observable<Boolean> = webReporterResponse

    override fun pcItemSyncStatus(): Observable<Pair<Boolean, String>> = itemSyncSubject

    override fun updateConfigStatus(configId: String, value: Boolean) {

        // No schedulers are set, so this runs on whatever thread the service's observable uses,
        // and success is only logged.
        homeService.updateConfigStatus(configId, value)
                .subscribe({
                    Log.d("config_status", "Configuration status updated successfully")
                }, { errorResponse.onNext(it.message) })
    }

    override fun getConfigurationList(configurations: (List<Configuration>) -> Unit) {
        // The callback is invoked on the main thread, so it can update views directly.
        homeService.getConfigList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    configurations(it)
                }, { errorResponse.onNext(it.message) })
    }

    override fun setDefaultConfigValue(configId: () -> Unit) {
        homeService.setDefaultConfigValue().observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    configId()
                    Log.d(Constants.DEFAULT_CONFIG_VALUE, Constants.CONFIG_VALUE_UPDATED)
                }, { errorResponse.onNext(it.message) })
    }
}
