package com.renvodex.android.te2.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.renvodex.android.te2.user.R;
import com.renvodex.te2.core.common.SimpleTextWatcher;
import com.renvodex.te2.core.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A text view with 2 major purposes:
 * <p/>
 * 1. It acts as a validation message view that can be tied to changes of text on a
 * specific observed EditText and will change its visibility or text.
 * <p/>
 * 2. It contains a set of rules for validation that can be defined programmatically
 * or in the XML file as a group of arrays, and generate a meaningful message
 * that tells the user whether or not he/she has satisfied the requirements of the
 * various rules.
 */

public class ValidationMessageView extends CustomTextView {

  /**
   * A value of 0 means no EditText id was given, so onAttachedToWindow observes nothing.
   */
  private int monitoredEditTextId;
  private EditText monitoredEditText;
  private SimpleTextWatcher simpleTextWatcher;
  private View.OnFocusChangeListener previousOnFocusChangeListener;
  /**
   * Stay visible will force the element to be visible and rely on the composition of the output
   * to communicate if the element should be hidden.
   * <p/>
   * If it is false, then the element is hidden once the text box has been validated.  DEFAULT: true
   */
  private boolean stayVisible;
  /**
   * This should be a formatted String which will be formatted with the regular .format() method.
   */
  private String messageFormatString;
  private List<ValidationMessageRule> ruleList = new ArrayList<>();

  /**
   * This constructor reads no attributes, so there are no rules and no format string until they
   * are set in code. Without a format string, every input counts as valid.
   */
  public ValidationMessageView(Context context) {
    super(context);
    monitoredEditTextId = 0;
    stayVisible = true;
    // Set invisible by default
    setVisibility(GONE);
  }

