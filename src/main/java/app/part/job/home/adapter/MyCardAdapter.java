package app.part.job.home.adapter;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.PartJobIndexBean;
import com.selveria.base.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * The part-job cards: text, subtitle, money, time and a claim button. Clickable rows carry their
 * card in the row's and the button's tag; with clicks off they carry none and only show.
 */
public class MyCardAdapter extends BaseQuickAdapter<PartJobIndexBean.MyCardBean> {
    public boolean clickEnabled = true;

    public MyCardAdapter(List<PartJobIndexBean.MyCardBean> data) {
        super(R.layout.item_part_my_card, data);
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void convert(ViewHolder holder, PartJobIndexBean.MyCardBean item) {
        holder.setText(R.id.tv_card_txt, item.getTxt())
                .setText(R.id.tv_card_subtitle, item.getSubtitle())
                .setText(R.id.tv_card_money, item.getMoney() + "元")
                .setText(R.id.tv_card_time, item.getTime_second())
                .setText(R.id.tv_card_button, item.getBut_txt());
        holder.itemView.setTag(clickEnabled ? item : null);
        holder.getView(R.id.tv_card_button).setTag(clickEnabled ? item : null);
        holder.getView(R.id.tv_card_button).setEnabled(clickEnabled);
        if (clickEnabled) {
            holder.addOnClickListener(R.id.tv_card_button);
        }
    }
}
