/*
 * Shows a flat list of Module entries in a RecyclerView, drawing each one as a section header or a
 * tappable info row. getItemViewType picks the row kind from each module's type string, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills in the label and,
 * for info rows, reports taps to the BrandInfoListListener. The adapter keeps the caller's list
 * reference, so later changes to that list show only after the caller notifies the adapter.
 */
package io.te2.defaults.multivenue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.te2.core.model.Module;

import io.te2.defaults.R;

import java.util.List;

public class MultiVenueBrandInfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Module> brandInfoList;
    private BrandInfoListListener listener;
    /**
     * Type strings from Module.getType that map to SEPARATOR_VIEW_TYPE and INFO_VIEW_TYPE.
     */
    private static final String SEPERATOR = "separator";
    private static final String INFO = "info";
    public static final int SEPARATOR_VIEW_TYPE = 0;
    public static final int INFO_VIEW_TYPE = 1;

    public MultiVenueBrandInfoListAdapter(Context context,
                                          List<Module> brandInfoList, BrandInfoListListener listener) {
        this.context = context;
        this.brandInfoList = brandInfoList;
        this.listener = listener;
    }

    public interface BrandInfoListListener {
        void onInfoListDisplayed();
        void onInfoItemSelected(Module module);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // The default label falls through to the info case, so any unknown view type gets the
            // item layout.
            default:
            case INFO_VIEW_TYPE:
                return new ItemViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.brand_info_list_view_item, parent, false));
            case SEPARATOR_VIEW_TYPE:
                return new HeaderViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.brand_info_list_view_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case SEPARATOR_VIEW_TYPE:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.textView.setText(brandInfoList.get(position).getLabel());
                break;

            case INFO_VIEW_TYPE:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.textView.setText(brandInfoList.get(position).getLabel());
                itemViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the position at click time rather than using the bound
                        // position, so a row that has moved since binding still reports its
                        // current module.
                        listener.onInfoItemSelected(brandInfoList.get(holder.getAdapterPosition()));
                    }
                });
                break;

        }
    }

    @Override
    public int getItemCount() {
        return brandInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: type "separator" gives 0 and a header row, while "info" or any other string
        // such as "link" gives 1 and an info row.
        String type = brandInfoList.get(position).getType();
        switch (type) {
            case SEPERATOR:
                return SEPARATOR_VIEW_TYPE;
            case INFO:
                return INFO_VIEW_TYPE;
            default:
                return INFO_VIEW_TYPE;
        }
    }

    /**
     * Header rows show only the module label and have no click handling.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.info_list_view_header_text_view);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.info_list_item_text);
        }
    }

}
