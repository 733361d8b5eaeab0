/*
 * Callbacks for a task center: its data, a general error with a code, a received reward as
 * ReceiveRewardBean, and a report success signal.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.TaskCenterBean;
import com.selveria.stepcount.bean.ReceiveRewardBean;

public interface TaskCenterView2 extends BaseView {
    void showTaskCenter(TaskCenterBean taskCenter);

    void showError(int code, String message);

    void showReceiveReward(ReceiveRewardBean info);

    void reportSuccess();
}
