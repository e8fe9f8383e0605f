/*
 * Supplies one image button per event filter for an adapter-driven grid, toggling each filter's
 * selected flag on tap and reporting the change through FilterAdapterListener. getView builds a
 * button, styles it with updateView and records it in filterButtons. clearSelections later walks
 * that map to restyle buttons, then walks the full list to reset filters that were never shown.
 * The selected state lives on the EventFilter objects, so it is shared with any other holder of
 * the same list.
 */
package com.renvodex.android.te2.events.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.renvodex.android.te2.events.R;
import com.renvodex.te2.core.model.EventFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFilterGridViewAdapter extends BaseAdapter {
    List<EventFilter> eventFilters;
    FilterAdapterListener listener;
    /**
     * Keyed by button, so the current button for a filter can only be found by scanning the
     * values.
     */
    Map<ImageButton, EventFilter> filterButtons;

    public EventFilterGridViewAdapter(List<EventFilter> eventFilters, FilterAdapterListener listener) {
        this.eventFilters = eventFilters;
        this.listener = listener;
        // getView keeps one entry per filter, for the button it created most recently.
        this.filterButtons = new HashMap<>();
    }

    @Override
    public int getCount() {
        return eventFilters.size();
    }

    @Override
    public EventFilter getItem(int position) {
        return eventFilters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ImageButton eventImageButton = new ImageButton(parent.getContext());
        final EventFilter eventFilter = getItem(position);
        eventImageButton.setImageResource(eventFilter.getFilterDrawable());

        eventImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the flag is flipped, so inside either callback
                // isSelected still reports the state the filter had when it was tapped.
                if (eventFilter.isSelected()) {
                    listener.onFilterUnselected(eventFilter);
                } else {
                    listener.onFilterSelected(eventFilter);
                }

                eventFilter.setSelected(!eventFilter.isSelected()); //change state
                updateView(parent.getContext(), eventFilter, eventImageButton);
            }
        });
        updateView(parent.getContext(), eventFilter, eventImageButton);

        // Removing through the values view also deletes the map entry. It must come before put,
        // otherwise the older button would stay mapped and clearSelections would restyle it too.
        filterButtons.values().remove(eventFilter);
        filterButtons.put(eventImageButton, eventFilter);
        return eventImageButton;
    }

    public void clearSelections(Context context) {
        for (Map.Entry<ImageButton, EventFilter> entry : filterButtons.entrySet()) {
            EventFilter value = entry.getValue();
            if (value.isSelected()) {
                value.setSelected(false); //change state
                updateView(context, value, entry.getKey());
                listener.onFilterUnselected(value);
            }
        }
        // Catches selected filters that have no button because getView never ran for them. Those
        // cleared in the first loop now read false, so each filter is reported to the listener
        // only once.
        for (EventFilter filter : eventFilters) {
            if (filter.isSelected()) {
                filter.setSelected(false);
                listener.onFilterUnselected(filter);
            }
        }
    }

    /**
     * Example: a selected filter described as "Jazz" gets "Jazz" followed by the selected string
     * as its content description, at full opacity. An unselected one drops to alpha 0.2, so it
     * appears dimmed.
     */
    private void updateView(Context context, EventFilter eventFilter, ImageButton eventImageButton) {
        if (eventFilter.isSelected()) {
            eventImageButton.setContentDescription(eventFilter.getFilterDescription() + context.getString(R.string.selected));
            eventImageButton.setAlpha(1.0F);
        } else {
            eventImageButton.setContentDescription(eventFilter.getFilterDescription() + context.getString(R.string.unselected));
            eventImageButton.setAlpha(0.2F);
        }
    }

    public interface FilterAdapterListener {
        void onFilterSelected(EventFilter filter);

        void onFilterUnselected(EventFilter filter);
    }
}
