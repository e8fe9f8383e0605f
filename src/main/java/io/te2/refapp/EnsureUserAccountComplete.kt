/*
 * Suspends while the user module completes the account for this context, printing and swallowing
 * any exception.
 */
package io.te2.refapp

import android.content.Context
import com.renvodex.android.te2.user.UserModule

suspend fun Context.completeUserAccount() {
    try {
        UserModule.instance.ensureUserAccountIsComplete(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
