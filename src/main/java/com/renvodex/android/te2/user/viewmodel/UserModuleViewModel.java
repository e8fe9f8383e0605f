/*
 * Turns the user module controller's event stream into LiveData that a screen can observe. The
 * constructor subscribes once and moves events to the main thread. Each event kind is routed to
 * its own LiveData, and onCleared disposes the subscription. Four streams carry Void and are set
 * with null, so they only signal that something happened; sign-out is the one that carries a
 * value.
 */
package com.renvodex.android.te2.user.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvodex.android.te2.user.UserModule;
import com.renvodex.te2.core.livedata.Event;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The account events an app screen reacts to: sign-in, sign-up, sign-out, and the sign-in prompt
 * shown or dismissed. Fed by the user module's controller.
 */
public class UserModuleViewModel extends AndroidViewModel {
    private final MutableLiveData<Void> dismissSignInNotificationLiveData = new MutableLiveData<>();
    private final MutableLiveData<Void> displaySignInNotificationLiveData = new MutableLiveData<>();
    private final MutableLiveData<Void> signUpSuccessLiveData = new MutableLiveData<>();
    private final MutableLiveData<Void> signInSuccessLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> signOutLiveData = new MutableLiveData<>();
    /**
     * Kept so that onCleared can end the subscription taken in the constructor.
     */
    private final Disposable subscription;

    public UserModuleViewModel(@NonNull Application application) {
        super(application);
        subscription = UserModule.getInstance().userModuleController.getUserEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // An event kind not listed in this switch sets nothing.
                    switch (event) {
                        case SIGNED_IN:
                            // Observers receive null; what matters to them is that the value was
                            // set.
                            signInSuccessLiveData.setValue(null);
                            break;
                        case SIGNED_UP:
                            signUpSuccessLiveData.setValue(null);
                            break;
                        case SIGNED_OUT:
                            // Unlike the other four streams, sign-out carries a value, wrapped in
                            // core's Event type.
                            signOutLiveData.setValue(new Event<>(true));
                            break;
                        case SIGN_IN_NOTIFICATION_SHOWN:
                            displaySignInNotificationLiveData.setValue(null);
                            break;
                        case SIGN_IN_NOTIFICATION_DISMISSED:
                            dismissSignInNotificationLiveData.setValue(null);
                            break;
                    }
                });
    }

    public LiveData<Void> getDismissSignInNotificationLiveData() {
        return dismissSignInNotificationLiveData;
    }

    public LiveData<Void> getDisplaySignInNotificationLiveData() {
        return displaySignInNotificationLiveData;
    }

    public LiveData<Void> getSignUpSuccessLiveData() {
        return signUpSuccessLiveData;
    }

    public LiveData<Void> getSignInSuccessLiveData() {
        return signInSuccessLiveData;
    }

    public LiveData<Event<Boolean>> getSignOutLiveData() {
        return signOutLiveData;
    }

    @Override
    protected void onCleared() {
        // Stops the stream so the subscriber lambda, and the LiveData fields it reaches, are no
        // longer held once the view model is cleared.
        subscription.dispose();
    }
}
