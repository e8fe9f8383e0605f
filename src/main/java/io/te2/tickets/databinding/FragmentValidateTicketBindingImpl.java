/*
 * Keeps the validate-ticket screen's views in step with a view model. Setting the model, or a
 * change in any of its four observed LiveData values, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes a snapshot of those bits, clears them, re-reads only the
 * affected LiveData values and writes visibility and text to the views. The constructor takes the
 * 16 views of the inflated layout by index, clears their tags and calls invalidateAll, so the
 * first pass updates everything. LiveData local ids 0 to 3 pair with dirty bits 0x1 to 0x8, the
 * model with 0x10 and a full refresh with 0x20, and every read or write of the flags happens under
 * the instance lock.
 */
package io.te2.tickets.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.te2.tickets.BR;

/**
 * Extends FragmentValidateTicketBinding, which holds the view fields and mValidateTicketViewModel
 * that this class fills and reads; this class adds the dirty-flag bookkeeping and the view
 * updates.
 */
public class FragmentValidateTicketBindingImpl extends FragmentValidateTicketBinding {

    /**
     * There are no included layouts, so mapBindings is given null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression sit at fixed slots 9 to 15 of the 16-slot
     * array that mapBindings returns; slots 0 to 8 hold the bound views whose tags the constructor
     * clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.te2.tickets.R.id.errorImage, 9);
        sViewsWithIds.put(io.te2.tickets.R.id.scan_barcode_button, 10);
        sViewsWithIds.put(io.te2.tickets.R.id.ticket_barcode_edit_text, 11);
        sViewsWithIds.put(io.te2.tickets.R.id.validate_ticket_button, 12);
        sViewsWithIds.put(io.te2.tickets.R.id.grayBackground, 13);
        sViewsWithIds.put(io.te2.tickets.R.id.progress_text, 14);
        sViewsWithIds.put(io.te2.tickets.R.id.progressBar2, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * This TextView at slot 2 shows the current errorText value; the root at slot 0 is held only
     * so that its tag can be cleared.
     */
    @NonNull
    private final android.widget.TextView mboundView2;

