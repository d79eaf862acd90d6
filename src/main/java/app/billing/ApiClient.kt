package app.billing

import android.os.Looper

/**
 * Readies the billing calls' thread.
 */
object ApiClient {
    /**
     * Gives the calling network thread a Looper when it has none, so the billing call that follows
     * can post its replies to that thread.
     */
    fun prepare() {
        if (Looper.myLooper() == null) Looper.prepare()
    }
}
