package com.renvodex.te2.core;

import com.renvodex.te2.core.model.Message;

/**
 * The message a notification opened, kept for the screen that shows it.
 */
public final class MessageHolder {
    private static Message message;

    private MessageHolder() {
    }

    public static Message getMessage() {
        return message;
    }

    public static void setMessage(Message message) {
        MessageHolder.message = message;
    }
}
