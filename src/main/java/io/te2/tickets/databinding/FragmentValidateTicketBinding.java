/*
 * Declares the data-binding class for the validate-ticket screen. It holds its error, loading,
 * scanning and manual-entry views along with a bindable ValidateTicketViewModel. Inflation and
 * binding go through ViewDataBinding and DataBindingUtil, which create the concrete subclass for
 * the layout and fill these fields. The non-deprecated overloads pass DataBindingUtil's default
 * component to the deprecated ones that take a component explicitly. Subclasses implement the
 * view-model setter, and the getter reads the field that setter stores.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.te2.tickets.R;
import io.te2.tickets.validation.ValidateTicketViewModel;

public abstract class FragmentValidateTicketBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView errorImage;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final View grayBackground;

  @NonNull
  public final Group loadingContainer;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final AppCompatButton scanBarcodeButton;

  @NonNull
  public final TextView scanningDisabledFooter;

  @NonNull
  public final TextView scanningDisabledInstructions;

  @NonNull
  public final TextView scanningEnabledFooter;

  @NonNull
  public final TextView scanningEnabledInstructions;

  @NonNull
  public final LinearLayout scanningEnabledLinearLayout;

  @NonNull
  public final EditText ticketBarcodeEditText;

  @NonNull
  public final Button validateTicketButton;

  /**
   * Stays null until a view model is set, so getValidateTicketViewModel can return null.
   */
  @Bindable
  protected ValidateTicketViewModel mValidateTicketViewModel;

  /**
   * _bindingComponent and _localFieldCount are passed through to ViewDataBinding unchanged. The
   * view arguments are stored as given, with no null checks.
   */
  protected FragmentValidateTicketBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView errorImage, ConstraintLayout errorLayout,
      View grayBackground, Group loadingContainer, ProgressBar progressBar2, TextView progressText,
      AppCompatButton scanBarcodeButton, TextView scanningDisabledFooter,
      TextView scanningDisabledInstructions, TextView scanningEnabledFooter,
      TextView scanningEnabledInstructions, LinearLayout scanningEnabledLinearLayout,
      EditText ticketBarcodeEditText, Button validateTicketButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorImage = errorImage;
    this.errorLayout = errorLayout;
    this.grayBackground = grayBackground;
    this.loadingContainer = loadingContainer;
    this.progressBar2 = progressBar2;
    this.progressText = progressText;
    this.scanBarcodeButton = scanBarcodeButton;
    this.scanningDisabledFooter = scanningDisabledFooter;
    this.scanningDisabledInstructions = scanningDisabledInstructions;
    this.scanningEnabledFooter = scanningEnabledFooter;
    this.scanningEnabledInstructions = scanningEnabledInstructions;
    this.scanningEnabledLinearLayout = scanningEnabledLinearLayout;
    this.ticketBarcodeEditText = ticketBarcodeEditText;
    this.validateTicketButton = validateTicketButton;
  }

  /**
   * Abstract here, so how the view model is stored and what it refreshes is up to the subclass.
   */
  public abstract void setValidateTicketViewModel(@Nullable ValidateTicketViewModel validateTicketViewModel);

  @Nullable
  public ValidateTicketViewModel getValidateTicketViewModel() {
    return mValidateTicketViewModel;
  }

  @NonNull
  public static FragmentValidateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil currently holds, and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout using the given binding component.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentValidateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_validate_ticket and returns the binding built for
    // that layout, cast to this type.
    return ViewDataBinding.<FragmentValidateTicketBinding>inflateInternal(inflater, R.layout.fragment_validate_ticket, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentValidateTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout using the given binding component.
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentValidateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, matching the one-argument inflate.
    return ViewDataBinding.<FragmentValidateTicketBinding>inflateInternal(inflater, R.layout.fragment_validate_ticket, null, false, component);
  }

  @NonNull
  public static FragmentValidateTicketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view using the given binding component.
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentValidateTicketBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Calls ViewDataBinding's static bind, which builds the binding for this layout id from the
    // given view. The cast assumes the view came from fragment_validate_ticket.
    return (FragmentValidateTicketBinding)bind(component, view, R.layout.fragment_validate_ticket);
  }
}
