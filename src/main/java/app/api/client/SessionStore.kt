package app.api.client

import android.content.Context
import java.util.UUID

/**
 * Keeps the session tokens and this install's tracking id in the app's SharedPreferences.
 */
class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /** Read or made on first use, on the IO dispatcher where the track calls need it. */
    val trackingId: String by lazy {
        prefs.getString("trackingId", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("trackingId", it).apply() }
    }

    fun accessToken(): String? = prefs.getString("accessToken", null)

    fun save(accessToken: String, refreshToken: String?) {
        prefs.edit().putString("accessToken", accessToken).putString("refreshToken", refreshToken)
            .apply()
    }
}
