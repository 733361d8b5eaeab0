package app.main.task.activity.adapter;

import com.dravalia.dedicated.R;
import com.dravalia.dedicated.activity.bean.ActivityWeekItem;
import com.selveria.base.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * The rows of a week activity: title, description and reward, a join button that carries the
 * item's page in its tag and a reload button that carries its activity id.
 */
public class ActivityWeekAdapter extends BaseQuickAdapter<ActivityWeekItem> {

    public ActivityWeekAdapter(List<ActivityWeekItem> data) {
        super(R.layout.item_activity_week, data);
    }

    @Override
    public void convert(ViewHolder holder, ActivityWeekItem item) {
        holder.setText(R.id.tv_activity_title, item.title)
                .setText(R.id.tv_activity_desc, item.desc)
                .setText(R.id.tv_activity_reward, "奖励 " + item.reward + " 元")
                .addOnClickListener(R.id.btn_activity_join)
                .addOnClickListener(R.id.btn_activity_reload);
        holder.getView(R.id.btn_activity_join).setTag(item.url);
        holder.getView(R.id.btn_activity_reload).setTag(item.id);
    }

    /** The page is going: clicks reach no one any more. */
    public void onDestroy() {
        setOnItemChildClickListener(null);
        setOnItemClickListener(null);
    }
}