  public ValidationMessageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context.obtainStyledAttributes(attrs, R.styleable.ValidationMessageView));
  }

  public ValidationMessageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context.obtainStyledAttributes(attrs, R.styleable.ValidationMessageView, defStyle, 0));
  }

  /**
   * Sets an EditText to monitor and updates the ValidationMessageView on its
   * text and focus changes.
   *
   * @param editText the EditText to monitor
   */
  public void observeOn(final EditText editText) {
    // This detaches from the previous EditText. onAttachedToWindow calls this again on every
    // attach, so the old watcher must be removed or two watchers would run.
    if (monitoredEditText != null && simpleTextWatcher != null) {
      monitoredEditText.removeTextChangedListener(simpleTextWatcher);
      monitoredEditText.setOnFocusChangeListener(previousOnFocusChangeListener);
    }
    monitoredEditText = editText;
    simpleTextWatcher = new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(final Editable s) {
        updateUI(s);
      }
    };
    monitoredEditText.addTextChangedListener(simpleTextWatcher);
    // Setup an event that triggers out of focus events based on the
    // state of the monitored EditText
    final View.OnFocusChangeListener onFocusChangeListener =
        monitoredEditText.getOnFocusChangeListener();
    previousOnFocusChangeListener = onFocusChangeListener;
    // Any focus listener already on the EditText is chained, so this view adds behaviour without
    // replacing it.
    monitoredEditText.setOnFocusChangeListener((view, hasFocus) -> {
      updateUI(monitoredEditText.getText());
      if (onFocusChangeListener != null) {
        onFocusChangeListener.onFocusChange(view, hasFocus);
      }
    });
  }

  /**
   * Called by the attribute constructors to initialize the UI.
   */
  private void init(final TypedArray attributes) {
    // Everything is read before recycle(), and the TypedArray must not be used after that. Rules
    // are compiled here, so an invalid regex in the array resource throws while the view is being
    // inflated.
    stayVisible = attributes.getBoolean(R.styleable.ValidationMessageView_stayVisible, true);
    messageFormatString =
        attributes.getString(R.styleable.ValidationMessageView_messageFormatString);
    monitoredEditTextId = attributes
        .getResourceId(R.styleable.ValidationMessageView_observeOn, 0);
    generateRulesFromArrays(attributes);
    attributes.recycle();
    // Set invisible by default
    setVisibility(GONE);
  }

  /**
   * The main update procedure to determine what type of output we should set
   *
   * @param s the current editable for the field
   */
  private void updateUI(Editable s) {
    // A failure always shows the view. A pass hides it only when stayVisible is false. Otherwise
    // the current visibility is kept, so a view that starts GONE stays hidden until the first
    // failure.
    final boolean validated = validateInput(s);
    if (!validated) {
      setVisibility(VISIBLE);
    } else if (!stayVisible) {
      setVisibility(GONE);
    }
  }

  /**
   * Auto-generate the rule list from three arrays provided in the XML attributes.
   *
   * @param attributes  add attributes of a ValidationMessageView attr.xml
   */
  private void generateRulesFromArrays(final TypedArray attributes) {
    final int regexArrayId =
        attributes.getResourceId(R.styleable.ValidationMessageView_ruleRegexArray, 0);
    final int validMessageArrayId =
        attributes.getResourceId(R.styleable.ValidationMessageView_ruleValidMessageArray, 0);
    final int invalidMessageArrayId =
        attributes.getResourceId(R.styleable.ValidationMessageView_ruleInvalidMessageArray, 0);
    // All three arrays are required. If any is missing or their lengths differ, no rules are built
    // and every input passes.
    if (regexArrayId == 0 || validMessageArrayId == 0 || invalidMessageArrayId == 0) {
      return;
    }
    final String[] regexArray = getResources().getStringArray(regexArrayId);
    final String[] validMessageArray = getResources().getStringArray(validMessageArrayId);
    final String[] invalidMessageArray = getResources().getStringArray(invalidMessageArrayId);
    if (regexArray == null || validMessageArray == null || invalidMessageArray == null) {
      return;
    }
    if (regexArray.length != validMessageArray.length
        || validMessageArray.length != invalidMessageArray.length) {
      Log.e(getClass().getName(), getResources()
          .getResourceName(regexArrayId) + " and " + getResources()
          .getResourceName(validMessageArrayId) + " and "
          + getResources().getResourceName(invalidMessageArrayId)
          + " have to have the same number of entries");
      return;
    }
    // A rule's format index is its array position. For example, entry 0 fills the first format
    // argument, written as %1$s or the first plain %s.
    for (int ix = 0; ix < regexArray.length; ix++) {
      ruleList.add(
          new ValidationMessageRule(regexArray[ix], validMessageArray[ix], invalidMessageArray[ix],
              ix));
    }
  }

  /**
   * <p>Calls {@link android.view.View#onAttachedToWindow} to do the
   * initial attaching and then begins to monitor the linked {@link EditText}.</p>
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Try if the attribute exists to find the monitored EditText
    if (monitoredEditTextId > 0) {
      // The lookup starts at the root view, so the EditText may sit anywhere in the window's
      // hierarchy. A missing id or a view that is not an EditText is ignored.
      final View view = getRootView().findViewById(monitoredEditTextId);
      if (view != null && view instanceof EditText) {
        observeOn((EditText) view);
      }
    }
  }

  /**
   * Checks the rules against the input and, if a message format string is set, fills it
   * with the rule messages and shows the result as HTML text.
   *
   * @param s the current Editable for the monitored EditText
   * @return true if the input has passed all rules
   */
  private boolean validateInput(Editable s) {
    boolean retVal = false;
    int failures = 0;
    // Rules are only checked when a format string is set. Otherwise failures stays 0 and the input
    // counts as valid.
    if (messageFormatString != null) {
      // set() first grows the list with nulls up to the index, so rules may use indexes in any
      // order or with gaps. For example, setting index 2 on an empty list adds nulls at 0 and 1
      // before setting 2; an unfilled slot prints as "null" through %s.
      final List<String> messageFormatFillerList = new ArrayList<String>() {
        @Override
        public String set(int index, String str) {
          for (int i = size(); i <= index; i++) {
            add(i, null);
          }
          return super.set(index, str);
        }
      };
      failures = validateRules(s, ruleList, messageFormatFillerList);
      // A formatting error, such as more specifiers than arguments, is logged and the previous
      // text stays on screen. The failure count is still returned, so visibility keeps updating.
      try {
        final String formatResult = String.format(messageFormatString, messageFormatFillerList
            .toArray(new String[messageFormatFillerList.size()]));
        // The overload with flags exists only from API 24. Older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          setText(Html.fromHtml(formatResult, Html.FROM_HTML_MODE_LEGACY));
        } else {
          setText(Html.fromHtml(formatResult));
        }
      } catch (Exception ex) {
        Log.e(getClass().getName(), ex.getMessage());
      }
    }
    retVal = (failures == 0);
    return retVal;
  }

  /**
   * Validates a set of rules based on the passed in Editable
   *
   * @param s         the current Editable State for our monitored EditText
   * @param ruleList  the list of ValidationMessageRules that represent the set of validation we should follow
   * @param messageFormatFillerList the list of messages that will be filled in the format string
   * @return the total number of broken rules
   */
  private int validateRules(final Editable s,
                            final List<ValidationMessageRule> ruleList,
                            final List<String> messageFormatFillerList) {
    int failures = 0;
    if (ruleList != null) {
      for (final ValidationMessageRule rule : ruleList) {
        // find() passes if the pattern matches anywhere in the input. Anchor a rule with ^ and $
        // to test the whole text.
        final boolean result = rule.getRegex().matcher(s).find();
        String messageResult;
        if (!result) {
          messageResult = rule.getInvalidMessage();
          failures++;
        } else {
          messageResult = rule.getValidMessage();
        }
        // Rules that share an index write to the same slot, and the later rule in the list wins.
        messageFormatFillerList.set(rule.getMessageFormatIndex(), messageResult);
      }
    }
    return failures;
  }

  public void setMessageFormatString(String messageFormatString) {
    this.messageFormatString = messageFormatString;
  }

  public void setMessageFormatString(int messageFormatStringResource) {
    this.messageFormatString = getContext().getString(messageFormatStringResource);
  }

  public String getMessageFormatString() {
    return messageFormatString;
  }

  /**
   * This returns the live list, so changes to it apply at the next validation.
   */
  public List<ValidationMessageRule> getRuleList() {
    return ruleList;
  }

  /**
   * A null list is accepted and means no rules are checked.
   */
  public void setRuleList(List<ValidationMessageRule> ruleList) {
    this.ruleList = ruleList;
  }

  public boolean isStayVisible() {
    return stayVisible;
  }

  public void setStayVisible(boolean stayVisible) {
    this.stayVisible = stayVisible;
  }

  /**
   * A single validation rule: a regex and the messages to use when it matches or not.
   */
  public static class ValidationMessageRule {

    private Pattern regex;
    private String validMessage;
    private String invalidMessage;
    private int messageFormatIndex;

    /**
     * Uses the same message for both valid and invalid results.
     *
     * @param regex the regular expression to test that a replacement should occur
     * @param message the message text that can be tested on invalid or valid rules
     * @param messageFormatIndex the index of the format string argument that this
     *                           rule should be associated with.
     */
    public ValidationMessageRule(String regex, String message, int messageFormatIndex) {
      // The same message text is used whether the rule passes or fails.
      this(Pattern.compile(regex), message, message, messageFormatIndex);
    }

    /**
     * @param regex the regular expression to test that a replacement should occur
     * @param validMessage the message text when the rule is true
     * @param invalidMessage the message text when the rule is false
     * @param messageFormatIndex the index of the format string argument that this
     *                           rule should be associated with.
     */
    public ValidationMessageRule(String regex, String validMessage, String invalidMessage, int messageFormatIndex) {
      this(Pattern.compile(regex), validMessage, invalidMessage, messageFormatIndex);
    }

    /**
     * @param regex the regular expression to test that a replacement should occur
     * @param validMessage the message text when the rule is true
     * @param invalidMessage the message text when the rule is false
     * @param messageFormatIndex the index of the format string argument that this
     *                           rule should be associated with.
     */
    public ValidationMessageRule(Pattern regex, String validMessage, String invalidMessage, int messageFormatIndex) {
      this.regex = regex;
      this.validMessage = validMessage;
      this.invalidMessage = invalidMessage;
      this.messageFormatIndex = messageFormatIndex;
    }

    public Pattern getRegex() {
      return regex;
    }

    /**
     * The pattern is compiled immediately, so an invalid pattern throws PatternSyntaxException
     * here rather than during validation.
     */
    public void setRegex(String regexString) {
      this.regex = Pattern.compile(regexString);
    }

    public String getValidMessage() {
      return validMessage;
    }

    public void setValidMessage(String validMessage) {
      this.validMessage = validMessage;
    }

    public String getInvalidMessage() {
      return invalidMessage;
    }

    public void setInvalidMessage(String invalidMessage) {
      this.invalidMessage = invalidMessage;
    }

    public int getMessageFormatIndex() {
      return messageFormatIndex;
    }

    public void setMessageFormatIndex(int messageFormatIndex) {
      this.messageFormatIndex = messageFormatIndex;
    }
  }
}
