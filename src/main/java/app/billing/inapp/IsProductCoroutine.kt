/*
 * Looks up in-app product details for the requested SKUs on the request's network dispatcher, then
 * reports for each SKU whether the billing service returned details for it. A null details list
 * goes to onNoResponse and no result is sent. Otherwise onResult receives one SkuOwnership per
 * requested SKU, in request order.
 */
package app.billing.inapp

import app.billing.ApiClient
import app.billing.inapp.InAppProducts.SkuOwnership
import app.billing.inapp.InAppProducts.SkuRequest
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.withContext

internal class IsProductCoroutine(private val request: SkuRequest) {
    suspend fun invokeSuspend() {
        val skuDetails = withContext(request.inAppProducts.network) {
            SkuDetailsFetcher(request).fetch()
        }.skuDetailsList
        if (skuDetails == null) {
            request.onNoResponse()
            return
        }

        val result = request.skus.map { sku ->
            val owned = skuDetails.any { it.sku == sku }
            SkuOwnership(skuName = sku, owned = owned)
        }

        request.onResult(result)
    }

    class SkuDetailsFetcher(private val request: SkuRequest) {
        suspend fun fetch(): SkuDetailsResult {
            val skuList = ArrayList<String>()
            ApiClient.prepare()
            skuList.addAll(request.skus)
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType("inapp")
                .build()

            return request.inAppProducts.billingClient.querySkuDetails(skuDetailsParams)
        }
    }
}
