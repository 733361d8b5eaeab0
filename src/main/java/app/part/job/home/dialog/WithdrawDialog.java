package app.part.job.home.dialog;

import android.content.Context;

import com.dravalia.dedicated.R;

/**
 * Tells the user every task is done and the money can be withdrawn; confirm goes to withdraw.
 */
public class WithdrawDialog extends PartDialog {

    public WithdrawDialog(Context context) {
        super(context);
        text(R.id.part_dialog_title, "任务全部完成");
        text(R.id.part_dialog_money, null);
        text(R.id.part_dialog_confirm, "立即提现");
    }

    public void setSource(String source) {
        text(R.id.part_dialog_text, "newbie".equals(source) ? "新人现金已可提现" : "现金已可提现，快去提现吧");
    }
}
