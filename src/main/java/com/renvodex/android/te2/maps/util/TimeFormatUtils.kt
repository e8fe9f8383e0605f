package com.renvodex.android.te2.maps.util

import android.content.Context
import com.renvodex.android.te2.maps.R

object TimeFormatUtils {
    /**
     * Walking minutes as the POI screens show them, e.g. "6 min walk".
     */
    fun getTimeFormatted(context: Context, minutes: Long): String =
        String.format(context.getString(R.string.walk_time_format_string), minutes)
}
