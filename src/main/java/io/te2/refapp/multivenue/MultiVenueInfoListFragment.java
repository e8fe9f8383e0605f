/*
 * Shows a vertical list of Module items taken from a view model scoped to the host activity, and
 * passes item taps and list-display events on to a listener. onAttach gets the view model,
 * onCreateView settles the listener and sets up the RecyclerView, onStart reports that the list is
 * shown, and onResume subscribes to the live data and builds a fresh adapter for each non-null
 * list. The adapter calls back into this fragment, which forwards every event to the stored
 * listener.
 */
package io.te2.refapp.multivenue;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.te2.core.model.Module;

import io.te2.defaults.multivenue.MultiVenueBrandInfoListAdapter;
import io.te2.defaults.multivenue.MultiVenueInfoListFragmentViewModel;
import io.te2.refapp.R;

import java.util.List;

public class MultiVenueInfoListFragment extends Fragment implements MultiVenueBrandInfoListAdapter.BrandInfoListListener {

    private MultiVenueInfoListFragmentViewModel mMultiVenueInfoListFragmentViewModel;
    private MultiVenueBrandInfoListAdapter.BrandInfoListListener listener;
    private RecyclerView recyclerView;

    /**
     * The listener lives only in a field, so a fragment rebuilt through the empty constructor has
     * none until onCreateView fills it in.
     */
    public static MultiVenueInfoListFragment newInstance(MultiVenueBrandInfoListAdapter.BrandInfoListListener listener) {
        MultiVenueInfoListFragment fragment = new MultiVenueInfoListFragment();
        fragment.listener = listener;
        return fragment;
    }

    public MultiVenueInfoListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (listener == null) {
            // Falls back to the host's listener; the cast throws ClassCastException if the host is
            // not a MultiVenueHomeActivity.
            listener = ((MultiVenueHomeActivity) getActivity()).getInfoListener();
        }
        View view = inflater.inflate(R.layout.fragment_multi_venue_info, container, false);
        recyclerView = view.findViewById(R.id.brandInfoRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping earlier observers first keeps a single observer even though onResume runs on
        // every return to the foreground.
        mMultiVenueInfoListFragmentViewModel.getBrandInfoListItemsLiveData().removeObservers(this);
        mMultiVenueInfoListFragmentViewModel.getBrandInfoListItemsLiveData().observe(this, (List<Module> modules) -> {
            if (modules != null) {
                MultiVenueBrandInfoListAdapter adapter = new MultiVenueBrandInfoListAdapter(getContext(), modules, this);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMultiVenueInfoListFragmentViewModel =
                ViewModelProviders.of((FragmentActivity) context).get(MultiVenueInfoListFragmentViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.onInfoListDisplayed();
    }

    @Override
    public void onInfoItemSelected(Module item) {
        listener.onInfoItemSelected(item);
    }

    @Override
    public void onInfoListDisplayed() {
        listener.onInfoListDisplayed();
    }
}
