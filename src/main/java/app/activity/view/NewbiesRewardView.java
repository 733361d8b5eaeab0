/*
 * Callbacks NewbiesRewardPresenter uses; receiveSuccess gets back the type string that the claim
 * was made with.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;

public interface NewbiesRewardView extends BaseView {
    void receiveSuccess(NewbiesRedReceiveBean bean, String type);
    void showErrorView(int code, String message);
}
