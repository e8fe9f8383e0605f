/*
 * Draws POI markers with labels, a dotted walking path and a rotated position arrow on top of a
 * zoomable subsampled map image, and moves the camera to positions, saved venue views or the
 * bounds of a path. Positions are fractions of the source image size: they are multiplied by
 * sWidth and sHeight to get source pixels, then turned into screen points by the library's
 * sourceToViewCoord on each draw. Marker bitmaps are built once per marker icon id into a 16dp
 * default map and a 24dp highlighted map; showPois, setLandmarkPoi and showHighlightedPois fill
 * them, and onDraw and the tap hit test read them. Image loading and bitmap building run as
 * coroutines on the main dispatcher under one job that recycle cancels. Camera moves animate
 * through the library, jump instead when it returns no animation builder, and most of them then
 * report to the map-moved listener.
 */
package com.renvodex.android.te2.maps.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.renvodex.android.te2.maps.R
import com.renvodex.android.te2.maps.poi.MapPoiWrapper
import com.renvodex.android.te2.maps.util.ImageSaverUtil
import com.renvodex.android.te2.maps.util.ImageUtils
import com.renvodex.te2.core.model.Poi
import com.renvodex.te2.core.model.Position

import java.io.IOException
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet

import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * Map view that draws POIs, a walking path and the current position on top of a subsampled map image.
 */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SubsamplingScaleImageView(context, attrs), CoroutineScope {

    /**
     * Callback told after the camera is moved by scaleMap, centerMapToPosition or a saved venue
     * view; those calls pass true as the first argument.
     */
    interface OnMapMovedListener {
        /**
         * Notify the map is moved
         *
         * @param currentLocationCentered true if current location is centered
         * @param lastZoomScale            map zoom scale
         * @param lastPosition             map position
         */
        fun onMapMoved(currentLocationCentered: Boolean, lastZoomScale: Float, lastPosition: PointF?)
    }

    /**
     * Chooses the radii, circle paint, pin paint and text margin in drawPoi; only SELECTED and
     * STICKER_SELECTED add the bold label on a rounded background.
     */
    private enum class PoiState {
        HIGHLIGHTED,
        SELECTED,
        STICKER_SELECTED,
        DEFAULT
    }

    /**
     * Called from the single-tap handler with the tapped POI, or null when the tap hits no touch
     * region.
     */
    interface OnPoiSelectedListener {
        fun onPoiSelected(selectedPoi: MapPoiWrapper?)
    }

    /**
     * Declared here but never called in this class; readiness is published through
     * mapReadyLiveData.
     */
    interface OnMapLoadedListener {
        fun onMapReady()
    }

    /**
     * Parent of every coroutine launched by this view; recycle cancels it, which stops pending
     * image loads and bitmap building.
     */
    val job: CompletableJob = Job()

    /**
     * The Main dispatcher makes launched blocks run on the UI thread, so they can call invalidate
     * and the library's setImage directly.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    // Factor applied to the library's max scale
    private var maxZoomSuperMax = 3.7f
    /**
     * Labels of default and highlighted POIs are drawn only while the normalized scale is strictly
     * above this value.
     */
    private var labelFadeZoomMin = 0.3f
    /**
     * Assigned to the library's minScale in updateZoomConfigurations.
     */
    private var mapZoomMin = 0f
    /**
     * Fill for highlighted POI circles and the extra ring of a SELECTED POI; its color follows
     * selectedPoiIconBackgroundColor.
     */
    private var selectedCirclePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fractions of the source size; when null, no arrow is drawn and isMapCentered reports true.
     */
    private var currentPosition: Position? = null
    private var currentPositionOrientation = 0f
    /**
     * POIs used for tap hit testing; showPois and showHighlightedPois replace it, and onDraw adds
     * each landmark it draws if it is not already in it.
     */
    private var poiList: MutableList<MapPoiWrapper> = ArrayList()
    private var landmarkPoiList = emptyList<MapPoiWrapper>()
    /**
     * A copy-on-write set, so onDraw can iterate it while showHighlightedPois clears and refills
     * it; each iteration works on a snapshot.
     */
    private var highlightedPois: MutableSet<MapPoiWrapper> = Collections.synchronizedSet(CopyOnWriteArraySet())
    /**
     * 16dp marker bitmaps keyed by marker icon id, shared by every POI with the same icon.
     */
    private var defaultPoiBitmapMap: MutableMap<String, Bitmap> = HashMap()
    /**
     * 24dp marker bitmaps keyed by marker icon id, used for highlighted and selected POIs and for
     * their larger touch regions.
     */
    private var highlightedPoiBitmapMap: MutableMap<String, Bitmap> = HashMap()
    /**
     * Screen rectangle to POI; setupTouchRegions rebuilds it from scratch on each tap.
     */
    private var poiTouchRegions: MutableMap<RectF, MapPoiWrapper> = HashMap()

    private var selectedPoi: MapPoiWrapper? = null
    /**
     * Declared but not read or written anywhere in this class.
     */
    private var selectedWalkingPoi: MapPoiWrapper? = null
    private var onPoiSelectedListener: OnPoiSelectedListener? = null

    /**
     * Invoked from the gesture detector on every scroll event.
     */
    var onPanListener: (() -> Unit)? = null

    /**
     * While non-null, onDraw draws only the path dots, the selected POI and the position arrow,
     * and taps select nothing.
     */
    private var walkingPath: List<Position>? = null
    /**
     * Center saved by showWalkingPath so hideWalkingPath can return to it; null until a path has
     * been shown.
     */
    private var oldCenter: PointF? = null

    /**
     * Written only by onImageLoaded; observers of mapReadyLiveData get Unit once the first image
     * has loaded.
     */
    private val mapReadyMutableLiveData = MutableLiveData<Unit>()
    val mapReadyLiveData: LiveData<Unit> = mapReadyMutableLiveData

    /**
     * Cache of images loaded through ImageSaverUtil, keyed by the same string that loaded them;
     * failed loads are not cached and are retried on the next call.
     */
    private val bitmapMap = HashMap<String, Bitmap>()

    /**
     * Kept for reference by setImage; nothing else in this class reads these two fields.
     */
    private var mapImageUri: String? = null
    private var mapImagePreviewUri: String? = null

    /**
     * Current map scale normalized between the minimum and maximum scale.
     */
    private val normalizedScale: Float
        get() = getNormalizedScale(scale)

    /**
     * scaleMap and centerMapToPositionZoom call this with `!!`, so it must be set before they run;
     * centerMapToPosition skips it when null.
     */
    private var onMapMovedListener: OnMapMovedListener? = null

    /**
     * Mirrors the library's isReady, which turns true once the image is loaded; onDraw draws
     * nothing of its own before that.
     */
    fun isMapReady() = isReady

    /**
     * Retrieve the flag indicating the map is centered on the current position at the recenter zoom scale.
     * Returns true when there is no current position.
     *
     * @return A flag indicating the map is centered on the current position, with the recenter zoom scale
     */
    val isMapCentered: Boolean
        get() {
            // The scale test repeats the formula of centerMapToPosition, so the result is true
            // only right after such a centering with no later pan or zoom; exact float equality is
            // needed for both scale and center.
            val valueToReturn: Boolean
            if (currentPosition == null) {
                valueToReturn = true
            } else {
                val currentCenter = center
                if (scale == minScale + (maxScale - minScale) * RECENTER_MAP_SCALE) {
                    // The current position is a fraction, so it is scaled to source pixels before
                    // being compared with the library's center, which is in source pixels.
                    val pX = currentCenter!!.x == currentPosition!!.x.toFloat() * sWidth
                    val pY = currentCenter.y == currentPosition!!.y.toFloat() * sHeight
                    valueToReturn = pX && pY
                } else {
                    valueToReturn = false
                }
            }
            return valueToReturn
        }

    /**
     * The setter keeps the backing color and selectedCirclePaint in step, so setting this is the
     * only way to change the highlighted circle color.
     */
    private var selectedPoiIconBackgroundColor: Int
        get() = mSelectedPoiIconBackgroundColor
        set(iconBackgroundColor) {
            mSelectedPoiIconBackgroundColor = iconBackgroundColor
            selectedCirclePaint.color = iconBackgroundColor
        }

    /**
     * Landmark color fill, used for DEFAULT, SELECTED and STICKER_SELECTED circles in drawPoi.
     */
    private lateinit var circlePaint: Paint

    private var mSelectedPoiIconBackgroundColor = 0
    private var mLandmarkPoiIconBackgroundColor = 0

    /**
     * Set once in init and used by onTouchEvent with `!!`.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Set to zero in init and not read anywhere in this class.
     */
    private var initialMapScale = 0f
    /**
     * Scale saved by showWalkingPath and restored by hideWalkingPath together with oldCenter.
     */
    private var oldScale = 0f

    private lateinit var pinPaint: Paint
    private lateinit var selectedPinPaint: Paint
    private lateinit var shadowPaint: Paint
    private lateinit var positionPaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var textBackgroundPaint: Paint

    private lateinit var positionPin: Bitmap
    private lateinit var pathPointPin: Bitmap

    /**
     * Radius values are dp integers from resources; drawCircle converts them to pixels when
     * drawing.
     */
    private var circleRadius = 0
    private var shadowRadius = 0
    private var highlightedCircleRadius = 0
    private var highlightedShadowRadius = 0
    private var selectedCircleRadius = 0
    private var selectedShadowRadius = 0
    /**
     * Despite the Dp suffix, these two already hold pixels, converted once in init.
     */
    private var selectedLabelBackgroundRadiusDp = 0f
    private var selectedLabelBackgroundMarginDp = 0f
    /**
     * Dp values from resources, converted at draw time in drawPoi.
     */
    private var selectedTextMargin = 0
    private var textMargin = 0

    init {

        // Reads the two circle colors from the view's XML attributes, falling back to
        // theme-independent color resources when an attribute is absent.
        val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.MapView,
                0, 0)

        try {
            mSelectedPoiIconBackgroundColor = a.getColor(R.styleable.MapView_selectedPoiIconBackgroundColor, getColor(context, R.color.colorSecondary))
            mLandmarkPoiIconBackgroundColor = a.getColor(R.styleable.MapView_landmarkPoiIconBackgroundColor, getColor(context, R.color.map_view_circle_color))
        } finally {
            // The typed array must be recycled even if a read throws, hence the finally block.
            a.recycle()
        }

        // Goes through the property setter so selectedCirclePaint gets the color as well.
        selectedPoiIconBackgroundColor = mSelectedPoiIconBackgroundColor
        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.color = mLandmarkPoiIconBackgroundColor
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            // Confirmed single taps are only delivered once a double tap is ruled out, so the
            // library's double-tap zoom does not also select a POI.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                //If a walking path is showing, there are no POIs to select
                if (walkingPath != null) {
                    return true
                }
                // The hit test runs on view coordinates from the event; the result, null included,
                // becomes the selection and is passed to the listener.
                val poi = getClickedPoi(e.x, e.y)
                setSelectedPoi(poi)
                onPoiSelectedListener?.onPoiSelected(poi)
                // Consumes the event only when a POI was hit.
                return poi != null
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                onPanListener?.invoke()
                return true
            }
        })

        initialMapScale = 0f
        oldScale = 0f
        pinPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // SRC_IN keeps the pin's alpha shape and paints it fully in the POI color, so any icon
        // bitmap becomes a solid colored pin.
        pinPaint.colorFilter = PorterDuffColorFilter(getColor(context, R.color.colorPoi), PorterDuff.Mode.SRC_IN)

        selectedPinPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        selectedPinPaint.colorFilter = PorterDuffColorFilter(getColor(context, R.color.colorSelectedPoi), PorterDuff.Mode.SRC_IN)

        shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        shadowPaint.color = getColor(context, R.color.map_view_circle_shadow)

        positionPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        textPaint = Paint().apply {
            color = getColor(context, R.color.textTertiary)
            style = Paint.Style.FILL
            // Text size resource is in dp; example: 12dp at densityDpi 480 gives 12 × 3 = 36px.
            textSize = convertDpToPixel(context.resources.getInteger(R.integer.map_view_text_size).toFloat(), context)
        }

        textBackgroundPaint = Paint().apply {
            color = getColor(context, R.color.map_view_text_background_color)
            style = Paint.Style.FILL
        }

        // The position arrow is decoded as a raster resource, while the path dot is rendered from
        // a drawable so it also works for vector drawables.
        positionPin = BitmapFactory.decodeResource(resources, R.drawable.location)
        pathPointPin = getBitmap(R.drawable.walking_path_dot)

        circleRadius = context.resources.getInteger(R.integer.poi_circle_radius)
        shadowRadius = context.resources.getInteger(R.integer.poi_circle_shadow_radius)
        highlightedCircleRadius = context.resources.getInteger(R.integer.poi_highlighted_circle_radius)
        highlightedShadowRadius = context.resources.getInteger(R.integer.poi_highlighted_circle_shadow_radius)
        selectedCircleRadius = context.resources.getInteger(R.integer.poi_selected_circle_radius)
        selectedShadowRadius = context.resources.getInteger(R.integer.poi_selected_circle_shadow_radius)
        selectedLabelBackgroundRadiusDp = convertDpToPixel(context.resources.getInteger(R.integer.poi_selected_label_background_radius_dp).toFloat(), context)
        selectedLabelBackgroundMarginDp = convertDpToPixel(context.resources.getInteger(R.integer.poi_selected_label_background_margin_dp).toFloat(), context)
        selectedTextMargin = context.resources.getInteger(R.integer.poi_selected_text_margin)
        textMargin = context.resources.getInteger(R.integer.poi_text_margin)

        // Must run once only: each call multiplies the library's max scale by maxZoomSuperMax
        // again.
        updateZoomConfigurations()
    }

    /**
     * Maps scale onto 0..1 between min and max scale; example: min 0.5, max 4.5, scale 1.7 gives
     * (1.7 − 0.5) / 4.0 = 0.3.
     */
    private fun getNormalizedScale(scale: Float): Float {
        return (scale - minScale) / (maxScale - minScale)
    }

    /**
     * Renders a drawable resource at its intrinsic size into a new ARGB bitmap, which lets vector
     * drawables be used where a Bitmap is needed.
     */
    private fun getBitmap(@DrawableRes drawable: Int): Bitmap {
        val vectorDrawable = getDrawable(context, drawable)!!
        val canvas = Canvas()
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888)
        canvas.setBitmap(bitmap)
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        vectorDrawable.draw(canvas)
        return bitmap
    }

    /**
     * test if current view is above visible zoom value
     *
     * @return true if current view is visible, otherwise false
     */
    private val isLabelShown: Boolean
        get() = normalizedScale > labelFadeZoomMin

    /**
     * Layer order is landmarks, then highlighted POIs, then the walking path, then the selected
     * POI, then the position arrow, so later layers are painted over earlier ones.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!isMapReady()) {
            return
        }

        //If a walking path is showing, we only want to show the walking path
        if (walkingPath == null) {
            //Go through other POIs and, only if they are not the selected or highlighted POI, draw them as default pin
            for (poi in landmarkPoiList) {
                // A wrapper with no POI is skipped entirely.
                val poiNotNull: Boolean
                if (poi.poi == null) {
                    poiNotNull = false
                } else {
                    poiNotNull = true
                }
                if (poiNotNull) {
                    // Selected and highlighted landmarks are left out here because later loops
                    // draw them with larger pins.
                    if (poi != selectedPoi && !highlightedPois.contains(poi)) {
                        val showLabel: Boolean
                        if (highlightedPois != null && highlightedPois.size != 0) {
                            //If there is a highlighted poi, only highlighted and selected POIs show a label
                            showLabel = false
                        } else {
                            //If there is no highlighted poi, show the label only when nothing is selected and the zoom is high enough
                            showLabel = selectedPoi == null && isLabelShown
                        }
                        // The small 16dp bitmap is used; when createDrawables has not filled it
                        // for this icon, drawPoi gets null and draws nothing.
                        drawPoi(canvas, defaultPoiBitmapMap[poi.poi?.markerIcon!!.id], poi.poi, PoiState.DEFAULT, showLabel)

                        // Adding drawn landmarks to poiList makes them reachable by getClickedPoi
                        // even after poiList is replaced.
                        try {
                            if (!poiList.contains(poi)) {
                                poiList.add(poi)
                            }
                        } catch (e: NullPointerException) {
                            Log.e(TAG, "onDraw: ", e)
                        }

                    }
                }
            }

            //Draw the highlighted POIs, except the selected one
            for (poiWithPreview in highlightedPois) {
                // Same null-POI guard as for landmarks.
                val poiNotNull: Boolean
                if (poiWithPreview.poi == null) {
                    poiNotNull = false
                } else {
                    poiNotNull = true
                }
                if (poiNotNull) {
                    if (poiWithPreview != selectedPoi) {
                        // The 24dp bitmap is used and the label follows the zoom threshold only,
                        // unlike default pins.
                        drawPoi(canvas, highlightedPoiBitmapMap[poiWithPreview.poi?.markerIcon!!.id], poiWithPreview.poi, PoiState.HIGHLIGHTED, shouldDrawLabel = isLabelShown)
                    }
                }
            }
        }

        if (walkingPath != null) {
            // The first point is always drawn; later points are drawn only once they are farther
            // than the indicator spacing from the last drawn dot.
            val top = if (walkingPath!!.isNotEmpty()) walkingPath!![0] else null
            if (top != null) {
                drawWalkingPath(canvas, pathPointPin, top)
                var lastDrawnPoint = calculateUpperLeftCornerPosition(top, pathPointPin)
                // Spacing is 16dp in screen pixels, so at densityDpi 420 a dot appears only after
                // more than 16 × 2.625 = 42px, and zooming in shows more dots.
                val maxDistance = convertDpToPixel(MAX_WALKING_PATH_INDICATOR_DISTANCE, context)
                for (point in walkingPath!!) {
                    val newPoint = calculateUpperLeftCornerPosition(point, pathPointPin)
                    // Points the library cannot place give null and are skipped without moving
                    // lastDrawnPoint.
                    if (lastDrawnPoint == null || newPoint == null || distance(lastDrawnPoint, newPoint) <= maxDistance) {
                        continue
                    } else {
                        drawWalkingPath(canvas, pathPointPin, point)
                        lastDrawnPoint = newPoint
                    }
                }
            }
        }

        //Draw the selected POI
        if (selectedPoi != null) {
            // The selected POI is drawn only when a 24dp marker exists for its icon.
            val pin = highlightedPoiBitmapMap[selectedPoi!!.poi?.markerIcon?.id]
            if (pin != null) {
                // Ungrouped, `&&` binds first: the plain SELECTED pin is used when the POI has
                // neither sticker nor image, or when the wrapper has no highlightedBitmap;
                // otherwise that bitmap is drawn as a sticker.
                if (selectedPoi!!.poi?.sticker == null && selectedPoi!!.poi?.image == null || selectedPoi!!.highlightedBitmap == null) {
                    drawPoi(canvas, pin, selectedPoi!!.poi, PoiState.SELECTED, true)
                } else {
                    drawPoi(canvas, selectedPoi!!.highlightedBitmap, selectedPoi!!.poi, PoiState.STICKER_SELECTED, true)
                }
            }
        }
        if (currentPosition != null) {
            // Drawn last so the arrow stays on top of every marker and label.
            drawLocationMarker(canvas, positionPin, currentPosition, currentPositionOrientation)
        }

    }

    /**
     * Euclidean distance in pixels, truncated to Int; both points must be non-null.
     */
    private fun distance(point1: PointF?, point2: PointF?): Int {
        return sqrt(point2!!.x.minus(point1!!.x).toDouble().pow(2.0).toFloat() +
                point2.y.minus(point1.y).toDouble().pow(2.0).toFloat()).toInt()
    }

    /**
     * Turns source pixels into view pixels through the library; the result can be null, and
     * callers then skip drawing.
     */
    private fun translateCoordinates(x: Float, y: Float) = sourceToViewCoord(x, y)

    /**
     * Draws, in order, a shadow circle, a filled circle, the pin bitmap and an optional label
     * right of the circle, with sizes and paints chosen by poiState.
     */
    private fun drawPoi(canvas: Canvas, poiImage: Bitmap?, poi: Poi, poiState: PoiState, shouldDrawLabel: Boolean) {
        if (poi.position != null && poiImage != null) {
            // These locals shadow the fields of the same name, which is why later lines use
            // `this.` to reach the fields.
            val outerCircleRadius: Int
            val innerCircleRadius: Int
            val selectedCirclePaint: Paint
            val selectedPinPaint: Paint
            val textMargin: Int
            when (poiState) {
                MapView.PoiState.HIGHLIGHTED -> {
                    innerCircleRadius = highlightedCircleRadius
                    outerCircleRadius = highlightedShadowRadius
                    // Only HIGHLIGHTED fills its circle with the selected color; the selected
                    // states use the landmark color and add a separate ring.
                    selectedCirclePaint = this.selectedCirclePaint
                    selectedPinPaint = this.selectedPinPaint
                    textMargin = this.selectedTextMargin
                }
                MapView.PoiState.SELECTED -> {
                    innerCircleRadius = selectedCircleRadius
                    outerCircleRadius = selectedShadowRadius
                    selectedCirclePaint = this.circlePaint
                    selectedPinPaint = this.selectedPinPaint
                    textMargin = this.selectedTextMargin
                }
                MapView.PoiState.STICKER_SELECTED -> {
                    innerCircleRadius = selectedCircleRadius
                    outerCircleRadius = selectedShadowRadius
                    selectedCirclePaint = this.circlePaint
                    // A plain Paint has no color filter, so sticker bitmaps keep their own colors
                    // instead of being tinted.
                    selectedPinPaint = Paint()
                    textMargin = this.selectedTextMargin
                }
                MapView.PoiState.DEFAULT -> {
                    innerCircleRadius = circleRadius
                    outerCircleRadius = shadowRadius
                    selectedCirclePaint = this.circlePaint
                    selectedPinPaint = this.pinPaint
                    textMargin = this.textMargin
                }
            }
            val position = poi.position
            // The pin is centered on the POI position; its center also centers the circles.
            val topLeft = calculateUpperLeftCornerPosition(position!!, poiImage)
            if (topLeft != null) {
                // One dp in pixels, used to push the shadow down so it peeks out below the circle.
                val centerExtraPixels = convertDpToPixel(1f, context)
                val circleCenterPoint = PointF(topLeft.x + poiImage.width / 2, topLeft.y + poiImage.height / 2)

                //draw the drop shadow
                canvas.drawCircle(circleCenterPoint.x, circleCenterPoint.y + centerExtraPixels,
                        convertDpToPixel(outerCircleRadius.toFloat(), context), shadowPaint)

                var hasDrawnCircle = false
                var extraOffsetForSelectedLabel = 0

                if (poiState != PoiState.STICKER_SELECTED) {
                    drawCircle(canvas, circleCenterPoint.x, circleCenterPoint.y, selectedCirclePaint, innerCircleRadius)
                } else if (poiState === PoiState.STICKER_SELECTED) {

                    // Stickers get a wider shadow, 8dp beyond the selected shadow radius and
                    // offset by 1dp right and 2dp down, under a circle of the same radius.
                    canvas.drawCircle(circleCenterPoint.x + centerExtraPixels, circleCenterPoint.y + convertDpToPixel(2f, context),
                            convertDpToPixel((selectedShadowRadius + 8).toFloat(), context), shadowPaint)
                    drawCircle(canvas, circleCenterPoint.x, circleCenterPoint.y, selectedCirclePaint, selectedShadowRadius + 8)
                    // The label is moved right by 8px so it clears the wider sticker circle.
                    extraOffsetForSelectedLabel = 8
                    hasDrawnCircle = true
                }

                var highlightCircleDiff = 0
                if (poiState == PoiState.SELECTED) {
                    hasDrawnCircle = true
                    // Adds a ring in the selected color at the highlighted radius over the
                    // landmark-colored circle.
                    drawCircle(canvas, circleCenterPoint.x, circleCenterPoint.y, this.selectedCirclePaint, this.highlightedCircleRadius)
                    highlightCircleDiff = this.highlightedCircleRadius
                }
                // The raw highlighted radius value is added to half the pin width to move the
                // label further right for SELECTED.
                val textXOffset = poiImage.width / 2 + highlightCircleDiff

                canvas.drawBitmap(poiImage,
                        topLeft.x, topLeft.y, selectedPinPaint)

                val name = poi.name
                //draw the label only if name isn't empty (also not null) and if label should be shown
                if (!name.isNullOrEmpty() && shouldDrawLabel) {
                    val rect = Rect()
                    // The typeface is set before measuring, so bold labels get bounds that match
                    // what is drawn.
                    textPaint.typeface = if (hasDrawnCircle) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    textPaint.getTextBounds(name, 0, name.length, rect)
                    // Label x sums circle center, background margin, sticker offset, text margin
                    // in pixels and textXOffset; example: center 300, margin 12, offset 0, margin
                    // 24 and xOffset 36 give 372.
                    val startingPoint = circleCenterPoint.x + selectedLabelBackgroundMarginDp + extraOffsetForSelectedLabel
                    val leftHorizontalTextMargin = startingPoint + convertDpToPixel(textMargin.toFloat(), context) + textXOffset
                    // Adding half the text height to the baseline roughly centers the text
                    // vertically on the circle.
                    val textY = circleCenterPoint.y + rect.height() / 2
                    //when the label needs to be highlighted, draw additional rounded background
                    if (hasDrawnCircle) {

                        // getTextBounds gives bounds relative to the baseline origin, with a
                        // negative top, so adding textY and the text x moves the box onto the
                        // drawn text before the margin pads it on each side.
                        val rectF = RectF(rect)
                        rectF.top += textY - selectedLabelBackgroundMarginDp
                        rectF.bottom += textY + selectedLabelBackgroundMarginDp
                        rectF.left += leftHorizontalTextMargin - selectedLabelBackgroundMarginDp
                        rectF.right += leftHorizontalTextMargin + selectedLabelBackgroundMarginDp

                        val offset = convertDpToPixel(1f, context)
                        val offset2 = convertDpToPixel(2f, context)
                        // The shadow box is the same box pushed 1dp at top-left and 2dp at
                        // bottom-right, drawn first so the background covers all but its
                        // lower-right edge.
                        val rectShadow = RectF(rectF)
                        //adjust the moved rectF while applying a small drop shadow effect
                        rectShadow.top += offset
                        rectShadow.left += offset
                        rectShadow.bottom += offset2
                        rectShadow.right += offset2

                        canvas.drawRoundRect(rectShadow, selectedLabelBackgroundRadiusDp, selectedLabelBackgroundRadiusDp, shadowPaint)
                        canvas.drawRoundRect(rectF, selectedLabelBackgroundRadiusDp, selectedLabelBackgroundRadiusDp, textBackgroundPaint)
                    }

                    canvas.drawText(name,
                            leftHorizontalTextMargin,
                            textY,
                            textPaint)
                }
            }
        }
    }

    private fun drawLocationMarker(canvas: Canvas, bitmap: Bitmap, position: Position?, orientationInRadians: Float) {
        if (position != null) {
            val topLeft = calculateUpperLeftCornerPosition(position, bitmap)
            if (topLeft != null) {
                // The translation goes first and the rotation is pre-concatenated, so the arrow
                // turns about its own center and then moves to the position.
                val matrix = Matrix()
                matrix.postTranslate(topLeft.x, topLeft.y)
                // Orientation comes in radians while Matrix rotation takes degrees.
                matrix.preRotate(Math.toDegrees(orientationInRadians.toDouble()).toFloat(), (bitmap.width / 2).toFloat(), (bitmap.height / 2).toFloat())
                canvas.drawBitmap(bitmap, matrix, positionPaint)
            }
        }
    }

    private fun drawWalkingPath(canvas: Canvas, bitmap: Bitmap, position: Position) {
        val topLeft = calculateUpperLeftCornerPosition(position, bitmap)
        if (topLeft != null) {
            canvas.drawBitmap(bitmap, topLeft.x, topLeft.y, positionPaint)
        }
    }

    /**
     * Position fractions times source width and height give source pixels, which are turned into
     * view pixels; half the bitmap size is subtracted so the bitmap is centered on the point.
     */
    private fun calculateUpperLeftCornerPosition(position: Position, bitmap: Bitmap): PointF? {
        val translatedCoordinates = translateCoordinates(position.x.toFloat() * sWidth, position.y.toFloat() * sHeight)
        return if (translatedCoordinates == null) {
            null
        } else {
            PointF(translatedCoordinates.x - bitmap.width / 2,
                    translatedCoordinates.y - bitmap.height / 2)
        }
    }

    /**
     * Radius is in dp and is turned into pixels for the current display.
     */
    private fun drawCircle(canvas: Canvas, cx: Float, cy: Float, paint: Paint, radius: Int) {
        canvas.drawCircle(cx, cy, convertDpToPixel(radius.toFloat(), context), paint)
    }

    /**
     * Publishes the map-ready event once, the first time the image is loaded.
     */
    override fun onImageLoaded() {
        super.onImageLoaded()
        // Skips the post when a value is already set, so observers do not get a new ready event
        // for a later image.
        if (mapReadyLiveData.value == null) {
            mapReadyMutableLiveData.postValue(Unit)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val superResult = super.onTouchEvent(event)
        // `or` does not short-circuit, so the gesture detector sees every event even when the
        // library has consumed it for panning or zooming.
        return superResult or gestureDetector!!.onTouchEvent(event)
    }

    /**
     * Load the map image. The image dimensions are read first so that the preview image can be used
     * when it is given and the dimensions are known.
     *
     * @param mapImageUri
     * @param mapImagePreviewUri
     */
    fun setImage(mapImageUri: String, mapImagePreviewUri: String?): Job {
        // Both URIs are stored before the coroutine starts.
        this.mapImageUri = mapImageUri
        this.mapImagePreviewUri = mapImagePreviewUri
        // inJustDecodeBounds makes the decode read only the header: it fills outWidth and
        // outHeight and returns no pixel data.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        return launch {
            try {
                val testImageBitmap: Bitmap?

                if (mapImageUri.startsWith(FILE_ANDROID_ASSET_PREFIX)) {
                    testImageBitmap = context.assets.open(mapImageUri.substring(FILE_ANDROID_ASSET_PREFIX.length)).use { inputStream ->
                        BitmapFactory.decodeStream(inputStream, null, options)
                    }
                } else {
                    testImageBitmap = BitmapFactory.decodeFile(mapImageUri.substring(FILE_PREFIX.length), options)
                }
                // With bounds-only decoding the result is normally null; recycle is called only if
                // a bitmap does come back.
                testImageBitmap?.recycle()
                val imageWidth = options.outWidth
                val imageHeight = options.outHeight

                //Make sure the coroutine isn't ended
                yield()

                // The library's preview form needs the full image dimensions, so the preview is
                // used only when both sizes were read and a preview URI was given.
                if (imageWidth > 0 && imageHeight > 0 && mapImagePreviewUri != null) {
                    setImage(ImageSource.uri(mapImageUri).dimensions(imageWidth, imageHeight),
                            ImageSource.uri(mapImagePreviewUri)
                    )
                } else {
                    setImage(ImageSource.uri(mapImageUri))
                }
            } catch (e: IOException) {
                e.printStackTrace()

                //Make sure the coroutine isn't ended
                yield()

                setImage(ImageSource.uri(mapImageUri))
            }
        }
    }

    /**
     * Replace the POI list and build the marker bitmaps of each POI. If POIs are highlighted,
     * they are shown again and the map is recentered.
     *
     * @param pois list of POI objects that get added to view
     */
    fun showPois(pois: List<MapPoiWrapper>): Job {
        // Only the default bitmap map is cleared; highlighted bitmaps and the loaded-image cache
        // stay.
        poiList = pois.toMutableList()
        defaultPoiBitmapMap.clear()
        // Landmark bitmaps are rebuilt right away, since clearing the default map has removed
        // theirs too.
        landmarkPoiList.forEach { createDrawables(it) }

        return launch {
            for (poiWrapper in pois) {
                // Yielding before each POI lets drawing and input run between bitmap builds and
                // stops the loop once the job is cancelled.
                yield()
                createDrawables(poiWrapper)
            }
            if (highlightedPois.size <= 0) {
                invalidate()
            } else {
                // Highlighted POIs are applied again and waited on, so the recenter below runs
                // after their centering, and showHighlightedPois replaces poiList with them.
                showHighlightedPois(highlightedPois.toList()).join()
                recenterMap()
            }
        }
    }

    /**
     * Builds a 24dp and a 16dp marker for the POI's icon id, from the image loaded by that id when
     * there is one and otherwise from the wrapper's fallback drawable.
     */
    private fun createDrawables(poi: MapPoiWrapper) {
        if (poi.drawable == null) Log.d(TAG, "createDrawables: poi with no drawable = ${poi.poi?.id}")
        val imageKey = poi.poi.markerIcon?.id
        // A POI with no marker icon id gets no bitmaps and so is never drawn or tappable.
        imageKey?.let {
            val image = getBitmap(it)
            // On a load failure with no fallback drawable, nothing is stored for this icon.
            if (image != null) {
                val defaultBitmap = Bitmap.createScaledBitmap(image,
                        convertDpToPixel(24f, context).toInt(),
                        convertDpToPixel(24f, context).toInt(), false)
                // Both maps use the icon id as key, so POIs sharing an icon share one bitmap and
                // the last build wins.
                highlightedPoiBitmapMap[it] = defaultBitmap

                val smallBitmap = Bitmap.createScaledBitmap(image,
                        convertDpToPixel(16f, context).toInt(),
                        convertDpToPixel(16f, context).toInt(), false)
                defaultPoiBitmapMap[it] = smallBitmap

            } else {
                if (poi.drawable != null) {
                    // getDefaultBitMap gives a 16dp bitmap, so the 24dp version here is scaled up
                    // from 16dp.
                    val defaultDrawableBitmap = getDefaultBitMap(poi)
                    val normalBitmap = Bitmap.createScaledBitmap(defaultDrawableBitmap,
                            convertDpToPixel(24f, context).toInt(),
                            convertDpToPixel(24f, context).toInt(), false)
                    highlightedPoiBitmapMap[it] = normalBitmap

                    val smallerBitmap = Bitmap.createScaledBitmap(defaultDrawableBitmap,
                            convertDpToPixel(16f, context).toInt(),
                            convertDpToPixel(16f, context).toInt(), false)
                    defaultPoiBitmapMap[it] = smallerBitmap
                }
            }
        }
    }

    /**
     * Looks the key up in bitmapMap first and loads it through ImageSaverUtil only on a miss;
     * returns null for a null key or a failed load.
     */
    private fun getBitmap(key: String?): Bitmap? {
        if (key == null) return null
        return if (bitmapMap.contains(key)) {
            bitmapMap[key]
        } else {
            val image = ImageSaverUtil.loadImageBitmap(context, key)
            image?.let {
                bitmapMap[key] = it
            }
            return image
        }
    }

    private fun getDefaultBitMap(poi: MapPoiWrapper): Bitmap {
        if (poi.drawable == null) Log.d(TAG, "createDrawables: poi with no drawable = ${poi.poi?.id}")
        // The drawable pair holds an image key first and a fallback drawable second.
        val key = poi.drawable?.first
        val defaultDrawable = poi.drawable?.second
        val image = getBitmap(key)
        // The image loaded by key is preferred; the drawable is converted only when that load
        // fails, and with neither this throws.
        val imageToUse = image ?: defaultDrawable?.let {
            ImageUtils.drawableToBitmap(it)
        } ?: throw IllegalStateException("key not found and drawable is null")
        return Bitmap.createScaledBitmap(imageToUse,
                convertDpToPixel(16f, context).toInt(),
                convertDpToPixel(16f, context).toInt(), false)
    }

    /**
     * Replaces both the highlighted set and poiList with these POIs, then builds missing markers
     * and centers on their average position in a coroutine.
     */
    fun showHighlightedPois(pois: List<MapPoiWrapper>): Job {
        poiList = pois.toMutableList()
        highlightedPois?.clear()
        highlightedPois?.addAll(pois)

        return launch {
            var itemCount = 0
            var avgLatitude = 0.0
            var avgLongitude = 0.0
            // The copy-on-write set is iterated as a snapshot, so a newer call replacing the set
            // does not break this loop.
            highlightedPois.forEach { mapPoiWrapper ->
                yield()
                // Bitmaps are built only for icons with no 24dp marker yet.
                if (!highlightedPoiBitmapMap.containsKey(mapPoiWrapper.poi.markerIcon?.id)) {
                    createDrawables(mapPoiWrapper)
                }
                mapPoiWrapper.poi?.let {
                    val position = it.position
                    position?.let {
                        // Only POIs that have a position count toward the average; with none, the
                        // map is not moved.
                        itemCount++
                        avgLatitude += position.x
                        avgLongitude += position.y
                    }
                }
            }
            if (itemCount != 0) {
                avgLatitude /= itemCount
                avgLongitude /= itemCount
                // The y average is raised by 0.02 of the image height before centering; example:
                // POIs at (0.2, 0.4) and (0.4, 0.6) average to (0.3, 0.5) and center at (0.3,
                // 0.52).
                val pos = Position(avgLatitude, avgLongitude + 0.02)
                // Uses the recenter zoom and jumps without animation.
                centerMapToPosition(pos, false)
            }
            invalidate()
        }
    }

    private fun updateZoomConfigurations() {
        // Passes 2 to the library's minimum scale type, then enlarges the library's max scale and
        // sets the min scale to mapZoomMin.
        setMinimumScaleType(2)
        maxScale *= maxZoomSuperMax
        minScale = mapZoomMin
    }

    fun recenterMap() {
        try {
            // `!!` turns a null animation builder into a NullPointerException, which is caught
            // below to jump straight to the same scale and center.
            animateScaleAndCenter(DEFAULT_MAP_SCALE, PointF(0F, 0F))!!
                    .withDuration(DURATION.toLong())
                    .withInterruptible(true)
                    .start()
        } catch (e: NullPointerException) {
            e.printStackTrace()
            setScale(DEFAULT_MAP_SCALE, PointF(0F, 0F))
        }

        invalidate()
    }

    /**
     * Acts only once the map is ready; with animate false the scale is left as is and only the
     * listener is told about mapScale.
     */
    fun scaleMap(animate: Boolean, mapScale: Float) {
        Log.d(TAG, "scaleMap: mapScale = $mapScale, getScale() = $scale")
        if (isReady) {
            if (animate) {
                try {
                    animateScale(mapScale)!!
                            .withDuration(DURATION.toLong())
                            .withInterruptible(true)
                            .start()
                } catch (e: NullPointerException) {
                    Log.e(TAG, "scaleMap: ", e)
                }

            }
            // Reports true and the requested scale right away, while an animation may still be
            // running.
            onMapMovedListener!!.onMapMoved(true, mapScale, center)
        }
    }

    /**
     * The position is used as a source point as given, not scaled by the image size.
     */
    private fun centerMapToPositionZoom(position: Position, animate: Boolean, mapScale: Float) {
        val x = position.x.toFloat()
        val y = position.y.toFloat()
        val scaledPointF = PointF(x, y)
        Log.d(TAG, "centerMapToPositionZoom: mapScale = $mapScale, getScale() = $scale")
        if (animate) {
            try {
                // The animation is interruptible, so a user gesture can stop it part way.
                animateScaleAndCenter(mapScale, scaledPointF)!!
                        .withDuration(DURATION.toLong())
                        .withInterruptible(true)
                        .start()
            } catch (e: NullPointerException) {
                try {
                    // This fallback goes through setScale, which uses setScaleAndCenter.
                    setScale(mapScale, scaledPointF)
                } catch (e1: NullPointerException) {
                    e1.printStackTrace()
                }

            }

        } else {
            setScaleAndCenter(mapScale, scaledPointF)
        }
        // The position here is already in source pixels, not fractions. The listener must be set.
        onMapMovedListener!!.onMapMoved(true, mapScale, scaledPointF)
    }

    /**
     * Zooms to 15% of the way from min to max scale; example: min 0.5 and max 4.5 give 0.5 + 4.0 ×
     * 0.15 = 1.1.
     */
    fun centerMapToPosition(position: Position, animate: Boolean) {
        val x = position.x.toFloat() * sWidth
        val y = position.y.toFloat() * sHeight
        val mapScale = minScale + (maxScale - minScale) * RECENTER_MAP_SCALE
        val scaledPointF = PointF(x, y)
        Log.d(TAG, "centerMapToPosition: mapScale = $mapScale, getScale() = $scale")
        if (animate) {
            try {
                animateScaleAndCenter(mapScale, scaledPointF)!!
                        .withDuration(DURATION.toLong())
                        .withInterruptible(true)
                        .start()
            } catch (e: NullPointerException) {
                try {
                    setScale(mapScale, scaledPointF)
                } catch (e1: NullPointerException) {
                    e1.printStackTrace()
                }

            }

        } else {
            setScaleAndCenter(mapScale, scaledPointF)
        }
        onMapMovedListener?.onMapMoved(true, mapScale, scaledPointF)
    }

    /**
     * Does nothing while no current position is known.
     */
    fun centerMapToCurrentPositionFab(animate: Boolean) {
        if (currentPosition != null) {
            centerMapToPosition(currentPosition!!, animate)
        }
    }

    /**
     * Restores the view saved for the current venue when one exists; otherwise it centers on the
     * current position, or with no position it fits the image to the view.
     */
    fun centerMapToCurrentPosition(animate: Boolean, lastPosition: Map<String, PointF>?, lastVenueZoom: Map<String, Float>?, currentVenue: String?) {
        if (currentPosition != null) {
            // With no saved zoom or no venue name, it centers on the current position with the
            // recenter zoom.
            if (lastVenueZoom == null || lastVenueZoom.isEmpty() || currentVenue == null || currentVenue.isEmpty()) {
                centerMapToPosition(currentPosition!!, animate)
                return
            }

            // lastPosition must be non-null here when zooms and a venue are given; if the venue is
            // not among its keys, the camera does not move.
            for (key in lastPosition!!.keys) {
                val point = lastPosition[key]

                if (key == currentVenue) {
                    val pos = Position()
                    pos.x = point!!.x.toDouble()
                    pos.y = point.y.toDouble()
                    val lastZoom = lastVenueZoom[key]
                    centerMapToPositionZoom(pos, animate, lastZoom!!)
                    break
                }
            }

        } else {
            if (lastVenueZoom == null || lastVenueZoom.isEmpty() || lastPosition == null || lastPosition.isEmpty() || currentVenue == null || currentVenue.isEmpty()) {
                // Picks the scale at which the image covers the view on both axes; example: a
                // 1080×1920 view and a 2000×3000 image give max(0.54, 0.64) = 0.64.
                scaleMap(animate, max(width.toFloat() / sWidth, height.toFloat() / sHeight))
                return
            }

            for (key in lastPosition.keys) {
                val point = lastPosition[key]

                if (key == currentVenue) {
                    val pos = Position()
                    pos.x = point!!.x.toDouble()
                    pos.y = point.y.toDouble()
                    val lastZoom = lastVenueZoom[key]
                    centerMapToPositionZoom(pos, animate, lastZoom!!)
                    break
                }
            }
        }
    }

    /**
     * Null hides the position arrow and makes isMapCentered true.
     */
    fun setCurrentPosition(currentPosition: Position?) {
        this.currentPosition = currentPosition
        invalidate()
    }

    /**
     * Stored in radians; drawLocationMarker converts it to degrees.
     */
    fun setCurrentPositionOrientation(currentPositionOrientationInRadians: Float) {
        this.currentPositionOrientation = currentPositionOrientationInRadians
        invalidate()
    }

    /**
     * Show the given walking path and zoom the map so that the path and the current position fit
     *
     * @param path
     */
    fun showWalkingPath(path: List<Position>) {
        // The current center and scale are saved first, so hideWalkingPath can return to the view
        // from before the path.
        this.walkingPath = path
        this.oldCenter = center
        this.oldScale = scale
        this.invalidate()

        // The bounding box starts at the current position so it stays in view; without one, the
        // 1.0 and 0.0 start values let the path alone set the box. minY and maxY track x values,
        // and minX and maxX track y values.
        var minX = currentPosition?.y ?: 1.0
        var minY = currentPosition?.x ?: 1.0
        var maxX = currentPosition?.y ?: 0.0
        var maxY = currentPosition?.x ?: 0.0
        for (position in path) {
            if (position.x < minY) {
                minY = position.x
            }
            if (position.x > maxY) {
                maxY = position.x
            }
            if (position.y < minX) {
                minX = position.y
            }
            if (position.y > maxX) {
                maxX = position.y
            }
        }
        // The larger span plus padding sets the zoom; example: spans 0.3 and 0.2 give 0.3 + 0.15 =
        // 0.45, so zoom = minScale / 0.45.
        val maxDistance = max(maxY - minY, maxX - minX) + WALKING_PATH_PADDING
        // The box center is turned from fractions into source pixels for the library.
        val centerX = ((minY + maxY) / 2).toFloat() * sWidth
        val centerY = ((minX + maxX) / 2).toFloat() * sHeight
        val zoom = (minScale / maxDistance).toFloat()

        try {
            animateScaleAndCenter(zoom, PointF(centerX, centerY))!!
                    .withDuration(DURATION.toLong())
                    .withInterruptible(true)
                    .start()
        } catch (e: NullPointerException) {
            // Jumps to the same target when no animation builder is returned.
            setScale(zoom, PointF(centerX, centerY))
        }

    }

    /**
     * Hide the currently showing walking path, if one is showing, and return to the previous scale/center
     */
    fun hideWalkingPath() {
        // The path is cleared before moving, so the next draw shows POIs again.
        walkingPath = null
        invalidate()

        val oldCenter = this.oldCenter
        // With no saved center, meaning no path has been shown yet, the camera stays put.
        if (oldCenter != null) {
            try {
                animateScaleAndCenter(oldScale, oldCenter)!!
                        .withDuration(DURATION.toLong())
                        .withInterruptible(true)
                        .start()
            } catch (e: NullPointerException) {
                setScale(oldScale, oldCenter)
            }

        }
    }

    /**
     * Builds hit rectangles in view pixels for the given POIs plus all landmarks, using the marker
     * size each POI is drawn with at this moment.
     */
    private fun setupTouchRegions(poiList: List<MapPoiWrapper>) {
        poiTouchRegions = HashMap()
        val fullPoiList = ArrayList<MapPoiWrapper>()
        fullPoiList.addAll(poiList)
        //If the landmarkPoi is set after mapPois are, they may not be included into the touch regions
        fullPoiList.addAll(landmarkPoiList)
        val size = fullPoiList.size

        for (i in 0 until size) {
            val mapPoiWrapper = fullPoiList[i]

            if (mapPoiWrapper.poi.position != null) {
                // Selected and highlighted POIs use the 24dp marker and others the 16dp one; a POI
                // with no bitmap for its icon gets no region.
                val pin = if (mapPoiWrapper !== selectedPoi && !highlightedPois.contains(mapPoiWrapper)) {
                    defaultPoiBitmapMap[mapPoiWrapper.poi?.markerIcon!!.id]
                } else {
                    //If the POI is currently selected, we need to use the larger highlighted pin, so we know how large the touch region is
                    highlightedPoiBitmapMap[mapPoiWrapper.poi?.markerIcon!!.id]
                }

                val point = translateCoordinates((mapPoiWrapper.poi!!.position!!.x * sWidth).toFloat(),
                        (mapPoiWrapper.poi!!.position!!.y * sHeight).toFloat())
                if (pin != null && point != null) {
                    // The rectangle spans one pin width and one pin height on each side of the
                    // center; example: a 48px pin gives a 96px square.
                    val left = point.x - pin.width
                    val top = point.y - pin.height
                    val right = point.x + pin.width
                    val bottom = point.y + pin.height
                    val touchRegion = RectF(left, top, right, bottom)
                    // RectF compares by value, so a POI listed twice at the same spot keeps a
                    // single entry.
                    poiTouchRegions[touchRegion] = mapPoiWrapper
                }
            }
        }
    }

    /**
     * On tap gesture, find the poi whose touch region, built around its pin, contains the tap point.
     *
     * @param clickX the `x` position of the tap gesture
     * @param clickY the `y` position of the tap gesture
     */
    private fun getClickedPoi(clickX: Float, clickY: Float): MapPoiWrapper? {
        //If a walking path is showing, there are no POIs to tap
        if (walkingPath != null) {
            return null
        }

        // A non-empty list is required; an empty one hits nothing.
        val poiList = poiList ?: return null
        if (poiList.size <= 0) {
            return null
        }

        // Regions are rebuilt on every tap because pan and zoom change the view positions.
        setupTouchRegions(poiList)

        // HashMap order is not fixed, so where regions overlap, any one of the matching POIs may
        // be returned.
        for (region in poiTouchRegions.keys) {

            if (region.contains(clickX, clickY)) {

                return poiTouchRegions[region]
            }
        }

        return null
    }

    fun setOnPoiSelectedListener(listener: OnPoiSelectedListener) {
        this.onPoiSelectedListener = listener
    }

    fun setOnMapMovedListener(onMapMovedListener: OnMapMovedListener) {
        this.onMapMovedListener = onMapMovedListener
    }

    /**
     * Set the list of landmark POIs and build their marker bitmaps
     *
     * @param landmarkPoi
     */
    fun setLandmarkPoi(landmarkPoi: List<MapPoiWrapper>) {
        // A copy is kept, so later changes to the caller's list have no effect here.
        this.landmarkPoiList = landmarkPoi.toMutableList()
        // Landmark bitmaps are built right away on the calling thread, unlike the coroutine in
        // showPois.
        landmarkPoiList.forEach { createDrawables(it) }
    }

    /**
     * Looks only among highlighted POIs; with no match the selection is left unchanged.
     */
    fun setSelectedPoiById(id: String?) {
        this.highlightedPois?.find { it.poi.id == id }?.let {
            setSelectedPoi(it)
        }
    }

    /**
     * Set the selected POI to the given POI, or null if no POI is selected
     *
     * @param selectedPoi
     */
    fun setSelectedPoi(selectedPoi: MapPoiWrapper?) {
        this.selectedPoi = selectedPoi
        // Bitmaps are built when the 24dp map has no entry under the POI's id, then the view
        // redraws with the new selection.
        if (selectedPoi != null && highlightedPoiBitmapMap[selectedPoi.poi.id] == null) {
            createDrawables(selectedPoi)
        }
        invalidate()
    }

    /**
     * The job is cancelled after the library frees its resources, and any later launch on this
     * view starts out cancelled.
     */
    override fun recycle() {
        super.recycle()
        job.cancel()
    }

    /**
     * The scale must be non-null; this simply sets scale and center together.
     */
    private fun setScale(scale: Float?, center: PointF) {
        this.setScaleAndCenter(scale!!, center)
    }

    companion object {
        private const val TAG = "MapView"

        /**
         * Scale used by recenterMap together with the source origin as center.
         */
        const val DEFAULT_MAP_SCALE = 0.0f

        /**
         * Share of the distance from min to max scale used when centering on a position.
         */
        const val RECENTER_MAP_SCALE = 0.15f
        /**
         * Fraction of the image added to the walking path's larger span before the zoom is worked
         * out.
         */
        const val WALKING_PATH_PADDING = 0.15f

        /**
         * Animation length in milliseconds for every camera move in this class.
         */
        const val DURATION = 1000

        /**
         * In dp; path dots closer than this on screen to the last drawn dot are skipped.
         */
        const val MAX_WALKING_PATH_INDICATOR_DISTANCE = 16f

        private const val FILE_ANDROID_ASSET_PREFIX = "file:///android_asset/"
        /**
         * Its length is what setImage cuts off from non-asset URIs to get a file path.
         */
        private const val FILE_PREFIX = "file://"

        /**
         * Convert a dp value to pixels for the display of the given context
         *
         * @param dp
         * @param context
         * @return the value in pixels
         */
        private fun convertDpToPixel(dp: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            // The factor is densityDpi over the 160 dpi baseline; example: 24dp at densityDpi 480
            // gives 24 × 3 = 72px.
            return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        }
    }
}
