/*
 * Checks under Robolectric that App.onCreate configures the API client from resources and
 * registers the playback channel, then makes one real call through that client.
 */
package app

import android.app.NotificationManager
import apiserver.ApiServer
import app.api.client.FetchShop
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startGivesTheClientFromTheSettingsAndThePlaybackChannel() {
        val app = RuntimeEnvironment.getApplication() as App
        assertEquals("http://localhost:18089", app.apiClient.baseUrl)
        assertEquals("local-app-key", app.apiClient.appKey)
        assertTrue(app.apiClient.trackingEnabled)
        val channel = app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel("song.play")
        assertEquals("Playback", channel.name)
        // The port and key match the client's configured values; the server runs only for the call
        // and is stopped in finally, so the port is freed even when the call fails.
        val server = ApiServer(18089, "local-app-key").start()
        try {
            assertTrue(runBlocking { FetchShop(app.apiClient).execute() }.success)
        } finally {
            server.stop()
        }
    }
}
