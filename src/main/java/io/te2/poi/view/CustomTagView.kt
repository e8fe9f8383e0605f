/*
 * A compound view that shows a tag as an icon, a label and a value, restyled for each tag by
 * comparing the tag's label, ignoring case, with localized strings. setTagContent resets the
 * shared styling, picks a style branch from the label, and then loads the tag's own icon over the
 * branch icon through Glide. For an active reservation that is not on hold, the value label is
 * read as an entry timestamp and counted down once a second; when that countdown finishes, a
 * second countdown runs to the tag's use-by time. Both timers are kept in fields so
 * cancelCountDownTimer can stop whichever one is running before another tag is bound.
 */
package io.te2.poi.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.renvodex.te2.core.model.Tag
import io.te2.poi.R
import java.time.ZonedDateTime
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class CustomTagView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var tagIconImageView: ImageView
    var tagLabelTextView: TextView
    var tagValueTextView: TextView
    var tagLayout: RelativeLayout
    /**
     * Countdown to the entry time taken from the value label, or null when none is running; each
     * new start replaces it so cancelCountDownTimer can reach the current one.
     */
    var timerEnterTime: CountDownTimer? = null
    /**
     * Countdown to the tag's use-by time, started by initCountDownTimerUseByTime, which the entry
     * timer's onFinish calls.
     */
    var timerUseByTime: CountDownTimer? = null

    init {
        // With attachToRoot true the layout's children are added to this view, so the lookups
        // below search this view's own children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_custom_tag, this, true)
        tagIconImageView = view.findViewById(R.id.tag_icon_image_view)
        tagLabelTextView = view.findViewById(R.id.tag_label_text_view)
        tagValueTextView = view.findViewById(R.id.tag_value_text_view)
        tagLayout = view.findViewById(R.id.tag_layout)

        // Only views inflated from XML have attributes; labelVisible defaults to true when the
        // attribute is absent.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.CustomTagView, defStyleAttr, 0)
            tagLabelTextView.visibility = if (typedArray.getBoolean(R.styleable.CustomTagView_labelVisible, true)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The TypedArray goes back to the pool here and must not be read afterwards.
            typedArray.recycle()
        }
    }

    // Different tag types require different colors
    fun setTagContent(
            tag: Tag, isQueueingStateOnHold: Boolean = false, isParkSystemClosed: Boolean = false,
    ) {

        // One TypedValue is reused for all three theme lookups, so each color is copied into a
        // local before the next resolveAttribute overwrites it.
        val typedValue = TypedValue()
        val theme = context.theme

        // Theme Attribute for Text Primary
        theme.resolveAttribute(R.attr.textPrimary, typedValue, true)
        val textPrimaryColor = typedValue.data

        // Theme Attribute for Text Secondary
        theme.resolveAttribute(R.attr.textSecondary, typedValue, true)
        val textSecondaryColor = typedValue.data

        // Theme Attribute for Primary Color
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        val colorPrimaryColor = typedValue.data

        val tagLabel = tag.label

        // The label is shown on every call; several branches below hide it again.
        tagLabelTextView.apply {
            text = tagLabel
            visibility = View.VISIBLE
        }

        tagIconImageView.apply {
            // The icon and its tint, the label, the background and the value's caps go back to
            // their defaults on every call, so styling from an earlier tag does not carry over
            // before the branches below restyle them.
            setImageResource(io.te2.poi.view.CustomTagView.Companion.DEFAULT_ICON)
            clearColorFilter()
            visibility = View.VISIBLE
            // The placeholder is dimmed to a quarter opacity; the queue branches set alpha back to
            // 1, while the lets_go branch keeps it at 0.25.
            alpha = 0.25f
        }

        tagLayout.apply {
            setBackgroundResource(0)
            // Clearing the tint removes the queueing tint that the on-hold branch or the expiring
            // countdown may have left on the background.
            backgroundTintList = null
            alpha = 1f
        }
        tagValueTextView.isAllCaps = false

        // With a null label neither when block runs, so the value text, its color and its typeface
        // keep whatever an earlier call set.
        if (tagLabel != null) {
            when {

                // Both sides are lowercased with the default locale, so a label that differs only
                // in case still matches. Every label except the active reservation gets the tag's
                // value label in the primary color with a normal typeface, and any running
                // countdown is cancelled; the active reservation's value text is filled in by its
                // own branch.
                tagLabel.lowercase(Locale.getDefault()) !=
                        context.getString(R.string.virtual_queue_active_reservation_label).lowercase(Locale.getDefault()) -> {

                    tagValueTextView.apply {
                        text = tag.valueLabel
                        setTextColor(textPrimaryColor)
                        setBackgroundResource(0)
                        setTypeface(null, Typeface.NORMAL)
                    }

                    cancelCountDownTimer()
                }
            }

            when {

                (tagLabel.lowercase(Locale.getDefault()) ==
                        context.getString(R.string.wait_time).lowercase(Locale.getDefault())) ||

                        (tagLabel.lowercase(Locale.getDefault()) ==
                                context.getString(R.string.sorry).lowercase(Locale.getDefault())) -> {

                    // The wait time and sorry labels share one style: the label is hidden and the
                    // value is shown in bold capitals in the primary color inside a rounded,
                    // primary-stroked box.
                    Glide.with(context).load(R.drawable.ic_physical_queue_16).into(tagIconImageView)

                    tagIconImageView.apply {
                        // MULTIPLY tints the loaded icon with the theme color, replacing the
                        // cleared filter.
                        setColorFilter(colorPrimaryColor, PorterDuff.Mode.MULTIPLY)
                        alpha = 1f
                    }

                    tagLabelTextView.visibility = View.GONE

                    tagValueTextView.apply {
                        setTextColor(colorPrimaryColor)
                        setTypeface(null, Typeface.BOLD)
                        setPadding(0, 0, 0, 0)
                        isAllCaps = true
                    }

                    tagLayout.apply {
                        setBackgroundResource(R.drawable.shape_rounded_rectangle_primary_color_stroke)
                        // setPadding takes raw pixels, so these insets do not scale with screen
                        // density.
                        setPadding(16, 8, 24, 8)
                    }
                }

                tagLabel.lowercase(Locale.getDefault()) ==
                        context.getString(R.string.virtual_queue_active_reservation_label).lowercase(Locale.getDefault()) -> {

                    // Hides the label, shows the value in the secondary color and puts it on the
                    // queueing background.
                    Glide.with(context).load(R.drawable.ic_vq_logo_white).into(tagIconImageView)

                    tagIconImageView.apply {
                        setColorFilter(textSecondaryColor, PorterDuff.Mode.MULTIPLY)
                        alpha = 1f
                    }

                    tagLabelTextView.visibility = View.GONE

                    tagValueTextView.apply {
                        setTextColor(textSecondaryColor)
                        setTypeface(null, Typeface.BOLD)
                        setPadding(0, 0, 0, 0)
                    }

                    tagLayout.apply {
                        setBackgroundResource(R.drawable.shape_rounded_rectangle_queueing_color)
                        setPadding(16, 8, 24, 8)
                    }

                    // On hold, the countdown is stopped and the tint marks the paused state.
                    // Otherwise the earlier countdown is stopped and the value label is read as the
                    // entry time.
                    when (isQueueingStateOnHold) {
                        true -> {
                            // Both arms stop any running countdown first, so at most one entry or
                            // use-by timer runs for this view.
                            cancelCountDownTimer()
                            tagValueTextView.text = context.getString(R.string.virtual_queue_on_hold_value_label)
                            tagLayout.backgroundTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    context,
                                    R.color.queueingSecondaryColor
                                )
                            )
                        }

                        else -> {
                            cancelCountDownTimer()
                            // The value label must be a zoned date-time string here; if it cannot
                            // be parsed, the parse exception propagates out of setTagContent.
                            initCountDownTimerEnterTime(tag)
                        }
                    }

                }

                tagLabel.lowercase(Locale.getDefault()) ==
                        context.getString(R.string.virtual_queue_wait_time_label).lowercase(Locale.getDefault()) -> {

                    // let only binds the flag to it. When the system is closed, the value is
                    // replaced by the closed text on a dark highlight background. When it is open,
                    // the value label set above stays and is shown on the primary background.
                    isParkSystemClosed.let {

                        Glide.with(context).load(R.drawable.ic_vq_logo_white).into(tagIconImageView)

                        tagLabelTextView.visibility = View.GONE

                        when (it) {
                            true -> {
                                tagIconImageView.apply {
                                    setColorFilter(textPrimaryColor, PorterDuff.Mode.MULTIPLY)
                                    alpha = 1f
                                }

                                tagValueTextView.apply {
                                    setTextColor(textPrimaryColor)
                                    setTypeface(null, Typeface.BOLD)
                                    setPadding(0, 0, 0, 0)
                                    text = tagValueTextView.context.getString(R.string.entitlement_detail_cta_reserve_virtual_queue_system_closed)
                                }

                                tagLayout.apply {
                                    setBackgroundResource(R.drawable.shape_rounded_rectangle_darkhighlight_color)
                                    setPadding(16, 8, 24, 8)
                                }
                            }

                            else -> {
                                tagIconImageView.apply {
                                    setColorFilter(textSecondaryColor, PorterDuff.Mode.MULTIPLY)
                                    alpha = 1f
                                }

                                tagValueTextView.apply {
                                    setTextColor(textSecondaryColor)
                                    setTypeface(null, Typeface.BOLD)
                                    setPadding(0, 0, 0, 0)
                                }

                                tagLayout.apply {
                                    setBackgroundResource(R.drawable.shape_rounded_rectangle_primary_color)
                                    setPadding(16, 8, 24, 8)
                                }
                            }

                        }

                    }

                }

                tagLabel.lowercase(Locale.getDefault()) ==
                        context.getString(R.string.lets_go).lowercase(Locale.getDefault()) -> {

                    // Only the typeface and icon change here; the label stays visible and the icon
                    // keeps the reset alpha and has no filter.
                    tagValueTextView.setTypeface(null, Typeface.BOLD)

                    Glide.with(context).load(R.drawable.ic_short_lines_24).into(tagIconImageView)

                }

                else -> {
                    // Other labels already got a normal typeface in the first when.
                    tagValueTextView.setTypeface(null, Typeface.NORMAL)
                }
            }
        }

        // Update the tag icon from the tag's icon id or its last image
        val tagIcon = tag.icon
        // tagId is null when the tag has no icon, which sends the choice to the icon list.
        val tagId = tagIcon?.id
        val iconsArray = tag.icons
        when {
            // Glide clears the earlier request on the same ImageView, so a tag icon loaded here
            // replaces the icon a branch above loaded. The id string is passed to Glide as the
            // load model. The icon list is used only when there is no usable id, and then only its
            // last entry. When neither is present, the branch or placeholder icon remains.
            tag.icon != null && !TextUtils.isEmpty(tagId) -> {
                setIcon(tagId!!)
            }

            !iconsArray.isNullOrEmpty() -> {
                setIcon(iconsArray.last().src)
            }
        }

        // contentDescription here is this view's own description, not the image view's. It is
        // copied only when the tag has a non-empty icon id, so an icon taken from the list always
        // gets the error description.
        tagIconImageView.contentDescription = if (!tagId.isNullOrEmpty() && !contentDescription.isNullOrEmpty()) {
            contentDescription
        } else {
            context.getString(R.string.tag_icon_error_content_description)
        }

    }

    /**
     * Each timer is nulled after it is cancelled, so calling this with no timer running, or
     * calling it twice, does nothing.
     */
    fun cancelCountDownTimer() {
        timerEnterTime?.cancel()
        timerEnterTime = null
        timerUseByTime?.cancel()
        timerUseByTime = null
    }

    /**
     * The remaining time is the entry instant minus now, in epoch milliseconds; the zone only
     * matters for parsing. Android's CountDownTimer calls onFinish at once when the time is zero
     * or negative, so a past entry time goes straight to the redeemable text and the use-by
     * countdown.
     */
    private fun initCountDownTimerEnterTime(tag: Tag) {
        val enterTimeDate = tag.valueLabel

        val difference: Long

        // java.time needs API 26; older devices parse the same string with Joda-Time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val enter = ZonedDateTime.parse(enterTimeDate)
            val now = ZonedDateTime.now(enter.zone)
            difference = (enter.toInstant().toEpochMilli() - now.toInstant().toEpochMilli())
        } else {
            val enter = DateTime(enterTimeDate)
            val now = DateTime.now().withZone(enter.zone)
            difference = (enter.millis - now.millis)
        }

        timerEnterTime = object : CountDownTimer(difference, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val timer = StringBuilder()
                // Example: 3,725,000 ms gives 1 hour, leaving 125,000 ms, which is 2 minutes and 5
                // seconds, shown as "1:02:05". Under an hour the hours part is left out, so
                // 125,000 ms shows as "02:05".
                var millis = millisUntilFinished
                val hours = TimeUnit.MILLISECONDS.toHours(millis)
                millis -= TimeUnit.HOURS.toMillis(hours)
                if (hours > 0) {
                    timer.append(hours).append(":")
                }
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                millis -= TimeUnit.MINUTES.toMillis(minutes)
                if (minutes < 10) {
                    timer.append("0")
                }
                timer.append(minutes).append(":")
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
                if (seconds < 10) {
                    timer.append("0")
                }
                timer.append(seconds)

                tagValueTextView.text =
                    String.format(
                        context.getString(R.string.virtual_queue_active_reservation_value_label),
                        timer.toString()
                    )
            }

            // The same tag is passed on so the use-by countdown starts as soon as entry becomes
            // redeemable.
            override fun onFinish() {
                tagValueTextView.text = context.getString(R.string.virtual_queue_redeemable_reservation_value_label)
                initCountDownTimerUseByTime(tag)
            }
        }.start()
    }

    internal fun initCountDownTimerUseByTime(tag: Tag) {
        val useByTimeDate = tag.useByTime
        // Without a use-by time no second timer starts, and the redeemable text stays.
        if (useByTimeDate.isNullOrEmpty()) return
        val difference: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val enter = ZonedDateTime.parse(useByTimeDate)
            val now = ZonedDateTime.now(enter.zone)
            difference = (enter.toInstant().toEpochMilli() - now.toInstant().toEpochMilli())
        } else {
            val enter = DateTime(useByTimeDate)
            val now = DateTime.now().withZone(enter.zone)
            difference = (enter.millis - now.millis)
        }

        timerUseByTime = object : CountDownTimer(difference, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Only the last 15 minutes update the view; before that the redeemable text stays.
                // Example: 900,000 ms shows "15:00" and 65,000 ms shows "01:05". There is no hours
                // part, since values here are at most 15 minutes.
                if (millisUntilFinished <= 15 * 60000) { // 15 * 60000 == 15 minutes
                    val timer = StringBuilder()
                    var millis = millisUntilFinished
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                    millis -= TimeUnit.MINUTES.toMillis(minutes)
                    if (minutes < 10) {
                        timer.append("0")
                    }
                    timer.append(minutes).append(":")
                    val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
                    if (seconds < 10) {
                        timer.append("0")
                    }
                    timer.append(seconds)

                    tagValueTextView.text =
                        String.format(
                            context.getString(R.string.virtual_queue_expiring_reservation_value_label),
                            timer.toString()
                        )
                    // The queueing tint is applied again on every tick within the window, so it
                    // stays even if it was cleared.
                    tagLayout.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            context,
                            R.color.queueingSecondaryColor
                        )
                    )
                }
            }

            override fun onFinish() {
                tagValueTextView.text = context.getString(R.string.virtual_queue_expired_reservation_value_label)
            }
        }.start()
    }

    /**
     * The string is handed to Glide as the load model; the listener only changes what happens on
     * failure.
     */
    private fun setIcon(imageUrl: String) {
        Glide.with(context)
            .load(
                imageUrl
            ).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true marks the failure as handled, so Glide does not set its own
                    // error drawable over this circle.
                    tagIconImageView.setImageResource(R.drawable.custom_tag_circle)
                    return true
                }

                // Returning false lets Glide place the loaded drawable into the view as usual.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean = false
            }).into(tagIconImageView)
    }

    fun isLabelVisible() = tagLabelTextView.visibility == View.VISIBLE

    /**
     * setTagContent makes the label visible again on every call, so hiding it has to happen after
     * binding a tag.
     */
    fun setLabelVisible(visible: Boolean) {
        tagLabelTextView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        const val WAIT_TIME = "Wait time"
        /**
         * The placeholder that setTagContent restores before each tag is styled.
         */
        private const val DEFAULT_ICON = R.drawable.ic_error_placeholder

        /**
         * Scales by densityDpi / 160. Example: 8 dp at 480 dpi gives 8 × 3 = 24 px.
         */
        private fun convertDpToPixel(dp: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics

            return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }
}
