package app.base;

/**
 * What every page shows of a presenter's work: the loading state, a failure, and the end of a
 * request.
 */
public interface BaseView {
    void showLoadingView();

    void showErrorView();

    void complete();
}
