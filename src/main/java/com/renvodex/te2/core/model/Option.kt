package com.renvodex.te2.core.model

/**
 * Keys of an [Action]'s options.
 */
enum class Option(val value: String) {
    TITLE("title"),
    URL("url")
}
