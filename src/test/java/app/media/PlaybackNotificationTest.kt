/*
 * Builds a PlaybackNotification under Robolectric with a song and broadcast intents, where
 * previous and next may be null. It then reads what updatePlayback posted: channel, title and
 * artist, action titles, ongoing flag and compact actions. It also checks that nothing is posted
 * when notifications are disabled.
 */
package app.media

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import app.media.data.MediaItem
import app.media.notification.PlaybackNotification
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackNotificationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)!!
    private val media = MediaItem(MediaItem.VideoType.NoneType.INSTANCE, "Song", "",
        0, "", "", "", "Artist", "m1", "jazz")

    /**
     * All share request code 0, but their distinct actions keep these PendingIntents apart;
     * Android 12 and later require an explicit mutability flag.
     */
    private fun intent(action: String) = PendingIntent.getBroadcast(context, 0, Intent(action),
        PendingIntent.FLAG_IMMUTABLE)

    private fun post(previous: Boolean, next: Boolean, playing: Boolean): Notification {
        PlaybackNotification(context, media, intent("tap"), if (previous) intent("prev") else null,
            intent("play"), if (next) intent("next") else null).updatePlayback(playing)
        // The notification is read back under id 8, the id these tests expect it to be posted
        // with.
        return shadowOf(manager).getNotification(8)
    }

    /**
     * Indices into the actions that the media style shows in its compact view.
     */
    private fun compact(n: Notification) = n.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS)

    @Test
    fun updatePlaybackPostsTheSongOnItsChannel() {
        val playing = post(previous = true, next = true, playing = true)
        assertEquals("song.play", playing.channelId)
        assertEquals("Song", playing.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals("Artist", playing.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertEquals(listOf("Previous", "Pause", "Next"), playing.actions.map { it.title })
        // While playing, the notification is ongoing.
        assertTrue(playing.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("Play", post(previous = false, next = false, playing = false).actions[0].title)
    }

    @Test
    fun theCompactViewOfEachIntentCombination() {
        // In these cases the compact view shows at most two actions; with all three present it
        // shows previous and pause, not next.
        assertArrayEquals(intArrayOf(0, 1), compact(post(previous = true, next = true, playing = true)))
        assertArrayEquals(intArrayOf(0, 1), compact(post(previous = false, next = true, playing = true)))
        val previousOnly = post(previous = true, next = false, playing = true)
        assertArrayEquals(intArrayOf(0, 1), compact(previousOnly))
        assertEquals(listOf("Previous", "Pause"), previousOnly.actions.map { it.title })
        // With neither previous nor next, only the play or pause action exists, at index 0.
        assertArrayEquals(intArrayOf(0), compact(post(previous = false, next = false, playing = true)))
    }

    @Test
    fun nothingIsPostedWhenNotificationsAreOff() {
        shadowOf(manager).setNotificationsEnabled(false)
        val notification = PlaybackNotification(context, media, intent("tap"), null, intent("play"),
            null)
        notification.updatePlayback(true)
        assertEquals(0, shadowOf(manager).size())
        // isPlaying stays false when nothing is posted.
        assertFalse(notification.isPlaying)
    }
}
