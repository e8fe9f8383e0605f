/*
 * Keeps the edit-password screen in step with an EditPasswordViewModel and an
 * EditPasswordUiDelegate through a bit set of dirty flags. Setting either variable, or a property
 * change on the observed view model, sets one or more bits and requests a rebind. executeBindings
 * then snapshots and clears the bits, re-reads only the getters whose masks match, and pushes the
 * results into the views. Text typed into the two password fields flows back into the view model
 * through inverse listeners, and button clicks reach the delegate through two reusable listener
 * objects.
 */
package com.renvodex.android.te2.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvodex.android.te2.user.BR;
import com.renvodex.android.te2.user.R;

public class Te2UserFragmentEditPasswordBindingImpl extends Te2UserFragmentEditPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts; the id map places toolbar and scrollView, the two views
        // found by id, in slots 9 and 10 of the bindings array.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.scrollView, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.FrameLayout cardFrameLayout;
    /**
     * Created on the first bind with a non-null delegate and reused after that; only the delegate
     * it points to changes.
     */
    private OnClickListenerImpl forgotPasswordClickListener;
    private OnClickListenerImpl1 resetPasswordClickListener;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener currentPasswordTextListener = new androidx.databinding.InverseBindingListener() {
        // Runs on each edit of currentPasswordEditText once the text watcher from the first full
        // bind is installed, copying the field's text into the view model.
        @Override
        public void onChange() {
            // Inverse of viewModel.getCurrentPasswordText()
            //         is viewModel.setCurrentPasswordText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(currentPasswordEditText);
            // viewModel
            com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.setCurrentPasswordText((java.lang.String) callbackArg_0)
            viewModelJavaLangObjectNull = (viewModel) != (null);
            // With no view model bound, the typed text is not stored anywhere.
            if (viewModelJavaLangObjectNull) {




                // If this setter notifies currentPasswordText, the rebind that follows writes the
                // same text back, and TextViewBindingAdapter.setText leaves a field with unchanged
                // text alone, so the round trip stops there.
                viewModel.setCurrentPasswordText(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the current-password listener, reading newPasswordEditText and writing
     * through setNewPasswordText.
     */
    private androidx.databinding.InverseBindingListener newPasswordTextListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getNewPasswordText()
            //         is viewModel.setNewPasswordText((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordEditText);
            // viewModel
            com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.setNewPasswordText((java.lang.String) callbackArg_0)
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setNewPasswordText(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Bit meanings: 0x1 view model, 0x2 delegate, 0x4 through 0x1000 single view-model properties,
     * 0x2000 full rebind; the constructor's invalidateAll replaces this all-ones starting value.
     */
    private long mDirtyFlags = -1L;

    public Te2UserFragmentEditPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 11 slots: slots 9 and 10 come from the id map, and the rest come from
        // view tags that the private constructor then clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private Te2UserFragmentEditPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: only the view model, in slot 0, is observed for property
        // changes, while the delegate is not observed at all.
        super(bindingComponent, root, 1
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.ScrollView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (com.renvodex.android.te2.user.view.PasswordTooltipView) bindings[6]
            );
        this.currentPasswordEditText.setTag(null);
        this.currentPasswordTextInputLayout.setTag(null);
        this.forgotPasswordButton.setTag(null);
        // rootLayout and cardFrameLayout have no public field in the base class, so they are kept
        // here; cardFrameLayout receives the card elevation during the first full bind.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardFrameLayout = (android.widget.FrameLayout) bindings[1];
        this.cardFrameLayout.setTag(null);
        this.newPasswordEditText.setTag(null);
        this.newPasswordTextInputLayout.setTag(null);
        this.saveButton.setTag(null);
        this.tooltip.setTag(null);
        // setRootTag stores this binding on the root so a later bind of the same view can find it,
        // and invalidateAll then queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed because 0x2000 is in every mask of executeBindings, so
                // the next pass refreshes every view and also installs the text watchers and card
                // elevation.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; each pass clears all bits
            // before it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The BR id selects the variable; a value of the wrong type throws ClassCastException in
        // the cast, and an unknown id returns false with no other effect.
        if (BR.viewModel == variableId) {
            setViewModel((com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel) variable);
        }
        else if (BR.delegate == variableId) {
            setDelegate((com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel ViewModel) {
        // Registers the new view model in slot 0 so its property changes reach onFieldChange; the
        // subscription to the previous view model is replaced.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every view-model mask, so a new view model, or null, refreshes all
            // view-model-driven views on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Only replacing the delegate, bit 0x2, rewires the two click listeners; the delegate's own
     * state is never observed.
     */
    public void setDelegate(@Nullable com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate Delegate) {
        this.mDelegate = Delegate;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.delegate);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so changes reported for any other slot are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel ViewModel
            , int fieldId) {
        // BR._all means any property may have changed, so it marks the whole view model with 0x1.
        // Every other id maps to one bit; for example a newPasswordError change sets 0x80, which
        // only the 0x2081 mask matches, so just the new-password error is re-read and shown.
        // Returning true lets the base class schedule a rebind, and an id not listed here returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.currentPasswordLabel) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.currentPasswordError) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.currentPasswordText) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.currentPasswordFocusChangedListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.newPasswordLabel) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.newPasswordError) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.newPasswordText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.newPasswordFocusChangedListener) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.tooltipDisplayed) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.resetButtonEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.resetButtonText) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each later block runs only when its mask shares a bit with the snapshot; each view-model
     * mask is 0x2000 plus 0x1 plus that property's own bit.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change arriving during this pass sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCurrentPasswordError = null;
        android.view.View.OnFocusChangeListener viewModelCurrentPasswordFocusChangedListener = null;
        java.lang.String viewModelResetButtonText = null;
        java.lang.String viewModelNewPasswordText = null;
        java.lang.String viewModelCurrentPasswordText = null;
        int viewModelTooltipDisplayedViewVISIBLEViewGONE = 0;
        java.lang.String viewModelCurrentPasswordLabel = null;
        boolean viewModelCurrentPasswordErrorJavaLangObjectNull = false;
        android.view.View.OnFocusChangeListener viewModelNewPasswordFocusChangedListener = null;
        boolean viewModelIsResetButtonEnabled = false;
        // Both variables are read once into locals, so the whole pass works from one view model
        // and one delegate even if a setter is called meanwhile.
        com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate delegate = mDelegate;
        java.lang.String viewModelNewPasswordError = null;
        boolean viewModelTooltipDisplayed = false;
        boolean viewModelNewPasswordErrorJavaLangObjectNull = false;
        java.lang.String viewModelNewPasswordLabel = null;
        com.renvodex.android.te2.user.viewmodel.EditPasswordViewModel viewModel = mViewModel;
        android.view.View.OnClickListener delegateOnForgotPasswordClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener delegateOnResetPasswordClickAndroidViewViewOnClickListener = null;


        // 0x3ffd covers every bit except the delegate's 0x2, so a delegate-only change skips all
        // view-model reads. With a null view model each getter falls back to null or false: texts
        // and hints receive null, error display is turned off, the save button is disabled and the
        // tooltip is hidden.
        if ((dirtyFlags & 0x3ffdL) != 0) {



                if ((dirtyFlags & 0x2081L) != 0) {

                        // read viewModel.getNewPasswordError()
                        viewModelNewPasswordError = ((viewModel) != null) ? viewModel.getNewPasswordError() : null;


                        // read (viewModel.getNewPasswordError()) != (null)
                        viewModelNewPasswordErrorJavaLangObjectNull = (viewModelNewPasswordError) != (null);
                }
                if ((dirtyFlags & 0x2021L) != 0) {

                        // read viewModel.getCurrentPasswordFocusChangedListener()
                        viewModelCurrentPasswordFocusChangedListener = ((viewModel) != null) ? viewModel.getCurrentPasswordFocusChangedListener() : null;
                }
                // A resetButtonText change (0x1000), a new view model (0x1) or a full rebind
                // (0x2000) all match 0x3001 and re-read the button label.
                if ((dirtyFlags & 0x3001L) != 0) {

                        // read viewModel.getResetButtonText()
                        viewModelResetButtonText = ((viewModel) != null) ? viewModel.getResetButtonText() : null;
                }
                if ((dirtyFlags & 0x2101L) != 0) {

                        // read viewModel.getNewPasswordText()
                        viewModelNewPasswordText = ((viewModel) != null) ? viewModel.getNewPasswordText() : null;
                }
                if ((dirtyFlags & 0x2011L) != 0) {

                        // read viewModel.getCurrentPasswordText()
                        viewModelCurrentPasswordText = ((viewModel) != null) ? viewModel.getCurrentPasswordText() : null;
                }
                // A true flag makes the tooltip VISIBLE and false makes it GONE, so the hidden
                // tooltip takes no layout space.
                if ((dirtyFlags & 0x2401L) != 0) {

                        // read viewModel.getTooltipDisplayed()
                        viewModelTooltipDisplayed = ((viewModel) != null) ? viewModel.getTooltipDisplayed() : false;
                        if((dirtyFlags & 0x2401L) != 0) {
                            if(viewModelTooltipDisplayed) {
                                    dirtyFlags |= 0x8000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000L;
                            }
                        }


                        // read viewModel.getTooltipDisplayed() ? View.VISIBLE : View.GONE
                        viewModelTooltipDisplayedViewVISIBLEViewGONE = viewModelTooltipDisplayed ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0x2801L) != 0) {

                        // read viewModel.isResetButtonEnabled()
                        viewModelIsResetButtonEnabled = ((viewModel) != null) ? viewModel.isResetButtonEnabled() : false;
                }
                if ((dirtyFlags & 0x2201L) != 0) {

                        // read viewModel.getNewPasswordFocusChangedListener()
                        viewModelNewPasswordFocusChangedListener = ((viewModel) != null) ? viewModel.getNewPasswordFocusChangedListener() : null;
                }
                if ((dirtyFlags & 0x2005L) != 0) {

                        // read viewModel.getCurrentPasswordLabel()
                        viewModelCurrentPasswordLabel = ((viewModel) != null) ? viewModel.getCurrentPasswordLabel() : null;
                }
                if ((dirtyFlags & 0x2041L) != 0) {

                        // read viewModel.getNewPasswordLabel()
                        viewModelNewPasswordLabel = ((viewModel) != null) ? viewModel.getNewPasswordLabel() : null;
                }
                if ((dirtyFlags & 0x2009L) != 0) {

                        // read viewModel.getCurrentPasswordError()
                        viewModelCurrentPasswordError = ((viewModel) != null) ? viewModel.getCurrentPasswordError() : null;


                        // read (viewModel.getCurrentPasswordError()) != (null)
                        viewModelCurrentPasswordErrorJavaLangObjectNull = (viewModelCurrentPasswordError) != (null);
                }
        }
        // Runs on delegate changes and on a full rebind; with a null delegate both listener locals
        // stay null, and the buttons lose their click listeners below.
        if ((dirtyFlags & 0x2002L) != 0) {

                if (delegate != null) {
                    // read delegate::onForgotPasswordClick
                    if (this.forgotPasswordClickListener == null) {
                        this.forgotPasswordClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns the same listener object for any non-null delegate, so
                    // swapping delegates updates its target without allocating a new listener.
                    delegateOnForgotPasswordClickAndroidViewViewOnClickListener = this.forgotPasswordClickListener.setValue(delegate);

                    // read delegate::onResetPasswordClick
                    if (this.resetPasswordClickListener == null) {
                        this.resetPasswordClickListener = new OnClickListenerImpl1();
                    }
                    delegateOnResetPasswordClickAndroidViewViewOnClickListener = this.resetPasswordClickListener.setValue(delegate);
                }
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            // Pushes view-model text into the field; the watcher installed in the 0x2000 block
            // carries user edits back the other way.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentPasswordEditText, viewModelCurrentPasswordText);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

            com.renvodex.android.te2.user.viewmodel.BindingAdapters.bindOnFocusChangedListener(this.currentPasswordEditText, viewModelCurrentPasswordFocusChangedListener);
        }
        // Only invalidateAll sets 0x2000, so the watchers and elevation are applied on the first
        // pass and after later invalidateAll calls, never on ordinary property or variable
        // changes.
        if ((dirtyFlags & 0x2000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.currentPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, currentPasswordTextListener);
            // getDimension returns the card_elevation resource in pixels, which is passed to the
            // project's elevation adapter.
            com.renvodex.android.te2.user.viewmodel.BindingAdapters.setElevationCompat(this.cardFrameLayout, this.cardFrameLayout.getResources().getDimension(R.dimen.card_elevation));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.newPasswordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, newPasswordTextListener);
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            this.currentPasswordTextInputLayout.setHint(viewModelCurrentPasswordLabel);
        }
        if ((dirtyFlags & 0x2009L) != 0) {

            com.renvodex.android.te2.user.viewmodel.BindingAdapters.setErrorText(this.currentPasswordTextInputLayout, viewModelCurrentPasswordError);
            // Enabled only when the error is non-null, so clearing the error in the view model
            // also turns the error display off.
            this.currentPasswordTextInputLayout.setErrorEnabled(viewModelCurrentPasswordErrorJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x2002L) != 0) {

            this.forgotPasswordButton.setOnClickListener(delegateOnForgotPasswordClickAndroidViewViewOnClickListener);
            // The save button calls the delegate's reset-password handler; its enabled state and
            // label come separately from the view model below.
            this.saveButton.setOnClickListener(delegateOnResetPasswordClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordEditText, viewModelNewPasswordText);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            com.renvodex.android.te2.user.viewmodel.BindingAdapters.bindOnFocusChangedListener(this.newPasswordEditText, viewModelNewPasswordFocusChangedListener);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            this.newPasswordTextInputLayout.setHint(viewModelNewPasswordLabel);
        }
        if ((dirtyFlags & 0x2081L) != 0) {

            com.renvodex.android.te2.user.viewmodel.BindingAdapters.setErrorText(this.newPasswordTextInputLayout, viewModelNewPasswordError);
            this.newPasswordTextInputLayout.setErrorEnabled(viewModelNewPasswordErrorJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            // Disabled whenever the view model is null, since the getter falls back to false.
            this.saveButton.setEnabled(viewModelIsResetButtonEnabled);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveButton, viewModelResetButtonText);
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            this.tooltip.setVisibility(viewModelTooltipDisplayedViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the delegate whose onForgotPasswordClick receives each click on the view this
         * listener is set on.
         */
        private com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate value;
        public OnClickListenerImpl setValue(com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate value) {
            this.value = value;
            // Returning null for a null delegate lets the caller clear the view's listener instead
            // of installing one with no delegate to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onForgotPasswordClick(arg0);
        }
    }
    /**
     * Works like OnClickListenerImpl but forwards each click to onResetPasswordClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate value;
        public OnClickListenerImpl1 setValue(com.renvodex.android.te2.user.viewmodel.EditPasswordUiDelegate value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onResetPasswordClick(arg0);
        }
    }
}
