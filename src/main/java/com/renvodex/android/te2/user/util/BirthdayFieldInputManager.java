/*
 * Turns a plain EditText into a masked month/day field that keeps showing the MM/DD template.
 * Typed digits replace template characters from the left, a slash follows the month, and the
 * untyped tail is tinted with the field's hint color. Each edit is handled by stripping the text
 * to digits and rebuilding the whole string. The spannable field keeps the last rendered text, and
 * comparing its digit count with the new one tells an insertion from a deletion; focus changes
 * show the template on an empty field and pad a lone day digit on leaving.
 */
package com.renvodex.android.te2.user.util;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class BirthdayFieldInputManager
        implements TextWatcher, View.OnFocusChangeListener {

    private final EditText editText;
    private final int hintTextColor;
    /**
     * Last text written to the field; afterTextChanged compares its digit count to decide whether
     * digits were added or removed.
     */
    private Spannable spannable;
    private static final String DATE_FORMAT = "MM/DD";
    private static final int MAX_LENGTH = DATE_FORMAT.length();

    /**
     * Set up the provided {@link TextInputLayout}'s {@link EditText} for birthday-style text formatting.
     *
     * @param textInputLayout the {@link TextInputLayout} to set up.
     */
    public static void setupWithTextInputLayout(TextInputLayout textInputLayout) {
        setupWithEditText(textInputLayout.getEditText());
    }

    /**
     * Set up the provided {@link EditText} for birthday-style text formatting.
     *
     * @param editText the {@link EditText} to set up.
     * @return the {@link TextWatcher} used for text formatting
     */
    public static TextWatcher setupWithEditText(EditText editText) {
        // getEditText can return null when the layout has no EditText child.
        if (editText == null) throw new IllegalStateException("TextInputLayout must have an EditText.");
        BirthdayFieldInputManager inputManager = new BirthdayFieldInputManager(editText);
        editText.addTextChangedListener(inputManager);
        // This replaces any focus listener already set on the field.
        editText.setOnFocusChangeListener(inputManager);
        return inputManager;
    }

    private BirthdayFieldInputManager(EditText editText) {
        this.editText = editText;
        hintTextColor = editText.getCurrentHintTextColor();
        spannable = new SpannableString(DATE_FORMAT);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!editText.hasFocus()) return;
        // Detached so the setText below does not re-enter this method; it is reattached at the
        // end.
        editText.removeTextChangedListener(this);
        String numberStr = s.toString().replaceAll("[^\\d.]", "");
        String newStr;
        int numberLength = numberStr.length();
        int cursorPosition = editText.getSelectionStart();
        int prevNumberLength = 0;
        int startHintSpanIndex = numberLength;
        if (numberLength > 0) {
            String prevSpanText = spannable.toString().replaceAll("[^\\d.]", "");
            prevNumberLength = prevSpanText.length();
            // Five digits means one was typed into a full field, e.g. 5 into 12/31, so the
            // previous text is restored and the cursor steps back.
            if (numberLength == MAX_LENGTH) {
                newStr = spannable.toString();
                startHintSpanIndex = MAX_LENGTH;
                cursorPosition--;
            } else if (numberLength > prevNumberLength) {
                if (numberLength == 1) {
                    int number = Integer.parseInt(numberStr);
                    // Months 2 to 9 cannot take a second digit, so 4 becomes 04/DD with the cursor
                    // moved past the slash to 3.
                    if (number > 1) {
                        newStr = "0" + number + "/DD";
                        startHintSpanIndex = numberLength + 2;
                        cursorPosition += 2;
                    } else {
                        newStr = numberStr + DATE_FORMAT.substring(numberLength);
                        startHintSpanIndex = numberLength;
                    }
                } else if (numberLength == 2) {
                    newStr = numberStr + "/" + DATE_FORMAT.substring(3);
                    startHintSpanIndex = numberLength + 1;
                    cursorPosition++;
                } else {
                    // At most four digits are kept, so pasting 123456 yields 12/34, while 123
                    // yields 12/3D with the hint starting at 4.
                    numberStr = numberStr.substring(0, Math.min(numberLength, MAX_LENGTH - 1));
                    numberLength = numberStr.length();
                    String firstStr = numberStr.substring(0, 2);
                    newStr = firstStr + "/" + numberStr.substring(2) + DATE_FORMAT.substring(numberLength + 1);
                    startHintSpanIndex = numberLength + 1;
                }
            } else {
                // A slash still present means a digit was removed, e.g. 12/34 down to 12/3, which
                // is padded back to 12/3D.
                if (s.toString().contains("/")) {
                    if (numberLength <= 2) {
                        newStr = numberStr + DATE_FORMAT.substring(numberLength);
                        startHintSpanIndex = numberLength == 2 ? numberLength + 1 : numberLength;
                    } else {
                        newStr = s.toString().replaceAll("[a-zA-Z]", "");
                        newStr += DATE_FORMAT.substring(newStr.length());
                        startHintSpanIndex = numberLength + 1;
                    }
                } else {
                    // The slash itself was deleted, so the digit before it goes too: 12/34 becomes
                    // 1234, then 134, shown as 13/4D.
                    newStr = numberStr.substring(0, 1) + numberStr.substring(Math.min(2, numberLength));
                    int newStrLength = newStr.length();
                    if (newStrLength > 2) {
                        startHintSpanIndex = newStrLength + 1;
                        newStr = newStr.substring(0,2) + "/" + newStr.substring(2);
                    } else {
                        startHintSpanIndex = newStrLength;
                    }
                    newStr = newStr + DATE_FORMAT.substring(startHintSpanIndex);
                    cursorPosition--;
                }
            }
        } else {
            newStr = DATE_FORMAT;
            cursorPosition = 0;
        }
        // A cursor past the last digit snaps to where the hint starts, keeping it in front of the
        // template characters.
        if (cursorPosition > numberLength) cursorPosition = startHintSpanIndex;
        spannable = new SpannableString(newStr);
        // Only the untyped template tail gets the hint color, from the first template character up
        // to the template length.
        spannable.setSpan(new ForegroundColorSpan(hintTextColor), startHintSpanIndex, MAX_LENGTH, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setText(spannable);
        editText.setSelection(cursorPosition);
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Detached because setText here would otherwise run afterTextChanged while the field has
        // focus.
        editText.removeTextChangedListener(this);
        if (hasFocus) {
            if (editText.length() == 0) initEditText();
        } else {
            String spanStr = spannable.toString().replaceAll("[^\\d.]", "");
            int spanStrLength = spanStr.length();
            // Three digits on blur means a single day digit, so 12/3D is stored as 12/03 with no
            // hint span left.
            if (spanStrLength == 3) {
                String newStr = spanStr.substring(0, 2) + "/0" + spanStr.substring(2);
                spannable = new SpannableString(newStr);
                editText.setText(spannable);
            }
        }
        editText.addTextChangedListener(this);
    }

    private void initEditText() {
        // Resets the shared spannable field to the template and colors it all as hint.
        spannable = new SpannableString(DATE_FORMAT);
        spannable.setSpan(new ForegroundColorSpan(hintTextColor), 0, MAX_LENGTH, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editText.setText(spannable);
        editText.post(() -> {
            // Post cursor position so it doesn't get overridden
            editText.setSelection(0);
        });
    }
}
