package app.part.job.home.dialog;

import android.content.Context;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.PartRewardBean;

/**
 * Shows what a claim paid: the money added and the new total. Both buttons close it (onClose).
 */
public class SettlementDialog extends PartDialog {

    public SettlementDialog(Context context) {
        super(context);
    }

    public void setData(PartRewardBean.SettlementTemplateBean template, String source) {
        text(R.id.part_dialog_title, "newbie".equals(source) ? "新人奖励到账" : "恭喜获得");
        text(R.id.part_dialog_money, "+" + template.getMoney() + "元");
        text(R.id.part_dialog_text, "当前余额 " + template.getMy_coin() + " 元");
        text(R.id.part_dialog_confirm, "开心收下");
    }

    @Override
    public void onClick(android.view.View v) {
        dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }
}
