/*
 * Hosts SeasonPassesFragment in season_passes_container and sets the title from the
 * TITLE_PASS_LIST_SCREEN message, or from the bundled title when that text is empty. Back presses
 * go to the contained fragment first when it implements BackPressFragment.
 */
package biz.te2.seasonpasses.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.custom.interfaces.BackPressFragment
import biz.te2.seasonpasses.fragments.SeasonPassesFragment
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.network.AppResources

/** The season passes screen: the stored passes, adding one by quick code, a pass's barcode. */
class SeasonPassesActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context) = Intent(context, SeasonPassesActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_season_passes)
        title = AppResources.getString(VenueMessage.Key.TITLE_PASS_LIST_SCREEN).ifEmpty { getString(R.string.season_passes_title) }
        // After recreation the fragment manager restores the fragment already there, so adding one
        // only without saved state keeps a second copy from stacking over it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.season_passes_container, SeasonPassesFragment())
                .commit()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.season_passes_container)
        // A null fragment, one that is not a BackPressFragment, or doBack returning false all fall
        // through to the default back behaviour.
        if ((fragment as? BackPressFragment)?.doBack() != true) {
            super.onBackPressed()
        }
    }
}
