/*
 * A Material TabLayout that builds one tab per title string and reports selections to a
 * single-method listener as a plain position. Assigning titles rebuilds every tab, each with a
 * custom TextView inflated from a layout. Construction registers the internal tab listener, then
 * optionally darkens a solid background colour read from XML attributes. hide and show keep
 * isHidden in step with visibility, and hideFlag is cleared once the view has been measured.
 */
package io.te2.poi.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import io.te2.poi.R

class SubCategoryTabLayout : TabLayout {

    internal var simpleTabSelectedListener: SimpleTabSelectedListener? = null

    var titles: List<String?>? = null
        set(value) {
            // A null list, or one equal to the stored list, skips the rebuild, so existing tabs
            // and selection stay; null is still stored, so a later equal list will rebuild.
            if (value != null && field != value) {
                updateTiles(value)
            }
            field = value
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Take the full spec size before TabLayout measures its tabs
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // hideFlag starts true and drops to false after the first measure pass; nothing shown sets
        // it back.
        if (hideFlag) {
            hideFlag = false
        }
    }

    internal var hideFlag = true
    var isHidden = true
        internal set

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    internal fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Registered in every constructor path, before attributes are read, so selections are
        // forwarded even without XML attributes.
        addOnTabSelectedListener(tabSelectedListener)
        attrs?.let {
            val ta = context.obtainStyledAttributes(
                it,
                R.styleable.SubCategoryTabLayout,
                defStyleAttr,
                0
            )
            // Darken a plain background colour by 10%
            val shiftColorToWhite =
                ta.getBoolean(R.styleable.SubCategoryTabLayout_shiftColorToWhite, false)
            if (shiftColorToWhite) {
                val d = background
                if (d is ColorDrawable) {
                    val color = d.color
                    var r = Color.red(color)
                    var g = Color.green(color)
                    var b = Color.blue(color)
                    val p = 0.1 // 10%
                    // Each channel loses 10% truncated, e.g. 200 becomes 180 while 5 stays 5,
                    // because (5 * 0.1).toInt() is 0.
                    r -= (r * p).toInt()
                    r = if (r < 0) 0 else r
                    g -= (g * p).toInt()
                    g = if (g < 0) 0 else g
                    b -= (b * p).toInt()
                    b = if (b < 0) 0 else b
                    val newColor = Color.argb(
                        Color.alpha(color),
                        r, g, b
                    )
                    // Only a ColorDrawable background is replaced, and its alpha is carried over
                    // unchanged.
                    background = ColorDrawable(newColor)
                }
            }

            // Recycled only when attrs were given, since the TypedArray exists only on that path.
            ta.recycle()
        }
    }

    fun setSimpleTabSelectedListener(l: SimpleTabSelectedListener) {
        this.simpleTabSelectedListener = l
    }


    private fun updateTiles(list: List<String?>) {
        // Clears every tab first, so titles fully replace the old tabs rather than appending to
        // them.
        removeAllTabs()
        val inflater = LayoutInflater.from(context)
        list.forEach {
            val tv = createSubCategoryTextView(inflater)
            tv.text = it
            addTab(newTab().setCustomView(tv))
        }
    }

    private fun createSubCategoryTextView(inflater: LayoutInflater): TextView {
        // Inflated without a parent, so the root's XML layout params are not applied.
        return inflater.inflate(R.layout.sub_category_text_view, null) as TextView
    }

    internal var tabSelectedListener: OnTabSelectedListener = object : OnTabSelectedListener {
        override fun onTabSelected(tab: Tab?) {
            // A null tab is reported as position 0.
            simpleTabSelectedListener?.onTabSelected(tab?.position ?: 0)
        }

        override fun onTabUnselected(tab: Tab?) {
        }

        override fun onTabReselected(tab: Tab?) {
        }
    }

    fun hide() {
        isHidden = true
        visibility = View.GONE
    }

    fun show() {
        isHidden = false
        visibility = View.VISIBLE
    }

    interface SimpleTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    companion object {
        internal val TAB_ANIM_DURATION = 300L
    }
}
