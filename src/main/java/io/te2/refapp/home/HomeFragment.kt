/*
 * Builds the list and its scroll tracking when the view is made, then on every start fills the
 * feed kept in the activity's HomeVenueViewModel. The static content is set first, then the
 * virtual queue and weather requests start, and last the messages and events load on an IO thread.
 * Rows reach the adapter only through the homeItems observer. Because the view model belongs to
 * the activity, the feed outlives a recreated fragment.
 */
package io.te2.refapp.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Tasks
import com.renvodex.android.te2.events.dataprovider.EventsRepository
import com.renvodex.te2.core.deeplinking.DeepLinkFactory
import io.te2.defaults.BaseApplication
import io.te2.defaults.databinding.FragmentHomeBinding
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.refapp.R
import io.te2.refapp.SplashActivity
import io.te2.refapp.remote_config.RemoteConfigRepository
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The venue's home feed: its three tiles, the virtual queue, the hours (or, at a ski resort, the
 * weather and the lifts and trails), then the venue's messages and today's events, or the default
 * card when there are none.
 */
class HomeFragment : Fragment() {

    companion object {
        private const val TAG = "HomeFragment"

        fun newInstance() = HomeFragment()
    }

    private lateinit var binding: FragmentHomeBinding
    private lateinit var adapter: HomeRecyclerViewAdapter

    /**
     * A getter rather than a stored field: each access asks the activity's provider, which hands
     * back the same instance for as long as the activity lives.
     */
    private val homeVenueViewModel: HomeVenueViewModel
        get() = ViewModelProviders.of(requireActivity()).get(HomeVenueViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        adapter = HomeRecyclerViewAdapter(requireActivity())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The takeover pictures are set before any rows arrive; with no takeover the tiles keep
        // their own images.
        SplashActivity.takeoverTheme?.let { adapter.replaceHomeTilesImages(it.definition.homeTiles) }
        binding.mapImageView.setOnClickListener { homeVenueViewModel.mapImageClicked() }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports only once a scroll settles, so a fling counts once.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
                // The percentage uses integer division; for example an offset of 300 over a range
                // of 1200 reports 25. A list that fits the screen has a range of 0 and is skipped,
                // which avoids dividing by zero.
                if (range > 0) homeVenueViewModel.onHomePageScrolled(100 * recyclerView.computeVerticalScrollOffset() / range)
            }
        })
        // The first list to arrive hides the loading view; observing with viewLifecycleOwner ends
        // the observation with the view.
        homeVenueViewModel.homeItems.observe(viewLifecycleOwner) { items ->
            binding.loadingContainer.visibility = View.GONE
            adapter.replaceAllHomeItems(items)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val application = BaseApplication.getInstance()
        // With no selected venue nothing loads, and the feed keeps whatever rows it had.
        val venueId = application.selectedVenueId ?: return
        val viewModel = homeVenueViewModel
        viewModel.homePageViewed()
        // A multi-venue app uses the ski layout for any venue that is not a theme park.
        val isSkiResort = application.defaultsModuleConfig.isSkiResort ||
            (application.isMultiVenue && !MultiVenueDataInteractor.isThemePark(application, venueId))
        // The work is bound to the view's lifecycle, so it is cancelled when the view goes, and it
        // runs again on each start.
        viewLifecycleOwner.lifecycleScope.launch {
            // The flags wait for Remote Config's defaults, so they are read off the main thread.
            val (fastTrack, defaultCard) = withContext(Dispatchers.IO) {
                RemoteConfigRepository.isFastTrackEnabled() to RemoteConfigRepository.isHomeDefaultMessageShown()
            }
            // When no name is found, the welcome row is left out.
            val venueName = application.mSelectedVenueName ?: MultiVenueDataInteractor.getVenueName(application, venueId)
            viewModel.homeItems.setHomeContent(
                venueName?.let { getString(R.string.home_welcome, it) },
                tiles(if (isSkiResort) R.array.home_tiles_ski_resort else R.array.home_tiles_theme_park),
                getString(R.string.home_messages_and_events),
                if (defaultCard) HomeMapTileConfig(
                    ContextCompat.getDrawable(requireContext(), R.drawable.park_logo),
                    getString(R.string.home_default_card_title), getString(R.string.home_default_card_description)
                ) else null
            )
            // The virtual-queue row is asked for only when the fast-track flag is on.
            if (fastTrack) viewModel.getHomeVirtualQueueState(application.authManager)
            if (isSkiResort) {
                // The null conditions put loading rows in place before the weather request, so
                // they show until its result comes back.
                viewModel.homeItems.setSkiResortWeatherConditions(null)
                viewModel.homeItems.setSkiResortLiftTrailsConditions(null)
                viewModel.getWeatherInformation()
            }
            // The steps run in order within one coroutine, so the messages and events start
            // loading only after the steps above.
            loadMessagesAndEvents(venueId)
        }
    }

    /**
     * Each array entry is a link parsed into a deep link that picks the tile's title and picture.
     * A link that parses to DiningList gets the dining title and image; any link not listed gets
     * the map title with the wait-times picture.
     */
    private fun tiles(arrayId: Int): List<HomeNavigationTileConfig> = resources.getStringArray(arrayId).map { link ->
        val deepLink = DeepLinkFactory.createDeepLinkFromUrlString(link)
        val (title, image) = when (deepLink) {
            DeepLinkFactory.DeepLink.EventsAndShow -> R.string.home_tile_events to R.drawable.home_tile_events
            DeepLinkFactory.DeepLink.DiningList -> R.string.home_tile_dining to R.drawable.home_tile_dining
            DeepLinkFactory.DeepLink.MapsRideList -> R.string.home_tile_wait_times to R.drawable.home_tile_wait_times
            DeepLinkFactory.DeepLink.Store -> R.string.home_tile_buy_tickets to R.drawable.home_tile_store
            DeepLinkFactory.DeepLink.Info -> R.string.home_tile_venue_info to R.drawable.home_tile_info
            DeepLinkFactory.DeepLink.TrailMap -> R.string.home_tile_trail_map to R.drawable.home_tile_trail_map
            DeepLinkFactory.DeepLink.BrandLevelHome -> R.string.home_tile_all_venues to R.drawable.home_tile_all_venues
            else -> R.string.home_tile_map to R.drawable.home_tile_wait_times
        }
        HomeNavigationTileConfig(getString(title), image, deepLink)
    }

    /** The venue's messages and today's events; a list that fails to load stays empty. */
    private suspend fun loadMessagesAndEvents(venueId: String) {
        val application = BaseApplication.getInstance()
        val items = homeVenueViewModel.homeItems
        withContext(Dispatchers.IO) {
            try {
                // The await blocks the IO thread until the task ends. A null list becomes empty,
                // and messages with no venue are kept alongside the ones for this venue.
                items.setMessages(Tasks.await(application.messagesDataProvider.getMessagesForCurrentVenue()).orEmpty()
                    .filter { it.venueId == null || it.venueId == venueId })
            } catch (e: Exception) {
                Log.d(TAG, "messages: $e")
            }
            // This is a separate try, so a failed message load does not stop the events from
            // loading.
            try {
                val config = application.eventsModuleConfig
                items.setEvents(EventsRepository(config).getEvents(Date(), 1, TimeZone.getDefault()))
            } catch (e: Exception) {
                Log.d(TAG, "events: $e")
            }
        }
    }
}
