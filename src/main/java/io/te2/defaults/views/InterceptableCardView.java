/*
 * A CardView that lets a caller-supplied touch listener see touch events during interception and
 * veto intercepting them.
 */
package io.te2.defaults.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

public class InterceptableCardView extends CardView {

    private View.OnTouchListener onTouchListener;

    public InterceptableCardView(Context context) {
        super(context);
    }

    public InterceptableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptingOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the listener returns true, the card does not intercept and the event goes on to its
        // children. If it returns false, or no listener is set, CardView's own rule decides.
        return onTouchListener != null ? !onTouchListener.onTouch(this, ev) && super.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

}
