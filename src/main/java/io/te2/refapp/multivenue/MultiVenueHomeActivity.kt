/*
 * Shows a card list of venues, ending with a brand-information card, inside the same container
 * that the info-list and info-detail fragments later replace through the back stack. onCreate
 * inflates the cards straight into that container and fetches the card data asynchronously. A back
 * stack listener hides the cards whenever the stack is not empty. Tapping a venue card stores it
 * as the selected venue on the application and starts the navigation activity. Tapping the last
 * card pushes the info list, whose listener from getInfoListener pushes a detail fragment for each
 * selected module.
 */
package io.te2.refapp.multivenue

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvodex.te2.core.DataCallback
import com.renvodex.te2.core.model.Module
import io.te2.defaults.BaseApplication
import io.te2.defaults.databinding.ActivityMultiVenueBinding
import io.te2.defaults.databinding.CardviewMultivenueHomeMoreInfoBinding
import io.te2.defaults.databinding.CardviewMultivenueHomeVenueImageBinding
import io.te2.defaults.databinding.FragmentMultiVenueHomeBinding
import io.te2.defaults.multivenue.MultiVenueBrandInfoListAdapter
import io.te2.defaults.multivenue.MultiVenueDataInteractor
import io.te2.defaults.multivenue.MultiVenueInfoDetailFragment
import io.te2.defaults.multivenue.MultiVenueInfoListFragmentViewModel
import io.te2.defaults.multivenue.model.CardInfo
import io.te2.refapp.R

/**
 * The brand's home in a multi-venue app: a card per venue, which opens that venue's navigation
 * screen, and the brand's information list.
 */
class MultiVenueHomeActivity : AppCompatActivity() {

    /** Activity-scoped: the information list fragment shares it. */
    private val infoListViewModel: MultiVenueInfoListFragmentViewModel by ViewModelLazy(
        MultiVenueInfoListFragmentViewModel::class,
        MultiVenueHomeActivityViewModelStoreProvider(this),
        MultiVenueHomeActivityViewModelFactoryProvider(this)
    )

