/*
 * The constructor inflates item_task_center into this view and wires its button once. setTaskData
 * then fills the texts, styles the button for the state and keeps the task for the click handler.
 * The click reads task.state at tap time, so a row given new data acts on the newest task. The
 * listener is set separately and may come after the data.
 */
package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.TaskCenterBean;

/**
 * One task row of the task centre. Its button acts by the task's state: "0" does the task,
 * "1" receives the reward, "3" uploads the task, "2" (received) does nothing.
 */
public class TaskCenterView extends FrameLayout {

    public interface OnTaskClickListener {
        void onReceiveClick(String code);

        void onTaskClick(TaskCenterBean.TaskListBean task);

        void onUploadClick(String uploadCode, String receiveCode);
    }

    public TaskCenterBean.TaskListBean task;
    public OnTaskClickListener listener;

    public TaskCenterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_task_center, this, true);
        findViewById(R.id.btn_task).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setTaskData, or with no listener set, are ignored.
                if (listener == null || task == null) {
                    return;
                }
                if ("0".equals(task.state)) {
                    listener.onTaskClick(task);
                } else if ("1".equals(task.state)) {
                    listener.onReceiveClick(task.receive_code);
                } else if ("3".equals(task.state)) {
                    // The upload callback gets task_type as its upload code and receive_code as
                    // the second argument.
                    listener.onUploadClick(task.task_type, task.receive_code);
                }
            }
        });
    }

    public void setTaskData(TaskCenterBean.TaskListBean task) {
        // The task must not be null; the texts are set straight from its fields.
        this.task = task;
        ((TextView) findViewById(R.id.tv_task_title)).setText(task.title);
        ((TextView) findViewById(R.id.tv_task_desc)).setText(task.desc);
        ((TextView) findViewById(R.id.tv_task_reward)).setText(task.reward);
        TextView button = findViewById(R.id.btn_task);
        if ("1".equals(task.state)) {
            button.setText("领取");
            button.setBackgroundResource(R.color.task_receive);
        } else if ("2".equals(task.state)) {
            button.setText("已领取");
            button.setBackgroundResource(R.color.task_received);
        } else if ("3".equals(task.state)) {
            button.setText("去上报");
            button.setBackgroundResource(R.color.task_upload);
        } else {
            // Any state other than 1, 2 or 3, null included, gets the to-do look; a tap still acts
            // only when the state is "0".
            button.setText("去完成");
            button.setBackgroundResource(R.color.colorAccent);
        }
    }

    public void setOnTaskClickLinstener(OnTaskClickListener listener) {
        this.listener = listener;
    }
}
