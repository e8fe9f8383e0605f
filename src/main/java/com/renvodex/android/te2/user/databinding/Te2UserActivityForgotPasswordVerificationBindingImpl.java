/*
 * Keeps the forgot-password verification screen in step with its view model. It records which
 * model properties changed in a bit mask and applies only those changes. setVerification and
 * change callbacks from the observed model set bits in mDirtyFlags and request a rebind; the
 * callbacks go through onFieldChange into onChangeVerification. executeBindings later takes and
 * clears the mask under the object lock, reads each needed model value once, and writes text,
 * visibility and two animated-visibility helpers to the views. The constructor maps the inflated
 * tree into an array, hands the views to the parent class and marks everything dirty, so the first
 * pass fills every view.
 */
package com.renvodex.android.te2.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renvodex.android.te2.user.BR;
import com.renvodex.android.te2.user.R;
import com.renvodex.android.te2.user.view.PasswordTextInputLayout;
import com.renvodex.android.te2.user.view.PasswordTooltipView;
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModel;
import com.renvodex.android.te2.user.viewmodel.ForgotPasswordVerificationViewModelKt;
import com.renvodex.te2.core.form.FormEditText;
import com.renvodex.te2.core.form.FormLinearLayout;
import com.renvodex.te2.core.form.FormTextInputLayout;
import com.renvodex.te2.core.view.CustomTextView;

public class Te2UserActivityForgotPasswordVerificationBindingImpl extends Te2UserActivityForgotPasswordVerificationBinding {

