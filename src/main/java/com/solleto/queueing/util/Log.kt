/*
 * Each call reads the flag anew, so switching debug on or off affects the very next message; while
 * it is off, calls return without logging.
 */
package com.solleto.queueing.util

import com.solleto.queueing.QueueingConfig

/**
 * The library's logger: android.util.Log while QueueingConfig.debug is on.
 */
object Log {
    fun v(tag: String, msg: String) {
        if (QueueingConfig.debug) android.util.Log.v(tag, msg)
    }

    fun d(tag: String, msg: String) {
        if (QueueingConfig.debug) android.util.Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (QueueingConfig.debug) android.util.Log.w(tag, msg)
    }
}
