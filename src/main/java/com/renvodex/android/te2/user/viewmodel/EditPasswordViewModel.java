/*
 * Observable state for the edit-password form. Labels, error texts and toggle flags are fixed at
 * build time; the typed passwords, error visibility and the new-password tooltip change as the
 * user types and moves focus. The new password is acceptable only when it is non-empty and fully
 * matches the configured regex, while the current password only needs to be non-empty. Setters and
 * focus listeners recompute the flags and call notifyPropertyChanged so bound views refresh.
 * Instances come from the nested Builder, which fills defaults from string resources.
 */
package com.renvodex.android.te2.user.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.renvodex.android.te2.user.BR;
import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.UserModule;

import java.util.regex.Pattern;

public class EditPasswordViewModel extends BaseObservable {

    private final String currentPasswordLabel;
    private final String newPasswordLabel;
    private final String resetButtonText;
    private final String newPasswordError;
    private final String currentPasswordError;
    /**
     * resetButtonEnabled changes only through its setter; the two error flags decide whether the
     * error getters return text or null.
     */
    private boolean resetButtonEnabled, newPasswordErrorVisible, currentPasswordErrorVisible;
    /**
     * True while the new-password requirements tooltip is shown; setTooltipDisplayed clears the
     * new-password error flag whenever it shows the tooltip.
     */
    private boolean tooltipDisplayed;
    private final boolean currentPasswordShowHideToggleEnabled;
    private final boolean newPasswordShowHideToggleEnabled;

    /**
     * Compiled once in the constructor, so an invalid pattern string throws PatternSyntaxException
     * when build is called.
     */
    private final Pattern passwordRegex;

    private String currentPasswordText, newPasswordText;

    /**
     * Focus state of the new-password field only, used to keep its error hidden while that field
     * is focused.
     */
    private boolean hasFocus = false;

    private EditPasswordViewModel(String currentPasswordLabel,
                                  String newPasswordLabel,
                                  String resetButtonText,
                                  String currentPasswordError,
                                  String newPasswordError,
                                  boolean currentPasswordShowHideToggleEnabled,
                                  boolean newPasswordShowHideToggleEnabled,
                                  String passwordRegex) {
        this.currentPasswordLabel = currentPasswordLabel;
        this.newPasswordLabel = newPasswordLabel;
        this.resetButtonText = resetButtonText;
        this.newPasswordError = newPasswordError;
        this.currentPasswordError = currentPasswordError;
        this.currentPasswordShowHideToggleEnabled = currentPasswordShowHideToggleEnabled;
        this.newPasswordShowHideToggleEnabled = newPasswordShowHideToggleEnabled;

        // Starting empty makes the form invalid and lets up navigation treat an untouched form as
        // unchanged.
        currentPasswordText = "";
        newPasswordText = "";

        newPasswordErrorVisible = false;
        currentPasswordErrorVisible = false;
        tooltipDisplayed = false;
        this.passwordRegex = Pattern.compile(passwordRegex);
    }

    @Bindable
    public boolean isCurrentPasswordShowHideToggleEnabled() {
        return currentPasswordShowHideToggleEnabled;
    }

    @Bindable
    public String getCurrentPasswordLabel() {
        return currentPasswordLabel;
    }

    @Bindable
    public String getCurrentPasswordText() {
        return currentPasswordText;
    }

    @Bindable
    public boolean isNewPasswordShowHideToggleEnabled() {
        return newPasswordShowHideToggleEnabled;
    }

    @Bindable
    public String getNewPasswordLabel() {
        return newPasswordLabel;
    }

    @Bindable
    public String getNewPasswordText() {
        return newPasswordText;
    }

    @Bindable
    public String getResetButtonText() {
        return resetButtonText;
    }

    @Bindable
    public boolean isResetButtonEnabled() {
        return resetButtonEnabled;
    }

    @Bindable
    public boolean getTooltipDisplayed() {
        return tooltipDisplayed;
    }

    @Bindable
    public String getNewPasswordError() {
        // The new-password error text is returned only when its flag is set and the field lacks
        // focus; otherwise null clears it on the layout.
        return newPasswordErrorVisible && !hasFocus ? newPasswordError : null;
    }

    @Bindable
    public String getCurrentPasswordError() {
        return currentPasswordErrorVisible ? currentPasswordError : null;
    }

    @Bindable
    public View.OnFocusChangeListener getCurrentPasswordFocusChangedListener() {
        // Losing focus recomputes the flag so an empty current password gets flagged; gaining
        // focus leaves the flag as it was.
        return (view, focus) -> {
            // don't show errors while focused
            if (!focus) {
                resetCurrentPasswordErrorVisible();
            }
        };
    }

    @Bindable
    public View.OnFocusChangeListener getNewPasswordFocusChangedListener() {
        // Example: focusing with text that fails the regex sets hasFocus and shows the tooltip,
        // which clears the error flag. Leaving the field hides the tooltip and sets the flag
        // again, because the text is still unacceptable.
        return (view, focus) -> {
            // don't show errors while focused
            hasFocus = focus;

            // show tooltip on focus only if the text isn't acceptable
            setTooltipDisplayed(focus && !newPasswordTextAcceptable());

            notifyPropertyChanged(BR.newPasswordError);
        };
    }

    public void setTooltipDisplayed(boolean displayed) {
        tooltipDisplayed = displayed;
        // Here the error flag is set only when the tooltip is hidden and the text is unacceptable.
        newPasswordErrorVisible = !displayed && !newPasswordTextAcceptable();

        notifyPropertyChanged(BR.tooltipDisplayed);
        notifyPropertyChanged(BR.newPasswordError);
    }

