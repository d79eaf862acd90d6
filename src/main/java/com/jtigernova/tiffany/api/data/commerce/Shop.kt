/*
 * A catalogue of products, each with its code, name and price.
 */
package com.jtigernova.tiffany.api.data.commerce

class Shop(val products: List<Product>) {
    class Product(val code: String, val name: String, val price: Double)
}
