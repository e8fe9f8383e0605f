/*
 * Mutable bean of one account's identity fields, with a getter and setter for each and no checks
 * of its own. Every field starts null or false until it is set. BaseFormViewModel reads the names,
 * e-mail, birthday and phone from an instance it holds and judges them, so a form's input must be
 * set here before it is validated.
 */
package com.renvodex.android.te2.user.model;

/**
 * A person's account as the identity server keeps it. A social (Facebook) account has no e-mail.
 * Birthday is "MM/DD"; phone is "(555) 123-4567".
 */
public class UserProfile {
    /**
     * Set only through setUuid; nothing in this class derives or checks it.
     */
    private String uuid;
    private String email;
    private String firstName;
    private String lastName;
    /**
     * BaseFormViewModel treats null or empty as not given, and passes it unless the form requires
     * a birthday.
     */
    private String birthday;
    private String phone;
    private boolean emailOptIn;
    /**
     * Kept apart from emailOptIn; no method here ties the two flags together.
     */
    private boolean emailVerified;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isEmailOptIn() {
        return emailOptIn;
    }

    public void setEmailOptIn(boolean emailOptIn) {
        this.emailOptIn = emailOptIn;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }
}
