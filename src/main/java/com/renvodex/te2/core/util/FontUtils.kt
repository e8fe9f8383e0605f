package com.renvodex.te2.core.util

import android.content.Context
import android.graphics.Typeface

/**
 * The app's regular and bold type faces.
 */
object FontUtils {
    @JvmStatic
    fun getBoldTypeFace(context: Context?): Typeface = Typeface.DEFAULT_BOLD

    @JvmStatic
    fun getNormalTypeFace(context: Context?): Typeface = Typeface.DEFAULT
}
