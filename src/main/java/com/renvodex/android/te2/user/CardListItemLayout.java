/*
 * A vertical LinearLayout that inflates a section holding a title TextView and a FrameLayout
 * content area, then sends views added to it into that content area so they sit under the title.
 * The title text comes from the titleText styleable attribute when the view is built from XML. The
 * two addView overloads that take layout params reach this layout itself while init is inflating
 * the section; once both views are found, adds and removes work on the content frame.
 */
package com.renvodex.android.te2.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardListItemLayout extends LinearLayout {
  private TextView textView;
  private ViewGroup contentView;

  private String title;

  public CardListItemLayout(Context context) {
    super(context);
    init(null);
  }

  public CardListItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public CardListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  public CardListItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(attrs);
  }

  /**
   * Each constructor calls this once; inflating into this view adds the section's views through
   * the addView overloads with layout params, which uninitialized() routes to the LinearLayout
   * itself.
   */
  private void init(AttributeSet attrs) {
    setOrientation(VERTICAL);

    if (contentView == null) {
      LayoutInflater.from(getContext()).inflate(R.layout.te2_user_item_card_view_section, this);
      // The cast fails with a ClassCastException if item_content in the inflated section is not a
      // FrameLayout.
      contentView = (FrameLayout) findViewById(R.id.item_content);
      textView = findViewById(R.id.titleTextView);

      if (attrs != null) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CardListItemLayout);
        title = a.getString(R.styleable.CardListItemLayout_titleText);
        a.recycle();
      }

      // Without attributes the title stays null, and the TextView then shows empty text.
      setTitle(title);
    }
  }

  private void setTitle(CharSequence title) {
    textView.setText(title);
  }

  @Override
  public void addView(View child) {
    contentView.addView(child);
  }

  @Override
  public void addView(View child, int index) {
    contentView.addView(child, index);
  }

  @Override
  public void addView(View child, int width, int height) {
    contentView.addView(child, width, height);
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    if (uninitialized()) {
      super.addView(child, params);
    } else {
      contentView.addView(child, params);
    }
  }

  /**
   * True from construction until init has found both views, which covers the inflation step.
   */
  private boolean uninitialized() {
    return contentView == null || textView == null;
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    if (uninitialized()) {
      super.addView(child, index, params);
    } else {
      contentView.addView(child, index, params);
    }
  }

  @Override
  public void removeView(View view) {
    contentView.removeView(view);
  }

  @Override
  public void removeViewInLayout(View view) {
    contentView.removeViewInLayout(view);
  }

  @Override
  public void removeViewsInLayout(int start, int count) {
    contentView.removeViewsInLayout(start, count);
  }

  /**
   * Indices here count children of the content frame, so removeViewAt(0) removes the first added
   * content view and never the title.
   */
  @Override
  public void removeViewAt(int index) {
    contentView.removeViewAt(index);
  }

  @Override
  public void removeViews(int start, int count) {
    contentView.removeViews(start, count);
  }

  @Override
  public void removeAllViews() {
    contentView.removeAllViews();
  }

  @Override
  public void removeAllViewsInLayout() {
    contentView.removeAllViewsInLayout();
  }

  @Override
  protected void removeDetachedView(View child, boolean animate) {
    super.removeDetachedView(child, animate);
  }
}
