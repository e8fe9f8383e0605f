package biz.te2.seasonpasses.mvp.views;

/** A screen that shows progress and errors. */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void showError(String message);
}
