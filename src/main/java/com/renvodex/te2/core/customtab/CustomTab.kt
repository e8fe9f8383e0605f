@file:JvmName("CustomTab")

package com.renvodex.te2.core.customtab

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/** Opens the URL in a Custom Tab (the browser's tab inside the app). */
fun displayChromeCustomTab(context: Context, url: String) {
    val intent = CustomTabsIntent.Builder().build()
    if (context !is android.app.Activity) intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.launchUrl(context, Uri.parse(url))
}
