/*
 * Shows one filter icon as an image view with even padding, and marks selection by dimming the
 * drawable rather than swapping images. A tab layout builds it with a drawable id, tints the icon
 * with setIconColor, then toggles setSelected as tabs are chosen.
 */
package com.renvodex.android.te2.events.view;

import android.content.Context;
import android.graphics.PorterDuff;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.renvodex.android.te2.events.R;

/**
 * UI component to hold the icon and filter behaviour for an EventFilter.
 */
public class FilterTabView extends AppCompatImageView {

    /**
     * A selected icon is drawn at full opacity; an unselected one is drawn at 128 of 255, about
     * half opacity.
     */
    static final int ALPHA_SELECTED = 255;
    static final int ALPHA_UNSELECTED = 128;

    public FilterTabView(@NonNull Context context) {
        super(context);
    }

    public FilterTabView(Context context, @DrawableRes int iconId) {
        super(context);

        init(iconId);
    }

    void init(@DrawableRes int drawableId) {
        setImageResource(drawableId);

        int padding = getResources().getDimensionPixelSize(R.dimen.custom_tab_view_padding);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (getDrawable() != null) {
            getDrawable().setAlpha(selected ? ALPHA_SELECTED : ALPHA_UNSELECTED);
        }
    }

    public void setIconColor(@ColorInt int color) {
        if (getDrawable() != null) {
            getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
