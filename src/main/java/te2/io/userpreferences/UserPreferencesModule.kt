/*
 * Holds the module's dependencies, which init sets once, and a single flag in a private
 * preferences file that records whether the user turned off the missing-answers prompt. Code
 * elsewhere in the module checks isInitialized before it reads the lateinit fields.
 */
package te2.io.userpreferences

import android.app.Application
import android.content.Context
import com.renvodex.te2.core.auth.AuthManager
import com.renvodex.te2.core.network.BaseModuleConfig

/**
 * The preferences module's settings, which the application sets at start, and the user's choice
 * to stop the missing-answers prompt.
 */
object UserPreferencesModule {
    private const val FILE_NAME = "UserPreferencesModule"
    private const val KEY_INCOMPLETE_DISMISSED = "incomplete_user_preferences_dismissed"

    lateinit var application: Application
    lateinit var baseModuleConfig: BaseModuleConfig
    lateinit var authManager: AuthManager

    /**
     * Checks only authManager; init assigns it last, so true means all three fields are set.
     */
    val isInitialized: Boolean
        get() = this::authManager.isInitialized

    fun init(application: Application, baseModuleConfig: BaseModuleConfig, authManager: AuthManager) {
        this.application = application
        this.baseModuleConfig = baseModuleConfig
        this.authManager = authManager
    }

    fun incompleteUserPreferencesDismissed(dismissed: Boolean, context: Context) {
        // apply writes the file in the background, but later reads see the new value at once.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_INCOMPLETE_DISMISSED, dismissed).apply()
    }

    /**
     * False until the user has dismissed the prompt, which includes the first run.
     */
    fun isIncompleteUserPreferencesDismissed(context: Context): Boolean =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_INCOMPLETE_DISMISSED, false)
}
