package app.billing.inapp

import android.content.Context
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Asks the store which skus are in-app products and which of them are owned. The queries run on
 * network and their results come back on the main thread.
 */
class InAppProducts(context: Context) {
    val billingClient: BillingClient = BillingClient.newBuilder(context).build()
    val network: CoroutineDispatcher = Dispatchers.IO
    private val main = MainScope()

    fun isProduct(request: SkuRequest) = fireOnMain { IsProductCoroutine(request).invokeSuspend() }

    fun isOwned(request: OwnershipRequest) =
        fireOnMain { IsProductOwnedCoroutine(request).invokeSuspend() }

    private fun fireOnMain(block: suspend () -> Unit) =
        main.launch { FireOnMainCoroutine(block).invokeSuspend() }

    class SkuOwnership(val skuName: String, val owned: Boolean)

    class SkuRequest(
        val inAppProducts: InAppProducts,
        val skus: List<String>,
        val onResult: (List<SkuOwnership>) -> Unit,
        val onNoResponse: () -> Unit
    )

    /**
     * What the API sends back where a call has no result to return.
     */
    class ResponseData
}
