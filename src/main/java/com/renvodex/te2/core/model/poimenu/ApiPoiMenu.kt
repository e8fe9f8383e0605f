package com.renvodex.te2.core.model.poimenu

import com.renvodex.te2.core.model.Tag

/**
 * The menus a POI offers, as the menu service sends them; [id] is the POI's id.
 */
data class ApiPoiMenu(
        val id: String,
        val name: String? = null,
        val tags: List<Tag>? = null,
        val menus: List<ApiMenu>? = null
)

/** One of a POI's menus (breakfast, all day ...). */
data class ApiMenu(val id: String? = null, val displayName: String? = null)
