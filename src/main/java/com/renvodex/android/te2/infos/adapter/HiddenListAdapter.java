/*
 * Shows a flat list of Info items, each as a title and body row, in a RecyclerView. The
 * constructor wraps the given list once, and rows read from that snapshot by position. Taps are
 * forwarded to the HiddenListListener with the row's current adapter position, and the owner uses
 * getLinkItem to turn that position back into an Info.
 */
package com.renvodex.android.te2.infos.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.android.te2.infos.R;
import com.renvodex.te2.core.model.Info;

import java.util.ArrayList;
import java.util.List;

public class HiddenListAdapter extends RecyclerView.Adapter<HiddenListAdapter.ItemViewHolder> {

    private final HiddenListListener mInfoListListener;

    List<ListItemWrapper> mWrapperList;

    /**
     * The items are copied into a new wrapper list here, so elements later added to or removed
     * from data are not seen by the adapter.
     */
    public HiddenListAdapter(List<Info> data, HiddenListListener listener) {
        mWrapperList = createWrapperList(data);
        mInfoListListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hidden_list_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        ListItemWrapper itemWrapper = mWrapperList.get(position);
        String titleString = itemWrapper.info.getTitle();
        holder.titleTextView.setText(titleString);
        holder.bodyTextView.setText(itemWrapper.info.getBody());

        // Only the row titled with the logger_title string has text selection turned off. Other
        // rows get back the selection state the layout gave the body view.
        if (holder.bodyTextView.getContext().getString(R.string.logger_title).equals(titleString)) {
            holder.bodyTextView.setTextIsSelectable(false);
        } else {
            holder.bodyTextView.setTextIsSelectable(holder.bodySelectable);
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // row. The position is read at click time, so it follows moves made since binding, and it
        // can be NO_POSITION (-1) if the row was removed.
        holder.linearLayoutId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInfoListListener.onItemClick(view, holder.getAdapterPosition());
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id identifies a row only while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public int getItemCount() {
        return mWrapperList.size();
    }

    public interface HiddenListListener {
        void onItemClick(View view, int position);
    }

    public Info getLinkItem(int position) {
        return mWrapperList.get(position).info;
    }


    private static List<ListItemWrapper> createWrapperList(List<Info> infoLinkDatas) {
        List<ListItemWrapper> wrapperList = new ArrayList<>();
        for (Info infoLinkData : infoLinkDatas) {
            wrapperList.add(new ListItemWrapper(infoLinkData));
        }
        return wrapperList;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView bodyTextView;
        LinearLayout linearLayoutId;
        /**
         * Read once in the constructor, before any bind changes it, so a recycled holder that last
         * showed the logger row can restore the layout's original selectable setting.
         */
        final boolean bodySelectable;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.hidden_list_item_title);
            bodyTextView = itemView.findViewById(R.id.hidden_list_item_body);
            bodySelectable = bodyTextView.isTextSelectable();
            linearLayoutId = itemView.findViewById(R.id.hidden_item_id);
        }


    }

    static class ListItemWrapper {
        final Info info;

        ListItemWrapper(Info info) {
            this.info = info;
        }
    }
}
