/*
 * Callbacks for showing game card data, a loading state, or an error with a code and message.
 */
package app.activity.view;

import app.base.BaseView;

import com.dravalia.dedicated.activity.bean.GameCardData;

public interface GameCardView extends BaseView {
    void showCards(GameCardData data);

    void showCardsError(int code, String message);

    void showLoadingView();
}
