/*
 * Callbacks ActCenterPresenter uses to show activities, errors with codes, and a per-type loading
 * state.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.ActCenterBean;

public interface ActCenterView extends BaseView {
    void showActs(ActCenterBean bean);

    void showActError(int code, String message);

    void showLoadingView(String typeId);
}
