/*
 * Hosts the preferences sign-up screen: onCreate sets up a toolbar with a white close icon, puts
 * PreferencesSignUpFragment in the container with the multivenue flag from the intent, and sends a
 * screen analytics item. System back and the toolbar close both run onBackPressed, which asks the
 * activity-scoped view model whether to close at once or show a confirm dialog whose yes button
 * finishes the activity. Start it through createIntent so the flag extra is set; otherwise reads
 * fall back to false. onDestroy reports which screen type closed.
 */
package te2.io.userpreferences.sign_up

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics

import te2.io.userpreferences.R
import te2.io.userpreferences.UserPreferencesAnalytics

class PreferencesSignUpActivity : AppCompatActivity() {


    /**
     * Assigned in onCreate; onBackPressed calls notifyAdapter on this fragment.
     */
    private lateinit var preferencesFragment: PreferencesSignUpFragment
    /**
     * Held in this activity's ViewModelStore, so answers survive configuration changes.
     */
    private val viewModel: PreferencesSignUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preferences_sign_up_activity)
        findViewById<Toolbar>(R.id.preferences_signup_toolbar).setTitle(R.string.preferences)
        setSupportActionBar(findViewById(R.id.preferences_signup_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // SRC_ATOP paints only the icon's opaque pixels white, so the close shape is kept.
        val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_close_24)
        upArrow?.setColorFilter(
            ContextCompat.getColor(this, R.color.colorWhite),
            PorterDuff.Mode.SRC_ATOP
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        // isMultivenue comes from the intent extra set by createIntent.
        preferencesFragment = PreferencesSignUpFragment.newInstance(
            intent.getBooleanExtra(ARGS_IS_MULTIVENUE, false)
        )
        // replace, not add, so on recreation the fragment restored into the container is swapped
        // for this new instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.preferences_signup_fragment_container, preferencesFragment).commit()
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)

        UserPreferencesAnalytics.sendUserPreferencesAnalyticsItem(this, UserPreferencesAnalytics.UserPreferencesAnalyticsItem.Preferences)
    }

    /**
     * Sends toolbar close through the same checks as back; true marks the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // Invalid answers warn that preferences are incomplete and return without calling super,
        // so the screen stays unless yes is tapped.
        if (!viewModel.answeredPreferencesAreValid()) {
            showAlertDialog(
                getString(R.string.preferences_incomplete_preferences_title),
                getString(R.string.preferences_incomplete_preferences_message)
            )
            preferencesFragment.notifyAdapter()
            return
        }

        // Answers are valid past this point; when isUserPreferencesEmpty is true the screen closes
        // with no dialog.
        if (viewModel.isUserPreferencesEmpty() && viewModel.answeredPreferencesAreValid()) {

            super.onBackPressed()
        } else if (viewModel.answeredPreferencesAreValid()) {
            showAlertDialog(
                getString(R.string.preferences_discard_selections_title),
                getString(R.string.preferences_discard_selections_message)
            )
            preferencesFragment.notifyAdapter()

        } else {
            showAlertDialog(
                getString(R.string.preferences_discard_selections_title),
                getString(R.string.preferences_discard_selections_message)
            )
        }
    }

    /**
     * Non-blocking, so the caller returns before the user answers; no only dismisses, yes
     * dismisses and finishes.
     */
    private fun showAlertDialog(title: String, message: String) {
        MaterialAlertDialogBuilder(this, R.style.UserPreferencesAlertDialogTheme)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(
                R.string.preferences_yes
            ) { dialog, whichButton ->

                if (!viewModel.answeredPreferencesAreValid()) {
                    UserPreferencesAnalytics.reportIncompleteUserPreferencesStateNotification()
                }

                dialog.dismiss()
                finish()

            }
            .setNegativeButton(R.string.preferences_no) { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Rotation recreates the activity; returning here reports the close only when it really
        // ends.
        if (isChangingConfigurations) return
        // The screen type comes from the intent extra set by createIntent.
        if (intent.getBooleanExtra(ARGS_IS_MULTIVENUE, false)) {
            UserPreferencesAnalytics.reportBrandPreferencesScreenClosed()
        } else {
            UserPreferencesAnalytics.reportVenuePreferencesScreenClosed()
        }



    }

    companion object {
        const val TAG = "PreferencesSignUpActivity"
        /**
         * Extra key written by createIntent and read in onCreate and onDestroy, defaulting to
         * false.
         */
        const val ARGS_IS_MULTIVENUE = "args_is_multivenue"
        // Set by createIntent and read when the screen is built
        var isMultivenue = false
        /**
         * Also writes the companion var, one value shared by every instance in the process.
         */
        fun createIntent(context: Context, isMultivenue: Boolean): Intent {
            this.isMultivenue = isMultivenue
            val intent = Intent(context, PreferencesSignUpActivity::class.java)
            intent.putExtra(ARGS_IS_MULTIVENUE, isMultivenue)
            return intent
        }
    }
    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this.application) }

}
