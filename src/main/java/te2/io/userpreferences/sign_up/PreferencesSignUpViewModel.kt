/*
 * Keeps the questionnaire's questions and the user's ticked answers between loading and saving.
 * load picks the venue id (the brand id in a multi-venue app), fetches the questions through
 * UserPreferencesRepository and seeds a per-question answer set from the stored answers. select,
 * isSelected and the validity checks then work on those sets, and save posts them under the same
 * venue id, so load must run before save.
 */
package te2.io.userpreferences.sign_up

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import te2.io.userpreferences.UserPreferencesModule
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.model.PreferenceQuestion

/**
 * The questionnaire's questions (the brand's in a multi-venue app, else the venue's) and the
 * answers the user ticks, until they are saved.
 */
class PreferencesSignUpViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val BRAND_VENUE_ID = "brand"
    }

    private val questionsMutableLiveData = MutableLiveData<List<PreferenceQuestion>>()
    val questionsLiveData: LiveData<List<PreferenceQuestion>> = questionsMutableLiveData

    private val loadFailedMutableLiveData = MutableLiveData<Boolean>()
    val loadFailedLiveData: LiveData<Boolean> = loadFailedMutableLiveData

    /**
     * Maps question id to ticked answer ids; load overwrites each loaded question's set with the
     * stored answers.
     */
    private val selections = mutableMapOf<String, MutableSet<String>>()
    private var venueId = ""

    fun load(isMultivenue: Boolean) {
        venueId = if (isMultivenue) BRAND_VENUE_ID else UserPreferencesModule.baseModuleConfig.venueId
        viewModelScope.launch {
            try {
                UserPreferencesRepository.load(venueId)
                val questions = UserPreferencesRepository.getQuestions(venueId)
                questions.forEach { selections[it.id] = UserPreferencesRepository.getAnswers(it.id).toMutableSet() }
                questionsMutableLiveData.value = questions
            } catch (e: Exception) {
                e.printStackTrace()
                loadFailedMutableLiveData.value = true
            }
        }
    }

    /**
     * orEmpty makes a question that has no entry yet count as unticked.
     */
    fun isSelected(question: PreferenceQuestion, answerId: String): Boolean = answerId in selections[question.id].orEmpty()

    fun select(question: PreferenceQuestion, answerId: String, checked: Boolean) {
        val answers = selections.getOrPut(question.id) { mutableSetOf() }
        if (!checked) {
            answers.remove(answerId)
        } else {
            // A single-choice question keeps one answer: ticking B while A is ticked leaves just
            // {B}.
            if (!question.multiSelect) answers.clear()
            answers.add(answerId)
        }
    }

    /** A required question left without an answer makes the questionnaire incomplete, unless nothing is ticked. */
    fun isQuestionMissing(question: PreferenceQuestion): Boolean = question.required && selections[question.id].isNullOrEmpty()

    /**
     * True when nothing at all is ticked, so the questionnaire can be skipped; otherwise every
     * loaded question must pass isQuestionMissing.
     */
    fun answeredPreferencesAreValid(): Boolean =
        isUserPreferencesEmpty() || questionsLiveData.value.orEmpty().none { isQuestionMissing(it) }

    fun isUserPreferencesEmpty(): Boolean = selections.values.all { it.isEmpty() }

    /** Sends every answer; true when the server took them. */
    suspend fun save(): Boolean = try {
        // Every question's set goes out, empty ones included, turned into lists.
        UserPreferencesRepository.postAnswers(venueId, selections.mapValues { it.value.toList() })
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
