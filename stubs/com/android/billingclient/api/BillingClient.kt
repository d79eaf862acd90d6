// Stand-in for the store's billing library (com.android.billingclient.api), which is not served:
// only the members the app calls, against an in-memory store that answers unpaid. Nothing is a
// product or owned until a test's own call on Store adds it.
package com.android.billingclient.api

import android.content.Context

object Store {
    val products = mutableSetOf<String>()
    val purchases = mutableSetOf<String>()
    var answering = true

    fun reset() {
        products.clear()
        purchases.clear()
        answering = true
    }
}

class BillingClient private constructor() {
    class Builder internal constructor() {
        fun build() = BillingClient()
    }

    fun queryPurchases(skuType: String) =
        Purchase.PurchasesResult(if (Store.answering) Store.purchases.map { Purchase(it) } else null)

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

class SkuDetailsParams private constructor(val skus: List<String>) {
    class Builder internal constructor() {
        private var skus = listOf<String>()
        fun setSkusList(skus: List<String>) = apply { this.skus = skus.toList() }

        /** The store stand-in keeps in-app products only, so the type selects nothing. */
        fun setType(type: String) = this
        fun build() = SkuDetailsParams(skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class SkuDetails(val sku: String)

class SkuDetailsResult(val skuDetailsList: List<SkuDetails>?)

class Purchase(val sku: String) {
    class PurchasesResult(val purchasesList: List<Purchase>?)
}

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams) = SkuDetailsResult(
    if (Store.answering) params.skus.filter { it in Store.products }.map { SkuDetails(it) } else null
)
