/*
 * Passed to CarouselViewLayout.setView, it builds one centred white TextView on the
 * carousel_banner colour for each TopListBean. Taps are handled by the carousel, which reports the
 * position.
 */
package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.TaskCenterBean;

/**
 * Draws one item of the task centre's carousel: its title on a banner.
 */
public class TaskTopCarouselView implements CarouselViewLayout.ItemView<TaskCenterBean.TopListBean> {

    @Override
    public View create(Context context, TaskCenterBean.TopListBean item) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The size is in sp, the TextView default unit.
        view.setTextSize(20);
        view.setTextColor(Color.WHITE);
        view.setBackgroundResource(R.color.carousel_banner);
        view.setText(item.title);
        return view;
    }
}