    /**
     * Assigned first thing in onCreate; being lateinit, any read before that throws.
     */
    private lateinit var binding: ActivityMultiVenueBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMultiVenueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // The visible title is the toolbarTitle view set on the next line, not the action bar's
        // own title.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarTitle.setText(R.string.multi_venue_home_title)
        // Starts loading the brand's information while the cards show.
        infoListViewModel.brandInfoListItemsLiveData
        // attachToRoot is true, so the cards sit directly in the fragments' container.
        // findViewById finds it only because setContentView has already run.
        val home = FragmentMultiVenueHomeBinding.inflate(layoutInflater, findViewById(R.id.multi_venue_container), true)
        // The cards are no fragment: the list and page fragments put in the same container cover them,
        // also when the activity is made again over a restored back stack.
        if (supportFragmentManager.backStackEntryCount > 0) home.root.visibility = View.GONE
        // Runs after every back stack change. Example: popping the info list (1 entry to 0) shows
        // the cards again, while pushing a detail over the list (1 to 2) keeps them hidden.
        supportFragmentManager.addOnBackStackChangedListener {
            home.root.visibility = if (supportFragmentManager.backStackEntryCount == 0) View.VISIBLE else View.GONE
        }
        // Set before any data arrives; until onData runs, the list has no adapter and shows
        // nothing.
        home.multiVenueHomeCardRecyclerView.layoutManager = LinearLayoutManager(this)
        MultiVenueDataInteractor.getCardInfoList(application, object : DataCallback<List<CardInfo>> {
            override fun onData(data: List<CardInfo>?) {
                // orEmpty turns a null list into zero venue cards, so only the brand card shows.
                home.multiVenueHomeCardRecyclerView.adapter = CardAdapter(data.orEmpty())
            }

            override fun onError(throwable: Throwable) {
            }
        })
    }

    /**
     * Builds a new listener on each call; showInfoList hands it to the info list fragment.
     * Displaying the list sends an analytics event, and choosing a module pushes its detail
     * fragment.
     */
    fun getInfoListener(): MultiVenueBrandInfoListAdapter.BrandInfoListListener = object : MultiVenueBrandInfoListAdapter.BrandInfoListListener {
        // Sent with category "Brand" and a null label.
        override fun onInfoListDisplayed() {
            BaseApplication.getInstance().googleAnalytics.sendGAEvent("Brand", "Info List Displayed", null)
        }

        // The detail replaces the list in the same container and is pushed under its class's
        // simple name, so back returns to the list.
        override fun onInfoItemSelected(module: Module) {
            // The page's address answers the page's content, which the brand's detail screen shows.
            supportFragmentManager.beginTransaction()
                .replace(R.id.multi_venue_container, MultiVenueInfoDetailFragment.newInstance(module))
                .addToBackStack(MultiVenueInfoDetailFragment::class.java.simpleName)
                .commit()
        }
    }

    /**
     * Replaces the container's fragment and pushes the info list; the cards are no fragment and
     * are only hidden by the listener. The four animations are enter, exit, pop enter and pop
     * exit, so back slides the opposite way.
     */
    private fun showInfoList() {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            .replace(R.id.multi_venue_container, MultiVenueInfoListFragment.newInstance(getInfoListener()))
            .addToBackStack(MultiVenueInfoListFragment::class.java.simpleName)
            .commit()
    }

    /** The venue becomes the selected one, and its navigation screen opens. */
    private fun openVenue(card: CardInfo) {
        val application = BaseApplication.getInstance()
        // The same venue id goes both into the application's selected venue and into the intent's
        // "venue_id" extra.
        application.selectedVenueId = card.venueId
        application.mSelectedVenueName = card.venueName
        // The target activity class comes from the application, not from this screen.
        startActivity(Intent(this, application.navigationActivityClass).putExtra("venue_id", card.venueId))
        // Called right after startActivity so the slide-up pair applies to this transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    /** One card per venue, then the brand information card. */
    private inner class CardAdapter(private val cards: List<CardInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * One more than the venues. With 3 venues, positions 0–2 are venue cards and 3 is the
         * brand card; with none, position 0 is the brand card.
         */
        override fun getItemCount() = cards.size + 1

        /**
         * Type 0 is a venue card and 1 the trailing brand card; both onCreateViewHolder and
         * onBindViewHolder depend on this split.
         */
        override fun getItemViewType(position: Int) = if (position < cards.size) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the item view itself.
            val root = if (viewType == 0) CardviewMultivenueHomeVenueImageBinding.inflate(inflater, parent, false).root
            else CardviewMultivenueHomeMoreInfoBinding.inflate(inflater, parent, false).root
            // A bare holder that caches nothing; onBindViewHolder re-binds the layout from
            // itemView each time.
            return object : RecyclerView.ViewHolder(root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position < cards.size) {
                val card = cards[position]
                // bind works on a recycled view because type-0 views were inflated from this same
                // layout.
                val venue = CardviewMultivenueHomeVenueImageBinding.bind(holder.itemView)
                venue.cardviewTitleTextview.text = card.venueName
                venue.cardviewDescriptionTextview.setText(
                    if (card.isThemePark) R.string.multi_venue_theme_park else R.string.multi_venue_ski_resort
                )
                // Every venue card shows the placeholder image; no venue image is loaded here.
                venue.imageCardImageView.setImageResource(R.drawable.image_placeholder)
                // Both the button and the whole card open the venue.
                venue.imageCardButton.setOnClickListener { openVenue(card) }
                holder.itemView.setOnClickListener { openVenue(card) }
            } else {
                val info = CardviewMultivenueHomeMoreInfoBinding.bind(holder.itemView)
                info.cardviewDescriptionTextview.setText(R.string.multi_venue_brand_info)
                // The brand card opens the info list, pushing it on the back stack.
                holder.itemView.setOnClickListener { showInfoList() }
            }
        }
    }
}
