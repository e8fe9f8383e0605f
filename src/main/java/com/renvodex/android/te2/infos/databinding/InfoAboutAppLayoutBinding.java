/*
 * Wraps the about-app layout, a LinearLayout root holding a logo image and five text views, in an
 * object with one public field per view. Both inflate overloads end in bind. bind checks each id
 * in turn and either returns the filled binding or throws a NullPointerException naming the first
 * view it could not find.
 */
package com.renvodex.android.te2.infos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvodex.android.te2.infos.R;

public final class InfoAboutAppLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView infoAppName;

  @NonNull
  public final TextView infoBuildBy;

  @NonNull
  public final TextView infoPoweredBy;

  @NonNull
  public final TextView infoSupportedLanguages;

  @NonNull
  public final TextView infoVersionBuild;

  private InfoAboutAppLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogo,
      @NonNull TextView infoAppName, @NonNull TextView infoBuildBy,
      @NonNull TextView infoPoweredBy, @NonNull TextView infoSupportedLanguages,
      @NonNull TextView infoVersionBuild) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.infoAppName = infoAppName;
    this.infoBuildBy = infoBuildBy;
    this.infoPoweredBy = infoPoweredBy;
    this.infoSupportedLanguages = infoSupportedLanguages;
    this.infoVersionBuild = infoVersionBuild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoAboutAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, so the root has no parent layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoAboutAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout's own root rather than the
    // parent, which bind needs, while the parent still supplies matching layout parameters.
    // attachToParent set to true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.info_about_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoAboutAppLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so a missing view can be reported by name.
    int id;
    // Lookups run in the order logo, app name, build by, powered by, supported languages, version
    // build. When several views are absent, only the earliest in that order is reported.
    missingId: {
      id = R.id.appLogo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.info_app_name;
      TextView infoAppName = rootView.findViewById(id);
      if (infoAppName == null) {
        break missingId;
      }

      id = R.id.info_build_by;
      TextView infoBuildBy = rootView.findViewById(id);
      if (infoBuildBy == null) {
        break missingId;
      }

      id = R.id.info_powered_by;
      TextView infoPoweredBy = rootView.findViewById(id);
      if (infoPoweredBy == null) {
        break missingId;
      }

      id = R.id.info_supported_languages;
      TextView infoSupportedLanguages = rootView.findViewById(id);
      if (infoSupportedLanguages == null) {
        break missingId;
      }

      id = R.id.info_version_build;
      TextView infoVersionBuild = rootView.findViewById(id);
      if (infoVersionBuild == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, even after all
      // six lookups have succeeded.
      return new InfoAboutAppLayoutBinding((LinearLayout) rootView, appLogo, infoAppName,
          infoBuildBy, infoPoweredBy, infoSupportedLanguages, infoVersionBuild);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
