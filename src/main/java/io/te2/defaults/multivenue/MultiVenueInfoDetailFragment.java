/*
 * Shows one brand information page. onCreateView inflates the layout and, when a module was given,
 * asks MultiVenueDataInteractor for its BrandInfo. The data is passed to show through the root
 * view's queue, so rendering runs on the UI thread. show loads the picture and then rebuilds the
 * section list, one inflated section view per section.
 */
package io.te2.defaults.multivenue;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvodex.te2.core.DataCallback;
import com.renvodex.te2.core.model.Module;
import com.renvodex.te2.core.util.ImageUtils;

import io.te2.defaults.R;
import io.te2.defaults.databinding.BrandInfoSectionBinding;
import io.te2.defaults.databinding.FragmentMultiVenueInfoDetailBinding;
import io.te2.defaults.multivenue.model.BrandInfo;

/**
 * One brand information page of a multi-venue app: its picture and titled sections, loaded from
 * the page's URL (or the one-hour cache) through MultiVenueDataInteractor.
 */
public class MultiVenueInfoDetailFragment extends Fragment {

    private Module module;
    private FragmentMultiVenueInfoDetailBinding binding;

    /** The module is kept in a field, as it is no Parcelable; a recreated fragment shows nothing. */
    public static MultiVenueInfoDetailFragment newInstance(Module module) {
        MultiVenueInfoDetailFragment fragment = new MultiVenueInfoDetailFragment();
        fragment.module = module;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMultiVenueInfoDetailBinding.inflate(inflater, container, false);
        // Without a module no request starts, and the layout is returned empty.
        if (module != null) {
            MultiVenueDataInteractor.getBrandInfoDetail(requireActivity().getApplication(), module, new DataCallback<BrandInfo>() {
                @Override
                public void onData(BrandInfo info) {
                    // View.post runs show on the main thread whatever thread delivers onData.
                    binding.getRoot().post(() -> show(info));
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors are only logged, so a failed load leaves the page blank with no
                    // message for the guest.
                    Log.e("MultiVenueInfoDetail", "Could not load brand info detail", throwable);
                }
            });
        }
        return binding.getRoot();
    }

    private void show(BrandInfo info) {
        // The answer can arrive after the fragment has left its activity; requireContext would
        // then throw, so the page is dropped instead.
        if (info == null || !isAdded()) return;
        if (info.getImage() != null) {
            ImageUtils.loadImage(requireContext(), info.getImage(), binding.brandInfoDetailImage, R.drawable.img_placeholder_poi_marker);
        }
        // Clearing first makes each call replace the sections rather than add to them: two shown,
        // then data with three, gives three, not five.
        binding.brandInfoDetailFragmentSectionLayout.removeAllViews();
        // A page without sections keeps its picture and shows no text.
        if (info.getSections() == null) return;
        for (BrandInfo.Section section : info.getSections()) {
            // Attaching to the parent adds each section below the previous one, in list order.
            BrandInfoSectionBinding sectionBinding = BrandInfoSectionBinding.inflate(getLayoutInflater(),
                    binding.brandInfoDetailFragmentSectionLayout, true);
            sectionBinding.brandInfoDetailSectionTitleText.setText(section.getTitle());
            sectionBinding.brandInfoDetailSectionDescriptionText.setText(section.getDescription());
        }
    }
}
