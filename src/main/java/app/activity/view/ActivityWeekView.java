/*
 * Callbacks ActivityWeekPresenter drives: a loading state, the item list, or an error code with
 * its message.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.ActivityWeekItem;

import java.util.List;

public interface ActivityWeekView extends BaseView {
    void showActivityWeeks(List<ActivityWeekItem> items);

    void showActivityWeekError(int code, String message);

    void showLoadingView();
}
