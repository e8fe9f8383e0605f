/*
 * Flattens info categories into one RecyclerView list of link labels, with a sticky header for
 * each category, through the StickyHeaderAdapter contract of the decoration library.
 * createWrapperList pairs each link with its category name, and getHeaderId groups adjacent rows
 * by that name so the decoration binds one header per group from any row in it. Taps on a label go
 * to the InfoListListener with the adapter position, which the owner maps back to link data
 * through getLinkItem.
 */
package com.renvodex.android.te2.infos.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.renvodex.android.te2.infos.R;
import com.renvodex.te2.core.model.InfoCategory;
import com.renvodex.te2.core.model.InfoLinkData;

import java.util.ArrayList;
import java.util.List;

public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.ItemViewHolder>
implements StickyHeaderAdapter<InfoListAdapter.HeaderViewHolder> {

    private final InfoListListener mInfoListListener;

    List<ListItemWrapper> mWrapperList;

    public InfoListAdapter(List<InfoCategory> data, InfoListListener listener) {
        mWrapperList = createWrapperList(data);
        mInfoListListener = listener;
    }

    /**
     * Rows with the same category name get the same id and so share one header: for category A
     * with two links and B with one, rows 0 and 1 return the hash of A and row 2 the hash of B.
     * Two different names with equal hash codes would be merged under a single header.
     */
    @Override
    public long getHeaderId(int position) {
        return mWrapperList.get(position).categoryName.hashCode();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_list_view_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int position) {
        // Every row of a group carries the category name, so binding from whichever position is
        // given yields the right header text.
        ListItemWrapper itemWrapper = mWrapperList.get(position);
        viewholder.headerTextView.setText(itemWrapper.categoryName);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_list_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        ListItemWrapper itemWrapper = mWrapperList.get(position);
        holder.itemTextView.setText(itemWrapper.infoLinkData.getLabel());

        // The position is read at click time rather than bind time, so it stays correct after rows
        // shift; it can be NO_POSITION (-1) if the row is gone.
        holder.itemTextView.setOnClickListener(view -> {
            mInfoListListener.onItemClick(view, holder.getAdapterPosition());
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mWrapperList.size();
    }

    public interface InfoListListener {
        void onItemClick(View view, int position);
    }

    public InfoLinkData getLinkItem(int position) {
        return mWrapperList.get(position).infoLinkData;
    }


    /**
     * Rows keep the order of the categories and, within each category, the order of its links; a
     * category with no links adds no rows and therefore shows no header.
     */
    private static List<ListItemWrapper> createWrapperList(List<InfoCategory> infoCategories) {
        List<ListItemWrapper> wrapperList = new ArrayList<>();
        for (InfoCategory category : infoCategories) {
            for (InfoLinkData infoLinkData : category.getInfoLinkData()) {
                wrapperList.add(new ListItemWrapper(category.getName(), infoLinkData));
            }
        }
        return wrapperList;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView itemTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemTextView = (TextView) itemView.findViewById(R.id.info_list_item_text);
        }


    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTextView = (TextView) itemView.findViewById(R.id.info_list_view_header_text_view);
        }
    }

    static class ListItemWrapper {
        final String categoryName;
        final InfoLinkData infoLinkData;

        ListItemWrapper(String categoryName, InfoLinkData infoLinkData) {
            this.categoryName = categoryName;
            this.infoLinkData = infoLinkData;
        }
    }
}
