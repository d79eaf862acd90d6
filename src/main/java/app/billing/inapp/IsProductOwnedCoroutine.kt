/*
 * Queries the billing client's in-app purchases on the request's network dispatcher and reports,
 * for each requested SKU in order, whether any returned purchase has that SKU.
 */
package app.billing.inapp

import app.billing.inapp.InAppProducts.SkuOwnership
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext

internal class IsProductOwnedCoroutine(private val request: OwnershipRequest) {

    suspend fun invokeSuspend() {
        // A null purchases list is treated as empty, so every SKU is then reported as not owned.
        val purchases = withContext(request.inAppProducts.network) {
            OwnedPurchasesFetcher(request).fetch()
        }.purchasesList ?: emptyList()

        val result = request.skus.map {
            val owned = purchases.any { purchase -> purchase.sku == it }
            SkuOwnership(skuName = it, owned = owned)
        }

        request.onResult(result)
    }

    class OwnedPurchasesFetcher(private val request: OwnershipRequest) {
        fun fetch(): Purchase.PurchasesResult {
            return request.inAppProducts.billingClient.queryPurchases("inapp")
        }
    }
}
