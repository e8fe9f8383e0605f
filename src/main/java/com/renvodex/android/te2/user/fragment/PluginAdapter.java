/*
 * Shows each plugin as a row. A plugin whose layout is 0 gets the standard titled row, wired to
 * its selection callback; any other value is inflated as that layout and left unbound. The layout
 * doubles as the view type, so RecyclerView reuses rows only among plugins that share a layout.
 */
package com.renvodex.android.te2.user.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.android.te2.user.databinding.Te2UserAccountOverviewPluginItemBinding;
import com.renvodex.android.te2.user.plugin.PluginProvider;

import java.util.List;

/**
 * The sections of other modules on the account screens, one titled row each, or the plugin's own layout.
 */
class PluginAdapter extends RecyclerView.Adapter<PluginAdapter.Holder> {
    private final Fragment host;
    private final List<PluginProvider.Plugin> plugins;

    PluginAdapter(Fragment host, List<PluginProvider.Plugin> plugins) {
        this.host = host;
        this.plugins = plugins;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A non-zero view type is a layout resource. Its holder has no binding, and that null is
        // what makes onBindViewHolder skip it.
        if (viewType != 0) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), null);
        }
        return new Holder(Te2UserAccountOverviewPluginItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PluginProvider.Plugin plugin = plugins.get(position);
        if (holder.binding == null) return;
        holder.binding.itemTitleTextView.setText(plugin.getTitle());
        // A click hands the host fragment to the plugin's own callback, so the plugin decides what
        // happens next.
        holder.binding.getRoot().setOnClickListener(v -> plugin.getOnSelected().invoke(host));
    }

    @Override
    public int getItemViewType(int position) {
        // Serves as the view type: 0 asks for the standard row, and any other value is the layout
        // to inflate.
        return plugins.get(position).getLayout();
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final Te2UserAccountOverviewPluginItemBinding binding;

        Holder(Te2UserAccountOverviewPluginItemBinding binding) {
            this(binding.getRoot(), binding);
        }

        Holder(View root, Te2UserAccountOverviewPluginItemBinding binding) {
            super(root);
            this.binding = binding;
        }
    }
}
