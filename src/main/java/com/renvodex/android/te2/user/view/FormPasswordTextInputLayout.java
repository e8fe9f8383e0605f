package com.renvodex.android.te2.user.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Variant for PasswordTextInputLayout.java that will not display red errors/warnings
 * while the user is interacting with the password entry box when used in an authentication form
 */

public class FormPasswordTextInputLayout extends PasswordTextInputLayout {

  /**
   * {@inheritDoc}
   */
  public FormPasswordTextInputLayout(final Context context) {
    super(context);
  }

  /**
   * {@inheritDoc}
   */
  public FormPasswordTextInputLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setError(final CharSequence error) {
    // If no EditText is attached yet, the error is dropped instead of shown.
    if (getEditText() == null) {
      return;
    }
    // While the field has focus, the error is not stored anywhere. The caller has to call setError
    // again after focus leaves for it to appear.
    if (getEditText().hasFocus()) {
      // We want to disable display errors/warnings and the zoom-out animation on valid entry while the user
      // is interacting with the password EditText so we need to use setErrorEnabled() which handles both
      setErrorEnabled(false);
    } else {
      super.setError(error);
    }
  }
}
