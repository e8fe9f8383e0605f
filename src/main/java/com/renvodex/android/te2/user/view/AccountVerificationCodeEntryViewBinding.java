/*
 * Drives the code-entry step of account verification. The shared base fills in the title,
 * description and submit button; this subclass then inflates a code field into the middle stub and
 * copies each edit into the view model. The submit button stays disabled while the field is empty.
 * Pressing it, or the keyboard's Done action, passes the stored code to the presenter's
 * onSendCodePressed. The resend button asks the presenter to send the email again.
 */
package com.renvodex.android.te2.user.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.viewmodel.AccountVerificationCodeEntryViewModel;
import com.renvodex.te2.core.common.SimpleTextWatcher;
import com.renvodex.te2.core.util.Views;

public class AccountVerificationCodeEntryViewBinding
    extends AccountVerificationViewBinding<AccountVerificationCodeEntryViewModel, AccountVerificationCodeEntryViewBinding.Presenter> {

  public AccountVerificationCodeEntryViewBinding(final View view, final AccountVerificationCodeEntryViewModel viewModel,
                                                 final Presenter presenter) {
    super(view, viewModel, presenter);
    // Starts disabled because the field starts empty; after this, only the text watcher changes
    // the enabled state.
    getSubmitButton().setEnabled(false);
    final TextView emailTextView = (TextView) Views.findView(view, R.id.accountVerificationFooterEmailTextView);
    emailTextView.setText(viewModel.getEmail());
    final View sendEmailButton = Views.findView(view, R.id.accountVerificationResendEmailButton);
    sendEmailButton.setOnClickListener(v -> getPresenter().onRequestSendEmail());
  }

  @Override
  protected void onBindViewStub(final ViewStub viewStub) {
    viewStub.setLayoutResource(R.layout.te2_user_view_account_verification_code_entry);
    final View view = viewStub.inflate();
    final EditText editText = (EditText) Views.findView(view, R.id.accountVerificationCodeEditText);
    editText.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(final Editable editable) {
        final String text = editable.toString();
        // The listener fires only after construction, when the base has already assigned the
        // submit button; a direct getSubmitButton() call in this method would get null, because
        // the base assigns the button after the stub is bound.
        getSubmitButton().setEnabled(!text.isEmpty());
        getViewModel().setVerificationCode(text);
      }
    });
    editText.setOnEditorActionListener((v, actionId, event) -> {
      final String text = getViewModel().getVerificationCode();
      // Done is consumed only when a code is stored; returning false for other actions or an empty
      // code leaves the keyboard's default handling in place.
      final boolean handled = actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(text);
      if (handled) {
        getPresenter().onSendCodePressed(text);
      }
      return handled;
    });
  }

  @Override
  protected void onSubmitPressed() {
    // Reads the code from the view model, which the watcher updates on every edit, so it matches
    // what the field shows.
    getPresenter().onSendCodePressed(getViewModel().getVerificationCode());
  }

  public interface Presenter extends AccountVerificationViewBinding.Presenter {
    void onSendCodePressed(final String code);
  }
}
