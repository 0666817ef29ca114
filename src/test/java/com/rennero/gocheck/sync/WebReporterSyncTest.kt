package com.rennero.gocheck.sync

import com.rennero.gocheck.AppState
import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.Host
import com.rennero.gocheck.api.ApiModule
import com.rennero.gocheck.api.RetrofitWrapper
import com.rennero.gocheck.api.WebReporterServiceApi
import com.rennero.gocheck.home.HomeService
import com.rennero.gocheck.home.HomeViewModel
import com.rennero.gocheck.model.Configuration
import com.rennero.gocheck.model.Location
import com.rennero.gocheck.model.LoyaltyMaster
import com.rennero.gocheck.model.LoyaltySchemes
import com.rennero.gocheck.model.MatrixBatchParamData
import com.rennero.gocheck.model.OfferMaster
import com.rennero.gocheck.model.PriceCheckerProduct
import com.rennero.gocheck.model.TaxDetails
import com.rennero.gocheck.onboarding.StoreInfo
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils.realmDefaultInstance
import io.realm.Realm
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Observable
import servers.WebReporterServer
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * The WebReporter jobs, through the app's services and view model as its Dagger component joins them, against the
 * WebReporter stand-in (app config: RPOS7, rc 310).
 */
@RunWith(RobolectricTestRunner::class)
class WebReporterSyncTest {
    private lateinit var host: Host
    private lateinit var api: WebReporterServiceApi
    private lateinit var sync: PriceCheckerCustomSyncService
    private lateinit var viewModel: HomeViewModel
    /**
     * Holds every subscription to the app-wide streams; stop unsubscribes them so a later test's
     * events are not recorded here.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Filled from the subscriber callback and read by the test thread, hence a thread-safe list.
     */
    private val authErrors = CopyOnWriteArrayList<String?>()

    @Before fun start() {
        host = Host(behindGate = true)
        api = ApiModule().webReporterServiceApiFactory(RetrofitWrapper().create())
        // The sync service and the view model each get their own HomeService over the same API.
        sync = PriceCheckerCustomSyncService(api, HomeService(api))
        viewModel = HomeViewModel(HomeService(api), sync)
        // Only each auth error's message is kept, compared as text later.
        subscriptions.add(GoCheckApplication.webReporterAuthErrors.subscribe { authErrors += it.message })
    }

    @After fun stop() {
        subscriptions.unsubscribe()
        host.close()
    }

    @Test fun loginStoresTheTokenTheShopSettingsTaxesAndLocations() {
        val logged = CopyOnWriteArrayList<String>()
        // OkHttp writes its request log through java.util.logging under this class name; the
        // handler below captures those messages.
        val httpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        httpLog.addHandler(handler)
        // The handler is removed in finally, so it does not stay on the shared logger.
        try { login() } finally { httpLog.removeHandler(handler) }
        // A release build writes no request or response body (the token) to the log
        assertFalse(logged.any { host.prefs.getString(Constants.SHARED_PREF_WR_AUTH_TOKEN, "")!! in it })
        val prefs = listOf(Constants.SHARED_PREF_CURRENCY_SYMBOL, Constants.SHARED_PREF_BASE_PRODUCT_NAME,
                Constants.SHARED_PREF_KEY_BASE_PRODUCT_VERSION, Constants.SHARED_PREF_KEY_BASE_PRODUCT_RC_VERSION)
        assertEquals(listOf("₹", "RPOS7", "7.3.10", "310"), prefs.map { host.prefs.getString(it, "") })
        assertNotEquals("", host.prefs.getString(Constants.SHARED_PREF_WR_AUTH_TOKEN, ""))
        realmDefaultInstance { realm ->
            assertEquals(listOf(1, 2, 3, 4), realm.where(TaxDetails::class.java).findAll().map { it.taxCode }.sorted())
            assertEquals(listOf("Main Store", "Warehouse"), realm.where(Location::class.java).findAll().map { it.locationName }.sorted())
        }
    }

