package io.te2.defaults;

import androidx.lifecycle.ViewModel;

import com.renvodex.te2.core.model.BasicModalDTO;

/**
 * The plugins' shared state on the navigation screen: the modal a plugin shows when the app
 * restricts it (none until the app sets one).
 */
public class PluginViewModel extends ViewModel {
    private BasicModalDTO restrictDialogContent;

    public BasicModalDTO getRestrictDialogContent() {
        return restrictDialogContent;
    }

    public void setRestrictDialogContent(BasicModalDTO restrictDialogContent) {
        this.restrictDialogContent = restrictDialogContent;
    }
}
