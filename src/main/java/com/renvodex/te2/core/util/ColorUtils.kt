@file:JvmName("ColorUtils")

package com.renvodex.te2.core.util

import android.content.Context
import android.util.TypedValue

/**
 * The colour the context's theme gives the attribute (e.g. colorPrimary).
 */
fun getThemeColorFromAttrId(context: Context, attrId: Int): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(attrId, value, true)
    return value.data
}
