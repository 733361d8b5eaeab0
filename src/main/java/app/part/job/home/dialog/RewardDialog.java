package app.part.job.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dravalia.dedicated.R;
import com.selveria.common.manager.AppManager;

/**
 * The prompt after a settlement: the money and the server's text; type "withdrawal" makes the
 * button a withdraw prompt that opens the withdraw page, as the page's own withdraw button does.
 */
public class RewardDialog extends PartDialog {
    public boolean withdrawal;

    public RewardDialog(Context context) {
        super(context);
    }

    public void setData(String money, String txt, String type) {
        withdrawal = "withdrawal".equals(type);
        text(R.id.part_dialog_title, "奖励提示");
        text(R.id.part_dialog_money, money + "元");
        text(R.id.part_dialog_text, txt);
        text(R.id.part_dialog_confirm, withdrawal ? "去提现" : "继续赚钱");
    }

    @Override
    public void onClick(View v) {
        if (withdrawal && v.getId() == R.id.part_dialog_confirm) {
            AppManager.getInstance().openPage((Activity) contentView.getContext(), 10);
        }
        super.onClick(v);
    }
}
