/*
 * onCreateView wraps the inflated layout in a FrameLayout with a ProgressBar and an error
 * LinearLayout (an image, then a text) stacked over it, and the show*Layout methods choose which
 * of them are visible. loaded is set only by the base loadData, so an override that skips super
 * loads again on every showing. checkVisible runs from onActivityCreated and from
 * setUserVisibleHint(true) and needs the root view, so a hint that arrives before onCreateView
 * takes effect in onActivityCreated. A presenter, if set, is detached in onDestroy.
 */
package com.selveria.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BasePresenter;

/**
 * A page of the main screen: getLayoutId() inflated as the content, beside a loading and an error
 * state. loadData() runs the first time the page shows, onVisible() each time it becomes visible
 * (a ViewPager page through setUserVisibleHint). A tap on the error state loads again.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    public P presenter;
    public View rootView;
    public View contentView;
    public ProgressBar loadingView;
    public LinearLayout errorView;
    public ProgressDialog progressDialog;
    public boolean loaded;

    public abstract int getLayoutId();

    public abstract void initViews();

    public void loadData() {
        loaded = true;
    }

    public void onVisible() {
    }

    /** Pages with their own loading indicator show it here. */
    public void showLoadingView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Inflated against root but not attached, so the layout's own params apply; it is added
        // first, so it sits beneath the loading and error views.
        contentView = inflater.inflate(getLayoutId(), root, false);
        root.addView(contentView);
        loadingView = new ProgressBar(inflater.getContext());
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new LinearLayout(inflater.getContext());
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER);
        errorView.addView(new ImageView(inflater.getContext()));
        errorView.addView(new TextView(inflater.getContext()));
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the error state the loading state shows first, and loadData then runs even
                // if the page loaded before.
                prepareReload();
                loadData();
            }
        });
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = root;
        // Content is visible at the start; loading and error stay gone until they are asked for.
        showContentLayout();
        // rootView is set before initViews, so findView works inside it.
        initViews();
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        checkVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            checkVisible();
        }
    }

    public void checkVisible() {
        // getUserVisibleHint is true by default, so a fragment outside a ViewPager loads in
        // onActivityCreated.
        if (rootView != null && getUserVisibleHint()) {
            if (!loaded) {
                loadData();
            }
            // On each showing, onVisible runs after the first load.
            onVisible();
        }
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void showLoading(String text) {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            // This dialog keeps the default cancelable setting, unlike the activity's.
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The loading state; with showContent the content stays visible beneath it. */
    public void showLoadingLayout(boolean showContent) {
        contentView.setVisibility(showContent ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showContentLayout() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * The error view's children are read by index, 0 the image and 1 the text, in the order
     * onCreateView added them.
     */
    public void showErrorLayout(int drawable, String message) {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        ((ImageView) errorView.getChildAt(0)).setImageResource(drawable);
        ((TextView) errorView.getChildAt(1)).setText(message);
    }

    /** Before a reload: an error state gives way to the loading state. */
    public void prepareReload() {
        // Only an error state is replaced; from the content state the reload runs with no loading
        // state.
        if (errorView.getVisibility() == View.VISIBLE) {
            showLoadingLayout(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed together with the view so it doesn't outlive the window it was
        // shown in.
        dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
