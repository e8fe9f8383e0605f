/*
 * Declares the typed view fields and two bindable variables, a view model and a UI delegate, for
 * the edit-password layout, and leaves change tracking and the variable setters to a concrete
 * subclass. The static inflate and bind methods route through ViewDataBinding, passing the default
 * binding component unless one is given, so callers receive an instance whose views are already
 * located. After that, setting the view model and delegate is what fills the screen and wires its
 * buttons.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.PasswordTooltipView;
import com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate;
import com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel;

public abstract class Te2UserFragmentEditPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText currentPasswordEditText;

  @NonNull
  public final TextInputLayout currentPasswordTextInputLayout;

  @NonNull
  public final TextView forgotPasswordButton;

  @NonNull
  public final TextInputEditText newPasswordEditText;

  @NonNull
  public final TextInputLayout newPasswordTextInputLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PasswordTooltipView tooltip;

  /**
   * Holds the current view model; the subclass setter stores it here and the getter returns it as
   * is, null until a view model is set.
   */
  @Bindable
  protected EditPasswordViewModel mViewModel;

  /**
   * Holds the UI delegate whose click handlers the subclass attaches to the forgot-password and
   * save buttons; null until set.
   */
  @Bindable
  protected EditPasswordUiDelegate mDelegate;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass tracks for
   * property changes; the view arguments arrive already located in the inflated tree.
   */
  protected Te2UserFragmentEditPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText currentPasswordEditText,
      TextInputLayout currentPasswordTextInputLayout, TextView forgotPasswordButton,
      TextInputEditText newPasswordEditText, TextInputLayout newPasswordTextInputLayout,
      Button saveButton, ScrollView scrollView, Toolbar toolbar, PasswordTooltipView tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPasswordEditText = currentPasswordEditText;
    this.currentPasswordTextInputLayout = currentPasswordTextInputLayout;
    this.forgotPasswordButton = forgotPasswordButton;
    this.newPasswordEditText = newPasswordEditText;
    this.newPasswordTextInputLayout = newPasswordTextInputLayout;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tooltip = tooltip;
  }

  /**
   * The subclass implementation also subscribes to the view model's property changes and schedules
   * a rebind, so a plain field write would not update the views.
   */
  public abstract void setViewModel(@Nullable EditPasswordViewModel viewModel);

  @Nullable
  public EditPasswordViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setDelegate(@Nullable EditPasswordUiDelegate delegate);

  @Nullable
  public EditPasswordUiDelegate getDelegate() {
    return mDelegate;
  }

  @NonNull
  public static Te2UserFragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component and forwards to the overload that takes a component
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Te2UserFragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding created for it, attaching to
    // root only when attachToRoot is true.
    return ViewDataBinding.<Te2UserFragmentEditPasswordBinding>inflateInternal(inflater, R.layout.te2_user_fragment_edit_password, root, attachToRoot, component);
  }

  @NonNull
  public static Te2UserFragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Te2UserFragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned binding's root is detached.
    return ViewDataBinding.<Te2UserFragmentEditPasswordBinding>inflateInternal(inflater, R.layout.te2_user_fragment_edit_password, null, false, component);
  }

  @NonNull
  public static Te2UserFragmentEditPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Te2UserFragmentEditPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind finds or creates the binding for this layout and view; the cast holds only if
    // the view was inflated from the edit-password layout.
    return (Te2UserFragmentEditPasswordBinding)bind(component, view, R.layout.te2_user_fragment_edit_password);
  }
}
