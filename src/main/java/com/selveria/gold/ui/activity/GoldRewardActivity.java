/*
 * Shows a reward screen whose only content is a centred text built from the template extra, and
 * closes it on a tap.
 */
package com.selveria.gold.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.core.AppState;
import app.lib.common.IntentFactory;

import com.selveria.base.BaseActivity;

/**
 * The reward screen shown after a task reward is received: it shows the reward's settlement
 * template; a tap closes it.
 */
public class GoldRewardActivity extends BaseActivity {

    /**
     * Starts the screen from the application context through IntentFactory, so the caller needs no
     * Activity; the template travels as the "template" extra that onCreate reads.
     */
    public static void startVideoRewardActvity(String template) {
        Intent intent = new Intent(AppState.getApplication(), GoldRewardActivity.class);
        intent.putExtra("template", template);
        IntentFactory.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(22);
        // A missing extra prints as "null" here, because string concatenation turns a null
        // reference into that text.
        text.setText("恭喜获得奖励\n" + getIntent().getStringExtra("template") + "\n\n点击关闭");
        setContentView(text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The whole screen is built in onCreate, so these base hooks have nothing left to do.
     */
    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
