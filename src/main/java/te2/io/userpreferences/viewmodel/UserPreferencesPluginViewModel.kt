package te2.io.userpreferences.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.renvodex.android.te2.user.UserModule
import com.renvodex.android.te2.user.plugin.PluginProvider
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.launch
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.model.PreferenceQuestion

/**
 * The preferences section of the account screen: one entry per question of the selected venue,
 * the prompt and badge when a required question has no answer, and the saving of an answer.
 */
class UserPreferencesPluginViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val FILE_NAME = "UserPreferencesPlugin"
        private const val KEY_SEEN_ME_SECTION = "seen_me_section_"

        /** Records that the user has seen the account (Me) section of the venue, so its badge stays off. */
        fun hasSeenMeSection(venueId: String?) {
            if (!UserPreferencesModule.isInitialized) return
            UserPreferencesModule.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SEEN_ME_SECTION + venueId, true).apply()
        }

        fun isMeSectionSeen(context: Context, venueId: String?): Boolean =
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SEEN_ME_SECTION + venueId, false)
    }

    private val showPreferencesSnackBarMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showPreferencesSnackBarLiveData: LiveData<Event<Boolean>> = showPreferencesSnackBarMutableLiveData

    private val launchEditPreferenceFragmentMutableLiveData = MutableLiveData<Event<PreferenceQuestion>>()
    val launchEditPreferenceFragmentLiveData: LiveData<Event<PreferenceQuestion>> = launchEditPreferenceFragmentMutableLiveData

    /** The message of a failed save; the answers stay unsaved until [retryPostPreferences]. */
    private val errorOnPostPreferencesOccurredMutableLiveData = MutableLiveData<Event<String>>()
    val errorOnPostPreferencesOccurredLiveData: LiveData<Event<String>> = errorOnPostPreferencesOccurredMutableLiveData

    /** The account screen's entries changed: it reads PluginProvider again. */
    private val notifyDataSetPluginChangedMutableLiveData = MutableLiveData<Event<Unit>>()
    val notifyDataSetPluginChangedLiveData: LiveData<Event<Unit>> = notifyDataSetPluginChangedMutableLiveData

    private val showNotificationBadgeMutableLiveData = MutableLiveData<Event<Boolean>>()
    val showNotificationBadgeLiveData: LiveData<Event<Boolean>> = showNotificationBadgeMutableLiveData

    /** The last save that failed, kept for a retry. */
    private var pendingAnswers: Pair<String, Map<String, List<String>>>? = null

    private val questionPlugins = mutableListOf<PluginProvider.Plugin>()

    private val venueId: String
        get() = UserPreferencesModule.baseModuleConfig.venueId

    /** Loads the venue's questions (with the pass holders' ones when the user has passes) and lists them on the account screen. */
    fun checkForEntitlements() {
        viewModelScope.launch {
            try {
                UserPreferencesRepository.load(venueId)
                updatePlugins()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** Prompts, and badges the account tab, when a required question of the venue has no answer. */
    fun checkMissingPreferences() {
        viewModelScope.launch {
            val missing = try {
                UserPreferencesRepository.load(venueId)
                updatePlugins()
                UserPreferencesRepository.getMissingQuestions(venueId).isNotEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            val context = getApplication<Application>()
            showPreferencesSnackBarMutableLiveData.value =
                Event(missing && !UserPreferencesModule.isIncompleteUserPreferencesDismissed(context))
            showNotificationBadgeMutableLiveData.value = Event(missing && !isMeSectionSeen(context, venueId))
        }
    }

    fun editPreference(question: PreferenceQuestion) {
        launchEditPreferenceFragmentMutableLiveData.value = Event(question)
    }

    /** Saves the answers of one question; true when the server took them. */
    suspend fun saveAnswers(venueId: String, questionId: String, answerIds: List<String>): Boolean {
        val changed = mapOf(questionId to answerIds)
        return try {
            UserPreferencesRepository.postAnswers(venueId, changed)
            pendingAnswers = null
            updatePlugins()
            true
        } catch (e: Exception) {
            pendingAnswers = venueId to changed
            errorOnPostPreferencesOccurredMutableLiveData.value =
                Event(getApplication<Application>().getString(R.string.preferences_save_failed))
            false
        }
    }

    fun retryPostPreferences() {
        val (venue, changed) = pendingAnswers ?: return
        viewModelScope.launch {
            changed.entries.firstOrNull()?.let { saveAnswers(venue, it.key, it.value) }
        }
    }

    private fun updatePlugins() {
        val provider = UserModule.instance.pluginProvider
        questionPlugins.forEach { provider.removePlugin(it) }
        questionPlugins.clear()
        UserPreferencesRepository.getQuestions(venueId).forEach { question ->
            PluginProvider.Plugin(question.text) { editPreference(question) }.also {
                questionPlugins.add(it)
                provider.addPlugin(it)
            }
        }
        notifyDataSetPluginChangedMutableLiveData.value = Event(Unit)
    }

    override fun onCleared() {
        super.onCleared()
        questionPlugins.forEach { UserModule.instance.pluginProvider.removePlugin(it) }
    }
}
