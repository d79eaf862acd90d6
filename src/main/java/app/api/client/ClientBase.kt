package app.api.client

import com.jtigernova.tiffany.api.data.mediacatalog.MediaAction

/**
 * What a client is built from: the API's address and key, the tracking setting and the session store.
 */
class ClientConfig(
    val baseUrl: String,
    val appKey: String,
    val trackingEnabled: Boolean,
    val sessionStore: SessionStore
)

abstract class ClientBase(config: ClientConfig) {
    val baseUrl = config.baseUrl
    val appKey = config.appKey
    val trackingEnabled = config.trackingEnabled
    val sessionStore = config.sessionStore
    val trackingId: String get() = sessionStore.trackingId

    /**
     * Reads the stored token from SharedPreferences, so callers run it off the main thread.
     */
    fun accessToken(): String? = sessionStore.accessToken()

    abstract suspend fun mediaActionBlock(
        mediaType: String?,
        action: MediaAction?,
        index: Int,
        screen: String?,
        preSrc: String?,
        src: String?,
        accessToken: String?,
        personId: String?
    ): ApiResponse<TrackResult>
}