    @Test fun defaultDisplayConfigRowsAreCreatedForTheCustomer() {
        login()
        var done = false
        // The callback sets done; settle polls it until the defaults are written.
        viewModel.setDefaultConfigValue { done = true }
        host.settle { done }
        // copyFromRealm detaches the rows so they can be read after the Realm is closed.
        val rows = realmDefaultInstance { it.copyFromRealm(it.where(Configuration::class.java).equalTo("customerId", "GC10001").findAll()) }
        // Twelve display options, all supported, of which only SHOW_BATCH and HIDE_INACTIVE_OFFER
        // default to off.
        assertEquals(12, rows.size)
        assertEquals(setOf(Constants.SHOW_BATCH, Constants.HIDE_INACTIVE_OFFER), rows.filter { !it.configValue }.map { it.configId }.toSet())
        assertTrue(rows.all { it.isVersionSupported })
    }

    @Test fun fullSyncPagesEveryItemIntoRealmWithItsProgress() {
        login()
        val progress = CopyOnWriteArrayList<Int>()
        subscriptions.add(GoCheckApplication.syncPercentage.subscribe { progress += it })
        // after subscribes to the status stream before the sync starts, so its result is caught.
        assertEquals(true to "SUCCESS", viewModel.pcItemSyncStatus().after { viewModel.performItemSync() })
        assertEquals(listOf(40, 80, 100), progress)
        assertEquals(10L, realmDefaultInstance { it.where(PriceCheckerProduct::class.java).count() })
        assertEquals(Constants.STATUS_COMPLETED, AppState.pcFullSyncStatusValue())
        assertNotEquals("", host.prefs.getString(Constants.SHARED_PREF_PC_LAST_SYNC_TIME, ""))
    }

    @Test fun incrementalSyncTakesOnlyWhatChangedAfterTheStoredTimestamp() {
        login()
        // A full first sync sets the stored timestamp that the later runs start from.
        assertTrue(sync.performItemSync().first)
        // A local mark on an item the shop did not change: fetching it again would overwrite it
        realmDefaultInstance { realm ->
            realm.executeTransaction {
                // The detached copy is changed and written back inside a transaction, as a managed
                // object may not be changed outside one.
                realm.copyToRealmOrUpdate(realm.copyFromRealm(product(realm, 1001)).apply { itemName = "MARKED" })
            }
        }
        // Only item 1003 changes on the server after the first sync.
        host.webReporter.setItemPrice(1003, 70.0)
        assertEquals(true to "SUCCESS", sync.performItemSync())
        realmDefaultInstance { realm ->
            assertEquals("MARKED", product(realm, 1001).itemName)
            assertEquals(listOf(70.0), product(realm, 1003).variants.map { it.sellingPrice })
        }
        // With nothing changed since the last run, the sync still succeeds but reports this
        // message.
        assertEquals(true to "Items are already up-to-date", sync.performItemSync())
        // The up-to-date status of the run before is not this run's
        host.webReporter.setItemPrice(1003, 72.0)
        assertEquals(true to "SUCCESS", sync.performItemSync())
    }

    @Test fun matrixOfferAndLoyaltySyncsRunOnlyWhereThePosVersionSupportsThem() {
        // rc 295: loyalty (from 291) is supported, matrix params (297) and offers (301) are not
        host.webReporter.changeAppConfig { it["shopDetails"].asJsonObject.addProperty("rcVersion", "295") }
        login()
        assertTrue(sync.performItemSync().first)
        // Order as in followOnRecords: matrix params, offers, loyalty cards, loyalty schemes.
        assertEquals(listOf(false, false, true, true), followOnRecords())
        // The shop upgrades its POS: after the next login the matrix params and offers follow
        host.webReporter.changeAppConfig { it["shopDetails"].asJsonObject.addProperty("rcVersion", "310") }
        login()
        assertTrue(sync.performItemSync().first)
        assertEquals(listOf(true, true, true, true), followOnRecords())
    }

    @Test fun aRefusedTokenReachesTheAuthErrorsAndFailsTheSync() {
        // A stale token is written straight into preferences, so the sync runs with it and no
        // login.
        host.prefs.edit().putString(Constants.SHARED_PREF_WR_AUTH_TOKEN, "ended-token").commit()
        val (ok, status) = sync.performItemSync()
        // The refusal reaches the app-wide auth-error stream with the server's message.
        assertEquals("Device registration expired or invalid token", authErrors.firstOrNull())
        // The server's error body reaches the sync: the interceptor leaves it unread, the sync reads it once
        assertFalse(ok)
        assertTrue(status, status.contains("Device registration expired or invalid token"))
        // An HTTP error is no completed sync
        assertNotEquals(Constants.STATUS_COMPLETED, AppState.pcFullSyncStatusValue())
        // No last-sync time is saved for a failed run.
        assertEquals("", host.prefs.getString(Constants.SHARED_PREF_PC_LAST_SYNC_TIME, ""))
        // and it doesn't stick to the next run
        login()
        // A fresh login replaces the token, and the next sync succeeds.
        assertEquals(true to "SUCCESS", sync.performItemSync())
    }

