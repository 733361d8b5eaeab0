package com.dravalia.dedicated.activity.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.selveria.base.BaseActivity;

/**
 * The reward-code page, opened with the code as the "reward_code" extra; it shows the code.
 */
public class MammonActActivity extends BaseActivity {
    public TextView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeView = new TextView(this);
        setContentView(codeView);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        codeView.setText(String.format("财神口令：%s", getIntent().getStringExtra("reward_code")));
    }
}
