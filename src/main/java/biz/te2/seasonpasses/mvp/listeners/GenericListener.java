package biz.te2.seasonpasses.mvp.listeners;

/** Result of an asynchronous call: success with the response, or fail with a message (which may be null). */
public interface GenericListener<T> {
    void success(T response);

    void fail(String error);
}
