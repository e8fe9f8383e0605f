package io.te2.qsmart.view

/**
 * The session kinds a user tag can name, each as the tag value reads in lower case without spaces.
 */
enum class QsmartSessionType(val qssType: String) {
    FAST_TRACK("fasttrack"),
    ONE_SHOT("oneshot"),
    VIRTUAL_QUEUE("virtualqueue"),
    ULTIMATE("ultimate"),
    SINGLE_SHOT("singleshot")
}
