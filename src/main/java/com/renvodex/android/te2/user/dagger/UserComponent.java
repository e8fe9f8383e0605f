/*
 * Declares what the graph hands out: the layout provider, plus member injection for each listed
 * class. Those classes ask for injection themselves, for example BaseSupportFragment in onAttach
 * and BaseViewModel in its constructor.
 */
package com.renvodex.android.te2.user.dagger;

import com.renvodex.android.te2.user.UserModule;
import com.renvodex.android.te2.user.UserModuleController;
import com.renvodex.android.te2.user.activity.BaseActivity;
import com.renvodex.android.te2.user.base.BaseViewModel;
import com.renvodex.android.te2.user.fragment.BaseDialogFragment;
import com.renvodex.android.te2.user.fragment.BaseSupportFragment;
import com.renvodex.android.te2.user.fragment.ThankYouFragment;
import com.renvodex.android.te2.user.provider.UserLayoutProvider;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The user module's object graph, built from one {@link UserModule} (see DaggerUserComponent).
 */
@Singleton
@Component(modules = UserModule.class)
public interface UserComponent {
    UserLayoutProvider getLayoutProvider();

    /**
     * Members injection follows the declared type, so a subclass passed here only gets the fields
     * declared on BaseActivity and its supertypes.
     */
    void inject(BaseActivity activity);

    void inject(BaseSupportFragment fragment);

    void inject(BaseDialogFragment fragment);

    void inject(ThankYouFragment fragment);

    void inject(BaseViewModel viewModel);

    void inject(UserModuleController userModuleController);

    void inject(UserModule userModule);
}