    @Test fun anErrorOtherThanARefusalIsNoAuthError() {
        // The address leads to a server that has no WebReporter
        host.prefs.edit().putString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, host.sam.url).commit()
        val (ok, status) = sync.performItemSync()
        assertFalse(ok)
        assertTrue(status, status.contains("No such resource"))
        // Such an error fails the sync but adds nothing to the auth-error list.
        assertEquals(emptyList<String>(), authErrors)
    }

    @Test fun theWebReporterAddressServesWithoutItsScheme() {
        // As RetrofitWrapper takes it: "host:port", plain HTTP
        host.prefs.edit().putString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, "127.0.0.1:${host.webReporter.port}").commit()
        // Logging in through the scheme-less address still gets a "success" status.
        assertEquals("success", HomeService(api).mAuthLogin().toBlocking().single().status)
    }

    @Test fun aServerLostAfterTheItemsReachesTheErrorsNotTheCrashHandler() {
        login()
        subscriptions.add(GoCheckApplication.syncPercentage.filter { it == 100 }.subscribe { host.webReporter.stop() })
        // The failure must reach the view model's error stream as a non-blank message.
        assertTrue(viewModel.errorResponse().after { viewModel.performItemSync() }.isNotBlank())
    }

    @Test fun aLoginFailingOnTheInternetAddressTriesTheStoresIntranetAddressOnce() {
        // Starts a server and stops it at once, leaving an address that no longer answers.
        val dead = WebReporterServer.start().apply { stop() }.url
        val store = StoreInfo().apply { selected = true; internetUrl = dead; intranetUrl = host.webReporter.url }
        realmDefaultInstance { realm -> realm.executeTransaction { realm.copyToRealmOrUpdate(store) } }
        host.prefs.edit().putString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, dead).commit()
        login()
        // After the fallback, the intranet address and its type are stored as the default.
        assertEquals(listOf(host.webReporter.url, Constants.WEBREPORTER_URL_TYPE_INTRANET), addressAndType())
        // Both failing: the error is shown, and the internet address is the next one tried
        store.intranetUrl = dead
        realmDefaultInstance { realm -> realm.executeTransaction { realm.copyToRealmOrUpdate(store) } }
        host.prefs.edit().putString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, dead).commit()
        assertTrue(viewModel.errorResponse().after { viewModel.mAuthLogin() }.isNotBlank())
        // After both fail, the dead internet address and the internet type are stored, ready for
        // the next try.
        assertEquals(listOf(dead, Constants.WEBREPORTER_URL_TYPE_INTERNET), addressAndType())
    }

    private fun addressAndType() = listOf(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, Constants.SHARED_PREF_WEBREPORTER_URL_TYPE)
            .map { host.prefs.getString(it, "") }

    /**
     * Login counts as done when the WebReporter response stream's next value is true.
     */
    private fun login() = assertTrue(viewModel.webreporterResponse().after { viewModel.mAuthLogin() })

    /**
     * findFirst returns null for a missing item, and !! then fails the test.
     */
    private fun product(realm: Realm, itemCode: Long) =
            realm.where(PriceCheckerProduct::class.java).equalTo("itemCode", itemCode).findFirst()!!

    /** Whether matrix params, offers, loyalty cards and loyalty schemes are stored. */
    private fun followOnRecords() = realmDefaultInstance { realm ->
        listOf(realm.where(MatrixBatchParamData::class.java).count(), realm.where(OfferMaster::class.java).count(),
                realm.where(LoyaltyMaster::class.java).count(), realm.where(LoyaltySchemes::class.java).count()).map { it > 0 }
    }

    /** The next value this emits after [action]. */
    private fun <T> Observable<T>.after(action: () -> Unit): T {
        // Subscribes before the action runs; the timeout turns a missing value into an error after
        // 20 seconds instead of a hang.
        val next = first().timeout(20, TimeUnit.SECONDS).toBlocking().toFuture()
        action()
        // get blocks until the value arrives, or throws if the stream failed or timed out.
        return next.get()
    }
}
