/*
 * Sets up process-wide services at startup and handles crashes. onCreate configures Realm,
 * installs the crash handler, prunes old files in the InStockData log folder, stores the
 * application context, initialises JodaTime and then loads AppState. The crash handler saves each
 * distinct stack trace once, as a text file plus a CrashLogDetails row, then starts SplashActivity
 * and ends the process. The companion object holds Rx subjects shared between screens, the OTP
 * values passed between onboarding steps, and the context, which appContext() returns as null
 * until onCreate has stored it.
 */
package com.rennero.gocheck

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.multidex.MultiDex
import com.rennero.gocheck.model.CrashLogDetails
import com.rennero.gocheck.onboarding.DeviceRegistrationActivity
import com.rennero.gocheck.onboarding.OTPVerificationResponse
import com.rennero.gocheck.onboarding.splash.SplashActivity
import com.rennero.gocheck.util.Constants
import com.rennero.gocheck.util.Utils
import dagger.hilt.android.HiltAndroidApp
import io.realm.Realm
import io.realm.RealmConfiguration
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import net.danlew.android.joda.JodaTimeAndroid
import org.joda.time.DateTime
import rx.subjects.PublishSubject

@HiltAndroidApp
class GoCheckApplication : Hilt_GoCheckApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Below Lollipop the runtime cannot load multiple dex files by itself, so MultiDex must be
        // installed first, before onCreate loads any class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        // Realm runs initialData only when it creates a new file, and deleteRealmIfMigrationNeeded
        // recreates the file after a schema change. So when the "realm_migration" preference is
        // non-empty, a fresh database marks the app unregistered and opens device registration.
        val realmConfig = RealmConfiguration.Builder()
            .initialData { realm ->
                val realmMigration = Utils.sharedPreferences().getString("realm_migration", "")
                if(realmMigration != "" && realmMigration != null) {
                    Utils.setSharedPrefStr(Constants.SHARED_PREF_APP_STATE, Constants.APP_STATE_UNREGISTERED)
                    val intent = Intent(this, DeviceRegistrationActivity::class.java)
                    // The activity is started from the Application context, which has no task, so
                    // NEW_TASK is required; CLEAR_TASK drops any activities already on the stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
            }
            .deleteRealmIfMigrationNeeded()
            .build()

        /*
         * Managing Exception
         */
        Thread.setDefaultUncaughtExceptionHandler { _, ex -> handleUncaughtException(ex) }
        val inStockDataDirectory = File(Environment.getExternalStorageDirectory().toString() + "/InStockData")
        val logDirectory = File(inStockDataDirectory.toString() + "/log")
        val outputFormat = SimpleDateFormat("dd-MM-yyyy")

        val outputFile = File(logDirectory, ".logcat-" + outputFormat.format(Date()) + ".a")

        // mkdir creates one level only, so the parent folder must exist before the log folder.
        if (!inStockDataDirectory.exists())
            inStockDataDirectory.mkdir()
        if (!logDirectory.exists())
            logDirectory.mkdir()
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -7)
        // This name appears only in the log message; deletion below goes by each file's
        // last-modified time, not by its name.
        val last7DayFileName = outputFormat.format(Date(cal.timeInMillis))

        val fileList = logDirectory.listFiles()
        if (fileList != null) {
            if (fileList.isNotEmpty()) {
                for (file in fileList) {
                    val fileDate = Date(file.lastModified())
                    val currentAPPDate = Date()
                    val diff = currentAPPDate.time - fileDate.time
                    Log.wtf("Last modified ", "" + diff / (24 * 60 * 60 * 1000))
                    // Integer division by milliseconds per day truncates to whole days, so a file
                    // aged 7 days 23 hours gives 7 and is kept, while one aged 8 days gives 8 and
                    // is deleted.
                    if (diff / (24 * 60 * 60 * 1000) > 7) {
                        if (file.delete())
                            Log.d("deleted", "Log of $last7DayFileName Deleted")
                    }
                }
            }
        }
        appContext = applicationContext
        // Realm instances opened later without an explicit configuration use realmConfig.
        Realm.setDefaultConfiguration(realmConfig)
        JodaTimeAndroid.init(this)
        // AppState loads last, after Realm's default configuration and JodaTime are ready.
        AppState.load()
    }

    private fun handleUncaughtException(ex: Throwable) {
        val errorStringWriter = StringWriter()
        val writer = PrintWriter(errorStringWriter)
        ex.printStackTrace(writer)
        val stacktrace = errorStringWriter.toString()
        writer.close()
        Utils.realmDefaultInstance { realm ->
            val primaryKey: Int = stacktrace.hashCode()
            val registeredRecord = realm.where(CrashLogDetails::class.java).equalTo("id", primaryKey).findFirst()
            if (registeredRecord == null) {
                val pricecheckerFolder = File(appContext?.getExternalFilesDir(Constants.PRICECHECKER_DIRECTORY).toString())
                val crashLogFolder = File("$pricecheckerFolder/crashLog")
                // The name embeds the crash time through Date.toString(), giving one file per
                // crash.
                val crashLogFile = File(crashLogFolder, "crashLog-${DateTime.now().toDate()}.txt")
                if (!pricecheckerFolder.exists())
                    pricecheckerFolder.mkdir()
                if (!crashLogFolder.exists())
                    crashLogFolder.mkdir()
                // Failures while writing the file or the Realm row are swallowed, so the restart
                // below still runs.
                try {
                    PrintWriter(crashLogFile).use { out -> out.println(stacktrace) }
                    realm.executeTransaction {
                        val crashLogDetails = CrashLogDetails().apply {
                            id = stacktrace.hashCode()
                            filePath = crashLogFile.absolutePath
                        }
                        realm.copyToRealmOrUpdate(crashLogDetails)
                    }
                } catch (ex: Exception) {
                }
            }
        }
        // The intent goes to the system before System.exit(1) ends this process with a non-zero
        // status.
        val intent = Intent(this, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        System.exit(1)
    }

    companion object {
        /**
         * PublishSubjects emit only to current subscribers, so a value sent while nobody
         * subscribes is lost.
         */
        val webReporterAuthErrors = PublishSubject.create<Throwable>()
        val syncPercentage = PublishSubject.create<Int>()
        val searchResults = PublishSubject.create<Boolean>()
        val loyaltySearchResults = PublishSubject.create<Boolean>()
        val searchLayoutOpened = PublishSubject.create<Pair<Boolean, String>>()

        private var appContext: Context? = null

        /**
         * Reading either lateinit value before it has been assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var tempOtp: String

        lateinit var tempOtpVerificationResponse: OTPVerificationResponse

        fun appContext(): Context? {
            return appContext
        }
    }
}
