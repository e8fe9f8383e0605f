/*
 * Builds a padded container with a red background around one inflated TextView, and lets callers
 * or XML set its text. Every constructor passes into init. init styles the container, inflates the
 * child layout, sets placeholder text in the layout editor, and finally applies any tooltip_text
 * attribute, so XML text replaces the placeholder.
 */
package biz.te2.seasonpasses.custom.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.te2.seasonpasses.R;

public class TooltipView extends RelativeLayout {
	/**
	 * Text child looked up in the inflated layout. setText writes here, so init must assign it
	 * before any setText call; every constructor ensures this.
	 */
	TextView tooltip;

	public TooltipView(Context context) {
		super(context);

		this.init(null);
	}

	public TooltipView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.init(attrs);
	}

	public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.init(attrs);
	}

	public TooltipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		this.init(attrs);
	}

	private void init(AttributeSet attrs) {
		// setup stuff for the container
		final LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(containerLayoutParams);
		int padding = this.getResources().getDimensionPixelOffset(R.dimen.small_padding);
		this.setPadding(padding, padding, padding, padding);
		this.setBackgroundResource(R.color.btn_red_dark);

		// inflate the tooltip view
		this.tooltip = (TextView) LayoutInflater.from(this.getContext()).inflate(R.layout.view_tooltip_layout, this, true).findViewById(R.id.text);

		// if inside the layout editor then just make up placeholder text
		if (this.isInEditMode()) {
			this.setText(this.getContext().getString(R.string.this_is_tooltip));
		}

		// check for initialization from xml text
		if (attrs != null) {
			TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.TooltipView);
			String initText = a.getString(R.styleable.TooltipView_tooltip_text);
			// The typed array is recycled right after the one string is read, since nothing else
			// is taken from it.
			a.recycle();
			// Null or empty XML text is ignored, keeping whatever the inflated layout or the
			// edit-mode placeholder already shows.
			if (!TextUtils.isEmpty(initText)) {
				this.setText(initText);
			}
		}
	}

	public void setText(String text) {
		this.tooltip.setText(text);
	}
}
