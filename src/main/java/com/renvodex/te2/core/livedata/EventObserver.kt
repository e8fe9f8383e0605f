package com.renvodex.te2.core.livedata

import androidx.lifecycle.Observer

/** Observes [Event]s and runs [onEventUnhandledContent] on each content not handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        if (event != null && !event.hasBeenHandled) {
            @Suppress("UNCHECKED_CAST")
            onEventUnhandledContent(event.contentIfNotHandled as T)
        }
    }
}
