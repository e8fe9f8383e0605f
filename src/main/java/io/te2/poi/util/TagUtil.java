package io.te2.poi.util;

import android.content.Context;

import com.renvodex.te2.core.model.Tag;

import io.te2.poi.R;
import io.te2.poi.view.CustomTagView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagUtil {

    /**
     * Performs "prefer" filtering and sorting of list of tags per client configuration. Sortorder of tags is determined
     * by the tag display order.
     *
     * @param inputTags
     * @return List of preferred tags
     */
    public static List<Tag> buildPreferredTags(List<Tag> inputTags) {
        List<Tag> outputTags = new ArrayList<>();

        for (Tag tag : inputTags) {
            // Only visible tags with a non-null, non-empty display order are kept.
            if (tag.getDisplayOrder() != null && !tag.getDisplayOrder().equals("") && tag.getUiVisible()) {
                outputTags.add(tag);
            }
        }
        // Collections.sort is stable, so tags with equal display order keep their input order.
        Collections.sort(outputTags, new CustomTagComparator());

        return outputTags;
    }

    /**
     * Performs "prefer" filtering and sorting of list of tags per client configuration. Sortorder of tags is determined
     * by the tag display order. If the VQ tag, exists, the tag will only be added to the output tags if the park system is open.
     * This will ensure no VQ wait times will be shown when a park is closed.
     *
     * @param inputTags
     * @return List of preferred tags
     */
    public static List<Tag> buildPreferredTags(List<Tag> inputTags, boolean parkSystemOpen, Context context) {
        List<Tag> outputTags = new ArrayList<>();

        for (Tag tag : inputTags) {
            if (tag.getDisplayOrder() != null && !tag.getDisplayOrder().equals("") && tag.getUiVisible()) {
                // Matches against the localized label, so the virtual queue tag is dropped only
                // when its label equals this string in the current locale.
                if (!tag.getLabel().equals(context.getString(R.string.virtual_queue_wait_time_label)) || parkSystemOpen) {
                    outputTags.add(tag);
                }
            }
        }

        Collections.sort(outputTags, new CustomTagComparator());

        return outputTags;
    }

    /**
     * One tag view per tag, in the given order; each view's tag (View.getTag) is the tag's label.
     * With the park system closed, virtual-queue tags show their closed state.
     */
    public static List<CustomTagView> buildTagViews(Context context, List<Tag> tags, boolean parkSystemOpen) {
        List<CustomTagView> tagViews = new ArrayList<>();
        for (Tag tag : tags) {
            CustomTagView tagView = new CustomTagView(context);
            tagView.setTagContent(tag, false, !parkSystemOpen);
            tagView.setTag(tag.getLabel());
            tagViews.add(tagView);
        }
        return tagViews;
    }

    public static class CustomTagComparator implements Comparator<Tag> {

        @Override
        public int compare(Tag tag1, Tag tag2) {

            // A null display order compares equal to anything. The builders above filter nulls out
            // before sorting.
            if (tag1.getDisplayOrder() == null || tag2.getDisplayOrder() == null) {
                return 0;
            }
            return tag1.getDisplayOrder().compareTo(tag2.getDisplayOrder());
        }

    }
}
