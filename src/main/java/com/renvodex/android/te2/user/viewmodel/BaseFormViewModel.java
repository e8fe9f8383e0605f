/*
 * Validates an account form against the UserProfile it wraps, plus a password held here because
 * the profile has no password field. Each isValid method reads the current value when it is
 * called, so the profile's setters must run before checking. hasValidFields ANDs all six checks
 * and stops at the first one that fails. setRequiredFields switches birthday and phone from
 * optional to required; both start optional.
 */
package com.renvodex.android.te2.user.viewmodel;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Patterns;

import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.UserModule;
import com.renvodex.android.te2.user.model.UserProfile;

import java.util.regex.Pattern;

/**
 * The field rules of an account form (sign-up, profile): names, e-mail, password, birthday
 * "MM/DD" and a US phone number "(555) 123-4567".
 */
public class BaseFormViewModel {
    /**
     * Accepts only months 01-12 and days 01-31, so "02/31" passes this pattern. Whether that day
     * exists in the month is checked afterwards in isValidBirthday.
     */
    private static final Pattern BIRTHDAY = Pattern.compile("(0[1-9]|1[0-2])/(0[1-9]|[12][0-9]|3[01])");
    /**
     * Matches the whole string as exactly "(ddd) ddd-dddd" with one space, so "555-123-4567"
     * fails.
     */
    private static final Pattern PHONE = Pattern.compile("\\(\\d{3}\\) \\d{3}-\\d{4}");

    private final UserProfile userProfile;
    private final Resources resources;
    private String password;
    private boolean birthdayRequired;
    private boolean phoneRequired;

    public BaseFormViewModel(UserProfile userProfile, Resources resources) {
        this.userProfile = userProfile;
        this.resources = resources;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public Resources getResources() {
        return resources;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Birthday and phone are checked only when the app asks for them. */
    public void setRequiredFields(boolean birthdayRequired, boolean phoneRequired) {
        this.birthdayRequired = birthdayRequired;
        this.phoneRequired = phoneRequired;
    }

    public boolean isValidFirstName() {
        // Trimming first means a name of spaces only fails, as does null.
        return !TextUtils.isEmpty(trim(userProfile.getFirstName()));
    }

    public boolean isValidLastName() {
        return !TextUtils.isEmpty(trim(userProfile.getLastName()));
    }

    public boolean isValidEmail() {
        String email = userProfile.getEmail();
        // A null e-mail fails, so hasValidFields is false for any profile without an e-mail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** The password must match the module's password rule (with or without special characters). */
    public boolean isValidPassword() {
        // The rule is read from string resources, chosen by a module-wide flag, and compiled anew
        // on each call.
        String regex = resources.getString(UserModule.getInstance().isPasswordNoSpecialCharactersRequired()
                ? R.string.te2_user_password_regex_no_special_character : R.string.te2_user_password_regex);
        String password = getPassword();
        // A null password fails, and matches() requires the whole password to fit the rule, not
        // just part of it.
        return password != null && Pattern.compile(regex).matcher(password).matches();
    }

    /** An empty birthday passes unless it is required; a given one must be a real MM/DD. */
    public boolean isValidBirthday() {
        String birthday = userProfile.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return !birthdayRequired;
        }
        if (!BIRTHDAY.matcher(birthday).matches()) {
            return false;
        }
        // The month becomes zero-based before DateUtils is asked, and the day is the two digits
        // after the slash. Example: "02/30" gives month 1 and day 30, which is valid only if
        // getDaysInMonth(1) is at least 30.
        int month = Integer.parseInt(birthday.substring(0, 2)) - 1;
        int day = Integer.parseInt(birthday.substring(3));
        return day <= com.renvodex.android.te2.user.util.DateUtils.getDaysInMonth(month);
    }

    public boolean isValidPhone() {
        String phone = userProfile.getPhone();
        if (TextUtils.isEmpty(phone)) {
            // As with the birthday, null or empty passes only while the phone is optional. A given
            // phone must match PHONE exactly.
            return !phoneRequired;
        }
        return PHONE.matcher(phone).matches();
    }

    public boolean hasValidFields() {
        return isValidFirstName() && isValidLastName() && isValidEmail() && isValidPassword()
                && isValidBirthday() && isValidPhone();
    }

    private static String trim(String text) {
        return text == null ? null : text.trim();
    }
}
