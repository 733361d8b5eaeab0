package app.part.job.home.adapter;

import android.view.View;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.PartJobIndexBean;
import com.selveria.base.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * The recommended ads under the tasks: the list's title above the first row, then a row per ad
 * carrying its ListBean in the tag.
 */
public class RecommendAdapter extends BaseQuickAdapter<PartJobIndexBean.ListBean> {
    public String title;

    public RecommendAdapter(List<PartJobIndexBean.ListBean> data) {
        super(R.layout.item_part_recommend, data);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void convert(ViewHolder holder, PartJobIndexBean.ListBean item) {
        boolean first = holder.getAdapterPosition() == 0;
        holder.setText(R.id.tv_item_header, title)
                .setText(R.id.tv_item_title, item.getTitle())
                .setText(R.id.tv_item_desc, item.getDesc());
        holder.getView(R.id.tv_item_header).setVisibility(first ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(item);
        holder.getView(R.id.tv_item_go).setTag(item);
        holder.addOnClickListener(R.id.tv_item_go);
    }
}
