package com.renvodex.te2.core.livedata;

/**
 * A value sent once through LiveData: {@link #getContentIfNotHandled()} hands it out the first time only,
 * {@link #peekContent()} always.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }
}
