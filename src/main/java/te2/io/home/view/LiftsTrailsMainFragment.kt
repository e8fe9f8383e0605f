/*
 * Builds the lift and trail screen in code, as text rows in a scroll view, and fills it from one
 * conditions request. onCreateView creates the rows container and shows a loading row. The
 * coroutine in onViewCreated then clears that row and puts either an error row or a lifts section
 * and a trails section in its place.
 */
package te2.io.home.view

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import te2.io.home.HomeRepository
import te2.io.home.R
import te2.io.home.model.LiftTrailStatus

/**
 * The status of every lift and trail of the venue, open or closed, from the mountain conditions.
 */
class LiftsTrailsMainFragment : Fragment() {

    companion object {
        fun newInstance() = LiftsTrailsMainFragment()
    }

    /**
     * Created in onCreateView; addRow appends to it, so addRow can only run after onCreateView.
     */
    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 16 dp in pixels for the screen's density, for example 48 px at density 3.0.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        rows = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        addRow(getString(R.string.loading))
        return ScrollView(requireContext()).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view's lifecycle, so the request is cancelled when the view is destroyed
        // and never writes into a layout that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val conditions = try {
                HomeRepository.getWeatherConditions()
            } catch (e: Exception) {
                // Any exception, including settings that were never set, swaps the loading row for
                // the unavailable message and ends the coroutine.
                rows.removeAllViews()
                addRow(getString(R.string.home_lift_trails_unavailable))
                return@launch
            }
            rows.removeAllViews()
            addSection(getString(R.string.home_lifts_title), conditions.lifts)
            addSection(getString(R.string.home_trails_title), conditions.trails)
        }
    }

    private fun addSection(title: String, items: List<LiftTrailStatus>) {
        // The title is enlarged after addRow has given it the 16 sp default; an empty list leaves
        // only the title.
        addRow(title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        items.forEach {
            val status = getString(if (it.open) R.string.lift_trail_open else R.string.lift_trail_closed)
            // listOfNotNull drops a null difficulty, so a row reads "name · difficulty · status"
            // or "name · status".
            addRow(listOfNotNull(it.name, it.difficulty, status).joinToString(" · "))
        }
    }

    /**
     * Returns the new row so the caller can restyle it after it has been added.
     */
    private fun addRow(text: String): TextView = TextView(requireContext()).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        rows.addView(this)
    }
}
