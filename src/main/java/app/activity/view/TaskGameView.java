/*
 * Callbacks TaskGamePresenter drives: a loading state, the loaded TaskGame, or an error code with
 * its message.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.TaskGame;

public interface TaskGameView extends BaseView {
    void showGames(TaskGame game);

    void showGamesError(int code, String message);

    void showLoadingView();
}
