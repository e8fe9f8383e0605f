package com.renvodex.android.te2.events.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.renvodex.android.te2.events.R;
import com.renvodex.te2.core.model.EventFilter;

import java.util.List;

/**
 * UI component holding multiple {@link FilterTabView}. Tabs behaviour is customized to set the same color for all
 * tab indicators ignoring if the selected indicator is the last or any other in the list.
 */

public class FilterTabLayout extends TabLayout {

    /**
     * Indicator color applied whenever a tab is selected; loaded from resources in init().
     */
    int tabIndicatorColor;

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setSelectedTabIndicatorColor(tabIndicatorColor);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
            // Reselecting a tab flips its custom view's selected state, so repeated taps switch a
            // filter off and on. Every tab needs a custom view, which setUpTabs and setTabIcons
            // always set.
            boolean isSelected = !tab.getCustomView().isSelected();
            // Hide the indicator when the reselected tab is toggled off
            int color = isSelected ? tabIndicatorColor : Color.TRANSPARENT;
            setSelectedTabIndicatorColor(color);

            // Toggle the selected state of the tab view
            tab.getCustomView().setSelected(isSelected);
        }

    };

    public FilterTabLayout(Context context) {
        super(context);
        init();
    }

    public FilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        addOnTabSelectedListener(tabSelectedListener);
        // The indicator starts transparent, so nothing shows until a tab is first selected.
        setSelectedTabIndicatorColor(Color.TRANSPARENT);

        tabIndicatorColor = ContextCompat.getColor(getContext(), R.color.event_filter_indicator_color);
    }

    /**
     * Clearing listeners would drop the toggle and indicator-color behavior, so the internal
     * listener is added back straight away.
     */
    @Override
    public void clearOnTabSelectedListeners() {
        super.clearOnTabSelectedListeners();
        addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Adds new indicators views (tabs) to this layout.
     *
     * @param icons Array of the drawable resource icons to be shown in this layout
     */
    @Deprecated
    public void setTabIcons(@DrawableRes final int[] icons) {
        removeAllTabs();

        for (@DrawableRes int icon : icons) {
            // Creates tab View with its corresponding drawable icon and adds it to this layout.
            final FilterTabView filterTabView = new FilterTabView(getContext(), icon);
            filterTabView.setIconColor(getResources().getColor(R.color.colorWhite));
            // Added with setSelected false so that adding a tab never selects it.
            addTab(newTab().setCustomView(filterTabView), false);

            // Marks the view unselected so its icon starts at the half-transparent alpha.
            filterTabView.setSelected(false);
        }
    }

    public void setUpTabs(List<EventFilter> filters) {
        removeAllTabs();

        for(EventFilter filter : filters) {
            final FilterTabView filterTabView = new FilterTabView(getContext(), filter.getFilterDrawable());
            filterTabView.setIconColor(getResources().getColor(R.color.colorWhite));

            TabLayout.Tab selectedTab = newTab();
            selectedTab.setCustomView(filterTabView);
            // The tag keeps the filter on the tab, so listeners can read it back from the Tab.
            selectedTab.setTag(filter);

            addTab(selectedTab, false);
            filterTabView.setSelected(false);
        }
    }
}
