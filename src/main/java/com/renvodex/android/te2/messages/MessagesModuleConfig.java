package com.renvodex.android.te2.messages;

import com.renvodex.android.te2.messages.dataprovider.MessagesDataProvider;
import com.renvodex.te2.core.network.BaseModuleConfig;

/**
 * The messages module's settings: the app's server settings and the app's side of venue presence.
 * Holds the module's one data provider.
 */
public class MessagesModuleConfig {
    private final MessagesModuleInteractor interactor;
    private final BaseModuleConfig baseModuleConfig;
    private MessagesDataProvider messagesDataProvider;

    public MessagesModuleConfig(MessagesModuleInteractor interactor, BaseModuleConfig baseModuleConfig) {
        this.interactor = interactor;
        this.baseModuleConfig = baseModuleConfig;
    }

    public MessagesModuleInteractor getInteractor() {
        return interactor;
    }

    public BaseModuleConfig getBaseModuleConfig() {
        return baseModuleConfig;
    }

    public synchronized MessagesDataProvider getMessagesDataProvider() {
        if (messagesDataProvider == null) {
            messagesDataProvider = new MessagesDataProvider(this);
        }
        return messagesDataProvider;
    }
}
