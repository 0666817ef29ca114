/*
 * Builds the Retrofit instances for WebReporter, SAM and the IP locator. Each build reads its base
 * URL from shared preferences when it runs, so a changed preference needs a new Retrofit.
 * WebReporter is the exception, because HostSelectionInterceptor re-reads the same key on every
 * request. All three share one GsonBuilder and the RxJava call adapter, so service methods return
 * Observables.
 */
package com.rennero.gocheck.api

import android.os.Build
import android.util.Log
import com.rennero.gocheck.BuildConfig
import com.rennero.gocheck.model.RealmString
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.GsonTypeAdapters
import com.rennero.gocheck.util.Utils
import com.rennero.gocheck.util.enableTls12OnPreLollipop
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.realm.RealmList
import io.realm.RealmObject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.joda.time.DateTime
import org.joda.time.Instant
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

class RetrofitWrapper {
    private val API_PROTOCOL = "https"

    /**
     * Built once per wrapper; each create method calls create() on it for a fresh Gson with the
     * same settings.
     */
    private val gsonBuilder = gsonBuilder()

    // A release build logs no request or response bodies, which carry credentials and tokens
    private val loggingLevel = if (BuildConfig.BUILD_TYPE == Constants.BUILD_TYPE_RELEASE) HttpLoggingInterceptor.Level.NONE else HttpLoggingInterceptor.Level.BODY

    /**
     * Joda DateTime and Instant and java.util.Date values go through the project's adapters, and
     * RealmList<RealmString> has its own adapter.
     */
    fun gsonBuilder(): GsonBuilder {
        val gsonBuilder = GsonBuilder()
        // Skips fields declared by RealmObject itself, so Realm's base-class state is left out;
        // fields declared in subclasses are unaffected.
        gsonBuilder.setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                return f.declaringClass == RealmObject::class.java
            }

            override fun shouldSkipClass(clazz: Class<*>): Boolean {
                return false
            }
        })

        gsonBuilder.registerTypeAdapter(DateTime::class.java, GsonTypeAdapters.DateTimeTypeConverter())
        gsonBuilder.registerTypeAdapter(Instant::class.java, GsonTypeAdapters.InstantTypeConverter())
        gsonBuilder.registerTypeAdapter(Date::class.java, GsonTypeAdapters.DateTypeConverter())

        // The adapter is keyed on this exact generic type, so it applies to RealmList<RealmString>
        // fields and not to other RealmLists.
        val typeToken = object: TypeToken<RealmList<RealmString>>() {}.type
        gsonBuilder.registerTypeAdapter(typeToken, GsonTypeAdapters.RealmStringAdapter())
        gsonBuilder.setDateFormat(GsonTypeAdapters.DateTimeTypeConverter().DATE_PATTERN)

        // With this, a field lacking @Expose is left out when reading and writing, even if it
        // passes the exclusion strategy above.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation()
        return gsonBuilder
    }

    fun create(): Retrofit {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = loggingLevel

        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.addInterceptor(httpLoggingInterceptor)

        val client   = httpClientBuilder.build()
        val baseUrl = Utils.sharedPreferences().getString(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL, "10.0.2.2:8382")!! //10.0.2.2 refers to the dev machine, where the emulator is hosted
        Log.d("debug", "Got baseUrl $baseUrl from shared preferences")

        // Application interceptors run in the order added: the host is rewritten first, then the
        // request is logged, then WebReporterRequestInterceptor adds auth and device headers, so
        // the logged request lacks those headers.
        val timeoutClient = OkHttpClient.Builder()
                .readTimeout(40, TimeUnit.SECONDS)
                .connectTimeout(40, TimeUnit.SECONDS)
                .addInterceptor(HostSelectionInterceptor(Constants.SHARED_PREF_DEFAULT_WEBREPORTER_URL))
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(WebReporterRequestInterceptor())
                .build()

        // WebReporter is served over plain HTTP, unless the address (a store's internetUrl) gives its scheme
        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .client(client).callFactory(timeoutClient)
                .baseUrl((if (baseUrl.contains("://")) "" else "http://") + baseUrl.trim() + "/WebReporter/")
                .build()

        return retrofit
    }

    /**
     * No scheme is added here, so the stored URL must carry its own; a bare host makes Retrofit's
     * baseUrl throw IllegalArgumentException.
     */
    fun createSAMRetrofit(): Retrofit {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = loggingLevel

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(httpLoggingInterceptor)
        val client = clientBuilder.build()

        val baseUrl = Utils.sharedPreferences().getString(Constants.SHARED_PREF_SAM_URL, "https://accounts.vendor.example")!!
        Log.d("debug", "Got baseUrl $baseUrl for SAM server")

        val ctx = SSLContext.getInstance("TLSv1")
        ctx.init(null, null, null)

        val samClient: OkHttpClient
        // Both branches set a 10-second connect timeout and the logging interceptor; only
        // pre-Lollipop devices also get enableTls12OnPreLollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(10, TimeUnit.SECONDS)
            builder.enableTls12OnPreLollipop()
            builder.addInterceptor(httpLoggingInterceptor)
            samClient = builder.build()
        }
        else {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(10, TimeUnit.SECONDS)
            builder.addInterceptor(httpLoggingInterceptor)
            samClient = builder.build()
        }

        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .client(client).callFactory(samClient)
                .baseUrl(baseUrl.trim() + "/")
                .build()
        return retrofit
    }

    /**
     * Built the same way as the SAM Retrofit, but with no pre-Lollipop branch and a default URL
     * formed from API_PROTOCOL.
     */
    fun createIPLocatorRetrofit(): Retrofit {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = loggingLevel

        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(httpLoggingInterceptor)
        val client = clientBuilder.build()

        val baseUrl = Utils.sharedPreferences().getString(Constants.SHARED_PREF_IP_LOCATOR_URL, "$API_PROTOCOL://locator.vendor.example")!!
        Log.d("debug", "Got baseUrl $baseUrl for IPLocator Service")

        val ipLocatorClient:OkHttpClient
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.addInterceptor(httpLoggingInterceptor)
        ipLocatorClient = builder.build()

        // As for SAM, the stored value needs its scheme, and the appended "/" lets "iplocator.php"
        // resolve under it.
        val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .client(client).callFactory(ipLocatorClient)
                .baseUrl(baseUrl.trim() + "/")
                .build()
        return retrofit
    }
}
