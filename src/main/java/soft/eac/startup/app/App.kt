package soft.eac.startup.app

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import androidx.work.Configuration
import soft.eac.appmvptemplate.common.Storage
import soft.eac.startup.GameEngine
import soft.eac.startup.app.statistics.Statistics

/**
 * The application: creates the storage, the engine, billing, ads and statistics once, in onCreate.
 * Library manifests are not merged, so WorkManager is initialised on demand through
 * Configuration.Provider.
 */
class App : Application(), Configuration.Provider {
    companion object {
        private const val PREFERENCES_NAME = "startup_preferences"

        lateinit var instanse: App
            private set
        lateinit var storage: Storage
            private set
        lateinit var gameEngine: GameEngine
            private set
        lateinit var gameBilling: GameBilling
            private set
        lateinit var gameAdMob: GameAdMob
            private set
        lateinit var statistics: Statistics
            private set

        fun isDebug(): Boolean = (instanse.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    override fun onCreate() {
        super.onCreate()
        instanse = this
        // The engine reads the storage while it loads, so the storage comes first.
        storage = Storage(this, PREFERENCES_NAME)
        statistics = Statistics(this)
        gameBilling = GameBilling(this)
        gameAdMob = GameAdMob()
        gameEngine = GameEngine(this)
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    fun showReview(activity: Activity) {
        activity.runOnUiThread {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
