package com.dravalia.dedicated;

import com.selveria.base.BaseActivity;

/**
 * The main screen, opened by the splash once the app config is loaded.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
