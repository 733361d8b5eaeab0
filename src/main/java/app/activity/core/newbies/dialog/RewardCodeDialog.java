/*
 * Shows the reward code kept in DownloadCache in a 280dp-wide dialog and reports its confirm
 * button to a listener the caller sets, while the close button only dismisses it. The dialog does
 * not close itself on confirm, so the listener decides what happens to it.
 */
package app.activity.core.newbies.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.activity.cache.DownloadCache;
import app.base.helper.DisplayHelper;
import app.base.widget.dialog.CustomDialog;

import com.dravalia.dedicated.R;

/**
 * Tells the person about a new reward code (the one the page put in DownloadCache's package
 * name); its confirm button goes to the code's page, its close button just closes it.
 */
public class RewardCodeDialog extends CustomDialog {
    /**
     * Null until setConfirmListener is called; a confirm click with no listener does nothing.
     */
    public ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onClick();
    }

    public RewardCodeDialog(Context context) {
        super(context);
        // The code text is read from DownloadCache once, here; a change made later is not shown by
        // this dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_newbies_reward_code, null);
        ((TextView) view.findViewById(R.id.tv_reward_code)).setText(DownloadCache.getInstance().getPackageName());
        view.findViewById(R.id.tv_reward_code_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        view.findViewById(R.id.tv_reward_code_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Width fixed at 280dp converted to px, height wraps the layout.
        setDialogView(view, new ViewGroup.LayoutParams(DisplayHelper.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static RewardCodeDialog create(Context context) {
        return new RewardCodeDialog(context);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
