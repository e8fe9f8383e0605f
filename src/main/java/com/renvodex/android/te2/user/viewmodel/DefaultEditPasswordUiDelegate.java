/*
 * Handles the edit-password screen's user actions for a ViewContainer, reading input from
 * EditPasswordViewModel and calling UserModuleController. A valid reset fetches the user id, then
 * changes the password on the io scheduler. It reports loading, success and errors back on the
 * main thread. The subscription is kept in a CompositeDisposable so suspend can cancel it. Up
 * navigation finishes at once when both fields are empty and otherwise asks the container to
 * confirm discarding changes.
 */
package com.renvodex.android.te2.user.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.renvodex.android.te2.user.UserModuleController;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DefaultEditPasswordUiDelegate implements EditPasswordUiDelegate {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private EditPasswordViewModel viewModel;
    private final ViewContainer viewContainer;
    private final UserModuleController controller;

    public DefaultEditPasswordUiDelegate(EditPasswordViewModel viewModel, ViewContainer viewContainer, UserModuleController controller) {
        this.viewModel = viewModel;
        this.viewContainer = viewContainer;
        this.controller = controller;
    }

    @Override
    public void onResetPasswordClick(View viewSource) {
        // On an invalid form, recomputing both error flags makes the fields show their errors
        // instead of sending a request.
        if (!viewModel.isFormValid()) {
            viewModel.resetCurrentPasswordErrorVisible();
            viewModel.resetNewPasswordErrorVisible();
            return;
        }

        // The change call runs only after the uuid Maybe emits. If the Maybe completes empty,
        // flatMapCompletable completes without changing the password and onRequestFinish still
        // runs.
        Disposable disposable = controller.fetchUserUuidMaybe()
                .flatMapCompletable(userId -> getChangePasswordCompletable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> viewContainer.showLoading())
                .doOnTerminate(viewContainer::hideLoading)
                .subscribe(viewContainer::onRequestFinish, viewContainer::handleError);
        compositeDisposable.add(disposable);
    }

    /**
     * Called inside the flatMap, so the field values are read when the user id arrives, not at
     * click time.
     */
    private Completable getChangePasswordCompletable() {
        String currentPassword = viewModel.getCurrentPasswordText();
        String newPassword = viewModel.getNewPasswordText();

        return controller.changePassword(currentPassword, newPassword);
    }

    @Override
    public void onForgotPasswordClick(View viewSource) {
        String email = controller.fetchUserEmail();
        viewContainer.onForgotPasswordRequested(email);
    }

    @Override
    public void onUpNavigation() {
        String currentPassword = viewModel.getCurrentPasswordText();
        String newPassword = viewModel.getNewPasswordText();
        boolean isPasswordFieldEmpty = TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword);
        if (isPasswordFieldEmpty) {
            viewContainer.onRequestFinish();
        } else {
            showDiscardChangesDialog();
        }
    }

    @Override
    public void suspend() {
        // clear disposes running subscriptions but keeps the container usable, so a later click
        // can subscribe again.
        compositeDisposable.clear();
    }

    private void showDiscardChangesDialog() {
        viewContainer.onDiscardChangesAttempt();
    }


    public interface ViewContainer {

        Context getContext();

        void showLoading();

        void hideLoading();

        void onForgotPasswordRequested(CharSequence email);

        void onRequestFinish();

        void handleError(Throwable throwable);

        void onDiscardChangesAttempt();
    }
}
