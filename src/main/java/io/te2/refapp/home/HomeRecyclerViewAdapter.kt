/*
 * Drives a mixed home-screen list with a RecyclerView adapter that shows navigation tiles, opening
 * hours, virtual-queue status, weather, lifts and trails, labels, a map tile, an order banner, and
 * event or message cards. Callers push the full list through replaceAllHomeItems and the takeover
 * tile images through replaceHomeTilesImages, and each call triggers a full rebind.
 * getItemViewType returns each item's type constant, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder picks a branch by item class or holder class to fill it.
 * Taps go to a HomeVenueViewModel shared at activity scope. The active-queue holder runs countdown
 * timers that it cancels on rebind and on detach.
 */
package io.te2.refapp.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.renvodex.android.te2.maps.UiModelActiveReservation
import com.renvodex.te2.core.model.openinghours.OpeningHours
import com.renvodex.te2.core.util.ImageUtils

import io.te2.defaults.takeover.model.TakeoverTheme.Definition.HomeTile
import io.te2.refapp.R

import java.time.ZonedDateTime
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

/**
 * The context must be a FragmentActivity: the view model lookup casts it at construction, and the
 * event and message image loads cast it again on every bind.
 */
class HomeRecyclerViewAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until replaceHomeTilesImages is called. While it is null, every navigation tile
     * shows its default drawable.
     */
    private var takeOverHomeTiles: List<HomeTile>? = null
    /**
     * The adapter owns this list. Callers only replace its contents through replaceAllHomeItems,
     * so later changes to the caller's list do not reach it.
     */
    private val homeItemsList = ArrayList<HomeItem>()
    /**
     * Scoped to the activity, so this adapter and anything else in the same activity share one
     * HomeVenueViewModel instance and its callbacks.
     */
    private val homeVenueViewModel: HomeVenueViewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(HomeVenueViewModel::class.java)


    /**
     * Clears the list and copies in the new items, then rebinds every row. It does not diff, so
     * every visible holder is bound again, even for items that did not change.
     */
    fun replaceAllHomeItems(homeItems: List<HomeItem>) {
        homeItemsList.clear()
        homeItemsList.addAll(homeItems)
        notifyDataSetChanged()
    }

    /**
     * viewType comes from getItemViewType, which returns the item's type. EVENTS_TYPE,
     * MESSAGES_TYPE and any value not listed here all fall to the default card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HOME_NAVIGATION_TILES_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_nav_tile_layout, parent, false)
                HomeNavigationTileViewHolder(view)
            }

            OPENING_HOURS_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.opening_hours_item, parent, false)
                OpeningHoursViewHolder(view)
            }

            VIRTUAL_QUEUE_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_virtual_queue_item, parent, false)
                VirtualQueueViewHolder(view)
            }

            ACTIVE_VIRTUAL_QUEUE_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_active_virtual_queue_item, parent, false)
                ActiveVirtualQueueViewHolder(view)
            }

            WEATHER_CONDITIONS_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_weather_item, parent, false)
                WeatherViewHolder(view)
            }

            LIFTS_TRAILS_CONDITIONS_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_lift_trails_item, parent, false)
                LiftsTrailsViewHolder(view)
            }

            LABEL_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_screen_label, parent, false)
                LabelViewHolder(view)
            }

            MAP_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_screen_map_tile, parent, false)
                MapViewHolder(view)
            }

            ORDER_COMPLETE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.order_complete_home_item, parent, false)
                OrderCompleteViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_screen_item, parent, false)
                MessagesEventsViewHolder(view)
            }
        }
    }

    /**
     * Event and message items are matched by item class first. Every other item is matched by the
     * class of its holder. An item that matches no branch reaches the final branch, which casts
     * the holder to OpeningHoursViewHolder and throws if it is any other holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val fragmentActivity = context as FragmentActivity
        // Returns early on an empty list. This leaves the holder showing whatever it was last
        // bound with.
        if (homeItemsList.isEmpty()) {
            return
        }
        val item: HomeItem = homeItemsList[position]

        if (item is HomeEventItem) {
            // This cast holds only when the event item's type maps to the default layout in
            // onCreateViewHolder.
            holder as MessagesEventsViewHolder
            val eventItem: HomeEventItem = item
            // A missing image URL sets the placeholder directly. Without that, a recycled holder
            // would keep the previous item's image.
            eventItem.event.mainImageUrl?.let {
                ImageUtils.loadImage(fragmentActivity, it, holder.imageView, R.drawable.image_placeholder)
            } ?: run {
                holder.imageView.setImageResource(R.drawable.image_placeholder)
            }
            holder.titleTextView.text = eventItem.event.title
            holder.detailTextView.text = eventItem.event.description
            // The click listener is replaced on every bind, so a recycled row reports only its
            // current event.
            holder.itemView.setOnClickListener {
                homeVenueViewModel.onEventSelected((item as HomeEventItem).event)
            }
        } else if (item is HomeMessageItem) {
            holder as MessagesEventsViewHolder
            val messageItem: HomeMessageItem = item
            messageItem.message.headerImageUrl?.let {
                ImageUtils.loadImage(fragmentActivity, it, holder.imageView, R.drawable.image_placeholder)
            } ?: run {
                holder.imageView.setImageResource(R.drawable.image_placeholder)
            }
            holder.titleTextView.text = messageItem.message.title
            holder.detailTextView.text = messageItem.message.description
            holder.itemView.setOnClickListener {
                homeVenueViewModel.onMessageSelected((item as HomeMessageItem).message)
            }
        } else if (holder is HomeNavigationTileViewHolder) {
            val navHolder: HomeNavigationTileViewHolder = holder
            // setTiles fills the three cards only when at least three options exist. The click
            // handlers read indexes 0 to 2 of the same list.
            navHolder.setTiles(item.homeNavigationOptions)
            navHolder.navTileOne.setOnClickListener {
                item.homeNavigationOptions?.get(0)?.let {
                    homeVenueViewModel.navTileClicked(it)
                }
            }
            navHolder.navTileTwo.setOnClickListener {
                item.homeNavigationOptions?.get(1)?.let {
                    homeVenueViewModel.navTileClicked(it)
                }
            }
            navHolder.navTileThree.setOnClickListener {
                item.homeNavigationOptions?.get(2)?.let {
                    homeVenueViewModel.navTileClicked(it)
                }
            }
        } else if (holder is LabelViewHolder) {
            item.label?.let {
                holder.setLabel(it)
            }
        } else if (holder is MapViewHolder) {
            // The click listener is set even when the item has no map config. In that case the
            // holder keeps the text and image from its last bind.
            holder.itemView.setOnClickListener {
                homeVenueViewModel.defaultHomeCardClicked()
            }
            item.homeMapTileConfig?.let { config ->
                holder.setConfiguration(config)
            }
        } else if (holder is OrderCompleteViewHolder) {
            // Only a non-null, empty orderId hides the banner. A null orderId makes this test
            // false, so the banner is shown.
            if (item.orderId?.isEmpty() == true) {
                holder.toggleOrderCompleteBanner(false)
            } else {
                holder.toggleOrderCompleteBanner(true)
                // The text is bound only when isPending, orderId and poiName are all non-null. The
                // click listener is set whenever isPending is non-null.
                item.isPending?.let {
                    item.orderId?.let { orderId ->
                        item.poiName?.let { poiName ->
                            holder.bind(it, orderId, poiName)
                        }
                    }
                    holder.itemView.setOnClickListener {
                        // Reads isPending when the tap happens, not when the row is bound; a null
                        // value is passed as false.
                        homeVenueViewModel.orderCompleteBannerClicked(item.isPending == true)
                    }
                }
                // Called each time this row binds with the banner visible, so scrolling the row
                // back into view reports the display again.
                homeVenueViewModel.reportCheckinBannerDisplayed()
            }
        } else if (holder is LiftsTrailsViewHolder) {
            // Loading takes precedence over empty, and only the populated state makes the card
            // clickable. A recycled holder keeps any listener it had before.
            item.liftTrails?.let { liftsTrails ->
                if (liftsTrails.isLoading) {
                    holder.showLoadingViews()
                } else if (liftsTrails.isLiftsTrailsEmpty) {
                    holder.showEmptyLiftsTrails()
                } else {
                    holder.bind(liftsTrails)
                    holder.liftTrailsLayout.setOnClickListener {
                        homeVenueViewModel.onConditionsSelected()
                    }
                }
            }
        } else if (holder is WeatherViewHolder) {
            // Weather follows the same loading, then empty, then data order as lifts and trails,
            // but it never sets a click listener.
            item.weather?.let { weather ->
                if (weather.isLoading) {
                    holder.showLoadingViews()
                } else if (weather.isWeatherEmpty) {
                    holder.showEmptyWeather()
                } else {
                    holder.bind(weather)
                }
            }
        } else if (holder is VirtualQueueViewHolder) {
            item.virtualQueue?.let {
                // The first lambda handles taps on the queue card and the second handles the
                // add-tickets action. The holder decides which of them to wire up.
                holder.bind(it, {
                    homeVenueViewModel.onVirtualQueueSelected(it)
                }, {
                    homeVenueViewModel.onAddTicketsCTASelected()
                })
            }
        } else if (holder is ActiveVirtualQueueViewHolder) {
            item.activeVirtualQueue?.let {
                // The first lambda opens the active reservation and the second handles the upsell
                // action. Both pass along the same active-queue config.
                holder.bind(it, {
                    homeVenueViewModel.onActiveVirtualQueueSelected(it)
                }, {
                    homeVenueViewModel.onUpSellCTASelected(it)
                })
            }
        } else {
            // Catch-all branch: it assumes every remaining holder is an opening-hours row.
            val hoursItem: HoursItem? = item.openingHours
            holder as OpeningHoursViewHolder
            hoursItem?.let { holder.bind(it) }

            // The row is clickable only when hours were loaded. A recycled holder keeps the
            // listener from its previous bind when hours are null.
            if (hoursItem?.hours != null) {
                holder.itemView.setOnClickListener {
                    homeVenueViewModel.onOpeningHoursSelected(hoursItem.hours)
                }
            }
        }
    }

    /**
     * The value must be one of the companion constants, because onCreateViewHolder picks the
     * layout from it.
     */
    override fun getItemViewType(position: Int): Int {
        return homeItemsList[position].type
    }

    override fun getItemCount(): Int {
        return homeItemsList.size
    }

    /**
     * Only stores the list. The images are applied when setTileContent runs during the full rebind
     * that notifyDataSetChanged triggers.
     */
    fun replaceHomeTilesImages(takeoverHomeTiles: List<HomeTile>) {
        takeOverHomeTiles = takeoverHomeTiles
        notifyDataSetChanged()
    }

    /**
     * Declared inner so that setTileContent can read the adapter's takeover list and context.
     */
    inner class HomeNavigationTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var navTileOne: CardView = itemView.findViewById(R.id.nav_tile_one)
        var navTileTwo: CardView = itemView.findViewById(R.id.nav_tile_two)
        var navTileThree: CardView = itemView.findViewById(R.id.nav_tile_three)

        fun setTiles(navOptions: List<HomeNavigationTileConfig>?) {
            // With fewer than three options, or none, the cards keep whatever title and image they
            // already had.
            if (!navOptions.isNullOrEmpty() && navOptions.size >= 3) {
                setTileContent(navTileOne, navOptions[0], 0)
                setTileContent(navTileTwo, navOptions[1], 1)
                setTileContent(navTileThree, navOptions[2], 2)
            }
        }

        /**
         * Sets the tile's title and image. When a takeover list is set and non-empty, it is
         * indexed 0..2 here, and positions past its end are skipped. Each entry is matched by its
         * own index field, not by its position in the list.
         */
        private fun setTileContent(cardView: CardView, navOption: HomeNavigationTileConfig, index: Int) {
            val navTileText = cardView.findViewById<TextView>(R.id.nav_tile_text)
            val navTileImage = cardView.findViewById<ImageView>(R.id.nav_tile_image)
            navTileText.text = navOption.title

            // A takeover tile matching this position replaces the default image
            for (i in 0..2) {
                val imageDrawable: Drawable? = ContextCompat.getDrawable(cardView.context, navOption.image)
                if (this@HomeRecyclerViewAdapter.takeOverHomeTiles != null) {
                    takeOverHomeTiles?.let {
                        if (it.isNotEmpty()) {
                            // getOrNull returns null when the takeover list has fewer than i + 1
                            // entries. The comparison is then false and the default drawable is
                            // set.
                            if (it.getOrNull(i)?.index == index) {
                                imageDrawable?.let {
                                    ImageUtils.loadImage(context, ImageUtils.getFullThumborURL(takeOverHomeTiles!![i].url,
                                            312, 216), navTileImage, imageDrawable)
                                }
                                return
                            }
                        }
                    }
                }
                navTileImage.setImageDrawable(imageDrawable)
            }
        }
    }

    /**
     * Fills the map card from HomeMapTileConfig. Taps on it are wired up by the adapter, not by
     * this holder.
     */
    class MapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var imageView: ImageView = itemView.findViewById(R.id.image_view)
        private var titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
        private var detailTextView: TextView = itemView.findViewById(R.id.detail_text_view)

        fun setConfiguration(config: HomeMapTileConfig) {
            imageView.setImageDrawable(config.drawable)
            titleTextView.text = config.title
            detailTextView.text = config.description
        }
    }

    class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout's root view must itself be a TextView, or this cast throws when the holder is
         * created.
         */
        var label: TextView = itemView as TextView

        fun setLabel(label: String) {
            this.label.text = label
        }
    }

    /**
     * Switches the card between three states: loading, empty and populated. Each state sets the
     * visibility of the groups it uses.
     */
    class WeatherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val temp: TextView = itemView.findViewById(R.id.temp_value)
        private val tempUnit: TextView = itemView.findViewById(R.id.temp_unit)
        private val tempGroup: Group = itemView.findViewById(R.id.temp_group)
        private val weatherGroup: Group = itemView.findViewById(R.id.weather_group)
        private val base: TextView = itemView.findViewById(R.id.base_value)
        private val next24: TextView = itemView.findViewById(R.id.next_24_value)
        private val metricGroup: Group = itemView.findViewById(R.id.metric_group)
        private val imperialGroup: Group = itemView.findViewById(R.id.imperial_group)
        private val weatherEmpty: TextView = itemView.findViewById(R.id.weather_data_unavailable)
        private val weatherLoading: ProgressBar = itemView.findViewById(R.id.weather_loading)


        /**
         * Hides the spinner and the empty message before showing data. A holder last used for
         * loading or empty therefore displays correctly.
         */
        fun bind(config: HomeWeatherConfig) {
            weatherLoading.visibility = View.GONE
            weatherEmpty.visibility = View.GONE
            weatherGroup.visibility = View.VISIBLE

            val deviceLocale = Locale.getDefault()
            // The unit text comes from the device's default locale each time the row binds, not
            // from the config.
            tempUnit.text = getTemperatureUnits(deviceLocale, itemView.context)
            if (config.temp != null) {
                tempGroup.visibility = View.VISIBLE
                // "%.0f" rounds to a whole number, so 21.6 shows as "22". A null temperature hides
                // the whole temperature group instead.
                temp.text = String.format("%.0f", config.temp)
            } else {
                tempGroup.visibility = View.GONE
            }
            base.text = String.format("%.0f", config.base)
            next24.text = String.format("%.0f", config.next24)
            // The hidden imperial group is set INVISIBLE, so it still takes layout space, while
            // the hidden metric group is set GONE.
            if (isMetricSystem(deviceLocale)) {
                metricGroup.visibility = View.VISIBLE
                imperialGroup.visibility = View.INVISIBLE
            } else {
                metricGroup.visibility = View.GONE
                imperialGroup.visibility = View.VISIBLE
            }
        }

        fun showEmptyWeather() {
            weatherEmpty.visibility = View.VISIBLE
            weatherLoading.visibility = View.GONE
            tempGroup.visibility = View.GONE
            weatherGroup.visibility = View.GONE
            metricGroup.visibility = View.GONE
            imperialGroup.visibility = View.GONE
        }

        /**
         * weatherGroup is set INVISIBLE rather than GONE, so the card keeps its layout space while
         * the spinner shows. The metric and imperial groups are left as they were.
         */
        fun showLoadingViews() {
            weatherLoading.visibility = View.VISIBLE
            weatherEmpty.visibility = View.GONE
            tempGroup.visibility = View.GONE
            weatherGroup.visibility = View.INVISIBLE
        }
    }

    /**
     * liftTrailsLayout is public because the adapter sets its click listener.
     */
    class LiftsTrailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val liftTrailsLayout: ConstraintLayout = itemView.findViewById(R.id.trails_lifts_layout)
        private val liftsLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout_lifts)
        private val trailsLayout: ConstraintLayout = itemView.findViewById(R.id.constraintLayout_trails)
        private val lifts: TextView = itemView.findViewById(R.id.lifts_value)
        private val liftsTotal: TextView = itemView.findViewById(R.id.lifts_value_total)
        private val trails: TextView = itemView.findViewById(R.id.trails_value)
        private val trailsTotal: TextView = itemView.findViewById(R.id.trails_value_total)
        private val liftsEmpty: TextView = itemView.findViewById(R.id.lift_data_unavailable)
        private val liftsTrailsLoading: ProgressBar = itemView.findViewById(R.id.lift_trails_loading)

        fun bind(config: HomeLiftTrailsConfig) {
            liftsTrailsLoading.visibility = View.GONE
            liftsEmpty.visibility = View.GONE
            liftsLayout.visibility = View.VISIBLE
            trailsLayout.visibility = View.VISIBLE
            lifts.text = config.openLifts
            trails.text = config.openTrails
            // The totals are formatted through string resources, while the open counts are shown
            // as given.
            liftsTotal.text = itemView.context.getString(R.string.home_lifts_value, config.totalLifts)
            trailsTotal.text = itemView.context.getString(R.string.home_trails_value, config.totalTrails)
        }

        fun showEmptyLiftsTrails() {
            liftsTrailsLoading.visibility = View.GONE
            liftsEmpty.visibility = View.VISIBLE
            liftsLayout.visibility = View.GONE
            trailsLayout.visibility = View.GONE
        }

        /**
         * INVISIBLE keeps both halves' space so the card does not collapse while loading.
         */
        fun showLoadingViews() {
            liftsTrailsLoading.visibility = View.VISIBLE
            liftsEmpty.visibility = View.GONE
            liftsLayout.visibility = View.INVISIBLE
            trailsLayout.visibility = View.INVISIBLE
        }
    }

    /**
     * config.status is a string resource id that doubles as the state selector. Loading,
     * enter-park and closed have dedicated branches, and any other id is shown as an active,
     * clickable label.
     */
    class VirtualQueueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val button: TextView = itemView.findViewById(R.id.virtual_queue_button)
        private val addTickets: TextView = itemView.findViewById(R.id.virtual_queue_add_tickets)
        private val loader: ProgressBar = itemView.findViewById(R.id.virtual_queue_loader)
        private val virtualQueueLayout: ConstraintLayout = itemView.findViewById(R.id.virtual_queue_layout)

        fun bind(config: HomeVirtualQueueConfig, virtualQueueClicked: () -> Unit, addTicketsClicked: () -> Unit) {
            // Resets the add-tickets view and the card click at the start of every bind, so a
            // recycled holder does not keep them from an earlier state.
            addTickets.visibility = View.GONE
            virtualQueueLayout.setOnClickListener(null)
            when (config.status) {
                // Shows only the spinner. The button text is not updated here because the button
                // is GONE.
                R.string.loading -> {
                    button.alpha = 1.0f
                    loader.visibility = View.VISIBLE
                    button.visibility = View.GONE
                }
                R.string.home_virtual_queue_enter_park -> {
                    button.text = itemView.context.getString(config.status)
                    // Enter-park is dimmed to half alpha and the card is not clickable, but
                    // add-tickets can still appear.
                    button.alpha = 0.5f
                    loader.visibility = View.GONE
                    button.visibility = View.VISIBLE
                    if (config.showVirtualQueueAddTicketsHomeCTA) {
                        addTickets.visibility = View.VISIBLE
                        addTickets.setOnClickListener {
                            addTicketsClicked.invoke()
                        }
                    }
                }
                R.string.closed -> {
                    button.text = itemView.context.getString(config.status)
                    // Closed is dimmed like enter-park, but it never offers add-tickets.
                    button.alpha = 0.5f
                    loader.visibility = View.GONE
                    button.visibility = View.VISIBLE
                }
                else -> {
                    button.alpha = 1f
                    button.text = itemView.context.getString(config.status)
                    loader.visibility = View.GONE
                    button.visibility = View.VISIBLE
                    // Only this branch makes the card open the queue.
                    virtualQueueLayout.setOnClickListener { virtualQueueClicked.invoke() }
                    if (config.showVirtualQueueAddTicketsHomeCTA) {
                        addTickets.visibility = View.VISIBLE
                        addTickets.setOnClickListener {
                            addTicketsClicked.invoke()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a live reservation. Before the enter time, the button counts down to entry; after it,
     * the label says the reservation is redeemable, and a second timer counts down to the use-by
     * time. On-hold reservations show a static label and run no timer.
     */
    class ActiveVirtualQueueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val button: TextView = itemView.findViewById(R.id.virtual_queue_button)
        private val subText: TextView = itemView.findViewById(R.id.virtual_queue_desc)
        internal val upSell: TextView = itemView.findViewById(R.id.virtual_queue_upsell)
        internal val virtualQueueLayout: ConstraintLayout = itemView.findViewById(R.id.virtual_queue_layout)
        /**
         * Holds the one running timer. It is cancelled on rebind and on detach, and it is non-null
         * while a countdown is running or after one has finished.
         */
        private var timer: CountDownTimer? = null
        /**
         * The reservation to restart on reattach. It is null for on-hold reservations, so
         * reattaching starts nothing for them.
         */
        private var countdownReservation: UiModelActiveReservation? = null

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Restarts only when no timer is held. The countdown is recomputed from the
                    // current time, so time spent detached is accounted for.
                    if (timer == null) countdownReservation?.let { initCountDownTimerEnterTime(it) }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    timer?.cancel()
                    timer = null
                }
            })
        }

        @SuppressLint("StringFormatInvalid")
        fun bind(config: HomeActiveVirtualQueueConfig, activeReservation: () -> Unit, upSellClick: () -> Unit) {
            // The normal queue tint is applied first, and the on-hold branch and the expiring
            // ticks may replace it.
            virtualQueueLayout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,
                    R.color.queueingColor))
            val guestString = config.reservations.guestCount.toString()
            val formattedGuestString = if (config.reservations.guestCount > 1) {
                itemView.context.getString(R.string.home_your_virtual_guests, guestString)
            } else {
                itemView.context.getString(R.string.home_your_virtual_guests, guestString)
            }
            // The guest text and the place name fill the two arguments of the subtitle resource.
            subText.text = itemView.context.getString(R.string.home_your_virtual_x_of_y,
                    formattedGuestString, config.reservations.poiName)
            // Cancels any countdown from the holder's previous item. Without this, two timers
            // could write to the same button after recycling.
            timer?.cancel()
            timer = null
            countdownReservation = if (config.reservations.isQueueingStateOnHold) null else config.reservations
            if (config.reservations.isQueueingStateOnHold) {
                // The on-hold label replaces the countdown, and it uses the secondary tint.
                button.text = itemView.context?.getString(R.string.virtual_queue_on_hold_value_label)
                virtualQueueLayout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,
                        R.color.queueingSecondaryColor))
            } else {
                initCountDownTimerEnterTime(config.reservations)
            }
            // Set on every bind. It overrides the empty listener that an expired use-by timer
            // installs.
            virtualQueueLayout.setOnClickListener {
                activeReservation.invoke()
            }

            // The upsell is shown or hidden on every bind. onFinish of the enter timer hides it
            // again once the enter time passes.
            if (config.reservations.isUpSellCTAVisible) {
                upSell.visibility = View.VISIBLE
                upSell.setOnClickListener {
                    upSellClick.invoke()
                }
            } else {
                upSell.visibility = View.GONE
            }
        }

        /**
         * Parses the enter time with java.time on API 26 and later, and with Joda-Time below that.
         * A string that fails to parse throws out of bind or out of the attach callback.
         */
        private fun initCountDownTimerEnterTime(reservation: UiModelActiveReservation) {
            val enterTime = reservation.enterTime
            val millisUntilFinished: Long
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val expiration = ZonedDateTime.parse(enterTime)
                // The zone only aligns the two values. The difference is taken in epoch
                // milliseconds, so the zone does not change the result.
                val now = ZonedDateTime.now(expiration.zone)
                millisUntilFinished = expiration.toInstant().toEpochMilli() -
                        now.toInstant().toEpochMilli()
            } else {
                val expiration = DateTime(enterTime)
                val now: DateTime = DateTime.now().withZone(expiration.zone)
                millisUntilFinished = expiration.millis - now.millis
            }

            // Ticks once a second. A negative or zero duration goes straight to onFinish.
            timer = object : CountDownTimer(millisUntilFinished, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val outString = StringBuilder()
                    var millisUntilFinishedLoc = millisUntilFinished
                    // Breaks the remaining time into zero-padded parts. Example: 3,725,000 ms is 1
                    // h, 2 min, 5 s, giving "1:02:05". The hour part is left out below one hour,
                    // so 125,000 ms gives "02:05".
                    val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinishedLoc)
                    millisUntilFinishedLoc -= TimeUnit.HOURS.toMillis(hours)
                    if (hours > 0) {
                        outString.append(hours).append(":")
                    }
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinishedLoc)
                    millisUntilFinishedLoc -= TimeUnit.MINUTES.toMillis(minutes)
                    if (minutes < 10) outString.append("0")
                    outString.append(minutes).append(":")
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinishedLoc)
                    if (seconds < 10) outString.append("0")
                    outString.append(seconds)
                    // The built text is passed as the format argument of the active-reservation
                    // label.
                    button.text = itemView.context?.getString(R.string.virtual_queue_active_reservation_value_label)?.
                            format(outString)
                }

                // Once the enter time passes, the label becomes redeemable, the upsell is hidden,
                // and the use-by countdown starts. That countdown replaces the timer field.
                override fun onFinish() {
                    button.text = itemView.context?.getString(R.string.virtual_queue_redeemable_reservation_value_label)
                    upSell.visibility = View.GONE
                    initCountDownTimerUseByTime(reservation)
                }
            }
            // Started once stored: an enter time already past finishes at once, and the use-by
            // timer it starts is then the one the field holds.
            timer?.start()
        }

        /**
         * An empty use-by time returns before any timer is created. The field then still holds the
         * finished enter timer, so reattaching does not restart anything until the next bind.
         */
        internal fun initCountDownTimerUseByTime(reservation: UiModelActiveReservation) {
            val useByTime = reservation.useByTime

            if (useByTime.isEmpty()) return

            val millisUntilFinished: Long
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val expiration = ZonedDateTime.parse(useByTime)
                val now = ZonedDateTime.now(expiration.zone)
                millisUntilFinished = expiration.toInstant().toEpochMilli() -
                        now.toInstant().toEpochMilli()
            } else {
                val expiration = DateTime(useByTime)
                val now = DateTime.now().withZone(expiration.zone)
                millisUntilFinished = expiration.millis - now.millis
            }

            // The returned timer is assigned only after start() runs, so a use-by time already
            // past reaches onFinish before the field is set.
            timer = object : CountDownTimer(millisUntilFinished, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Only show the expiring countdown during the last 15 minutes
                    if (millisUntilFinished <= 15 * 60 * 1000) {
                        val outString = StringBuilder()
                        var millisUntilFinishedLoc = millisUntilFinished
                        // No hour part is shown because the time left is under fifteen minutes.
                        // Example: 545,000 ms is 9 min 5 s, giving "09:05".
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinishedLoc)
                        millisUntilFinishedLoc -= TimeUnit.MINUTES.toMillis(minutes)
                        if (minutes < 10) outString.append("0")
                        outString.append(minutes).append(":")
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinishedLoc)
                        if (seconds < 10) outString.append("0")
                        outString.append(seconds)
                        button.text= itemView.context?.getString(R.string.virtual_queue_expiring_reservation_value_label)?.
                                format(outString)
                        // The secondary tint is re-applied on every tick inside the final fifteen
                        // minutes.
                        virtualQueueLayout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,
                                R.color.queueingSecondaryColor))
                    }
                }

                override fun onFinish() {
                    button.text = itemView.context?.getString(R.string.virtual_queue_expired_reservation_value_label)
                    virtualQueueLayout.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context,
                            R.color.colorError))
                    // The empty listener replaces the reservation tap, so an expired card does
                    // nothing when tapped until it is bound again.
                    virtualQueueLayout.setOnClickListener { }
                }

            }.start()
        }
    }

    /**
     * Declared inner so it can format its strings with the adapter's context.
     */
    inner class OrderCompleteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var layout: ConstraintLayout = itemView.findViewById(R.id.food_and_bev_order_complete_layout)
        private var descriptionTv: TextView = itemView.findViewById(R.id.order_tv_description)
        private var orderNumber: TextView = itemView.findViewById(R.id.order_tv_number)

        /**
         * Pending and pick-up use different description resources, and both take the place name.
         * The order number line is the same in both cases.
         */
        fun bind(isPending: Boolean, orderId: String, poiName: String) {
            if (isPending) {
                descriptionTv.text = context.getString(R.string.food_and_bev_order_complete_pending, poiName)
            } else {
                descriptionTv.text = context.getString(R.string.food_and_bev_order_complete_pick_up, poiName)
            }
            orderNumber.text = context.getString(R.string.food_and_bev_order_complete_order_number, orderId)
        }

        fun toggleOrderCompleteBanner(isShow: Boolean) {
            if (isShow) {
                layout.visibility = View.VISIBLE
            } else {
                layout.visibility = View.GONE
            }
        }
    }

    /**
     * Consecutive hours rows form one visual card. isFirstItem and isLastItem decide each row's
     * background shape, top margin and padding.
     */
    class OpeningHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvIsOpen: TextView = itemView.findViewById(R.id.tvIsOpen)
        private var tvOpenHours: TextView = itemView.findViewById(R.id.tvOpenHours)
        private var topMargin = itemView.resources.getDimensionPixelSize(R.dimen.home_hours_item_top_margin)
        private var topPadding = itemView.resources.getDimensionPixelSize(R.dimen.home_hours_item_top_padding)
        private var bottomPadding = itemView.resources.getDimensionPixelSize(R.dimen.home_hours_item_bottom_padding)
        /**
         * Captured once from the inflated layout, before any bind changes the padding. Middle rows
         * restore these values.
         */
        private val defaultTopPadding = itemView.paddingTop
        private val defaultBottomPadding = itemView.paddingBottom

        /**
         * Every step runs on each bind, so a recycled row drops the edge styling of its previous
         * position.
         */
        fun bind(item: HoursItem) {
            // Null hours show the not-available label and message instead of a schedule.
            item.hours?.let { displayOpeningHours(it) } ?: displayFetchingOpeningHoursError()
            updateBackground(item)
            updateTopMargin(item.isFirstItem)
            updateTopPadding(item.isFirstItem)
            updateBottomPadding(item.isLastItem)
        }

        private fun displayOpeningHours(openingHours: OpeningHours) {
            tvIsOpen.text = openingHours.label
            // Times are shown only when the schedule is to be displayed and the place is open;
            // otherwise the status label is shown. Each case gets a ": " prefix. With "h:mm a"
            // this gives, for example, ": 9:00 AM - 5:00 PM".
            tvOpenHours.text = ": ${when {
                openingHours.displaySchedule && openingHours.isOpen -> openingHours.schedule.let {
                    "${it.start.toString(TIME_FORMAT_PATTERN)} - ${it.end.toString(TIME_FORMAT_PATTERN)}"
                }
                else -> openingHours.statusLabel
            } }"
        }

        private fun displayFetchingOpeningHoursError() {
            tvIsOpen.setText(R.string.home_hours_not_available_label)
            tvOpenHours.setText(R.string.home_hours_not_available_message)
        }

        private fun updateBackground(item: HoursItem) {
            when {
                // A row that is both first and last takes the single shape that covers the top and
                // the bottom.
                item.isFirstItem && item.isLastItem -> itemView.setBackgroundResource(R.drawable.hours_top_bottom_bg)
                item.isFirstItem -> itemView.setBackgroundResource(R.drawable.hours_top_bg)
                item.isLastItem -> itemView.setBackgroundResource(R.drawable.hours_bottom_bg)
                else -> itemView.setBackgroundResource(R.drawable.hours_item_bg)
            }
        }

        /**
         * The layout params must be margin params. RecyclerView.LayoutParams extends
         * MarginLayoutParams. requestLayout makes the mutated top margin take effect.
         */
        private fun updateTopMargin(hasTopMargin: Boolean) {
            val margin = if (hasTopMargin) topMargin else 0
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                    (itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin,
                    margin,
                    (itemView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin,
                    (itemView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
            )
            itemView.requestLayout()
        }

        private fun updateTopPadding(isTop: Boolean) {
            // Both branches set the value, so a row that stops being first gets its original top
            // padding back.
            itemView.setPadding(itemView.paddingLeft, if (isTop) topPadding else defaultTopPadding, itemView.paddingRight, itemView.paddingBottom)
        }

        private fun updateBottomPadding(isBottom: Boolean) {
            // Both branches set the value, so a row that stops being last gets its original bottom
            // padding back.
            itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight, if (isBottom) bottomPadding else defaultBottomPadding)
        }
    }

    /**
     * Shared by event and message items and by any type without its own layout. The adapter fills
     * the views directly.
     */
    class MessagesEventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.image_view)
        var titleTextView: TextView = itemView.findViewById(R.id.title_text_view)
        var detailTextView: TextView = itemView.findViewById(R.id.detail_text_view)
    }

    companion object {

        /**
         * Values returned by each item's type. They must stay distinct, because onCreateViewHolder
         * picks the layout from them.
         */
        const val HOME_NAVIGATION_TILES_TYPE = 1
        const val OPENING_HOURS_TYPE = 2
        const val VIRTUAL_QUEUE_TYPE = 3
        const val ACTIVE_VIRTUAL_QUEUE_TYPE = 4
        const val WEATHER_CONDITIONS_TYPE = 5
        const val LIFTS_TRAILS_CONDITIONS_TYPE = 6
        /**
         * EVENTS_TYPE and MESSAGES_TYPE have no branch of their own in onCreateViewHolder, so they
         * use the default card layout.
         */
        const val EVENTS_TYPE = 7
        const val MESSAGES_TYPE = 8
        const val LABEL_TYPE = 9
        const val MAP_TYPE = 10
        const val ORDER_COMPLETE = 11

        /**
         * A 12-hour clock with an AM/PM marker, used for the opening-hours start and end times.
         */
        private const val TIME_FORMAT_PATTERN = "h:mm a"
    }
}
