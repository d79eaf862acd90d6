/*
 * Drives InAppProducts under Robolectric against the Store, whose products, purchases and
 * answering flag the tests set. The callbacks must arrive on the main thread. The tests cover
 * lookup order, an unanswered query, and ownership before and after a purchase.
 */
package app.billing.inapp

import android.os.Looper
import app.App
import app.billing.inapp.InAppProducts.SkuOwnership
import app.billing.inapp.InAppProducts.SkuRequest
import com.android.billingclient.api.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InAppProductsTest {
    private val products = (RuntimeEnvironment.getApplication() as App).inAppProducts
    private var result: List<SkuOwnership>? = null
    private var noResponse = false
    /**
     * Fails the test if a result is delivered off the main thread.
     */
    private val onResult = { owned: List<SkuOwnership> ->
        assertSame(Looper.getMainLooper().thread, Thread.currentThread())
        result = owned
    }

    /**
     * Store settings outlive a test, so they are reset after each one.
     */
    @After
    fun clearStore() = Store.reset()

    /**
     * Queries finish on an IO thread and post to the main looper, which Robolectric runs only when
     * idled. This loop idles it every 10 ms until a callback sets a flag or 10 seconds pass.
     */
    private fun awaitCallback() {
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && !noResponse && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Throws if no result arrived, which is how a timeout fails these tests.
     */
    private fun List<SkuOwnership>?.asPairs() = this!!.map { it.skuName to it.owned }

    @Test
    fun knownSkusAreProductsInTheOrderAsked() {
        Store.products += listOf("gold", "silver")
        products.isProduct(SkuRequest(products, listOf("silver", "bronze", "gold"), onResult,
            { noResponse = true }))
        awaitCallback()
        // Results keep the requested order, and an unknown sku is reported as false rather than
        // dropped.
        assertEquals(listOf("silver" to true, "bronze" to false, "gold" to true), result.asPairs())
    }

    @Test
    fun aStoreWithoutAnswerCallsOnNoResponseOnly() {
        Store.answering = false
        products.isProduct(SkuRequest(products, listOf("gold"), onResult, { noResponse = true }))
        awaitCallback()
        assertEquals(true, noResponse)
        assertNull(result)
    }

    @Test
    fun nothingIsOwnedUntilAPurchaseIsAdded() {
        products.isOwned(OwnershipRequest(products, listOf("gold", "silver"), onResult))
        awaitCallback()
        assertEquals(listOf("gold" to false, "silver" to false), result.asPairs())
        Store.purchases += "silver"
        // Cleared so the next wait does not return on the previous answer.
        result = null
        products.isOwned(OwnershipRequest(products, listOf("gold", "silver"), onResult))
        awaitCallback()
        assertEquals(listOf("gold" to false, "silver" to true), result.asPairs())
    }
}
