package com.renvodex.android.te2.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renvodex.android.te2.user.viewmodel.ToolbarConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Common utilities
 */

public class CommonUtil {
    /**
     * The transformer lambdas read these fields each time they are applied, so
     * setGlobalStreamSchedulers also affects transformers obtained earlier.
     */
    private static Scheduler subscribeScheduler = Schedulers.io(),
            observeScheduler = AndroidSchedulers.mainThread();

    private CommonUtil() {
    }

    /**
     * Does nothing when no view has focus; focus is cleared after the keyboard is hidden.
     */
    public static void dismissKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public static void applyToolbarConfig(ToolbarConfig toolbarConfig, AppCompatActivity activity) {
        // A null config or activity leaves the toolbar untouched.
        if (toolbarConfig == null || activity == null)
            return;

        int textColor = ContextCompat.getColor(activity, toolbarConfig.getToolbarTextColor());
        // mutate() keeps the tint from changing other users of the same drawable resource.
        Drawable upDrawable = ContextCompat.getDrawable(activity, toolbarConfig.getUpButtonDrawable()).mutate();
        // SRC_ATOP tints only the icon's opaque pixels, in the title text color.
        upDrawable.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

        // Apply config settings to the ActionBar
        ActionBar actionBar = activity.getSupportActionBar();
        // Without a support action bar, only the drawable lookup above takes effect.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(upDrawable);
            actionBar.setDisplayHomeAsUpEnabled(toolbarConfig.isUpButtonEnabled());
            actionBar.setElevation(toolbarConfig.getToolbarElevation());

            // Apply styled title.
            Resources resources = activity.getResources();
            Spannable text = new SpannableString(resources.getString(toolbarConfig.getTitle()));
            // The color spans the whole title.
            text.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(text);

            // The background is used as a raw color int, unlike the text color above, which is a
            // resource id.
            actionBar.setBackgroundDrawable(new ColorDrawable(toolbarConfig.getToolbarBackgroundColor()));
        }
    }

    /**
     * Underlines the link by default.
     */
    public static Spannable linkify(Runnable linkAction, SpannableStringBuilder builderWithText, String textToLinkify) {
        return linkify(linkAction, builderWithText, textToLinkify, true);
    }

    public static Spannable linkify(Runnable linkAction, SpannableStringBuilder builderWithText, String textToLinkify, boolean underlineText) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linkAction.run();
            }
        };

        String fullText = builderWithText.toString();
        // Only the first occurrence is linked; if the text is not found, the builder is returned
        // without new spans.
        int startIndex = fullText.indexOf(textToLinkify);
        int endIndex = startIndex + textToLinkify.length();

        if (startIndex >= 0) {
            // The TextView showing this needs a movement method such as LinkMovementMethod, or
            // clicks won't reach linkAction.
            builderWithText.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (!underlineText) {
                // Clears the underline that ClickableSpan draws by default.
                builderWithText.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, startIndex, endIndex, 0);
            }
        }
        // The same builder, modified in place.
        return builderWithText;
    }

    /**
     * Replaces the existing stream schedulers with the scheduler values supplied. Calling {@link #applyStreamSchedulers()} after
     * calling this method will result in stream emissions being subscribed on your specified thread and observed on your specified
     * thread.
     * @param subscribeOn The Scheduler to set to subscribe on
     * @param observeOn The Scheduler to set to observe on
     */
    public static void setGlobalStreamSchedulers(Scheduler subscribeOn, Scheduler observeOn) {
        subscribeScheduler = subscribeOn;
        observeScheduler = observeOn;
    }

    /**
     * Subscribes on the subscribe scheduler and observes on the observe scheduler.
     */
    public static <T> SingleTransformer<T, T> applyStreamSchedulers() {
        return upstream -> upstream
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Same as #applyStreamSchedulers(), but for Observables.
     * @param <T> item emission type
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<T, T> applyStreamSchedulersToObservable() {
        return upstream -> upstream
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Same as #applyStreamSchedulers(), with the given lifecycle transformer applied first.
     * @param lifecycleTransformer the lifecycle transformer to apply
     */
    public static <T> SingleTransformer<T, T> applyStreamSchedulers(LifecycleTransformer<T> lifecycleTransformer) {
        // The lifecycle transformer is composed upstream of both scheduler switches.
        return upstream -> upstream
                .compose(lifecycleTransformer)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }

    /**
     * Same as #applyStreamSchedulers(LifecycleTransformer), but for Observables.
     * @param lifecycleTransformer the lifecycle transformer to apply
     * @param <T> item emission type
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<T, T> applyStreamSchedulersToObservable(LifecycleTransformer<T> lifecycleTransformer) {
        return upstream -> upstream
                .compose(lifecycleTransformer)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler);
    }
}
