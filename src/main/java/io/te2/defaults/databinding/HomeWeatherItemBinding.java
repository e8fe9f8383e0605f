/*
 * Holds typed references to the views of the home_weather_item layout, so callers can read and
 * update them without doing their own lookups. An instance comes only from bind, called on an
 * existing view or through inflate after the layout is built. bind looks up twenty views by id and
 * hands them, with the root, to the private constructor. The references are final, so a binding
 * stays tied to the one view tree it was built from.
 */
package io.te2.defaults.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import io.te2.defaults.R;

public final class HomeWeatherItemBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is the top of the tree, not the result
   * of a lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView baseTitle;

  @NonNull
  public final TextView baseUnit;

  @NonNull
  public final TextView baseUnitCm;

  @NonNull
  public final TextView baseValue;

  /**
   * Setting a ConstraintLayout Group's visibility applies it to each view the Group references, so
   * one call can show or hide a whole set of views.
   */
  @NonNull
  public final Group imperialGroup;

  @NonNull
  public final Group metricGroup;

  @NonNull
  public final TextView next24Title;

  @NonNull
  public final TextView next24Unit;

  @NonNull
  public final TextView next24UnitCm;

  @NonNull
  public final TextView next24Value;

  @NonNull
  public final Group tempGroup;

  @NonNull
  public final TextView tempTitle;

  @NonNull
  public final TextView tempUnit;

  @NonNull
  public final TextView tempValue;

  @NonNull
  public final TextView weatherDataUnavailable;

  @NonNull
  public final Group weatherGroup;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Found by id like the other children; findViewById also checks the root itself, so this is a
   * nested layout unless the root carries this id.
   */
  @NonNull
  public final ConstraintLayout weatherLayout;

  @NonNull
  public final ProgressBar weatherLoading;

  @NonNull
  public final TextView weatherTitle;

  /**
   * Private, so an instance exists only after bind has found every view; it stores its arguments
   * without checks.
   */
  private HomeWeatherItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView baseTitle, @NonNull TextView baseUnit, @NonNull TextView baseUnitCm,
      @NonNull TextView baseValue, @NonNull Group imperialGroup, @NonNull Group metricGroup,
      @NonNull TextView next24Title, @NonNull TextView next24Unit, @NonNull TextView next24UnitCm,
      @NonNull TextView next24Value, @NonNull Group tempGroup, @NonNull TextView tempTitle,
      @NonNull TextView tempUnit, @NonNull TextView tempValue,
      @NonNull TextView weatherDataUnavailable, @NonNull Group weatherGroup,
      @NonNull ImageView weatherIcon, @NonNull ConstraintLayout weatherLayout,
      @NonNull ProgressBar weatherLoading, @NonNull TextView weatherTitle) {
    this.rootView = rootView;
    this.baseTitle = baseTitle;
    this.baseUnit = baseUnit;
    this.baseUnitCm = baseUnitCm;
    this.baseValue = baseValue;
    this.imperialGroup = imperialGroup;
    this.metricGroup = metricGroup;
    this.next24Title = next24Title;
    this.next24Unit = next24Unit;
    this.next24UnitCm = next24UnitCm;
    this.next24Value = next24Value;
    this.tempGroup = tempGroup;
    this.tempTitle = tempTitle;
    this.tempUnit = tempUnit;
    this.tempValue = tempValue;
    this.weatherDataUnavailable = weatherDataUnavailable;
    this.weatherGroup = weatherGroup;
    this.weatherIcon = weatherIcon;
    this.weatherLayout = weatherLayout;
    this.weatherLoading = weatherLoading;
    this.weatherTitle = weatherTitle;
  }

  /**
   * For the inflate path this is the freshly inflated top view. If attachToParent was false, the
   * caller must add it to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no layout params from a container and is left detached.
   */
  @NonNull
  public static HomeWeatherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeWeatherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // that fit the parent without adding the view. The addView below attaches the view separately,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.home_weather_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view under rootView in a fixed order and stops at the first one that is
   * absent. For example, if a tree lacks both base_unit and temp_title, the message names
   * base_unit because it is checked earlier. A root that is not a ConstraintLayout fails at the
   * cast with ClassCastException, and only after all lookups succeed.
   */
  @NonNull
  public static HomeWeatherItemBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the missing id, reported below.
    int id;
    missingId: {
      id = R.id.base_title;
      TextView baseTitle = rootView.findViewById(id);
      if (baseTitle == null) {
        break missingId;
      }

      id = R.id.base_unit;
      TextView baseUnit = rootView.findViewById(id);
      if (baseUnit == null) {
        break missingId;
      }

      id = R.id.base_unit_cm;
      TextView baseUnitCm = rootView.findViewById(id);
      if (baseUnitCm == null) {
        break missingId;
      }

      id = R.id.base_value;
      TextView baseValue = rootView.findViewById(id);
      if (baseValue == null) {
        break missingId;
      }

      id = R.id.imperial_group;
      Group imperialGroup = rootView.findViewById(id);
      if (imperialGroup == null) {
        break missingId;
      }

      id = R.id.metric_group;
      Group metricGroup = rootView.findViewById(id);
      if (metricGroup == null) {
        break missingId;
      }

      id = R.id.next_24_title;
      TextView next24Title = rootView.findViewById(id);
      if (next24Title == null) {
        break missingId;
      }

      id = R.id.next_24_unit;
      TextView next24Unit = rootView.findViewById(id);
      if (next24Unit == null) {
        break missingId;
      }

      id = R.id.next_24_unit_cm;
      TextView next24UnitCm = rootView.findViewById(id);
      if (next24UnitCm == null) {
        break missingId;
      }

      id = R.id.next_24_value;
      TextView next24Value = rootView.findViewById(id);
      if (next24Value == null) {
        break missingId;
      }

      id = R.id.temp_group;
      Group tempGroup = rootView.findViewById(id);
      if (tempGroup == null) {
        break missingId;
      }

      id = R.id.temp_title;
      TextView tempTitle = rootView.findViewById(id);
      if (tempTitle == null) {
        break missingId;
      }

      id = R.id.temp_unit;
      TextView tempUnit = rootView.findViewById(id);
      if (tempUnit == null) {
        break missingId;
      }

      id = R.id.temp_value;
      TextView tempValue = rootView.findViewById(id);
      if (tempValue == null) {
        break missingId;
      }

      id = R.id.weather_data_unavailable;
      TextView weatherDataUnavailable = rootView.findViewById(id);
      if (weatherDataUnavailable == null) {
        break missingId;
      }

      id = R.id.weather_group;
      Group weatherGroup = rootView.findViewById(id);
      if (weatherGroup == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      ImageView weatherIcon = rootView.findViewById(id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.weather_layout;
      ConstraintLayout weatherLayout = rootView.findViewById(id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.weather_loading;
      ProgressBar weatherLoading = rootView.findViewById(id);
      if (weatherLoading == null) {
        break missingId;
      }

      id = R.id.weather_title;
      TextView weatherTitle = rootView.findViewById(id);
      if (weatherTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so the cast is the last step that can
      // fail.
      return new HomeWeatherItemBinding((ConstraintLayout) rootView, baseTitle, baseUnit,
          baseUnitCm, baseValue, imperialGroup, metricGroup, next24Title, next24Unit, next24UnitCm,
          next24Value, tempGroup, tempTitle, tempUnit, tempValue, weatherDataUnavailable,
          weatherGroup, weatherIcon, weatherLayout, weatherLoading, weatherTitle);
    }
    // Turns the numeric id left in id into its package:type/entry name for the message.
    // getResourceName throws Resources.NotFoundException for an id these resources don't know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
