// Stand-in for SAM, the vendor's account server (api/SAMApi.kt): lead check, business verticals, device registration
// with a one-time password, and the password check. It is a sign-in service that can't be had here, so this is a
// plain stand-in over small data files (stubs/servers/data/sam) that lets the onboarding screens run. It prints each
// one-time password it issues to its log. As a licence source it always refuses: every store it lists comes back as
// an unactivated demo, whatever the data says, so no store passes the app's store licence check through it.
// It listens on loopback.
package servers

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

class SAMServer private constructor(port: Int, dir: File) : StubServer(port) {

    companion object {
        private const val DEMO = "demo"
        private const val DEMO_MESSAGE = "Kindly activate Trial in your POS to start using GoCheck application"

        /** Starts it on 127.0.0.1 at [port] (0: a free one), serving the data in [dataDir]. */
        fun start(port: Int = 0, dataDir: File = dataDir("sam")) = SAMServer(port, dataDir).apply { begin() }
    }

    private val leads = loadJson(dir, "leads.json").asJsonArray.map { it.asJsonObject }.toMutableList()
    private val verticals = loadJson(dir, "verticals.json").asJsonArray
    /** The password last issued per mobile number, with the customer it was issued to. */
    private val otps = ConcurrentHashMap<String, Pair<String, String>>()

    init {
        route("GET", "/service/checkIsExistingLead.php") { request ->
            val exists = synchronized(this) { findLead(request.query["mobileNumber"], request.query["emailId"]) != null }
            ok(JsonObject().apply {
                addProperty("status", "success")
                addProperty("message", if (exists) "Lead exists" else "No lead found")
                addProperty("leadExist", exists)
            })
        }
        route("GET", "/service/product_details.php") { request ->
            ok(JsonObject().apply { add("productVerticals", if (request.query["type"] == "vertical") verticals.deepCopy() else JsonArray()) })
        }
        route("POST", "/new_app_register.php") { register(it.body) }
        route("POST", "/verify_otp.php") { verify(it.body) }
    }

    /** The one-time password last sent to [mobile] and not used yet, as the phone that gets the SMS reads it. */
    fun otpSentTo(mobile: String): String? = otps[mobile]?.second

    private fun findLead(mobile: String?, email: String?) = leads.firstOrNull {
        (!mobile.isNullOrBlank() && it["mobileNumber"]?.asString == mobile) ||
                (!email.isNullOrBlank() && it["emailId"]?.asString.equals(email, ignoreCase = true))
    }

    /** Registers the device for the lead of that mobile number or email (a new lead when none), with a new OTP. */
    @Synchronized
    private fun register(body: JsonObject): Reply {
        val mobile = body["mobileNumber"]?.asString.orEmpty()
        val email = body["emailId"]?.asString.orEmpty()
        if (mobile.isBlank()) throw IllegalArgumentException("mobileNumber is required")
        val lead = findLead(mobile, email) ?: JsonObject().apply {
            addProperty("customerId", "C" + (100001 + leads.size))
            addProperty("mobileNumber", mobile)
            addProperty("emailId", email)
            body["vertical"]?.let { add("vertical", it) }
            add("productList", JsonArray())
            leads += this
        }
        val customerId = lead["customerId"].asString
        val generate = body["generateOtp"]?.asBoolean ?: true
        if (generate) {
            val otp = "%04d".format(Random.nextInt(10000))
            otps[mobile] = customerId to otp
            println("SAM: OTP for $mobile is $otp")
        }
        return ok(JsonObject().apply {
            addProperty("customerId", customerId)
            add("productList", JsonArray().apply { lead["productList"].asJsonArray.forEach { add(demoProduct(it.asJsonObject)) } })
            addProperty("productCode", body["productCode"]?.asString.orEmpty())
            addProperty("mobileNumber", mobile)
            addProperty("emailId", email)
            addProperty("otpMedium", "SMS")
            addProperty("message", if (generate) "OTP sent to $mobile" else "Registered")
        })
    }

    /** A product of the lead with its stores as unactivated demos: the licence answer of this stand-in. */
    private fun demoProduct(product: JsonObject) = product.deepCopy().apply {
        this["storeUrl"].asJsonArray.forEach { store ->
            store.asJsonObject.apply {
                addProperty("userType", DEMO)
                addProperty("appLicenseType", DEMO)
                addProperty("welcomeMessage", DEMO_MESSAGE)
                addProperty("isLive", false)
            }
        }
    }

    private fun verify(body: JsonObject): Reply {
        val mobile = body["mobileNumber"]?.asString.orEmpty()
        val customerId = body["customerId"]?.asString.orEmpty()
        val issued = otps[mobile]
        val error = when {
            issued == null -> "No OTP was sent to $mobile"
            issued.first != customerId -> "The OTP was sent for another customer"
            issued.second != body["confirmCode"]?.asString -> "Invalid OTP"
            else -> null
        }
        if (error == null) otps.remove(mobile)
        return ok(JsonObject().apply {
            addProperty("status", (error == null).toString())
            addProperty("cust_id", customerId)
            addProperty("otpTimestamp", if (error == null) SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()) else "")
            addProperty("errorMessage", error.orEmpty())
        })
    }
}
