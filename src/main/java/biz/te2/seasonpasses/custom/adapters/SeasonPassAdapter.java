/*
 * Backs a RecyclerView of season passes in which row 0 is a large header and every other row is a
 * normal pass card. Binding chooses a background image from the pass type and the row kind, loads
 * it and the customer photo with Glide, and wires click handlers. Tapping a card reports its
 * position to the click listener and analytics. Tapping the personal-pass button animates a
 * checkmark and, after a delay, swaps that pass into row 0, rebinds the affected rows and reports
 * the pass id. The adapter keeps the caller's list and changes it in place.
 */
package biz.te2.seasonpasses.custom.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biz.te2.seasonpasses.R;
import biz.te2.seasonpasses.SeasonPassModule;
import biz.te2.seasonpasses.model.Detail;
import biz.te2.seasonpasses.model.SeasonPass;
import biz.te2.seasonpasses.network.AppResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeasonPassAdapter extends RecyclerView.Adapter<SeasonPassAdapter.SeasonPassBaseHolder> {

    /**
     * Delay before the swap, which gives the checkmark scale animation time to play.
     */
    public static final int DELAY_MILLIS = 600;
    private List<SeasonPass> items;
    private OnClickListener clickListener;

    private Context context;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    public SeasonPassAdapter(Context context,  List<SeasonPass> objects, OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // The list is kept by reference, so swap and clear also change the caller's list.
        this.items = objects;
    }


    /**
     * Views shared by both layouts. Both the header and the normal layout must contain these ids.
     */
    public class SeasonPassBaseHolder extends RecyclerView.ViewHolder  {
        RoundedImageView image;
        TextView title, subtitle;

        public SeasonPassBaseHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.season_pass_image);
            title = itemView.findViewById(R.id.season_pass_title);
            subtitle = itemView.findViewById(R.id.season_pass_subtitle);
        }
    }

    public class SeasonPassHeaderHolder extends SeasonPassBaseHolder {
        public SeasonPassHeaderHolder(View view) { super(view); }
    }

    /**
     * Adds the extra views that only the normal card layout contains: the background image, the
     * "new" label and the personal-pass button with its checkbox.
     */
    public class SeasonPassHolder extends SeasonPassBaseHolder {
        ImageView background;
        TextView newSeasonPassIndicator;
        RelativeLayout setPersonalPassBtn;
        ImageView personalPassCheckBox;

        public SeasonPassHolder(View view) {
            super(view);

            background = view.findViewById(R.id.season_pass_background);
            newSeasonPassIndicator = (TextView) view.findViewById(R.id.new_season_pass_indicator);
            setPersonalPassBtn = (RelativeLayout) view.findViewById(R.id.set_personal_pass);
            personalPassCheckBox = (ImageView) view.findViewById(R.id.personal_pass_checkbox);
        }
    }

    @Override
    public SeasonPassAdapter.SeasonPassBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so only position 0 gets the header layout.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_season_pass_header, parent, false);
            return new SeasonPassHeaderHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_season_pass, parent, false);
            return new SeasonPassHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final SeasonPassAdapter.SeasonPassBaseHolder holder, final int position) {
        final int viewType = holder.getItemViewType();
        final SeasonPass seasonPass = getItem(position);
        final String backgroundImageURL;

        // Picks the image for the pass type: the hero image for the header and the card image for
        // other rows. For example, a PASS3 pass at position 0 uses HERO_PASS_IMAGE_PASS3, and at
        // position 2 uses PASS_IMAGE_PASS3. WATER_PARK and any unlisted type fall through to the
        // generic images.
        switch (seasonPass.getSeasonType()) {
            case GOLD:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_GOLD) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_GOLD);
                break;
            case PASS1:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS1) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS1);
                break;
            case PASS2:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS2) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS2);
                break;
            case PASS3:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS3) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS3);
                break;
            case PASS4:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS4) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS4);
                break;
            case PASS5:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS5) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS5);
                break;
            case PASS6:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS6) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS6);
                break;
            case PASS7:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS7) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS7);
                break;
            case PASS8:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS8) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS8);
                break;
            case PASS9:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS9) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS9);
                break;
            case PASS10:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PASS10) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PASS10);
                break;
            case PLATINUM:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_PLATINUM) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_PLATINUM);
                break;
            case REGULAR:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_REGULAR) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_REGULAR);
                break;
            case WATER_PARK:
            default:
                backgroundImageURL = viewType == VIEW_TYPE_HEADER ?
                        AppResources.getDetailImageUrl(Detail.Id.HERO_PASS_IMAGE_GENERIC) :
                        AppResources.getDetailImageUrl(Detail.Id.PASS_IMAGE_GENERIC);
                break;
        }

        // position is captured when the row is bound. A row is bound again after a swap, so the
        // captured value is refreshed then. Analytics reads the item at that position when the
        // click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPassClick(position);
                SeasonPassModule.Companion.getInstance().getAnalyticsListener()
                        .seasonPassViewPassDetails(getItem(position));
            }
        });

        // Placeholder for the customer photo. The header replaces it with the hero placeholder.
        int id = R.drawable.photo_placeholder_regular;

        if (viewType == VIEW_TYPE_HEADER){
            // The header has no background ImageView, so the loaded image becomes the row's own
            // background through a custom target.
            Glide.with(context).load(backgroundImageURL).into(new SimpleTarget<Drawable>(){
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    holder.itemView.setBackground(resource);
                }
            });

            id = R.drawable.photo_placeholder_hero;
        } else {
            // This cast holds because every row that is not a header was created as a
            // SeasonPassHolder in onCreateViewHolder.
            Glide.with(context).load(backgroundImageURL).into(((SeasonPassHolder)holder).background);

            ((SeasonPassHolder)holder).newSeasonPassIndicator.setVisibility(
                    seasonPass.getIsNew() ? View.VISIBLE : View.GONE
            );
            ((SeasonPassHolder) holder).setPersonalPassBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until the delayed task re-enables it, which blocks
                    // repeated taps during the animation and swap.
                    v.setEnabled(false);
                    ((SeasonPassHolder) holder).personalPassCheckBox.setImageResource(R.drawable.ic_checkmark_selected);

                    Animation myAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                    ((SeasonPassHolder) holder).personalPassCheckBox.startAnimation(myAnimation);

                    // A Handler created without arguments posts to the current thread's looper,
                    // here the UI thread running the click. So the swap and notify calls run on
                    // that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Swaps the tapped pass with the current header. For example, with
                            // items [A,B,C,D] and a tap on D at position 3, the list becomes
                            // [D,B,C,A] and rows 0 to 3 (a count of 4) are bound again, so D now
                            // shows as the header.
                            Collections.swap(items, 0, position);
                            notifyItemRangeChanged(0, position + 1);
                            // Reports the id of the pass captured at bind time, which is the
                            // tapped pass even though the list order has changed. The holder's
                            // checkbox is then reset and its button re-enabled.
                            clickListener.onSetPersonalPassClick(seasonPass.getId());
                            ((SeasonPassHolder) holder).personalPassCheckBox.setImageResource(R.drawable.ic_checkmark_deselected);
                            ((SeasonPassHolder) holder).setPersonalPassBtn.setEnabled(true);
                        }
                    }, DELAY_MILLIS);
                }
            });
        }

        // set customer image
        RoundedImageView customerImage = holder.image;
        // Center-cropped photo with a placeholder that matches the row kind. dontAnimate avoids a
        // crossfade when a recycled row loads a new photo.
        Glide.with(context).load(seasonPass.getCustomer().getImageSource())
                .apply(RequestOptions.centerCropTransform()
                .placeholder(id)
                .dontAnimate())
                .into(customerImage);

        // set customer name
        holder.title.setText(seasonPass.getCustomer().toString());

        // set season pass type
        holder.subtitle.setText(seasonPass.getPassDescription());
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public SeasonPass getItem(int position) {
        return items.get(position);
    }

    /**
     * The stored list is cast to ArrayList, so this throws ClassCastException when the list is of
     * another List type.
     */
    public  ArrayList<SeasonPass> getItems() {return (ArrayList<SeasonPass>) items;}

    /**
     * Only replaces the reference. Nothing here tells the RecyclerView that the data changed.
     */
    public void setItems(List<SeasonPass> passes) {
        this.items = passes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the shared list in place without notifying the RecyclerView.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Callbacks to the host. onPassClick receives a row position, while onSetPersonalPassClick
     * receives the pass id.
     */
    public interface OnClickListener {
        void onPassClick(int position);
        void onSetPersonalPassClick(long id);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is a header. A list with a single pass shows just the header, and an
        // empty list shows no rows.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL;
    }


}
