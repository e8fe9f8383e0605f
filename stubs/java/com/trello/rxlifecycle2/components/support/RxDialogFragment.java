package com.trello.rxlifecycle2.components.support;

import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for rxlifecycle-components' RxDialogFragment, whose served 2.x release extends the old
 * support-library DialogFragment: the androidx DialogFragment the module's dialogs extend. No
 * caller uses its lifecycle streams.
 */
public class RxDialogFragment extends DialogFragment {
}
