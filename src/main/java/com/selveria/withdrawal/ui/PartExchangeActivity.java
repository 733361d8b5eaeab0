package com.selveria.withdrawal.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.selveria.base.BaseActivity;

/**
 * The withdraw page; it is opened with the source page and the data_type of the money to
 * withdraw.
 */
public class PartExchangeActivity extends BaseActivity {
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView = new TextView(this);
        setContentView(titleView);
    }

    @Override
    public void initViews() {
        titleView.setText("提现");
    }

    @Override
    public void initData() {
    }
}
