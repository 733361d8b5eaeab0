/*
 * Callbacks for the newcomer activity screen: index data, a NewbiesRedReceiveBean result, task
 * success or task failure, and page load errors.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.NewbiesActIndex;
import com.dravalia.dedicated.activity.bean.NewbiesRedReceiveBean;

/**
 * 新人活动view
 */
public interface NewbiesIndexView extends BaseView {
    void showIndexData(NewbiesActIndex bean);
    void showErrorView(int code, String message);
    void redResult(NewbiesRedReceiveBean bean);
    void taskResult();
    void taskFaild(int code, String message);
}
