/*
 * The screen events a car finder view passes on: start, three button clicks, location viewed,
 * cancel.
 */
package biz.te2.carfinder.interfaces;

public interface CarFinderPresenter {
    void init();

    void onSaveLocationClicked();

    void onChangeLocationClicked();

    void onDirectionsClicked();

    void onLocationViewed();

    void cancel();
}
