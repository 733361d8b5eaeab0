package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dravalia.dedicated.activity.bean.PartJobIndexBean;

/**
 * The upgrade task: the app to install and what it brings, on the given background. A tap opens
 * that app, or its store page when it isn't installed.
 */
public class UpgradeTaskView extends TextView {

    public UpgradeTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(final PartJobIndexBean.UpgradeBean upgrade, int background) {
        setBackgroundResource(background);
        setText(upgrade.getTitle() + "\n" + upgrade.getDesc());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = upgrade.getTo_package_name();
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                }
                getContext().startActivity(intent);
            }
        });
    }
}
