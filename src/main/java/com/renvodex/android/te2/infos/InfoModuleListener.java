package com.renvodex.android.te2.infos;

import com.renvodex.te2.core.model.Link;

/**
 * Implemented by the app hosting the info module: what the module tells it.
 */
public interface InfoModuleListener {

    /** The module could not go on (no data provider, or its pages failed to load). */
    void onModuleStopped(Throwable error);

    /** The title of the page now shown. */
    void getInfoLinkTitle(String title);

    void hiddenSettingsPageViewed();

    void infoDetailsPageViewed(Link infoLink);
}
