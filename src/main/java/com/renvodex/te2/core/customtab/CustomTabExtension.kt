@file:JvmName("CustomTabExtension")

package com.renvodex.te2.core.customtab

import android.content.Context

/** The same as [displayChromeCustomTab] with the context as receiver. */
fun Context.displayChromeCustomTab(url: String) = displayChromeCustomTab(this, url)
