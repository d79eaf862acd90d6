/*
 * The order id and UPC that a physical purchase returns.
 */
package com.jtigernova.tiffany.api.data.commerce

class PurchasePhysical(val orderId: String, val upc: String)
