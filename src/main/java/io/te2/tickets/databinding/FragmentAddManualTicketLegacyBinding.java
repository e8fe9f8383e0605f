/*
 * Exposes the views of the manual ticket-entry layout as public final fields and keeps the current
 * AddTicketObservable view model for a data-binding subclass to bind. Static inflate and bind
 * methods inflate or wrap that layout through ViewDataBinding, which builds the concrete subclass.
 * The overloads without a component pass DataBindingUtil's default component on to the deprecated
 * ones. The constructor only stores views the subclass has already found, and setViewModel is left
 * abstract so the subclass can register for change events and schedule a rebind.
 */
package io.te2.tickets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.te2.tickets.R;
import io.te2.tickets.addTickets.AddTicketViewModel;

public abstract class FragmentAddManualTicketLegacyBinding extends ViewDataBinding {

    @NonNull
    public final Button addTicketBtn;

    @NonNull
    public final TextInputEditText email;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final View grayBackground;

    @NonNull
    public final ImageView help;

    @NonNull
    public final TextView instructionText;

    @NonNull
    public final Group loadingContainer;

    @NonNull
    public final TextInputEditText orderID;

    @NonNull
    public final TextInputLayout orderIdInputLayout;

    @NonNull
    public final ProgressBar progressBar2;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView serverErrorText;

    @NonNull
    public final ImageView serverErrorTextIcon;

    @NonNull
    public final ConstraintLayout topCard;

    @NonNull
    public final TextView verifyEmailText;

    @Bindable
    protected AddTicketViewModel.AddTicketObservable mViewModel;

    /**
     * Receives every view already looked up and cast by the subclass; _localFieldCount tells
     * ViewDataBinding how many observable sources it may register, which the subclass passes as 1
     * for the view model.
     */
    protected FragmentAddManualTicketLegacyBinding(Object _bindingComponent, View _root,
            int _localFieldCount, Button addTicketBtn, TextInputEditText email,
            TextInputLayout emailInputLayout, TextView footerText, View grayBackground,
            ImageView help, TextView instructionText, Group loadingContainer,
            TextInputEditText orderID, TextInputLayout orderIdInputLayout,
            ProgressBar progressBar2, TextView progressText, TextView serverErrorText,
            ImageView serverErrorTextIcon, ConstraintLayout topCard, TextView verifyEmailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTicketBtn = addTicketBtn;
        this.email = email;
        this.emailInputLayout = emailInputLayout;
        this.footerText = footerText;
        this.grayBackground = grayBackground;
        this.help = help;
        this.instructionText = instructionText;
        this.loadingContainer = loadingContainer;
        this.orderID = orderID;
        this.orderIdInputLayout = orderIdInputLayout;
        this.progressBar2 = progressBar2;
        this.progressText = progressText;
        this.serverErrorText = serverErrorText;
        this.serverErrorTextIcon = serverErrorTextIcon;
        this.topCard = topCard;
        this.verifyEmailText = verifyEmailText;
    }

    /**
     * Implementations must store the model, register for its property changes and request a
     * rebind; null is allowed by the annotation.
     */
    public abstract void setViewModel(@Nullable AddTicketViewModel.AddTicketObservable viewModel);

    @Nullable
    public AddTicketViewModel.AddTicketObservable getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component and attaches to parent only when attachToParent is true.
     */
    @NonNull
    public static FragmentAddManualTicketLegacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAddManualTicketLegacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Delegates inflation and creation of the concrete binding to ViewDataBinding, keyed by
        // this layout's resource id.
        return ViewDataBinding.<FragmentAddManualTicketLegacyBinding>inflateInternal(inflater, R.layout.fragment_add_manual_ticket_legacy, parent, attachToParent, component);
    }

    /**
     * Inflates without a parent, so the caller must attach the returned root itself.
     */
    @NonNull
    public static FragmentAddManualTicketLegacyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentAddManualTicketLegacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentAddManualTicketLegacyBinding>inflateInternal(inflater, R.layout.fragment_add_manual_ticket_legacy, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static FragmentAddManualTicketLegacyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentAddManualTicketLegacyBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The static ViewDataBinding.bind creates the binding registered for this layout id; the
        // result is cast, so the view must come from this layout.
        return (FragmentAddManualTicketLegacyBinding)bind(component, view, R.layout.fragment_add_manual_ticket_legacy);
    }
}
