/*
 * Base class for account verification screens. Its constructor fills the shared title, description
 * and submit button from the view model. It then lets the subclass inflate the screen-specific
 * middle section through onBindViewStub. Each subclass decides what submit does, while every
 * presenter must handle onRequestSendEmail.
 */
package com.renvodex.android.te2.user.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.viewmodel.AccountVerificationViewModel;
import com.renvodex.te2.core.util.Views;

public abstract class AccountVerificationViewBinding<VM extends AccountVerificationViewModel, P extends AccountVerificationViewBinding.Presenter> {

  private final Button submitButton;
  private final VM viewModel;
  private final P presenter;

  public AccountVerificationViewBinding(final View view, final VM viewModel, final P presenter) {
    this.viewModel = viewModel;
    this.presenter = presenter;

    final TextView titleTextView = (TextView) Views.findView(view, R.id.accountVerificationTitleTextView);
    titleTextView.setText(viewModel.getTitle());

    final TextView descriptionTextView = (TextView) Views.findView(view, R.id.accountVerificationDescriptionTextView);
    descriptionTextView.setText(viewModel.getDescription());

    final ViewStub stub = (ViewStub) Views.findView(view, R.id.accountVerificationMiddleSectionStub);
    // Runs before submitButton is assigned and before the subclass constructor body, so overrides
    // may use getViewModel() and getPresenter() but not getSubmitButton() or subclass fields.
    onBindViewStub(stub);

    submitButton = (Button) Views.findView(view, R.id.accountVerificationSubmitButton);
    submitButton.setText(viewModel.getButtonText());
    // The click is routed through the abstract hook, so each step chooses its own submit action.
    submitButton.setOnClickListener(v -> onSubmitPressed());
  }

  protected final VM getViewModel() {
    return viewModel;
  }

  protected final P getPresenter() {
    return presenter;
  }

  protected final Button getSubmitButton() {
    return submitButton;
  }

  /**
   * Called once, from the constructor; implementations set the layout on the stub and inflate it.
   */
  protected abstract void onBindViewStub(final ViewStub viewStub);

  protected abstract void onSubmitPressed();

  public interface Presenter {
    void onRequestSendEmail();
  }
}
