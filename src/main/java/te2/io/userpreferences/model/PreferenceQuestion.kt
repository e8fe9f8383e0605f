package te2.io.userpreferences.model

import java.io.Serializable

/**
 * One preferences question of a venue ("brand" for the brand-wide ones) and its answers to choose
 * from; a required question counts as missing until it has an answer.
 */
data class PreferenceQuestion(
    val id: String,
    val text: String,
    val answers: List<PreferenceAnswer> = emptyList(),
    val multiSelect: Boolean = false,
    val required: Boolean = true
) : Serializable

data class PreferenceAnswer(val id: String, val text: String) : Serializable
