package com.rennero.gocheck.onboarding

import com.rennero.gocheck.GoCheckApplication
import com.rennero.gocheck.Host
import com.rennero.gocheck.api.ApiModule
import com.rennero.gocheck.api.RetrofitWrapper
import com.rennero.gocheck.util.Utils.realmDefaultInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/**
 * The onboarding services, as the app's Dagger component joins them, against the SAM and IP-locator stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingServiceTest {
    private lateinit var host: Host
    private lateinit var service: OnboardingService
    private val mobile = "9876543210"
    private val email = "owner@freshmart.example"

    @Before fun start() {
        host = Host(behindGate = false)
        val wrapper = RetrofitWrapper()
        // The constructor takes the SAM API first and the IP-locator API second.
        service = OnboardingService(ApiModule().samApiFactory(wrapper.createSAMRetrofit()),
                ApiModule().locatorServiceApiFactory(wrapper.createIPLocatorRetrofit()))
    }

    @After fun stop() = host.close()

    @Test fun leadCheckFindsAKnownLeadOnly() {
        // single() demands exactly one emission, so a stream that emits nothing or emits twice
        // fails the test as well as a wrong answer does.
        assertTrue(service.checkExistLead(email, mobile).toBlocking().single())
        assertFalse(service.checkExistLead("new@shop.example", "9000000001").toBlocking().single())
    }

    @Test fun verticalListGivesMacroAndMicroVerticals() {
        val verticals = service.getVerticalDetails().toBlocking().single().productVerticals
        // Sorting makes the checks independent of the order the server sends; micro verticals are
        // picked by parentId 1 rather than by type.
        assertEquals(listOf("Food and Beverage", "Retail"), verticals.filter { it.type == "macro" }.map { it.name }.sorted())
        assertEquals(listOf("Apparel", "Grocery", "Pharmacy"), verticals.filter { it.parentId == 1L }.map { it.name }.sorted())
    }

    @Test fun registrationStoresTheCustomerAndItsStores() {
        assertEquals("CUST-1001", service.registerDevice("537", mobile, email, "device", null).toBlocking().single().customerId)
        // Registration must have written the customer and its stores into the default Realm by the
        // time the blocking call returns.
        realmDefaultInstance { realm ->
            assertEquals(listOf("CUST-1001"), realm.where(CustomerInfo::class.java).findAll().map { it.customerId })
            val stores = realm.where(StoreInfo::class.java).findAll()
            assertEquals(listOf("FreshMart", "FreshMart Express"), stores.mapNotNull { it.shopName }.sorted())
            assertTrue(stores.all { it.appLicenseType == "demo" })
        }
    }

    @Test fun otpIsRefusedWhenWrongAndAcceptedWhenRight() {
        service.registerDevice("537", mobile, email, "device", null).toBlocking().single()
        val otp = host.sam.otpSentTo(mobile)!!
        // Adds one modulo 10000 and pads to four digits, so the result always differs from a
        // four-digit OTP: "0420" gives "0421", "9999" gives "0000".
        val wrong = "%04d".format((otp.toInt() + 1) % 10000)
        // runCatching keeps the thrown error so that only its message is compared.
        assertEquals("Invalid OTP", runCatching { service.verifyOTP(wrong, mobile).toBlocking().single() }.exceptionOrNull()?.message)
        assertEquals("true", service.verifyOTP(otp, mobile).toBlocking().single().status)
        // The accepted code is also left in GoCheckApplication.tempOtp.
        assertEquals(otp, GoCheckApplication.tempOtp)
    }

    @Test fun countryComesFromTheAddressOrFails() {
        assertEquals("India", service.getCurrentCountry().toBlocking().single())
        host.ipLocator.failing = true
        assertEquals("Unable to get country from IP!", runCatching { service.getCurrentCountry().toBlocking().single() }.exceptionOrNull()?.message)
    }

    @Test fun aFailedVerticalFetchReachesTheScreensErrors() {
        val viewModel = RegistrationViewModel(service)
        // Subscribes before the server is stopped, so the first error is not missed; toFuture
        // subscribes at once, and the timeout makes get() throw after 20 seconds instead of
        // hanging.
        val error = viewModel.errors().first().timeout(20, TimeUnit.SECONDS).toBlocking().toFuture()
        host.sam.stop()
        viewModel.getVerticalDetails()
        assertTrue(error.get().isNotBlank())
    }
}
