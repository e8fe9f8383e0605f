/*
 * Connects the add-ticket form views to an AddTicketObservable. It copies the model's error texts
 * into the input layouts and hooks the model's text watchers and focus listeners to the three edit
 * fields. It also enables or dims the add button: enabled when the model's barcode number is
 * non-empty, or when both its email and order id are. Work is driven by bits in mDirtyFlags:
 * setViewModel, invalidateAll and property callbacks from the model only set bits and request a
 * rebind. executeBindings later reads and clears those bits and updates only the views whose
 * inputs changed. The model is watched as local field 0 through updateRegistration, so its
 * property changes reach onFieldChange and then onChangeViewModel.
 */
package io.te2.tickets.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.te2.tickets.BR;
import io.te2.tickets.R;

public class FragmentAddManualTicketBindingImpl extends FragmentAddManualTicketBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have an id but no binding expression to their slots in the bindings array, 8
     * to 28; slots 0 to 7 hold the root and the seven bound views the constructor handles
     * directly.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.top_card, 9);
        sViewsWithIds.put(R.id.server_error_text_icon, 10);
        sViewsWithIds.put(R.id.server_error_text, 11);
        sViewsWithIds.put(R.id.single_ticket_or_order_text, 12);
        sViewsWithIds.put(R.id.single_ticket_instruction_text, 13);
        sViewsWithIds.put(R.id.scanner_icon, 14);
        sViewsWithIds.put(R.id.scan_ticket_barcode_title, 15);
        sViewsWithIds.put(R.id.start_line, 16);
        sViewsWithIds.put(R.id.OR_text, 17);
        sViewsWithIds.put(R.id.end_line, 18);
        sViewsWithIds.put(R.id.instruction_text, 19);
        sViewsWithIds.put(R.id.verify_email_text, 20);
        sViewsWithIds.put(R.id.help, 21);
        sViewsWithIds.put(R.id.textView, 22);
        sViewsWithIds.put(R.id.textView2, 23);
        sViewsWithIds.put(R.id.frameLayout, 24);
        sViewsWithIds.put(R.id.grayBackground, 25);
        sViewsWithIds.put(R.id.progress_text, 26);
        sViewsWithIds.put(R.id.progressBar2, 27);
        sViewsWithIds.put(R.id.loading_container, 28);
    }
    /**
     * The root ConstraintLayout from slot 0; the base class has no public field for it.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAddManualTicketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's views into 29 slots, enough for the highest index, 28,
        // in sViewsWithIds; the private constructor then spreads that array into the typed base
        // fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentAddManualTicketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed object, the view model, registered as local
        // field 0. Id-only views follow the table above; for example slot 17 becomes ORText and
        // slot 24 frameLayout.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[17]
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.view.View) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.view.View) bindings[25]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[20]
            );
        // The views in slots 0 to 7 are the ones bound by expressions; their tags are reset to
        // null here, after mapBindings has placed them.
        this.addTicketBtn.setTag(null);
        this.email.setTag(null);
        this.emailInputLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderID.setTag(null);
        this.orderIdInputLayout.setTag(null);
        this.ticketBarcodeEditText.setTag(null);
        this.ticketBarcodeInputLayout.setTag(null);
        // Marks the root with this binding so the binding can later be found from the view.
        setRootTag(root);
        // Sets only bit 0x40, which every group mask in executeBindings includes, so the first
        // pass refreshes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x40 alone already selects every update and
                // any earlier bits would add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do; executeBindings resets
            // the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the view model, so a caller setting variables by id
        // can tell that one does not belong to this layout.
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
        // Moves the property-change registration for local field 0 to the new model before storing
        // it, so its changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is the whole-model bit; every group mask in executeBindings includes it, so a
            // new model refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel variable changed; requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is registered, so any other id returns false and
        // triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable ViewModel, int fieldId) {
        // Each model property maps to its own bit: the whole model 0x1, orderIdNumberError 0x2,
        // emailError 0x4, barcodeNumber 0x8, email 0x10, orderIDNumber 0x20. Returning true asks
        // for a rebind; any other property id returns false and is ignored.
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
        else if (fieldId == BR.barcodeNumber) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.email) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.orderIDNumber) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pending bits are copied and cleared under the same lock the setters use, so a change
        // arriving while bindings run sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnFocusChangeListener viewModelEmailFocusListener = null;
        java.lang.String viewModelEmailError = null;
        android.text.TextWatcher viewModelOrderIdNumberTextWatcher = null;
        android.text.TextWatcher viewModelEmailTextWatcher = null;
        io.te2.tickets.addTickets.AddTicketViewModel.AddTicketObservable viewModel = mViewModel;
        java.lang.String viewModelBarcodeNumber = null;
        java.lang.String viewModelEmail = null;
        android.text.TextWatcher viewModelBarcodeTextWatcher = null;
        View.OnFocusChangeListener viewModelBarcodeNumberFocusListener = null;
        java.lang.String viewModelOrderIdNumberError = null;
        java.lang.String viewModelOrderIDNumber = null;
        boolean viewModelBarcodeNotEmpty = false;
        boolean viewModelEmailNotEmpty = false;
        boolean viewModelOrderIdNumberNotEmpty = false;
        boolean viewModelEmailNotEmptyAndViewModelOrderIdNumberNotEmpty = false;
        boolean viewModelEnableAddTicketButton = false;
        float viewModelAddTicketButtonAlpha = 0.0f;
        View.OnFocusChangeListener viewModelOrderIdNumberFocusListener = null;

        // 0x7f covers every stored bit; when none is set, nothing below touches a view.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Watchers and listeners depend only on which model is bound, so they are reread only
            // on 0x1 or 0x40, not on property changes.
            if ((dirtyFlags & 0x41L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.barcodeTextWatcher
                        viewModelBarcodeTextWatcher = viewModel.getBarcodeTextWatcher();
                        // read viewModel.barcodeNumberFocusListener
                        viewModelBarcodeNumberFocusListener = viewModel.getBarcodeNumberFocusListener();
                        // read viewModel.emailFocusListener
                        viewModelEmailFocusListener = viewModel.getEmailFocusListener();
                        // read viewModel.orderIdNumberTextWatcher
                        viewModelOrderIdNumberTextWatcher = viewModel.getOrderIdNumberTextWatcher();
                        // read viewModel.orderIdNumberFocusListener
                        viewModelOrderIdNumberFocusListener = viewModel.getOrderIdNumberFocusListener();
                        // read viewModel.emailTextWatcher
                        viewModelEmailTextWatcher = viewModel.getEmailTextWatcher();
                    }
            }


            // Reread on its own bit 0x4 or a full refresh; a null model leaves it null.
            if ((dirtyFlags & 0x45L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.emailError
                        viewModelEmailError = viewModel.getEmailError();
                    }
            }


            // 0x79 gathers the inputs to the button state: barcodeNumber, email and orderIDNumber
            // plus both full-refresh bits, so a change to any of them reruns the whole chain.
            if ((dirtyFlags & 0x79L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.barcodeNumber
                        viewModelBarcodeNumber = viewModel.getBarcodeNumber();
                    }


                    // read ((viewModel.barcodeNumber) != (null) ? (viewModel.barcodeNumber.length()) : (0)) > (0)
                    viewModelBarcodeNotEmpty = (viewModelBarcodeNumber != null ? viewModelBarcodeNumber.length() : 0) > 0;
                // Bits above 0x40 live only in this local copy and record which branch was taken:
                // 0x400 for a barcode present, 0x200 for none. A barcode of "A1" sets 0x400, so
                // email and order id are never read.
                if((dirtyFlags & 0x79L) != 0) {
                    if(viewModelBarcodeNotEmpty) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }


            // Driven by the order id error bit 0x2 plus the full-refresh bits.
            if ((dirtyFlags & 0x43L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.orderIdNumberError
                        viewModelOrderIdNumberError = viewModel.getOrderIdNumberError();
                    }
            }
        }

        // Email is read only when the barcode is empty, because a barcode alone already enables
        // the button.
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }


                // read ((viewModel.email) != (null) ? (viewModel.email.length()) : (0)) > (0)
                viewModelEmailNotEmpty = (viewModelEmail != null ? viewModelEmail.length() : 0) > 0;
            // 0x100 marks a non-empty email and 0x80 an empty one; only 0x100 leads on to reading
            // the order id.
            if((dirtyFlags & 0x200L) != 0) {
                if(viewModelEmailNotEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        if ((dirtyFlags & 0x100L) != 0) {

                if (viewModel != null) {
                    // read viewModel.orderIDNumber
                    viewModelOrderIDNumber = viewModel.getOrderIDNumber();
                }


                // read ((viewModel.orderIDNumber) != (null) ? (viewModel.orderIDNumber.length()) : (0)) > (0)
                viewModelOrderIdNumberNotEmpty = (viewModelOrderIDNumber != null ? viewModelOrderIDNumber.length() : 0) > 0;
        }

        // the email and the order id only count together, and only when no barcode was entered
        viewModelEmailNotEmptyAndViewModelOrderIdNumberNotEmpty = ((dirtyFlags & 0x200L) != 0) && viewModelEmailNotEmpty && viewModelOrderIdNumberNotEmpty;

        // Barcode "A1" gives enabled with alpha 1.0; no barcode but email and order id both filled
        // gives enabled; no barcode and an empty email stops before the order id and gives
        // disabled with alpha 0.5.
        if ((dirtyFlags & 0x79L) != 0) {

                // read viewModelBarcodeNotEmpty ? true : viewModelEmailNotEmptyAndViewModelOrderIdNumberNotEmpty
                viewModelEnableAddTicketButton = viewModelBarcodeNotEmpty ? true : viewModelEmailNotEmptyAndViewModelOrderIdNumberNotEmpty;
            if((dirtyFlags & 0x79L) != 0) {
                if(viewModelEnableAddTicketButton) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                // read viewModelEnableAddTicketButton ? 1.0f : 0.5f
                viewModelAddTicketButtonAlpha = viewModelEnableAddTicketButton ? 1.0f : 0.5f;
        }

        if ((dirtyFlags & 0x79L) != 0) {

            this.addTicketBtn.setEnabled(viewModelEnableAddTicketButton);
        // View.setAlpha needs API level 11, so older builds get only the enabled state.
        if(getBuildSdkInt() >= 11) {

                this.addTicketBtn.setAlpha(viewModelAddTicketButtonAlpha);
        }
        }
        // Runs only for a new model or a full refresh, hooking each of the three edit fields to
        // the model's text watcher and focus listener.
        if ((dirtyFlags & 0x41L) != 0) {

            this.email.addTextChangedListener(viewModelEmailTextWatcher);
            this.email.setOnFocusChangeListener(viewModelEmailFocusListener);
            this.orderID.addTextChangedListener(viewModelOrderIdNumberTextWatcher);
            this.orderID.setOnFocusChangeListener(viewModelOrderIdNumberFocusListener);
            this.ticketBarcodeEditText.addTextChangedListener(viewModelBarcodeTextWatcher);
            this.ticketBarcodeEditText.setOnFocusChangeListener(viewModelBarcodeNumberFocusListener);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            // A null error, as with a null model or no error reported, clears the error shown on
            // the email layout.
            this.emailInputLayout.setError(viewModelEmailError);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // A null value clears the error on the order id layout.
            this.orderIdInputLayout.setError(viewModelOrderIdNumberError);
            this.ticketBarcodeInputLayout.setError(viewModelOrderIdNumberError);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
