package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dravalia.dedicated.activity.bean.PartJobIndexBean;

/**
 * The upgrade task: the app to install and what it brings, on the given background.
 */
public class UpgradeTaskView extends TextView {

    public UpgradeTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(PartJobIndexBean.UpgradeBean upgrade, int background) {
        setBackgroundResource(background);
        setText(upgrade.getTitle() + "\n" + upgrade.getDesc());
    }
}
