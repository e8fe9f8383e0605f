/*
 * Wraps the event_list_item_2 layout in a typed binding. inflate creates the tree from a
 * ConstraintLayout root and calls bind. bind looks up seven child views by id, including two
 * CustomTagView2 instances and a Guideline. It creates the binding only if all of them are found,
 * and otherwise reports the first absent id in a NullPointerException.
 */
package com.renvodex.android.te2.events.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.events.R;
import com.renvodex.te2.core.CustomTagView2;

public final class EventListItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView anchorCv;

  @NonNull
  public final ImageView eventListItemIv;

  @NonNull
  public final TextView eventListItemTitleTv;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final CustomTagView2 tagOne;

  @NonNull
  public final CustomTagView2 tagTwo;

  private EventListItem2Binding(@NonNull ConstraintLayout rootView, @NonNull CardView anchorCv,
      @NonNull ImageView eventListItemIv, @NonNull TextView eventListItemTitleTv,
      @NonNull Guideline guideline, @NonNull View itemDivider, @NonNull CustomTagView2 tagOne,
      @NonNull CustomTagView2 tagTwo) {
    this.rootView = rootView;
    this.anchorCv = anchorCv;
    this.eventListItemIv = eventListItemIv;
    this.eventListItemTitleTv = eventListItemTitleTv;
    this.guideline = guideline;
    this.itemDivider = itemDivider;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventListItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and addView runs below instead, so parent is required whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.event_list_item_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListItem2Binding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.anchor_cv;
      CardView anchorCv = rootView.findViewById(id);
      if (anchorCv == null) {
        break missingId;
      }

      id = R.id.event_list_item_iv;
      ImageView eventListItemIv = rootView.findViewById(id);
      if (eventListItemIv == null) {
        break missingId;
      }

      id = R.id.event_list_item_title_tv;
      TextView eventListItemTitleTv = rootView.findViewById(id);
      if (eventListItemTitleTv == null) {
        break missingId;
      }

      // A Guideline is a view in the hierarchy, so it is found and checked like any other child.
      // Removing it from the layout would make every bind fail.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.item_divider;
      // Typed only as View, so any view class with this id satisfies the lookup.
      View itemDivider = rootView.findViewById(id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.tag_one;
      // The declared type drives the cast, so an element with this id that is not a CustomTagView2
      // throws ClassCastException rather than reaching the missing-view message.
      CustomTagView2 tagOne = rootView.findViewById(id);
      if (tagOne == null) {
        break missingId;
      }

      id = R.id.tag_two;
      CustomTagView2 tagTwo = rootView.findViewById(id);
      if (tagTwo == null) {
        break missingId;
      }

      return new EventListItem2Binding((ConstraintLayout) rootView, anchorCv, eventListItemIv,
          eventListItemTitleTv, guideline, itemDivider, tagOne, tagTwo);
    }
    // id names the lookup that failed. For example, if only tag_two is absent, the message ends
    // with its resource entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
