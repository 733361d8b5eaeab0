package app.part.job.home.dialog;

import android.content.Context;

import com.dravalia.dedicated.R;

/**
 * The prompt after a settlement: the money and the server's text; type "withdrawal" makes the
 * button a withdraw prompt.
 */
public class RewardDialog extends PartDialog {

    public RewardDialog(Context context) {
        super(context);
    }

    public void setData(String money, String txt, String type) {
        text(R.id.part_dialog_title, "奖励提示");
        text(R.id.part_dialog_money, money + "元");
        text(R.id.part_dialog_text, txt);
        text(R.id.part_dialog_confirm, "withdrawal".equals(type) ? "去提现" : "继续赚钱");
    }
}
