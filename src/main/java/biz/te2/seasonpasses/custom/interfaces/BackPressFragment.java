package biz.te2.seasonpasses.custom.interfaces;

/** A fragment that may handle the back press itself; true when it did. */
public interface BackPressFragment {
    boolean doBack();
}
