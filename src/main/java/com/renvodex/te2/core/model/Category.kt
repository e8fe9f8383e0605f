package com.renvodex.te2.core.model

/**
 * A map category: its POIs and sub-categories.
 */
data class Category(
        val id: String? = null,
        val name: String? = null,
        val label: String? = null,
        val pois: List<Poi>? = null,
        val children: List<Category>? = null
)
