/*
 * The order id and product code of a digital purchase.
 */
package com.jtigernova.tiffany.api.data.commerce

class Purchase(val orderId: String, val productCode: String)
