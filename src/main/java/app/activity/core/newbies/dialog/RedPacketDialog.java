package app.activity.core.newbies.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.helper.DisplayHelper;
import app.base.widget.dialog.CustomDialog;

import com.dravalia.dedicated.R;

/**
 * The opened red packet: the money it held and the new total; its button closes it.
 */
public class RedPacketDialog extends CustomDialog {
    public View contentView;

    public RedPacketDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_newbies_red_packet, null);
        contentView.findViewById(R.id.tv_red_packet_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setDialogView(contentView, new ViewGroup.LayoutParams(DisplayHelper.dp2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** money: what the packet held; coupon: the total got so far; source: the page that opened it, which the dialog shows no differently. */
    public void setRewardData(String money, String coupon, String source) {
        ((TextView) contentView.findViewById(R.id.tv_red_packet_money)).setText(String.format("%s元", money));
        ((TextView) contentView.findViewById(R.id.tv_red_packet_total)).setText(String.format("已得%s元", coupon));
    }
}
