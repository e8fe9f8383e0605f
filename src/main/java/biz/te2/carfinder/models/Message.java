package biz.te2.carfinder.models;

/**
 * Base of the messages the car finder module knows (offers); each is identified by its id.
 */
public abstract class Message {
    public abstract String getId();
}
