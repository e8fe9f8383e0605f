/*
 * Shows an InfoLink's info entries in a vertical list and adds a logger entry; tapping that entry
 * asks the hosting activity to open the logger. The link arrives in the arguments bundle from
 * newInstance and is read in onCreate. onCreateView then finds the RecyclerView and fills it, in
 * that order, because setupListView needs both the link and the view. The host is reached through
 * LoggerListener, picked up in onAttach.
 */
package com.renvodex.android.te2.infos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.android.te2.infos.R;
import com.renvodex.android.te2.infos.adapter.HiddenListAdapter;
import com.renvodex.te2.core.model.Info;
import com.renvodex.te2.core.model.InfoLink;

import java.util.ArrayList;

public class InfoHiddenFragment extends Fragment implements HiddenListAdapter.HiddenListListener {

    static final String ARG_INFO_LINK = "arg-info-link";
    private static final String TAG = "InfoHiddenFragment";
    InfoLink infoLink;
    HiddenListAdapter listAdapter;
    RecyclerView mRecyclerView;

    LoggerListener mCallback;

    public interface LoggerListener {
        void showLogger();
        void setHiddenTitle(String hiddenTitle);
    }

    public static InfoHiddenFragment newInstance(InfoLink infoLink) {
        InfoHiddenFragment fragment = new InfoHiddenFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_LINK, infoLink);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // setupListView dereferences infoLink, so the fragment must be created through newInstance
        // with a link.
        if (args != null && args.containsKey(ARG_INFO_LINK)) {
            infoLink = args.getParcelable(ARG_INFO_LINK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_hidden, container, false);

        setupUI(view);
        // Must follow setupUI, which assigns the mRecyclerView used here when setting the adapter.
        setupListView();

        return view;
    }

    private void setupUI(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.hidden_list_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    void setupListView() {
        // A null list is replaced so the logger entry below always has a list to join.
        if (infoLink.getInfos() == null) {
            infoLink.setInfos(new ArrayList<Info>());
        }

        Info loggerHiddenLink = new Info();
        loggerHiddenLink.setTitle(getString(R.string.logger_title));
        loggerHiddenLink.setBody("Click me to access the logger.");
        // The entry goes into infoLink's own list, which outlives this view; it is added once.
        boolean hasLogger = false;
        for (Info info : infoLink.getInfos()) {
            // Matching is by title only, so any existing entry with the logger title counts as
            // present, even one from the data, and no second entry is added.
            hasLogger |= loggerHiddenLink.getTitle().equals(info.getTitle());
        }
        if (!hasLogger) {
            infoLink.getInfos().add(loggerHiddenLink);
        }

        listAdapter = new HiddenListAdapter(infoLink.getInfos(), this);
        mRecyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        Info item = listAdapter.getLinkItem(position);
        if(mCallback != null) {
            // The logger row is recognised by its title, not its position; other rows are ignored,
            // as are all taps when no listener is attached.
            if(item.getTitle() != null && item.getTitle().equals(getString(R.string.logger_title))) {
                Log.d(TAG, "onItemClick: Access logger");
                mCallback.showLogger();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement LoggerListener is tolerated: the cast failure is
            // swallowed and mCallback keeps its earlier value.
            mCallback = (LoggerListener) context;
        } catch(ClassCastException e) {}
    }

}
