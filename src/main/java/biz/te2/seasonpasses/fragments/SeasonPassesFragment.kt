/*
 * Lists the stored passes with the personal pass moved to the top, shows the add-pass coach mark
 * once, adds a pass by the typed quick code, and draws the barcode of a tapped pass. Loading goes
 * through SeasonPassesInteractorImpl with a callback that hops to the UI thread. Adding suspends
 * on SeasonPassModule in the view's lifecycle scope and reloads the list when it succeeds. Each
 * text comes from a VenueMessage key through AppResources, with the bundled string used when that
 * text is empty.
 */
package biz.te2.seasonpasses.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import biz.te2.seasonpasses.R
import biz.te2.seasonpasses.SeasonPassModule
import biz.te2.seasonpasses.custom.adapters.SeasonPassAdapter
import biz.te2.seasonpasses.custom.views.TooltipView
import biz.te2.seasonpasses.model.SeasonPass
import biz.te2.seasonpasses.model.VenueMessage
import biz.te2.seasonpasses.mvp.interactors.implementation.BarcodeInteractorImpl
import biz.te2.seasonpasses.mvp.interactors.implementation.SeasonPassesInteractorImpl
import biz.te2.seasonpasses.mvp.listeners.BarcodeListener
import biz.te2.seasonpasses.mvp.listeners.GenericListener
import biz.te2.seasonpasses.network.AppResources
import biz.te2.seasonpasses.utils.SharedPrefsHelper
import com.google.zxing.BarcodeFormat
import com.renvodex.te2.core.exceptions.AlreadyInDatabaseException
import kotlinx.coroutines.launch

/**
 * The stored passes (the personal pass first, as the header card), the add-pass coach mark, adding a pass
 * by its quick code, and the barcode of the pass tapped.
 */
class SeasonPassesFragment : BaseFragment(), SeasonPassAdapter.OnClickListener {

    private val interactor by lazy { SeasonPassesInteractorImpl() }
    private val barcodeInteractor = BarcodeInteractorImpl()
    private lateinit var adapter: SeasonPassAdapter
    private lateinit var emptyText: TextView
    private lateinit var barcodeImage: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_season_passes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyText = view.findViewById(R.id.season_passes_empty)
        emptyText.text = AppResources.getString(VenueMessage.Key.INSTRUCTION_PASS_LIST_EMPTY_TEXT).ifEmpty { getString(R.string.season_passes_empty) }
        barcodeImage = view.findViewById(R.id.season_pass_barcode)
        // The adapter starts empty; loadPasses fills it once the interactor answers.
        adapter = SeasonPassAdapter(requireContext(), ArrayList(), this)
        view.findViewById<RecyclerView>(R.id.season_passes_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SeasonPassesFragment.adapter
        }
        val quickCode = view.findViewById<EditText>(R.id.quick_code_input)
        quickCode.hint = AppResources.getString(VenueMessage.Key.INSTRUCTION_ADD_PASS_TEXTFIELD_PLACEHOLDER).ifEmpty { getString(R.string.season_pass_quick_code_hint) }
        // The code is trimmed first, so a field holding only spaces adds nothing.
        view.findViewById<Button>(R.id.add_pass_button).setOnClickListener { addPass(quickCode.text.toString().trim()) }
        // The flag is set as soon as the tip is shown, not when it is tapped, so the tip appears
        // on the first view only, even if the user never dismisses it.
        if (!SharedPrefsHelper.hasUserSeenAddPasses()) {
            view.findViewById<TooltipView>(R.id.add_pass_tooltip).apply {
                setText(AppResources.getString(VenueMessage.Key.COACHMARK_PASS_LIST_ADD).ifEmpty { getString(R.string.season_pass_add_coachmark) })
                visibility = View.VISIBLE
                setOnClickListener { visibility = View.GONE }
            }
            SharedPrefsHelper.setHasUserSeenAddPasses()
        }
        sendScreenNameToGA("Season Passes")
        loadPasses()
    }

    private fun loadPasses() {
        interactor.getSeasonPasses(object : GenericListener<List<SeasonPass>> {
            override fun success(response: List<SeasonPass>?) {
                val passes = ArrayList(response.orEmpty())
                // the personal pass is the header card
                val personal = passes.indexOfFirst { it.id == SharedPrefsHelper.getPersonalSeasonPassId() }
                if (personal > 0) passes.add(0, passes.removeAt(personal))
                // runOnUiThread puts the update on the UI thread whatever thread the callback
                // uses. The view may be destroyed by then, so a null view skips the update.
                activity?.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    adapter.setItems(passes)
                    adapter.notifyDataSetChanged()
                    emptyText.visibility = if (passes.isEmpty()) View.VISIBLE else View.GONE
                }
                // Runs after every successful load, whether or not the view was still there to
                // show the list.
                interactor.setNotNewSeasonPasses()
            }

            override fun fail(error: String?) {
                // A null error falls back to the bundled error text.
                activity?.runOnUiThread { showError(error ?: getString(R.string.season_pass_error_adding)) }
            }
        })
    }

    private fun addPass(quickCode: String) {
        if (quickCode.isEmpty()) return
        showProgress()
        // The coroutine is tied to the view's lifecycle, so leaving the screen cancels it; finally
        // still hides the progress.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                SeasonPassModule.getInstance().saveSeasonPassByQuickCode(quickCode)
                // The field is cleared only after a successful save; on failure the code stays for
                // the user to correct.
                view?.findViewById<EditText>(R.id.quick_code_input)?.text?.clear()
                loadPasses()
            } catch (e: AlreadyInDatabaseException) {
                showError(AppResources.getString(VenueMessage.Key.TEXT_PASS_ALREADY_ADDED).ifEmpty { getString(R.string.season_pass_already_added) })
            } catch (e: Exception) {
                showError(AppResources.getString(VenueMessage.Key.INSTRUCTION_ADD_PASS_ERROR_ADDING).ifEmpty { getString(R.string.season_pass_error_adding) })
            } finally {
                hideProgress()
            }
        }
    }

    override fun onPassClick(position: Int) {
        val barcode = adapter.getItem(position).barcode ?: return
        // A null or unknown format name makes valueOf throw, so CODE_128 is used; a stored
        // "QR_CODE" gives BarcodeFormat.QR_CODE.
        val format = runCatching { BarcodeFormat.valueOf(barcode.format ?: "") }.getOrDefault(BarcodeFormat.CODE_128)
        barcodeInteractor.getBarcodeImage(object : BarcodeListener {
            override fun onBarcodeCreated(bitmap: Bitmap) {
                barcodeImage.setImageBitmap(bitmap)
                barcodeImage.visibility = View.VISIBLE
            }

            override fun onError(message: String?) {
                // The image is hidden rather than left showing an earlier pass's barcode.
                barcodeImage.visibility = View.GONE
            }
        }, barcode.data, format)
    }

    override fun onSetPersonalPassClick(id: Long) {
        // Only the id is stored; the list order changes on the next loadPasses.
        SharedPrefsHelper.setPersonalSeasonPassId(id)
    }
}