    public void setCurrentPasswordText(String currentPasswordText) {
        this.currentPasswordText = currentPasswordText;
        notifyPropertyChanged(BR.currentPasswordText);
        // Each edit re-evaluates the error at once, so clearing the field shows the
        // current-password error immediately.
        resetCurrentPasswordErrorVisible();
    }

    public void setNewPasswordText(String newPasswordText) {
        this.newPasswordText = newPasswordText;
        notifyPropertyChanged(BR.newPasswordText);
        // The reset runs first, then checkIfTooltipDisplayed may overwrite the flag if the tooltip
        // state flips. Example: the first edit that makes the text match sets the flag false, then
        // hides the tooltip, and the flag stays false.
        resetNewPasswordErrorVisible();
        checkIfTooltipDisplayed();
    }

    public void setResetButtonEnabled(boolean enabled) {
        resetButtonEnabled = enabled;
        notifyPropertyChanged(BR.resetButtonEnabled);
    }

    /**
     * Used by the delegate on a rejected submit and on each new-password edit. It ignores the
     * tooltip, so it can set the flag while the tooltip is shown.
     */
    public void resetNewPasswordErrorVisible() {
        newPasswordErrorVisible = !newPasswordTextAcceptable();
        notifyPropertyChanged(BR.newPasswordError);
    }

    public void resetCurrentPasswordErrorVisible() {
        // Only emptiness is checked for the current password here.
        currentPasswordErrorVisible = TextUtils.isEmpty(currentPasswordText);
        notifyPropertyChanged(BR.currentPasswordError);
    }

    /**
     * The delegate checks this before sending the change request.
     */
    public boolean isFormValid() {
        return !TextUtils.isEmpty(currentPasswordText) && newPasswordTextAcceptable();
    }

    private void checkIfTooltipDisplayed() {
        boolean hasTooltip = !newPasswordTextAcceptable();
        // setTooltipDisplayed runs only on a change, so when the tooltip state stays the same the
        // flag just set by resetNewPasswordErrorVisible is kept.
        if (tooltipDisplayed != hasTooltip) {
            setTooltipDisplayed(hasTooltip);
        }
    }

    private boolean newPasswordTextAcceptable() {
        // matches requires the whole string to fit the pattern, not just a substring; the empty
        // check runs first.
        return !TextUtils.isEmpty(newPasswordText) && passwordRegex.matcher(newPasswordText).matches();
    }

    /**
     * The constructor gives every field a default, so build works with no setter calls; setters
     * taking resource ids resolve the text at once through the stored context.
     */
    public static class Builder {

        private Context context;
        private String currentPasswordLabel;
        private String newPasswordLabel;
        private String newPasswordError;
        private String currentPasswordError;
        private String resetButtonText;
        private boolean currentPasswordShowHideToggleEnabled;
        private boolean newPasswordShowHideToggleEnabled;
        private String passwordRegex;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Attempt to create builder with null Context. Context must not be null");
            }
            this.context = context;
            currentPasswordLabel = context.getString(R.string.te2_user_edit_password_label_current_password);
            newPasswordLabel = context.getString(R.string.te2_user_edit_password_label_new_password);
            newPasswordError = context.getString(R.string.te2_user_edit_password_default_error);
            currentPasswordError = context.getString(R.string.te2_user_edit_password_current_password_error);
            resetButtonText = context.getString(R.string.te2_user_edit_password_button_text_reset);
            currentPasswordShowHideToggleEnabled = true;
            newPasswordShowHideToggleEnabled = true;
            // The regex depends on the UserModule singleton's setting when the Builder is created;
            // a later setPasswordRegex overrides that choice.
            if (UserModule.getInstance().isPasswordNoSpecialCharactersRequired()) {
                passwordRegex = context.getString(R.string.te2_user_password_regex_no_special_character);
            } else {
                passwordRegex = context.getString(R.string.te2_user_password_regex);
            }
        }

        public Builder setCurrentPasswordLabel(@StringRes int currentPasswordLabelResId) {
            currentPasswordLabel = context.getString(currentPasswordLabelResId);
            return this;
        }

        public Builder setNewPasswordLabel(@StringRes int newPasswordLabelResId) {
            newPasswordLabel = context.getString(newPasswordLabelResId);
            return this;
        }

        public Builder setResetButtonText(@StringRes int resetButtonTextResId) {
            resetButtonText = context.getString(resetButtonTextResId);
            return this;
        }

        public Builder setCurrentPasswordShowHideToggleEnabled(boolean isEnabled) {
            currentPasswordShowHideToggleEnabled = isEnabled;
            return this;
        }

        public Builder setNewPasswordShowHideToggleEnabled(boolean isEnabled) {
            newPasswordShowHideToggleEnabled = isEnabled;
            return this;
        }

        /**
         * Takes a raw pattern string, unlike the label setters, which take resource ids; the
         * string is compiled when build runs.
         */
        public Builder setPasswordRegex(String passwordRegex) {
            this.passwordRegex = passwordRegex;
            return this;
        }

        /**
         * Takes the text itself; a null value makes getNewPasswordError return null, so no error
         * is shown.
         */
        public Builder setNewPasswordError(String error) {
            newPasswordError = error;
            return this;
        }

        public Builder setCurrentPasswordError(String error) {
            currentPasswordError = error;
            return this;
        }

        public EditPasswordViewModel build() {
            return new EditPasswordViewModel(currentPasswordLabel,
                    newPasswordLabel,
                    resetButtonText,
                    currentPasswordError,
                    newPasswordError,
                    currentPasswordShowHideToggleEnabled,
                    newPasswordShowHideToggleEnabled,
                    passwordRegex);
        }
    }
}
