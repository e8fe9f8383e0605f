/*
 * Holds process-wide settings for the Drop-in payment flow and helpers that other code reads. init
 * stores the feature flags, the auth manager, the base URL and the Application, so it must run
 * before any lateinit field is read. It also pulls device data out of a Drop-in activity result
 * and offers one shared Moshi instance that reads Date values as RFC 3339 text.
 */
package te2.io.braintree

import android.app.Activity
import android.app.Application
import android.content.Intent

import com.braintreepayments.api.dropin.DropInResult
import com.renvodex.te2.core.auth.AuthManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter

import java.util.Date

object BrainTreeModule {
    /**
     * Reading any of these three before init throws UninitializedPropertyAccessException.
     */
    internal lateinit var authManager: AuthManager
    internal lateinit var baseUrl: String
    internal lateinit var application: Application
    var isBrainTreeEnabled = false
    var isGooglePayEnabled = false
    const val REQUEST_CODE_DROP_IN_REQUEST = 619

    fun init(
        isBrainTreeEnabled: Boolean,
        authManager: AuthManager,
        baseUrl: String,
        isGooglePayEnabled: Boolean,
        application: Application
    ) {
        BrainTreeModule.isBrainTreeEnabled = isBrainTreeEnabled
        BrainTreeModule.isGooglePayEnabled = isGooglePayEnabled
        BrainTreeModule.authManager = authManager
        BrainTreeModule.baseUrl = baseUrl
        BrainTreeModule.application = application
    }

    // Transforms an activity result into a DropInResult and returns device data if present
    fun onActivityResultGetDropInResultDeviceDataOrNull(requestCode: Int, resultCode: Int, data: Intent?): String? {
        // Only a RESULT_OK result for request code 3001 is read, the code startBrainTreeForResult
        // launches with. Cancels, other requests or a missing intent give null.
        if (requestCode == BrainTreeRepository.BRAINTREE_ACTIVITY_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            val result: DropInResult? = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT)
            return result?.deviceData
        }
        return null
    }

    /**
     * nullSafe maps a JSON null to a null Date instead of passing null to the adapter.
     */
    val moshi: Moshi = Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

}