    /**
     * The layout includes no other layouts, so there is nothing to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that take no bound expressions to slots 10 to 20 of the bindings
     * array. Slots 0 to 9 are the views found through binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container, 10);
        sViewsWithIds.put(R.id.form_layout, 11);
        sViewsWithIds.put(R.id.forgot_password_title, 12);
        sViewsWithIds.put(R.id.otp_text_input_layout, 13);
        sViewsWithIds.put(R.id.otp_edit_text, 14);
        sViewsWithIds.put(R.id.password_text_input_layout, 15);
        sViewsWithIds.put(R.id.password_edit_text, 16);
        sViewsWithIds.put(R.id.tooltip, 17);
        sViewsWithIds.put(R.id.submit_button, 18);
        sViewsWithIds.put(R.id.resend_text_view, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Container shown whenever the yes or the no button is shown (slot 6).
     */
    @NonNull
    private final LinearLayout mboundView6;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Uses 21 slots: mapBindings walks the root tree and fills slots both from binding tags and
     * from sViewsWithIds.
     */
    public Te2UserActivityForgotPasswordVerificationBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private Te2UserActivityForgotPasswordVerificationBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings
    ) {
        // Local field count 1, because only the verification model is observed, at local field 0.
        // Each array index matches the slot the view was mapped to.
        super(bindingComponent, root, 1
                , (CardView) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[1]
                , (TextView) bindings[12]
                , (FormLinearLayout) bindings[11]
                , (Button) bindings[8]
                , (Button) bindings[7]
                , (FormEditText) bindings[14]
                , (FormTextInputLayout) bindings[13]
                , (View) bindings[2]
                , (FormEditText) bindings[16]
                , (PasswordTextInputLayout) bindings[15]
                , (CustomTextView) bindings[19]
                , (ScrollView) bindings[10]
                , (Button) bindings[18]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (Toolbar) bindings[20]
                , (PasswordTooltipView) bindings[17]
        );
        // Clears the lookup tags on the bound views now that the binding holds direct references
        // to them.
        this.bottomCardView.setTag(null);
        this.dismissButton.setTag(null);
        this.forgotPasswordMessage.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.notificationNoButton.setTag(null);
        this.notificationYesButton.setTag(null);
        this.overlay.setTag(null);
        this.subtitleTextView.setTag(null);
        this.titleTextView.setTag(null);
        // Ties this binding to the root view so a later lookup of the binding on that root can
        // find it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view. With no model
        // set, that writes the null/false defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 9 (0x200) is in every mask executeBindings tests, apart
            // from the local 0x1000 bit, so every view is rewritten.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // verification is the only variable known here. Any other id changes nothing and returns
        // false.
        if (BR.verification == variableId) {
            setVerification((ForgotPasswordVerificationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVerification(@Nullable ForgotPasswordVerificationViewModel verification) {
        // Moves the change listener at local field 0 from the old model to the new one. Later
        // changes in the new model then arrive through onFieldChange.
        updateRegistration(0, verification);
        this.mVerification = verification;
        synchronized (this) {
            // Bit 0 is part of every property's mask, so replacing the model refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.verification);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Local field 0 is the only observed object; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeVerification((ForgotPasswordVerificationViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVerification(ForgotPasswordVerificationViewModel Verification, int fieldId) {
        // BR._all means any property may have changed, so it is treated like a new model (bit 0).
        // Each named property sets its own bit. Returning true triggers a rebind; an unrelated
        // property returns false and leaves the views alone.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.message) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.notificationType) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.showNotification) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.notificationTitle) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.notificationMessage) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.showNotificationYes) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.showNotificationNo) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.showNotificationDismiss) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared inside the lock. A change arriving during this pass
        // therefore sets a fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once per pass. With a null model every value keeps its default: text null and every
        // flag false.
        ForgotPasswordVerificationViewModel verification = mVerification;
        String verificationMessage = null;
        String verificationNotificationTitle = null;
        String verificationNotificationMessage = null;
        ForgotPasswordVerificationViewModel.NotificationType verificationNotificationType = null;
        boolean verificationShowNotification = false;
        boolean verificationShowNotificationYes = false;
        boolean verificationShowNotificationNo = false;
        boolean verificationShowNotificationDismiss = false;
        // These start at 0 but are written to a view only under the same mask that computed them.
        int verificationShowNotificationYesViewVISIBLEViewGONE = 0;
        int verificationShowNotificationNoViewVISIBLEViewGONE = 0;
        int verificationShowNotificationDismissViewVISIBLEViewGONE = 0;
        int verificationShowNotificationYesOrNoViewVISIBLEViewGONE = 0;

        // Each mask joins the property's own bit with bit 0 (new model) and bit 9 (full refresh).
        // For example, 0x209 = 0x200 | 0x8 | 0x1, so showNotification is read when it changed,
        // when the model was replaced, or on a full refresh. 0x3ff covers all ten tracked bits.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x209L) != 0) {
                if (verification != null) {
                    verificationShowNotification = verification.isShowNotification();
                }
            }
            // 0x2c1 joins the yes (0x40) and no (0x80) bits because the button row depends on
            // both.
            if ((dirtyFlags & 0x2c1L) != 0) {
                if (verification != null) {
                    verificationShowNotificationYes = verification.isShowNotificationYes();
                }
                // Without the yes button, the button row depends on showNotificationNo
                if (!verificationShowNotificationYes) {
                    // 0x1000 is a local bit above the ten tracked ones, and it forces the
                    // showNotificationNo read below. Example: only yes changes, to false. The mask
                    // is 0x40, which misses the 0x281 test, so 0x1000 is added, no is read, and
                    // the row shows only if no is true. When yes is true the row is visible
                    // whatever no is.
                    dirtyFlags |= 0x1000L;
                }
                if ((dirtyFlags & 0x241L) != 0) {
                    verificationShowNotificationYesViewVISIBLEViewGONE = verificationShowNotificationYes ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (verification != null) {
                    verificationShowNotificationDismiss = verification.isShowNotificationDismiss();
                }
                // A null model leaves the flag false, which hides the dismiss button.
                verificationShowNotificationDismissViewVISIBLEViewGONE = verificationShowNotificationDismiss ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (verification != null) {
                    verificationMessage = verification.getMessage();
                }
            }
            if ((dirtyFlags & 0x211L) != 0) {
                if (verification != null) {
                    verificationNotificationTitle = verification.getNotificationTitle();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (verification != null) {
                    verificationNotificationMessage = verification.getNotificationMessage();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {
                if (verification != null) {
                    verificationNotificationType = verification.getNotificationType();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (verification != null) {
                    verificationShowNotificationNo = verification.isShowNotificationNo();
                }
                verificationShowNotificationNoViewVISIBLEViewGONE = verificationShowNotificationNo ? View.VISIBLE : View.GONE;
            }
        }
        // Fills showNotificationNo when the yes-only path above skipped the 0x281 read.
        if ((dirtyFlags & 0x1000L) != 0) {
            if (verification != null) {
                verificationShowNotificationNo = verification.isShowNotificationNo();
            }
        }
        if ((dirtyFlags & 0x2c1L) != 0) {
            // Visible when either button is. With a null model both flags are false, so the row is
            // GONE.
            verificationShowNotificationYesOrNoViewVISIBLEViewGONE = (verificationShowNotificationYes || verificationShowNotificationNo) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x209L) != 0) {
            // The card's visibility goes through slideUpVisibility in
            // ForgotPasswordVerificationViewModelKt rather than through setVisibility.
            ForgotPasswordVerificationViewModelKt.slideUpVisibility(this.bottomCardView, verificationShowNotification);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            this.dismissButton.setVisibility(verificationShowNotificationDismissViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text content is unchanged.
            TextViewBindingAdapter.setText(this.forgotPasswordMessage, verificationMessage);
        }
        if ((dirtyFlags & 0x2c1L) != 0) {
            this.mboundView6.setVisibility(verificationShowNotificationYesOrNoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.notificationNoButton.setVisibility(verificationShowNotificationNoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.notificationYesButton.setVisibility(verificationShowNotificationYesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x205L) != 0) {
            // The overlay follows notificationType, not a boolean, through fadeInVisibility.
            ForgotPasswordVerificationViewModelKt.fadeInVisibility(this.overlay, verificationNotificationType);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleTextView, verificationNotificationMessage);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            TextViewBindingAdapter.setText(this.titleTextView, verificationNotificationTitle);
        }
    }

    /* flag mapping
        flag 0 (0x1L): verification
        flag 1 (0x2L): verification.message
        flag 2 (0x4L): verification.notificationType
        flag 3 (0x8L): verification.showNotification
        flag 4 (0x10L): verification.notificationTitle
        flag 5 (0x20L): verification.notificationMessage
        flag 6 (0x40L): verification.showNotificationYes
        flag 7 (0x80L): verification.showNotificationNo
        flag 8 (0x100L): verification.showNotificationDismiss
        flag 9 (0x200L): all bindings
    */
}
