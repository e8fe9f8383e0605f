/*
 * Draws the questionnaire by rebuilding the whole question column whenever the questions arrive, a
 * single-choice box is ticked, or missing answers are to be marked. The ticks live in the view
 * model, not in the check boxes, so each rebuild reads them back through isSelected. Save checks
 * the answers first: an invalid set turns on the missing marks, and a valid one is saved, which
 * closes the activity on success or shows a message on failure.
 */
package te2.io.userpreferences.sign_up

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import te2.io.userpreferences.R
import te2.io.userpreferences.model.PreferenceQuestion

/**
 * The questionnaire: every question with its answers to tick, a required question without an
 * answer marked once the user tries to leave, and Save.
 */
class PreferencesSignUpFragment : Fragment() {

    companion object {
        private const val ARG_IS_MULTIVENUE = "arg_is_multivenue"

        fun newInstance(isMultivenue: Boolean) = PreferencesSignUpFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_IS_MULTIVENUE, isMultivenue) }
        }
    }

    /** Shared with the activity, which checks the answers on Back. */
    private val viewModel: PreferencesSignUpViewModel by createViewModelLazy(
        PreferencesSignUpViewModel::class,
        storeProducer = { PreferencesSignUpFragmentActivityViewModelStore(this).invoke() },
        factoryProducer = { PreferencesSignUpFragmentActivityViewModelFactory(this).invoke() }
    )

    private lateinit var questionsLayout: LinearLayout
    /**
     * Off until the first rejected Save or notifyAdapter call, so an untouched form shows no
     * errors; nothing here turns it off again.
     */
    private var markMissing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_preferences_sign_up, container, false)
        questionsLayout = view.findViewById(R.id.preferences_sign_up_questions)
        view.findViewById<Button>(R.id.preferences_sign_up_save).setOnClickListener {
            // The answers are not sent; notifyAdapter turns on the marks and redraws.
            if (!viewModel.answeredPreferencesAreValid()) {
                notifyAdapter()
                return@setOnClickListener
            }
            lifecycleScope.launch {
                // The activity finishes only when the view model reports success; on failure the
                // ticked answers stay on screen.
                if (viewModel.save()) {
                    requireActivity().finish()
                } else {
                    Toast.makeText(requireContext(), R.string.preferences_save_failed, Toast.LENGTH_LONG).show()
                }
            }
        }
        // LiveData hands a new observer its latest value, so a recreated view redraws the
        // questions already loaded.
        viewModel.questionsLiveData.observe(viewLifecycleOwner) { show(it) }
        viewModel.loadFailedLiveData.observe(viewLifecycleOwner) {
            if (it) Toast.makeText(requireContext(), R.string.preferences_load_failed, Toast.LENGTH_LONG).show()
        }
        // Loads only on first creation; after recreation the observer above receives the view
        // model's current questions.
        if (savedInstanceState == null) viewModel.load(requireArguments().getBoolean(ARG_IS_MULTIVENUE))
        return view
    }

    /** Shows the questions again, marking the required ones that still lack an answer. */
    fun notifyAdapter() {
        markMissing = true
        // Uses the last questions published, or draws nothing if none have arrived yet.
        show(viewModel.questionsLiveData.value.orEmpty())
    }

    private fun show(questions: List<PreferenceQuestion>) {
        // Every row is built again, so the listeners of the removed boxes no longer fire.
        questionsLayout.removeAllViews()
        questions.forEach { question ->
            questionsLayout.addView(TextView(requireContext()).apply {
                text = question.text
                textSize = 18f
                if (markMissing && viewModel.isQuestionMissing(question)) {
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.colorError))
                    // Sets the TextView's error icon and message as well as the colour.
                    error = getString(R.string.preferences_answer_required)
                } else {
                    setTextColor(Color.BLACK)
                }
            })
            question.answers.forEach { answer ->
                questionsLayout.addView(CheckBox(requireContext()).apply {
                    text = answer.text
                    // The ticks come from the view model, so they survive each rebuild.
                    isChecked = viewModel.isSelected(question, answer.id)
                    setOnCheckedChangeListener { _, checked ->
                        viewModel.select(question, answer.id, checked)
                        // After a single-choice tick every box is read again from the view model;
                        // a multi-choice tick changes only its own box and needs no redraw.
                        if (checked && !question.multiSelect) show(questions)
                    }
                })
            }
        }
    }
}
