package com.renvodex.te2.core.model

/**
 * A POI's menu: sections of products.
 */
data class Menu(val title: String? = null, val productSelections: List<ProductSelection?> = emptyList())

/**
 * One section of a [Menu].
 */
data class ProductSelection(val title: String? = null, val products: List<Product?> = emptyList())
