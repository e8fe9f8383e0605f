/*
 * Stand-in for the sticky-header decoration library (ca.barrenechea header-decor), which no
 * registry here serves: the adapter side, with the members the app's adapters implement.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows fall into groups, each group shown under one header.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /** Rows with the same id share one header; a new id starts a new group. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
