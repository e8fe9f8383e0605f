/*
 * Binds the first verification step, which shows the account email and lets the user request a
 * verification email. Here the submit button itself calls onRequestSendEmail, and the separate
 * resend button and footer message are hidden. The middle stub is inflated with a view that
 * displays the email from the view model.
 */
package com.renvodex.android.te2.user.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.viewmodel.AccountVerificationWelcomeViewModel;
import com.renvodex.te2.core.util.Views;

public class AccountVerificationWelcomeViewBinding
    extends AccountVerificationViewBinding<AccountVerificationWelcomeViewModel, AccountVerificationWelcomeViewBinding.Presenter> {

  public AccountVerificationWelcomeViewBinding(final View view, final AccountVerificationWelcomeViewModel viewModel,
                                               final Presenter presenter) {
    super(view, viewModel, presenter);
    final View resendEmailButton = Views.findView(view, R.id.accountVerificationResendEmailButton);
    // INVISIBLE rather than GONE keeps the hidden views' space, so the layout keeps the same shape
    // as the code-entry step.
    resendEmailButton.setVisibility(View.INVISIBLE);
    final View footer = Views.findView(view, R.id.accountVerificationFooterMessage);
    footer.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onBindViewStub(final ViewStub viewStub) {
    viewStub.setLayoutResource(R.layout.te2_user_view_account_verification_email);
    final View view = viewStub.inflate();
    final TextView textView = (TextView) Views.findView(view, R.id.accountVerificationEmailTextView);
    // getViewModel() is usable here because the base constructor stores the view model before
    // calling onBindViewStub.
    textView.setText(getViewModel().getEmail());
  }

  @Override
  protected void onSubmitPressed() {
    getPresenter().onRequestSendEmail();
  }

  /**
   * Adds no methods; it gives this binding its own presenter type for the generic parameter.
   */
  public interface Presenter extends AccountVerificationViewBinding.Presenter {
  }
}
