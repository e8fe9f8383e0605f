/*
 * Shows one question as a column of check boxes built from its answers, ticked from the answers
 * the repository keeps. saved holds the answer ids taken as stored; Save sends the ticked ids
 * through the view model and, when that succeeds, updates saved and leaves the screen.
 * handleBackPressed is called from outside this class; it compares the ticked set with saved and
 * asks first only when they differ.
 */
package te2.io.userpreferences.edit_answers

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesRepository
import te2.io.userpreferences.model.PreferenceQuestion
import te2.io.userpreferences.viewmodel.UserPreferencesPluginViewModel

/**
 * Edits the answer of one preferences question; Save sends it, Back with unsaved changes asks
 * first.
 */
class EditPreferenceFragment : Fragment() {

    companion object {
        private const val ARG_QUESTION = "arg_question"
        private const val ARG_VENUE_ID = "arg_venue_id"

        /**
         * The question travels whole as a Serializable, so the screen needs no lookup; a null
         * venue id is stored too, and then Save does nothing.
         */
        fun newInstance(question: PreferenceQuestion, venueId: String?) = EditPreferenceFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_QUESTION, question)
                putString(ARG_VENUE_ID, venueId)
            }
        }
    }

    /** The activity's plugin view model, the one the navigation screen observes. */
    private val viewModel: UserPreferencesPluginViewModel by createViewModelLazy(
        UserPreferencesPluginViewModel::class, { EditPreferenceFragmentViewModelStore { requireActivity() }.invoke() })

    /**
     * Read from the arguments on each access, so it survives recreation without a field of its
     * own.
     */
    private val question: PreferenceQuestion
        get() = requireArguments().getSerializable(ARG_QUESTION) as PreferenceQuestion

    /**
     * One box per answer, in the question's order; each box's tag holds the answer id that
     * selected() returns.
     */
    private val options = mutableListOf<CompoundButton>()
    private var saved: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_edit_preference, container, false)
        view.findViewById<TextView>(R.id.edit_preference_question).text = question.text
        // Read when the view is built, so Back compares against the answers kept at that moment.
        saved = UserPreferencesRepository.getAnswers(question.id)
        val answers = view.findViewById<LinearLayout>(R.id.edit_preference_answers)
        question.answers.forEach { answer ->
            val option = CheckBox(requireContext()).apply {
                text = answer.text
                tag = answer.id
                isChecked = answer.id in saved
                // Unticking the other boxes runs this listener again for each of them with checked
                // false, which does nothing, so the loop ends.
                setOnCheckedChangeListener { button, checked ->
                    // A single-choice question keeps one answer ticked.
                    if (checked && !question.multiSelect) options.filter { it !== button }.forEach { it.isChecked = false }
                }
            }
            options.add(option)
            answers.addView(option)
        }
        view.findViewById<Button>(R.id.edit_preference_save).setOnClickListener {
            // Without a venue id the click is ignored.
            val venueId = requireArguments().getString(ARG_VENUE_ID) ?: return@setOnClickListener
            lifecycleScope.launch {
                // The view model's result decides whether the screen closes; on false it stays
                // open with the ticks unchanged.
                if (viewModel.saveAnswers(venueId, question.id, selected())) {
                    // Makes saved equal the ticked set, so handleBackPressed now returns false.
                    saved = selected()
                    parentFragmentManager.popBackStack()
                }
            }
        }
        return view
    }

    /**
     * Example: boxes A ticked, B clear and C ticked give [A, C], in display order.
     */
    private fun selected(): List<String> = options.filter { it.isChecked }.map { it.tag as String }

    /** True when the back press is taken here: unsaved changes ask before the screen closes. */
    fun handleBackPressed(activity: Activity): Boolean {
        // Compared as sets, so order does not count; with no boxes, before the view exists or for
        // a question without answers, the back press is not taken.
        if (options.isEmpty() || selected().toSet() == saved.toSet()) return false
        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.preferences_discard_selections_title)
            .setMessage(R.string.preferences_discard_selections_message)
            .setPositiveButton(R.string.preferences_yes) { dialog, _ ->
                dialog.dismiss()
                // Setting saved first makes any later handleBackPressed call let the back press
                // through instead of asking again.
                saved = selected()
                parentFragmentManager.popBackStack()
            }
            .setNegativeButton(R.string.preferences_no) { dialog, _ -> dialog.dismiss() }
            .show()
        // Returned while the dialog is still open; the screen closes only through the Yes button.
        return true
    }
}
