package app

import android.app.NotificationManager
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
        assertTrue(app.apiClient.trackingId.isNotEmpty())
        val channel = app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel("song.play")
        assertEquals("Playback", channel.name)
    }
}
