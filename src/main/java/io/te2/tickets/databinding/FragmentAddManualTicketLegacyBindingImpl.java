/*
 * Concrete data binding for the manual ticket layout: it maps the inflated views into the base
 * class fields, watches the AddTicketObservable view model, and pushes its text watchers, focus
 * listeners and error messages into the email and order-id fields. Changes arrive through
 * setViewModel or onFieldChange, which set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose bits are set.
 * The flag word can be touched from several threads, so every read or write of it happens inside
 * synchronized(this).
 */
package io.te2.tickets.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.te2.tickets.BR;
import io.te2.tickets.R;

public class FragmentAddManualTicketLegacyBindingImpl extends FragmentAddManualTicketLegacyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_card, 5);
        sViewsWithIds.put(R.id.server_error_text_icon, 6);
        sViewsWithIds.put(R.id.server_error_text, 7);
        sViewsWithIds.put(R.id.instruction_text, 8);
        sViewsWithIds.put(R.id.verify_email_text, 9);
        sViewsWithIds.put(R.id.help, 10);
        sViewsWithIds.put(R.id.add_ticket_btn, 11);
        sViewsWithIds.put(R.id.footer_text, 12);
        sViewsWithIds.put(R.id.grayBackground, 13);
        sViewsWithIds.put(R.id.progress_text, 14);
        sViewsWithIds.put(R.id.progressBar2, 15);
        sViewsWithIds.put(R.id.loading_container, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentAddManualTicketLegacyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count: the root, four input views and the twelve ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentAddManualTicketLegacyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable sources, matching the single registration slot 0 used
        // for the view model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[11]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.Group) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        this.email.setTag(null);
        this.emailInputLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderID.setTag(null);
        this.orderIdInputLayout.setTag(null);
        setRootTag(root);
        // Starts with the invalidate-all bit so the first executeBindings applies whatever model
        // is present.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 appears in every mask tested in executeBindings (0x9, 0xd, 0xb), so all
                // three groups of views refresh.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable ViewModel) {
        // Registration slot 0 moves listening from the old model to this one, so its later
        // property changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable ViewModel, int fieldId) {
        // A whole-model change maps to 0x1, orderIdNumberError to 0x2 and emailError to 0x4; any
        // other property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.orderIdNumberError) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.emailError) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives while views are
        // being updated sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailError = null;
        com.google.android.material.textfield.TextInputEditText.OnFocusChangeListener viewModelEmailFocusListener = null;
        com.google.android.material.textfield.TextInputEditText.OnFocusChangeListener viewModelOrderIdNumberFocusListener = null;
        android.text.TextWatcher viewModelEmailTextWatcher = null;
        java.lang.String viewModelOrderIdNumberError = null;
        android.text.TextWatcher viewModelOrderIdNumberTextWatcher = null;
        // Read once into a local so one pass uses a single model; with a null model every value
        // below stays null.
        io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0x9 means model or invalidate-all, 0xd adds emailError, 0xb adds orderIdNumberError.
            // An emailError change sets 0x4, which passes only 0xd, so just the email error is
            // re-read and applied.
            if (((dirtyFlags & 0x9L) != 0) && (viewModel != null)) {
                // read viewModel.orderIdNumberTextWatcher
                viewModelOrderIdNumberTextWatcher = viewModel.getOrderIdNumberTextWatcher();
                // read viewModel.emailFocusListener
                viewModelEmailFocusListener = viewModel.getEmailFocusListener();
                // read viewModel.orderIdNumberFocusListener
                viewModelOrderIdNumberFocusListener = viewModel.getOrderIdNumberFocusListener();
                // read viewModel.emailTextWatcher
                viewModelEmailTextWatcher = viewModel.getEmailTextWatcher();
            }
            if (((dirtyFlags & 0xdL) != 0) && (viewModel != null)) {
                // read viewModel.emailError
                viewModelEmailError = viewModel.getEmailError();
            }
            if (((dirtyFlags & 0xbL) != 0) && (viewModel != null)) {
                // read viewModel.orderIdNumberError
                viewModelOrderIdNumberError = viewModel.getOrderIdNumberError();
            }
        }
        // Listeners are reattached only when the whole model changed or everything was
        // invalidated, not on an error-only change.
        if ((dirtyFlags & 0x9L) != 0) {

            this.email.addTextChangedListener(viewModelEmailTextWatcher);
            this.email.setOnFocusChangeListener(viewModelEmailFocusListener);
            this.orderID.addTextChangedListener(viewModelOrderIdNumberTextWatcher);
            this.orderID.setOnFocusChangeListener(viewModelOrderIdNumberFocusListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null message, as with no model, clears the layout's error.
            this.emailInputLayout.setError(viewModelEmailError);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.orderIdInputLayout.setError(viewModelOrderIdNumberError);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.orderIdNumberError
        flag 2 (0x4L): viewModel.emailError
        flag 3 (0x8L): null
    flag mapping end*/
}
