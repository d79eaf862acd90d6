/*
 * Builds the shared objects once per process: an API client configured from resources with a
 * SessionStore over this context, the in-app products helper, and, from API 26, the low-importance
 * song.play channel.
 */
package app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import app.api.client.ApiClient
import app.api.client.AppApiClient
import app.api.client.ClientConfig
import app.api.client.SessionStore
import app.billing.inapp.InAppProducts
import com.jtigernova.ajsmooth.R

/**
 * The app's start: the API client from the settings, the in-app products and the playback
 * notification channel.
 */
class App : Application() {
    /**
     * Both lateinit fields are set in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiClient: ApiClient
    lateinit var inAppProducts: InAppProducts

    override fun onCreate() {
        super.onCreate()
        apiClient = AppApiClient(ClientConfig(
            baseUrl = getString(R.string.api_base_url),
            appKey = getString(R.string.api_app_key),
            trackingEnabled = resources.getBoolean(R.bool.tracking_enabled),
            sessionStore = SessionStore(this)
        ))
        inAppProducts = InAppProducts(this)
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                NotificationChannel("song.play", getString(R.string.playback_channel),
                    NotificationManager.IMPORTANCE_LOW))
        }
    }
}
