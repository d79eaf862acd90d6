/*
 * Runs ImageLoader.loadImage under Robolectric against a local JDK HTTP server that serves one
 * PNG. It checks which drawable is shown: the loading placeholder first, then the downloaded
 * image, or the standard logo after a failed load or with a null context.
 */
package app.media

import android.os.Looper
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import app.media.data.ImageLoader
import com.bumptech.glide.Glide
import com.jtigernova.ajsmooth.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ImageLoaderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val image = File("src/main/res/drawable/logo_ajs_100.png").readBytes()
    /**
     * Port 0 lets the system pick a free port, which url reads back; only /cover.png has a
     * handler, so any other path gets a 404.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/cover.png") {
            it.sendResponseHeaders(200, image.size.toLong())
            it.responseBody.use { body -> body.write(image) }
        }
        start()
    }
    private val view = ImageView(context).apply {
        // A fixed 100 by 100 size gives the loader a target without a layout pass.
        layoutParams = LayoutParams(100, 100)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Resets Glide's process-wide instance so that requests and caches from one test do not
        // reach the next.
        Glide::class.java.getDeclaredMethod("tearDown").apply { isAccessible = true }.invoke(null)
    }

    /**
     * Robolectric records the resource id a drawable was created from, so a downloaded image
     * differs from the placeholder and the logo.
     */
    private fun shownResource() = shadowOf(view.drawable).createdFromResId

    private fun pumpUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    @Test
    fun anImageFromAUrlReplacesTheLoadingPlaceholder() {
        ImageLoader.loadImage(context, url("/cover.png"), view)
        // The placeholder is already set when loadImage returns, before any network work.
        assertEquals(R.drawable.fill_img_loading, shownResource())
        pumpUntil { shownResource() != R.drawable.fill_img_loading }
        assertEquals(100, view.drawable.intrinsicWidth)
    }

    @Test
    fun aMissingImageShowsTheStandardLogo() {
        ImageLoader.loadImage(context, url("/missing.png"), view)
        pumpUntil { shownResource() == R.drawable.logo_standard }
        assertEquals(R.drawable.logo_standard, shownResource())
    }

    @Test
    fun withoutContextTheStandardLogoIsShown() {
        ImageLoader.loadImage(null, url("/cover.png"), view)
        // No pumping is needed: with a null context the logo is set at once.
        assertEquals(R.drawable.logo_standard, shownResource())
    }
}
