package com.renvodex.te2.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that holds one tag view (icon, label, value), filled by its user.
 */
open class CustomTagView2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
