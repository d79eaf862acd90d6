/*
 * Carries the skus whose ownership is asked and the result callback.
 */
package app.billing.inapp

import app.billing.inapp.InAppProducts.SkuOwnership

class OwnershipRequest(
    val inAppProducts: InAppProducts,
    val skus: List<String>,
    val onResult: (List<SkuOwnership>) -> Unit
)
