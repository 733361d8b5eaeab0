/*
 * Each subclass is pushed onto ActivityStack in onCreate and removed in onDestroy. Both
 * setContentView overloads call initViews and then initData right after the layout is set, so
 * these run again whenever a subclass sets a content view. showProgressDialog reuses one dialog
 * that can't be cancelled.
 */
package com.selveria.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.core.ActivityStack;

/**
 * initViews() then initData() run once the subclass has set its content view.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public boolean swipeBackEnable = true;

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The views exist by now, so initViews can look them up before initData fills them.
        initViews();
        initData();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
        initData();
    }

    public Context getContext() {
        return this;
    }

    public void showProgressDialog(String text) {
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and kept; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * Called to load the page again; subclasses add their request.
     */
    public void reloadData() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity leaves the stack and its window goes.
        closeProgressDialog();
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
