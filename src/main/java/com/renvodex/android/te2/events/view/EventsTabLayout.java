package com.renvodex.android.te2.events.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.renvodex.android.te2.events.databinding.EventsTabTextViewBinding;

/**
 * The Today / Trending tabs of the events list. Each tab shows its text in the events_tab_text_view
 * label, whose id android:id/text1 lets TabLayout keep the text in step with the tab.
 */
public class EventsTabLayout extends TabLayout {

    public EventsTabLayout(Context context) {
        super(context);
    }

    public EventsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        tab.setCustomView(EventsTabTextViewBinding.inflate(LayoutInflater.from(getContext()), this, false).getRoot());
        return tab;
    }
}
