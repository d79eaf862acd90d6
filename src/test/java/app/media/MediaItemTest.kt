/*
 * Checks that a MediaItem survives a Parcel round trip for every listed video type and that
 * reading or writing fails on a missing or unlisted type. Also checks that MediaExtractorsFactory
 * returns its extractor list in a fixed order.
 */
package app.media

import android.os.Parcel
import app.media.data.MediaExtractorsFactory
import app.media.data.MediaItem
import app.media.data.MediaItem.VideoType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaItemTest {
    private fun roundTrip(write: (Parcel) -> Unit): MediaItem {
        val parcel = Parcel.obtain()
        write(parcel)
        // Rewinds to the start, since reading continues from the current position, which is the
        // end after writing.
        parcel.setDataPosition(0)
        return MediaItem.CREATOR.createFromParcel(parcel)
    }

    @Test
    fun eachVideoTypeSurvivesAParcel() {
        for (type in listOf(VideoType.HdType.INSTANCE, VideoType.SdType.INSTANCE,
                VideoType.SdLowType.INSTANCE, VideoType.HlsType.INSTANCE, VideoType.NoneType.INSTANCE)) {
            val item = MediaItem(type, "Song", "Live", 215, "img", "stream", "thumb", "Artist",
                "m1", "jazz")
            val copy = roundTrip { item.writeToParcel(it, 0) }
            // assertSame: reading must give back the same INSTANCE object, not an equal copy.
            assertSame(type, copy.videoType)
            assertEquals(listOf("Song", "Live", 215, "img", "stream", "thumb", "Artist", "m1", "jazz"),
                listOf(copy.title, copy.subtitle, copy.duration, copy.imageUrl, copy.streamUrl,
                    copy.thumbnailUrl, copy.artist, copy.mediaId, copy.category))
        }
    }

    @Test(expected = NullPointerException::class)
    fun anItemWithoutTypeTagFails() {
        // Only a null type tag is written, and the test expects reading it to throw
        // NullPointerException.
        roundTrip { it.writeString(null) }
    }

    @Test(expected = NoWhenBranchMatchedException::class)
    fun anUnlistedVideoTypeCannotBeWritten() {
        // An anonymous subtype matches no branch of the type check when the item is written.
        val item = MediaItem(object : VideoType() {}, "", "", 0, "", "", "", "", "", "")
        item.writeToParcel(Parcel.obtain(), 0)
    }

    @Test
    fun theFactoryGivesThreeNewExtractorsInItsOrder() {
        val factory = MediaExtractorsFactory()
        val first = factory.a()
        assertEquals(listOf(b.f.a.a.y0.q.g_2::class.java, b.f.a.a.y0.p.d::class.java,
            b.f.a.a.y0.s.a::class.java), first.map { it.javaClass })
        // A second call must give a new first element, not the one from the first call.
        assertNotSame(first[0], factory.a()[0])
    }
}
