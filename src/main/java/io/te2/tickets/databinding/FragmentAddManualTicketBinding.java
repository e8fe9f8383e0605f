/*
 * Declares typed handles for each view of the manual add-ticket form, plus the observable view
 * model that the layout binds to. The form views include the barcode, email and order id fields
 * with their input layouts, the add button, and the loading and error views. The class is
 * abstract: setViewModel is left to a subclass, which in this package stores the model in
 * mViewModel, registers for its property changes and updates the views. Callers get an instance
 * either by inflating the fragment_add_manual_ticket layout or by binding an already inflated
 * view. Every overload goes through ViewDataBinding's inflateInternal or bind with that layout,
 * and the overloads without a component argument pass DataBindingUtil's default component.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.te2.tickets.R;
import io.te2.tickets.addTickets.AddTicketViewModel;

public abstract class FragmentAddManualTicketBinding extends ViewDataBinding {
  @NonNull
  public final TextView ORText;

  @NonNull
  public final Button addTicketBtn;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final View endLine;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final View grayBackground;

  @NonNull
  public final ImageView help;

  @NonNull
  public final TextView instructionText;

  /**
   * A ConstraintLayout Group, so a visibility set on it applies to every view it references rather
   * than to a single view.
   */
  @NonNull
  public final Group loadingContainer;

  @NonNull
  public final TextInputEditText orderID;

  @NonNull
  public final TextInputLayout orderIdInputLayout;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView scanTicketBarcodeTitle;

  @NonNull
  public final ImageView scannerIcon;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView serverErrorText;

  @NonNull
  public final ImageView serverErrorTextIcon;

  @NonNull
  public final TextView singleTicketInstructionText;

  @NonNull
  public final TextView singleTicketOrOrderText;

  @NonNull
  public final View startLine;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextInputEditText ticketBarcodeEditText;

  @NonNull
  public final TextInputLayout ticketBarcodeInputLayout;

  @NonNull
  public final ConstraintLayout topCard;

  @NonNull
  public final TextView verifyEmailText;

  /**
   * Null until setViewModel runs; the subclass writes it after registering the observable, and
   * getViewModel just reads it back.
   */
  @Bindable
  protected AddTicketViewModel.AddTicketObservable mViewModel;

  /**
   * _localFieldCount is the number of observable objects the binding tracks; the subclass passes
   * 1, for the view model alone. Each view argument is stored unchanged in its final field.
   */
  protected FragmentAddManualTicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ORText, Button addTicketBtn, TextInputEditText email, TextInputLayout emailInputLayout,
      View endLine, ConstraintLayout frameLayout, View grayBackground, ImageView help,
      TextView instructionText, Group loadingContainer, TextInputEditText orderID,
      TextInputLayout orderIdInputLayout, ProgressBar progressBar2, TextView progressText,
      TextView scanTicketBarcodeTitle, ImageView scannerIcon, ScrollView scrollView,
      TextView serverErrorText, ImageView serverErrorTextIcon, TextView singleTicketInstructionText,
      TextView singleTicketOrOrderText, View startLine, TextView textView, TextView textView2,
      TextInputEditText ticketBarcodeEditText, TextInputLayout ticketBarcodeInputLayout,
      ConstraintLayout topCard, TextView verifyEmailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ORText = ORText;
    this.addTicketBtn = addTicketBtn;
    this.email = email;
    this.emailInputLayout = emailInputLayout;
    this.endLine = endLine;
    this.frameLayout = frameLayout;
    this.grayBackground = grayBackground;
    this.help = help;
    this.instructionText = instructionText;
    this.loadingContainer = loadingContainer;
    this.orderID = orderID;
    this.orderIdInputLayout = orderIdInputLayout;
    this.progressBar2 = progressBar2;
    this.progressText = progressText;
    this.scanTicketBarcodeTitle = scanTicketBarcodeTitle;
    this.scannerIcon = scannerIcon;
    this.scrollView = scrollView;
    this.serverErrorText = serverErrorText;
    this.serverErrorTextIcon = serverErrorTextIcon;
    this.singleTicketInstructionText = singleTicketInstructionText;
    this.singleTicketOrOrderText = singleTicketOrOrderText;
    this.startLine = startLine;
    this.textView = textView;
    this.textView2 = textView2;
    this.ticketBarcodeEditText = ticketBarcodeEditText;
    this.ticketBarcodeInputLayout = ticketBarcodeInputLayout;
    this.topCard = topCard;
    this.verifyEmailText = verifyEmailText;
  }

  /**
   * The subclass implementation also accepts null; with a null model, every model-derived value
   * falls back to null, false or 0 on the next rebind.
   */
  public abstract void setViewModel(@Nullable AddTicketViewModel.AddTicketObservable viewModel);

  @Nullable
  public AddTicketViewModel.AddTicketObservable getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentAddManualTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component to the overload that takes one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddManualTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout into root, attaching only when attachToRoot is true,
    // and returns the binding for it; the type argument only types the result.
    return ViewDataBinding.<FragmentAddManualTicketBinding>inflateInternal(inflater, R.layout.fragment_add_manual_ticket, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddManualTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument overload, which inflates with no parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddManualTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddManualTicketBinding>inflateInternal(inflater, R.layout.fragment_add_manual_ticket, null, false, component);
  }

  @NonNull
  public static FragmentAddManualTicketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddManualTicketBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id and narrows the general
    // binding it returns to this type.
    return (FragmentAddManualTicketBinding)bind(component, view, R.layout.fragment_add_manual_ticket);
  }
}
