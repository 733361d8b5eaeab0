/*
 * Callbacks for the page's index data, an interception ad for unlocking a task, reward claim
 * results, and separate error callbacks for loading the page and for claiming.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.PartJobIndexBean;
import com.dravalia.dedicated.activity.bean.PartRewardBean;

/**
 * 兼职赚钱活动
 */
public interface PartJobView extends  BaseView {
    void showIndexData(PartJobIndexBean bean);
    void showUnlockTask(PartJobIndexBean.InterceptionAdBean ad);
    void showErrorView(int code, String message);
    void receiveResult(PartRewardBean bean);
    void receiveFaild(int code, String message);

}
