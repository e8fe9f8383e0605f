package com.renvodex.android.te2.messages.util

import android.content.ContentResolver
import android.content.res.Resources
import androidx.annotation.DrawableRes

/**
 * Resource helpers.
 */
object ResUtils {

    /** An android.resource:// URI for a drawable, usable wherever a media URL is. */
    fun getStringUri(@DrawableRes drawableId: Int, resources: Resources): String =
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(drawableId) + "/" +
                    resources.getResourceTypeName(drawableId) + "/" + resources.getResourceEntryName(drawableId)
}
