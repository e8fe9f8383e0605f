/*
 * Binds a plugin row layout to its title, description and icon, held under a LinearLayout root.
 * The inflate overloads create the row and call bind, which resolves the description, then the
 * icon, then the title. If one is missing, bind throws with that view's resource name and builds
 * no object. After a successful bind the fields are fixed references, and getRoot returns the row
 * itself.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class DescriptivePluginViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pluginDescription;

  @NonNull
  public final ImageView pluginIcon;

  @NonNull
  public final TextView pluginTitle;

  private DescriptivePluginViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pluginDescription, @NonNull ImageView pluginIcon,
      @NonNull TextView pluginTitle) {
    this.rootView = rootView;
    this.pluginDescription = pluginDescription;
    this.pluginIcon = pluginIcon;
    this.pluginTitle = pluginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptivePluginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptivePluginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the row root, which bind then
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.descriptive_plugin_view, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptivePluginViewBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    // The lookup order is description, icon, title, so a row missing both the icon and the title
    // reports only the icon.
    missingId: {
      id = R.id.plugin_description;
      TextView pluginDescription = rootView.findViewById(id);
      if (pluginDescription == null) {
        break missingId;
      }

      id = R.id.plugin_icon;
      // An id that matches a view of another class fails the ImageView assignment with
      // ClassCastException instead of being reported as missing.
      ImageView pluginIcon = rootView.findViewById(id);
      if (pluginIcon == null) {
        break missingId;
      }

      id = R.id.plugin_title;
      TextView pluginTitle = rootView.findViewById(id);
      if (pluginTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new DescriptivePluginViewBinding((LinearLayout) rootView, pluginDescription,
          pluginIcon, pluginTitle);
    }
    // getResourceName expands the numeric id into its full resource name, so the message shows
    // which entry in the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
