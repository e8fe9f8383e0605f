/*
 * Shows a horizontal list of fast-track passes, with any active session placed first, or instead a
 * brand banner, an empty state, a loading panel or a network error panel. On attach it replaces
 * its coroutine job, gets two view models from the hosting activity and binds its child views. It
 * then either shows the banner or loads passes and listens for refresh events from
 * FastTrackRepository; on detach it cancels the job and stops listening. Loading runs on the main
 * dispatcher and ends by calling one of the show methods, which switch visibility over the same
 * view fields that setViews fills in.
 */
package io.te2.qsmart

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.qsmart.R
import com.renvodex.te2.core.livedata.EventObserver

import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FastTrackPluginView : ConstraintLayout, CoroutineScope {
    /**
     * Replaced on every attach; because coroutineContext reads this field each time, launches
     * after a re-attach run under the new job.
     */
    var job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    private lateinit var adapter: FastPassesAdapter
    private lateinit var fastTrackViewModel: FastTrackPluginViewModel
    private lateinit var virtualQueueManagementViewModel: VirtualQueueManagementViewModel
    private lateinit var passesListView: View
    private lateinit var emptyStateView: View
    private lateinit var networkErrorView: View
    private lateinit var brandBannerView: View

    private lateinit var buyFastTrackView: View
    private lateinit var buyFastTrackViewDivider: View

    private lateinit var fastTrackRecyclerView: RecyclerView
    private lateinit var fastTrackLabel: String
    private lateinit var virtualQueueLabel: String
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Kept as a field so that removeObserver on detach gets the same instance that observeForever
     * registered; each event it delivers reloads the passes.
     */
    private val refreshObserver: EventObserver<Unit> = EventObserver {
        refreshPasses()
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // After a detach the old job is already cancelled and this is skipped. A fresh Job is
        // needed either way, because children launched under a cancelled job are cancelled at
        // once.
        if (!job.isCancelled) {
            job.cancel()
        }
        job = Job()
        if (context != null) {
            fastTrackLabel = context.getString(R.string.fast_track_label)
            virtualQueueLabel = context.getString(R.string.virtual_queue_label)
            // Both casts throw if the view is not hosted by a FragmentActivity. The models are
            // scoped to the activity, so they outlive this view and are shared with other users in
            // that activity.
            fastTrackViewModel =
                ViewModelProviders.of(context as FragmentActivity).get(FastTrackPluginViewModel::class.java)
            virtualQueueManagementViewModel=
                ViewModelProvider(context as ViewModelStoreOwner).get(VirtualQueueManagementViewModel::class.java)
            // Must run before showBrandBanner or refreshPasses, since both read lateinit view
            // fields that this assigns.
            setViews()
            // In banner mode no load happens and no observer is registered; the removeObserver
            // call on detach then has nothing to remove.
            if (FastTrackRepository.brandLevelPlugin) {
                showBrandBanner()
            } else {
                refreshPasses()
                Log.d(TAG, "observeForever")
                FastTrackRepository.refreshFastTrackPluginViewLiveData.observeForever(
                    refreshObserver
                )
            }
        }
    }

    /**
     * Shows loading, fetches entitlements, then fetches passes and the active session at the same
     * time, and picks empty state, list or error panel from the results.
     */
    internal fun refreshPasses() {
        Log.d(TAG, "refreshPasses")
        // Only throwables that get past the catch below, such as non-Exception errors or a throw
        // from inside that catch, reach this handler, which falls back to the empty state.
        launch(CoroutineExceptionHandler { _, _ ->
            showEmptyState()
            invalidate()
            parent.requestLayout()
        }) {
            Log.d(TAG, "showing loading")
            // The panels change this view's size, so after each switch the parent is asked to lay
            // out again.
            showLoading()
            invalidate()
            parent.requestLayout()
            try {
                // Entitlements come first because getPasses needs them; only the next two fetches
                // overlap.
                val entitlements = fastTrackViewModel.getEntitlementFromSharedLib()
                // In their own scope, so that a failed fetch reaches the catch below rather than
                // cancelling this coroutine.
                val (passes, activeFastTrack) = coroutineScope {
                    val fastTrackDeferred = async {
                        fastTrackViewModel.getPasses(entitlements)
                    }
                    val activeFastTrackDeferred = async {
                        fastTrackViewModel.getQsmartSessionFromSharedLib()
                    }

                    Pair(fastTrackDeferred.await(), activeFastTrackDeferred.await())
                }
                // Empty state only when both are missing. For example, no passes but an active
                // session still shows the list with that single session.
                if (passes.isNullOrEmpty() && activeFastTrack == null) {
                    Log.d(TAG, "showing empty state")
                    showEmptyState()
                } else {
                    Log.d(TAG, "Got stuff")
                    showFastTrackListView()
                    Log.d(TAG, "Got Passes")
                    adapter.setData(passes)
                    // A new list on every refresh, so entries from an earlier load do not pile up;
                    // the session goes in at index 0 to lead the passes.
                    virtualQueueManagementViewModel.fastTrackViewList = mutableListOf<FastTrackView>()
                    virtualQueueManagementViewModel.fastTrackViewList.addAll(passes)
                    if (activeFastTrack != null) {
                        Log.d(TAG, "Got active fast track or virtual queue")
                        adapter.setActiveSessionData(activeFastTrack)
                        virtualQueueManagementViewModel.fastTrackViewList.add(0, activeFastTrack)
                        // Same id as fastTrackRecyclerView; scrolling to 0 brings the active
                        // session into view.
                        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_fast_track)
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager != null) {
                            layoutManager.scrollToPosition(0)
                        }else{
                            adapter.clearActiveSession()
                        }
                    } else {
                        adapter.clearActiveSession()
                    }
                    // The final redraw and relayout run 100 ms after the adapter gets its data.
                    delay(100)
                    invalidate()
                    parent.requestLayout()
                }
            } catch (e: Exception) {
                // On the JVM, coroutine cancellation throws this type, so a detach during loading
                // leaves the panels as they are; every other failure shows the error panel.
                if (e is CancellationException) {
                    //cancelled
                } else {
                    Log.e(TAG, "showNetworkErrorInfo", e)
                    showNetworkErrorInfo()
                }
            }
        }
    }

    /**
     * observeForever is not tied to any lifecycle, so without removeObserver the repository's
     * LiveData would keep this view and keep refreshing it after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancel()
        Log.d(TAG, "removeObserver")
        FastTrackRepository.refreshFastTrackPluginViewLiveData.removeObserver(refreshObserver)
    }

    private fun setViews() {
        // Searches from rootView, so the header is found anywhere in the window, not only inside
        // this layout. Its link icon is hidden in banner mode, and tapping it shows the tooltip.
        var headerView = rootView.findViewById<View>(R.id.header_fast_track)
            .findViewById<ImageView>(R.id.textViewHeaderLink)
        if (FastTrackRepository.brandLevelPlugin) {
            headerView?.visibility = View.GONE
        } else {
            headerView?.visibility = View.VISIBLE
        }
        headerView?.setOnClickListener {
            fastTrackViewModel.showFastTrackToolTip()
        }
        // Order matters: initTicketErrorView reads passesListView from initListView, and
        // showLoading needs brandBannerView from initBrandBannerView.
        initListView()
        initBrandBannerView()
        initTicketErrorView()
        showLoading()
    }

    private fun initListView() {
        passesListView = rootView.findViewById(R.id.fast_track_list_view)
        emptyStateView = passesListView.findViewById(R.id.fast_track_empty_state_layout)
        emptyStateView.findViewById<TextView>(R.id.no_ticket_description).text =
            context.getString(R.string.no_virtual_queue_description, fastTrackLabel, virtualQueueLabel)
        buyFastTrackView = passesListView.findViewById(R.id.shop_fast_track_view)
        buyFastTrackView.findViewById<TextView>(R.id.textViewLink).text =
            context.getString(R.string.purchase_ride_upgrades)
        buyFastTrackViewDivider = passesListView.findViewById(R.id.top_divider)
        // The first callback gets two values and passes only the entitlement id on; the second
        // handles a tap on the active session.
        adapter = FastPassesAdapter(rootView.context,
            { _, entitlementId ->
                fastTrackViewModel.onEntitlementClicked(
                    entitlementId
                )
            },
            {

                fastTrackViewModel.onActiveSessionClicked()
            })
        fastTrackRecyclerView = passesListView.findViewById(R.id.recyclerView_fast_track)

        // Horizontal and not reversed, so position 0, where the active session goes, is at the
        // left edge.
        val layoutManager =
            LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        fastTrackRecyclerView.layoutManager = layoutManager
        fastTrackRecyclerView.adapter = adapter


        buyFastTrackView.setOnClickListener {
            fastTrackViewModel.onShopFastTrackClicked()
        }
    }

    private fun initBrandBannerView() {
        // fastTrackLabel is read from resources in onAttachedToWindow before setViews, so it is
        // set by the time it is used here.
        brandBannerView = rootView.findViewById(R.id.fast_track_banner_view)
        brandBannerView.findViewById<TextView>(R.id.no_preferences_description).text =
            brandBannerView.context.getString(R.string.fast_track_banner, fastTrackLabel)
        // Each of the three links hands its tap to its own view model method.
        brandBannerView.findViewById<View?>(R.id.link_to_movie_world).setOnClickListener {
            fastTrackViewModel.movieWorldClicked()
        }

        brandBannerView.findViewById<View?>(R.id.link_to_sea_world).setOnClickListener {
            fastTrackViewModel.seaWorldClicked()
        }

        brandBannerView.findViewById<View?>(R.id.link_to_wet_n_wild).setOnClickListener {
            fastTrackViewModel.wetNwilClicked()
        }
    }

    private fun initTicketErrorView() {
        // Found inside passesListView, so it can only be seen while that container is visible.
        networkErrorView = passesListView.findViewById(R.id.fast_track_error_view)
        val errorTextView = networkErrorView.findViewById<TextView>(R.id.fast_track_error_text)
        errorTextView.text = context.getString(R.string.error_loading_passes, fastTrackLabel)
    }

    /**
     * Leaves the error and empty-state views as they were; they stay hidden because their
     * container passesListView is hidden.
     */
    internal fun showLoading() {
        brandBannerView.visibility = View.GONE
        passesListView.visibility = View.GONE
        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.visibility = View.VISIBLE

    }

    /**
     * Used only in brand-level mode, where no loading ever runs.
     */
    private fun showBrandBanner() {
        passesListView.visibility = View.GONE
        networkErrorView.visibility = View.GONE
        brandBannerView.visibility = View.VISIBLE
        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.visibility = View.GONE
    }

    internal fun showNetworkErrorInfo() {
        // The error view sits inside the list view, which showLoading hid.
        passesListView.visibility = View.VISIBLE
        emptyStateView.visibility = View.GONE
        fastTrackRecyclerView.visibility = View.GONE
        brandBannerView.visibility = View.GONE
        networkErrorView.visibility = View.VISIBLE
        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.visibility = View.GONE
        buyFastTrackViewDivider.visibility = View.VISIBLE
    }

    /**
     * Also shows the shop link and its divider next to the passes.
     */
    internal fun showFastTrackListView() {
        passesListView.visibility = View.VISIBLE
        networkErrorView.visibility = View.GONE
        fastTrackRecyclerView.visibility = View.VISIBLE
        emptyStateView.visibility = View.GONE
        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.visibility = View.GONE
        buyFastTrackView.visibility = View.VISIBLE
        buyFastTrackViewDivider.visibility = View.VISIBLE


    }

    internal fun showEmptyState() {
        // A null module config or a null flag counts as false. For example, when the flag is false
        // the list container shows only the shop link, with no empty message and no divider.
        val emptyStateViewVisibility =
            when (QSmartModule.moduleConfig?.isFastTrackTicketValidation) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        emptyStateView.visibility = emptyStateViewVisibility

        passesListView.visibility = View.VISIBLE
        networkErrorView.visibility = View.GONE
        fastTrackRecyclerView.visibility = View.GONE
        val loadingView = findViewById<FrameLayout>(R.id.loadingView)
        loadingView.visibility = View.GONE
        buyFastTrackViewDivider.visibility = emptyStateViewVisibility
        buyFastTrackView.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Log tag used by every log call in this view.
         */
        const val TAG = "FastTrackPluginView"
    }
}
