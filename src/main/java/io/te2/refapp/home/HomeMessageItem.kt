package io.te2.refapp.home

import com.renvodex.te2.core.model.Message

/**
 * A home feed row for one message; the factory sets the message.
 */
class HomeMessageItem : HomeItem() {
    lateinit var message: Message
}
