/*
 * The constructor inflates view_unlock_part_task into this view and keeps its title and list
 * containers. bindData or setTaskData rebuilds the list from an InterceptionAdBean, one
 * item_part_recommend row per ListBean. The refresh button only calls onTaskRefresh, so the rows
 * change only when new data is passed to setTaskData.
 */
package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.common.IntentFactory;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.PartJobIndexBean;

/**
 * The unlock task: a title, the ads to try (each opens its link) and a refresh that asks the
 * listener for other ones.
 */
public class UnlockPartTaskView extends LinearLayout {
    public String source;
    public UnlockTaskListener listener;
    public TextView titleView;
    public LinearLayout listLayout;

    public interface UnlockTaskListener {
        void onTaskRefresh();
    }

    public UnlockPartTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_unlock_part_task, this);
        titleView = findViewById(R.id.unlock_task_title);
        listLayout = findViewById(R.id.unlock_task_list);
        findViewById(R.id.unlock_task_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTaskRefresh();
                }
            }
        });
    }

    public void setTaskLinsenter(UnlockTaskListener listener) {
        this.listener = listener;
    }

    public void bindData(PartJobIndexBean.InterceptionAdBean bean, String source) {
        this.source = source;
        setTaskData(bean);
    }

    public void setTaskData(PartJobIndexBean.InterceptionAdBean bean) {
        titleView.setText(bean.getTitle());
        // Old rows are removed first so each call shows only the new list; with a null list the
        // title stays and the list is empty.
        listLayout.removeAllViews();
        if (bean.getList() == null) {
            return;
        }
        for (final PartJobIndexBean.ListBean item : bean.getList()) {
            // The row is inflated with no parent, filled, and then added to the list below.
            View row = inflate(getContext(), R.layout.item_part_recommend, null);
            ((TextView) row.findViewById(R.id.tv_item_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.tv_item_desc)).setText(item.getDesc());
            // The shared row layout's header is hidden, which leaves the title and the
            // description.
            row.findViewById(R.id.tv_item_header).setVisibility(GONE);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final per pass, so each row's listener opens that row's own
                    // jump_url.
                    IntentFactory.openUrl(item.getJump_url());
                }
            });
            listLayout.addView(row);
        }
    }
}
