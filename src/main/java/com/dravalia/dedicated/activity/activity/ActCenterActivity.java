/*
 * Two presenters serve this screen, both attached in onCreate and detached in onDestroy. The list
 * side uses stateView and listView and switches between the loading text, the list and an error
 * message. The game side uses gameView and the game field. The two showLoadingView overloads split
 * the same way: the one taking a type id drives the list, the one without it resets the game.
 * Tapping stateView retries the list, and the next button reloads the game.
 */
package com.dravalia.dedicated.activity.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.activity.presenter.ActCenterPresenter;
import app.activity.presenter.TaskGamePresenter;
import app.activity.view.ActCenterView;
import app.activity.view.TaskGameView;
import app.lib.common.IntentFactory;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.ActCenterBean;
import com.dravalia.dedicated.activity.bean.ActivityWeekItem;
import com.dravalia.dedicated.activity.bean.TaskGame;
import com.selveria.base.BaseActivity;
import com.selveria.base.adapter.BaseQuickAdapter;

/**
 * The activity centre: the activities of the "type_id" extra ("1" when none) and, above them, the
 * next task game. A tap on a row reports a visit to that activity, a tap on the game opens it.
 */
public class ActCenterActivity extends BaseActivity implements ActCenterView, TaskGameView {
    public ActCenterPresenter presenter;
    public TaskGamePresenter gamePresenter;
    public String typeId;
    public TaskGame game;
    public TextView gameView;
    public TextView stateView;
    public RecyclerView listView;
    public BaseQuickAdapter<ActivityWeekItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ActCenterPresenter();
        presenter.attachView(this);
        gamePresenter = new TaskGamePresenter();
        gamePresenter.attachView(this);
        setContentView(R.layout.activity_act_center);
    }

    @Override
    public void initViews() {
        gameView = findViewById(R.id.tv_task_game);
        gameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game is cleared by the game's showLoadingView and set by showGames, so a tap
                // while a game loads opens nothing.
                if (game != null) {
                    IntentFactory.openUrl(game.jump_url);
                }
            }
        });
        findViewById(R.id.tv_task_game_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamePresenter.loadTaskGames();
            }
        });
        stateView = findViewById(R.id.tv_act_state);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the list with the same type id, for example after showActError has put a
                // message here.
                presenter.loadActsByType(typeId);
            }
        });
        listView = findViewById(R.id.rv_acts);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Created with no data; rows appear once showActs calls setNewData.
        adapter = new BaseQuickAdapter<ActivityWeekItem>(R.layout.item_act_center, null) {
            @Override
            public void convert(ViewHolder holder, ActivityWeekItem item) {
                holder.setText(R.id.tv_activity_title, item.title)
                        .setText(R.id.tv_activity_desc, item.desc)
                        .setText(R.id.tv_activity_reward, "奖励 " + item.reward + " 元");
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the tapped row from the adapter's own data by position and passes its id
                // on.
                presenter.loadActivityDetail(((ActivityWeekItem) adapter.getData().get(position)).id);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        typeId = getIntent().getStringExtra("type_id");
        // TextUtils.isEmpty covers both a missing extra (null) and "", and either falls back to
        // "1".
        if (TextUtils.isEmpty(typeId)) {
            typeId = "1";
        }
        // The list and the game load independently, each updating only its own views.
        presenter.loadActsByType(typeId);
        gamePresenter.loadTaskGames();
    }

    @Override
    public void showLoadingView(String typeId) {
        stateView.setText("加载中...");
        // The list is hidden while loading, so old rows never show under the loading text.
        stateView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showActs(ActCenterBean bean) {
        stateView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // setNewData replaces every row with the new list.
        adapter.setNewData(bean.list);
    }

    @Override
    public void showActError(int code, String message) {
        // The message stays in stateView, which can be tapped to retry.
        stateView.setText(message);
        stateView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        // Cleared first, so a tap during loading opens nothing.
        game = null;
        gameView.setText("加载中...");
    }

    @Override
    public void showGames(TaskGame game) {
        this.game = game;
        // For example, title "A" and reward "2" show as "A  奖励 2 元".
        gameView.setText(String.format("%s  奖励 %s 元", game.title, game.reward));
    }

    @Override
    public void showGamesError(int code, String message) {
        // The game field is left as it was.
        gameView.setText(message);
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter was attached in onCreate, and each is detached here.
        presenter.detachView();
        gamePresenter.detachView();
    }
}
