/*
 * Shows a task result in either of two bean shapes, chosen by overload, or shows a task error with
 * a code.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.NewbiesTask5Bean;
import com.dravalia.dedicated.activity.bean.NewbiesTaskBean;

public interface NewbiesTaskView extends BaseView {
    void showResult(NewbiesTaskBean bean);
    void showResult(NewbiesTask5Bean bean);
    void showTaskError(int code, String message);
}
