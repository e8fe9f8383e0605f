package com.renvodex.te2.core;

/**
 * Result callback: exactly one of the two methods is called per request.
 */
public interface DataCallback<T> {
    void onData(T data);

    void onError(Throwable throwable);
}
