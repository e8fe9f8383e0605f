/*
 * Mutable holder of a toolbar's look, with a getter and setter for each field and no logic. The
 * fields start as false, 0 or 0f until they are set. The annotations mark which ints are resource
 * ids (title, text color, up icon) and which one is a raw color value (background). A caller must
 * therefore resolve a color resource itself before passing it to setToolbarBackgroundColor.
 */
package com.renvodex.android.te2.user.viewmodel;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * How a screen's action bar looks; applied by CommonUtil.applyToolbarConfig. The background is a
 * color value, the text color a color resource.
 */
public class ToolbarConfig {
    private boolean upButtonEnabled;
    /**
     * Holds the id of a string resource, not the text itself, and stays 0 until set.
     */
    @StringRes
    private int title;
    @ColorInt
    private int toolbarBackgroundColor;
    /**
     * Unlike the background, this is a color resource id that still has to be resolved to a color
     * before it can be drawn.
     */
    @ColorRes
    private int toolbarTextColor;
    @DrawableRes
    private int upButtonDrawable;
    private float toolbarElevation;

    public boolean isUpButtonEnabled() {
        return upButtonEnabled;
    }

    public void setUpButtonEnabled(boolean upButtonEnabled) {
        this.upButtonEnabled = upButtonEnabled;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(@StringRes int title) {
        this.title = title;
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public void setToolbarBackgroundColor(@ColorInt int toolbarBackgroundColor) {
        this.toolbarBackgroundColor = toolbarBackgroundColor;
    }

    public int getToolbarTextColor() {
        return toolbarTextColor;
    }

    public void setToolbarTextColor(@ColorRes int toolbarTextColor) {
        this.toolbarTextColor = toolbarTextColor;
    }

    public int getUpButtonDrawable() {
        return upButtonDrawable;
    }

    public void setUpButtonDrawable(@DrawableRes int upButtonDrawable) {
        this.upButtonDrawable = upButtonDrawable;
    }

    public float getToolbarElevation() {
        return toolbarElevation;
    }

    public void setToolbarElevation(float toolbarElevation) {
        this.toolbarElevation = toolbarElevation;
    }
}