    /**
     * mapBindings walks the inflated root once and returns an array of 16 views, indexed the way
     * the private constructor reads them.
     */
    public FragmentValidateTicketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentValidateTicketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData fields this binding can observe, which are local ids 0
        // to 3 in onFieldChange. Each array slot is cast to the view type the base constructor
        // takes, so a layout edit that changes a view's class shows up here as a
        // ClassCastException.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[11]
            , (android.widget.Button) bindings[12]
            );
        // Tags on slots 0 to 8 are cleared once the views are captured, so no binding markers are
        // left on them.
        this.errorLayout.setTag(null);
        this.loadingContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.scanningDisabledFooter.setTag(null);
        this.scanningDisabledInstructions.setTag(null);
        this.scanningEnabledFooter.setTag(null);
        this.scanningEnabledInstructions.setTag(null);
        this.scanningEnabledLinearLayout.setTag(null);
        // setRootTag attaches this binding to the root view, and invalidateAll then queues a first
        // pass that writes every bound view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than OR-ed because bit 0x20 lies inside each of the
                // masks 0x31, 0x32, 0x34 and 0x38 in executeBindings. That one bit forces every
                // expression to re-evaluate, so any other pending bit is redundant.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit is set, including before the first pass. executeBindings
            // zeroes the field, and after that this returns false until a change sets a bit again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.validateTicketViewModel == variableId) {
            setValidateTicketViewModel((io.te2.tickets.validation.ValidateTicketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValidateTicketViewModel(@Nullable io.te2.tickets.validation.ValidateTicketViewModel ValidateTicketViewModel) {
        // The reference is stored before the flag is set, so the queued pass sees the new model.
        // Null is allowed; every expression then falls back to null text and to the visibilities
        // computed from false.
        this.mValidateTicketViewModel = ValidateTicketViewModel;
        synchronized(this) {
            // Bit 0x10 lies in all four masks, so a new model causes each of its LiveData to be
            // re-read and re-registered.
            mDirtyFlags |= 0x10L;
        }
        // Observers of this binding's own model property are notified before the rebind is queued.
        notifyPropertyChanged(BR.validateTicketViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeValidateTicketViewModelErrorText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeValidateTicketViewModelHasError((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeValidateTicketViewModelIsScanningEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeValidateTicketViewModelIsLoading((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets only its own bit, so the next pass updates only that value's views. For
     * example, a new errorText sets 0x1, which matches only mask 0x31 and rewrites only the error
     * text view; any other fieldId is ignored and returns false.
     */
    private boolean onChangeValidateTicketViewModelErrorText(androidx.lifecycle.LiveData<java.lang.String> ValidateTicketViewModelErrorText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which selects mask 0x32 and refreshes only the error layout's visibility.
     */
    private boolean onChangeValidateTicketViewModelHasError(androidx.lifecycle.LiveData<java.lang.Boolean> ValidateTicketViewModelHasError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which selects mask 0x34 and refreshes the five scanning-related views.
     */
    private boolean onChangeValidateTicketViewModelIsScanningEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ValidateTicketViewModelIsScanningEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which selects mask 0x38 and refreshes only the loading container.
     */
    private boolean onChangeValidateTicketViewModelIsLoading(androidx.lifecycle.LiveData<java.lang.Boolean> ValidateTicketViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the queued update in two stages: it reads the model's LiveData for each dirty group and
     * registers observers on them, then writes visibility and text to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets a fresh bit for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String validateTicketViewModelErrorTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> validateTicketViewModelIsScanningEnabled = null;
        java.lang.Boolean validateTicketViewModelHasErrorGetValue = null;
        boolean validateTicketViewModelHasErrorAndroidxLifecycleLiveDataBoolean = false;
        int validateTicketViewModelHasErrorViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> validateTicketViewModelHasError = null;
        androidx.lifecycle.LiveData<java.lang.String> validateTicketViewModelErrorText = null;
        java.lang.Boolean validateTicketViewModelIsLoadingGetValue = null;
        boolean validateTicketViewModelIsLoadingAndroidxLifecycleLiveDataBoolean = false;
        java.lang.Boolean validateTicketViewModelIsScanningEnabledGetValue = null;
        boolean validateTicketViewModelIsScanningEnabledAndroidxLifecycleLiveDataBoolean = false;
        // The model is read once into a local, so all four groups in one pass read from the same
        // model.
        io.te2.tickets.validation.ValidateTicketViewModel validateTicketViewModel = mValidateTicketViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> validateTicketViewModelIsLoading = null;
        int validateTicketViewModelIsScanningEnabledViewGONEViewVISIBLE = 0;
        int validateTicketViewModelIsLoadingViewVISIBLEViewGONE = 0;
        int validateTicketViewModelIsScanningEnabledViewVISIBLEViewGONE = 0;

        // 0x3f covers bits 0 to 5, which are the four LiveData, the model and invalidate-all; if
        // none of them is set there is nothing to read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 matches errorText's bit, the model bit or invalidate-all.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (validateTicketViewModel != null) {
                        // read validateTicketViewModel.errorText
                        validateTicketViewModelErrorText = validateTicketViewModel.getErrorText();
                    }
                    // Observes the current errorText LiveData under local id 0 and replaces any
                    // earlier registration. With a null model the argument is null and observation
                    // stops.
                    updateLiveDataRegistration(0, validateTicketViewModelErrorText);


                    // If the LiveData is missing or has no value, the text stays null.
                    if (validateTicketViewModelErrorText != null) {
                        // read validateTicketViewModel.errorText.getValue()
                        validateTicketViewModelErrorTextGetValue = validateTicketViewModelErrorText.getValue();
                    }
            }
            // 0x32 matches hasError's bit, the model bit or invalidate-all.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (validateTicketViewModel != null) {
                        // read validateTicketViewModel.hasError
                        validateTicketViewModelHasError = validateTicketViewModel.getHasError();
                    }
                    updateLiveDataRegistration(1, validateTicketViewModelHasError);


                    if (validateTicketViewModelHasError != null) {
                        // read validateTicketViewModel.hasError.getValue()
                        validateTicketViewModelHasErrorGetValue = validateTicketViewModelHasError.getValue();
                    }


                // read androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.hasError.getValue())
                validateTicketViewModelHasErrorAndroidxLifecycleLiveDataBoolean = androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModelHasErrorGetValue);

                // safeUnbox turns a null Boolean into false, so a hasError with no value hides the
                // error layout. The branch taken is recorded as bit 0x2000 or 0x1000 in the local
                // copy only, matching flags 13 and 12 of the mapping below.
                if((dirtyFlags & 0x32L) != 0) {
                    if(validateTicketViewModelHasErrorAndroidxLifecycleLiveDataBoolean) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // val validateTicketViewModelHasErrorViewVISIBLEViewGONE
                    validateTicketViewModelHasErrorViewVISIBLEViewGONE = ((validateTicketViewModelHasErrorAndroidxLifecycleLiveDataBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x34 matches isScanningEnabled's bit, the model bit or invalidate-all. One boolean
            // yields two opposite visibilities: true gives VISIBLE for the enabled views and GONE
            // for the disabled ones, and null counts as false.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (validateTicketViewModel != null) {
                        // read validateTicketViewModel.isScanningEnabled
                        validateTicketViewModelIsScanningEnabled = validateTicketViewModel.isScanningEnabled();
                    }
                    updateLiveDataRegistration(2, validateTicketViewModelIsScanningEnabled);


                    if (validateTicketViewModelIsScanningEnabled != null) {
                        // read validateTicketViewModel.isScanningEnabled.getValue()
                        validateTicketViewModelIsScanningEnabledGetValue = validateTicketViewModelIsScanningEnabled.getValue();
                    }


                // read androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isScanningEnabled.getValue())
                validateTicketViewModelIsScanningEnabledAndroidxLifecycleLiveDataBoolean = androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModelIsScanningEnabledGetValue);

                if((dirtyFlags & 0x34L) != 0) {
                    if(validateTicketViewModelIsScanningEnabledAndroidxLifecycleLiveDataBoolean) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                }

                    // val validateTicketViewModelIsScanningEnabledViewGONEViewVISIBLE
                    validateTicketViewModelIsScanningEnabledViewGONEViewVISIBLE = ((validateTicketViewModelIsScanningEnabledAndroidxLifecycleLiveDataBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // val validateTicketViewModelIsScanningEnabledViewVISIBLEViewGONE
                    validateTicketViewModelIsScanningEnabledViewVISIBLEViewGONE = ((validateTicketViewModelIsScanningEnabledAndroidxLifecycleLiveDataBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x38 matches isLoading's bit, the model bit or invalidate-all; a null or unset value
            // hides the loading container.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (validateTicketViewModel != null) {
                        // read validateTicketViewModel.isLoading
                        validateTicketViewModelIsLoading = validateTicketViewModel.isLoading();
                    }
                    updateLiveDataRegistration(3, validateTicketViewModelIsLoading);


                    if (validateTicketViewModelIsLoading != null) {
                        // read validateTicketViewModel.isLoading.getValue()
                        validateTicketViewModelIsLoadingGetValue = validateTicketViewModelIsLoading.getValue();
                    }


                // read androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isLoading.getValue())
                validateTicketViewModelIsLoadingAndroidxLifecycleLiveDataBoolean = androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModelIsLoadingGetValue);

                if((dirtyFlags & 0x38L) != 0) {
                    if(validateTicketViewModelIsLoadingAndroidxLifecycleLiveDataBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // val validateTicketViewModelIsLoadingViewVISIBLEViewGONE
                    validateTicketViewModelIsLoadingViewVISIBLEViewGONE = ((validateTicketViewModelIsLoadingAndroidxLifecycleLiveDataBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // All writes come after all reads, and each view is touched only when its group is dirty.
        // For example, a hasError change (0x2) sets only the error layout's visibility.
        if ((dirtyFlags & 0x32L) != 0) {

            this.errorLayout.setVisibility(validateTicketViewModelHasErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.loadingContainer.setVisibility(validateTicketViewModelIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The text is null when there is no model or no errorText value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, validateTicketViewModelErrorTextGetValue);
        }
        // The two scanning groups always get opposite visibilities, so exactly one set of footer
        // and instructions is shown.
        if ((dirtyFlags & 0x34L) != 0) {

            this.scanningDisabledFooter.setVisibility(validateTicketViewModelIsScanningEnabledViewGONEViewVISIBLE);
            this.scanningDisabledInstructions.setVisibility(validateTicketViewModelIsScanningEnabledViewGONEViewVISIBLE);
            this.scanningEnabledFooter.setVisibility(validateTicketViewModelIsScanningEnabledViewVISIBLEViewGONE);
            this.scanningEnabledInstructions.setVisibility(validateTicketViewModelIsScanningEnabledViewVISIBLEViewGONE);
            this.scanningEnabledLinearLayout.setVisibility(validateTicketViewModelIsScanningEnabledViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): validateTicketViewModel.errorText
        flag 1 (0x2L): validateTicketViewModel.hasError
        flag 2 (0x4L): validateTicketViewModel.isScanningEnabled
        flag 3 (0x8L): validateTicketViewModel.isLoading
        flag 4 (0x10L): validateTicketViewModel
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isScanningEnabled.getValue()) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isScanningEnabled.getValue()) ? View.GONE : View.VISIBLE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isScanningEnabled.getValue()) ? View.VISIBLE : View.GONE
        flag 11 (0x800L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.isScanningEnabled.getValue()) ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.hasError.getValue()) ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): androidx.databinding.ViewDataBinding.safeUnbox(validateTicketViewModel.hasError.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
