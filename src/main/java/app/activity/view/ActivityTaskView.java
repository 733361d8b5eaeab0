/*
 * Callbacks for showing a list of activity task games or an error with a numeric code and message.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.ActivityTaskGame;

import java.util.List;

public interface ActivityTaskView extends BaseView {
    void showActivityTasks(List<ActivityTaskGame> items);

    void showActivityTaskError(int code, String message);
}
