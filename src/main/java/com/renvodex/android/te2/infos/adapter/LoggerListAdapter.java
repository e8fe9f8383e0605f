/*
 * Displays logger events as selectable multi-line text rows and updates them in place when a new
 * event list arrives. setLoggerEventsList wraps the events, computes the left padding from the
 * display metrics passed to the constructor, and diffs the old rows against the new so that only
 * changed rows are inserted, removed or rebound. Each row's text is built by the wrapper's
 * toSpannableString, and taps go to the LoggerListListener with the row's current position.
 */
package com.renvodex.android.te2.infos.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.android.te2.infos.R;
import com.renvodex.te2.core.entity.LoggerEventsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LoggerListAdapter extends RecyclerView.Adapter<LoggerListAdapter.ItemViewHolder> {

    private final LoggerListListener mInfoListListener;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:MM:ss");
    float leftPadding=0;
    /**
     * Starts empty, so getItemCount returns 0 until the first list is supplied.
     */
    List<ListItemWrapper> mWrapperList = new ArrayList<>();
    DisplayMetrics displayMetrics;


    public LoggerListAdapter(LoggerListListener listener, DisplayMetrics metrics) {
        mInfoListListener = listener;
        displayMetrics=metrics;
    }

    public void setLoggerEventsList(final List<LoggerEventsEntity> infoLinkDatas) {
        // A null list is ignored and the current rows stay as they are.
        if (infoLinkDatas != null) {
            if (mWrapperList == null) {
                mWrapperList = new ArrayList<>();
            }
            final List<ListItemWrapper> oldList = this.mWrapperList;
            mWrapperList = createWrapperList(infoLinkDatas);
            final List<ListItemWrapper> newList =  mWrapperList;
            // Converts 16 dp to pixels for this screen: at density 2.0 this gives 32 px, which
            // onBindViewHolder also divides by four to get 8 px of top and bottom padding.
            leftPadding=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16,displayMetrics); //16 is 16dp left padding
            // The diff runs on the calling thread, and dispatchUpdatesTo sends the resulting
            // insert, remove, move and change notifications to this adapter, so rows animate
            // instead of the whole list refreshing.
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows are matched by uid; when the old list is empty nothing matches, so
                    // every new row is reported as an insert.
                    return !oldList.isEmpty() &&
                            !newList.isEmpty() &&
                            oldList.get(oldItemPosition) != null &&
                            newList.get(newItemPosition) != null &&
                            oldList.get(oldItemPosition).info.getUid() ==
                                   (newList.get(newItemPosition).info.getUid());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Matched rows count as unchanged when their filter values are equal, so only
                    // a change of filter triggers a rebind; Objects.equals treats two null filters
                    // as equal.
                    return (!oldList.isEmpty() &&
                            !newList.isEmpty() &&
                            oldList.get(oldItemPosition) != null &&
                            newList.get(newItemPosition) != null &&
                            Objects.equals(oldList.get(oldItemPosition).info.getFilter(),
                                    newList.get(newItemPosition).info.getFilter()));
                }
            }).dispatchUpdatesTo(this);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.logger_list_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        ListItemWrapper itemWrapper = mWrapperList.get(position);
        // The cast applies before the division, so 32.0 becomes 32, giving 8 px of top and bottom
        // padding; the right padding is zero.
        holder.titleTextView.setPadding((int) leftPadding,(int) leftPadding/4,0,(int) leftPadding/4);
        holder.titleTextView.setText(itemWrapper.toSpannableString());
        // Set on every bind, so the text of any row can be selected and copied.
        holder.titleTextView.setTextIsSelectable(true);
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInfoListListener.onItemClick(view, holder.getAdapterPosition());
            }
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

    public interface LoggerListListener {
        void onItemClick(View view, int position);
    }

    public LoggerEventsEntity getLinkItem(int position) {
        return mWrapperList.get(position).info;
    }


    private static List<ListItemWrapper> createWrapperList(List<LoggerEventsEntity> infoLinkDatas) {
        List<ListItemWrapper> wrapperList = new ArrayList<>();
        for (LoggerEventsEntity infoLinkData : infoLinkDatas) {
            wrapperList.add(new ListItemWrapper(infoLinkData));
        }
        return wrapperList;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.logger_list_item_title);
        }


    }

    static class ListItemWrapper {
        final LoggerEventsEntity info;

        ListItemWrapper(LoggerEventsEntity info) {
            this.info = info;
        }

        public CharSequence toSpannableString() {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(info.getType());
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), 0);
            builder.append("\n");
            // Null or empty data adds no line, so such an event shows only two lines: its type in
            // bold, then its date.
            if (info.getData() != null && !info.getData().equals("")) {

                builder.append(info.getData());
                // This span also covers the type, but the bold span on the first line still
                // applies there.
                builder.setSpan(new StyleSpan(Typeface.NORMAL), 0, builder.length(), 0);
                builder.append("\n");
            }

            // The date is appended as its own toString text, with no formatting applied here.
            builder.append(info.getDateOfLog().toString());
            return builder;
        }
    }
}
