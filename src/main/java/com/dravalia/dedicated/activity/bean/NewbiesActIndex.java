package com.dravalia.dedicated.activity.bean;

import java.util.List;

/**
 * The newbie activity page's state (part_job/index5): the money got towards the withdraw total,
 * the round's tasks and red packet, the withdraw lines, the rules and the reward code.
 */
public class NewbiesActIndex {
    public String receive_num;
    public String exchange_coupon;
    public String total_money_txt;
    public String withdraw_but;
    public String withdraw_but_tips;
    public String withdraw_tips_txt;
    public String activity_rule_txt;
    public List<String> user_withdraw;
    public TaskNoteBean task_note;
    public RewardVideoAdTaskBean reward_video_ad_task;

    public String getReceive_num() {
        return receive_num;
    }

    public String getExchange_coupon() {
        return exchange_coupon;
    }

    public String getTotal_money_txt() {
        return total_money_txt;
    }

    public String getWithdraw_but() {
        return withdraw_but;
    }

    public String getWithdraw_but_tips() {
        return withdraw_but_tips;
    }

    public String getWithdraw_tips_txt() {
        return withdraw_tips_txt;
    }

    public String getActivity_rule_txt() {
        return activity_rule_txt;
    }

    public List<String> getUser_withdraw() {
        return user_withdraw;
    }

    public TaskNoteBean getTask_note() {
        return task_note;
    }

    public RewardVideoAdTaskBean getReward_video_ad_task() {
        return reward_video_ad_task;
    }

    /** The round's tasks; red_envelopes_but "1" when its red packet can be opened. */
    public static class TaskNoteBean {
        public List<TasksBean> tasks;
        public String red_envelopes_but;
        public String task_title;

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public String getRed_envelopes_but() {
            return red_envelopes_but;
        }

        public String getTask_title() {
            return task_title;
        }
    }

    /** One task: type "1" is a reward video reported with reward_code, others open jump_url. */
    public static class TasksBean {
        public String title;
        public String type;
        public String is_complete;
        public String complete_num;
        public String reward_code;
        public String jump_url;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public String getComplete_num() {
            return complete_num;
        }

        public String getReward_code() {
            return reward_code;
        }

        public String getJump_url() {
            return jump_url;
        }
    }

    /** The reward code that opens MammonActActivity, and how long it lasts. */
    public static class RewardVideoAdTaskBean {
        public String receive_code;
        public String count_down;

        public String getReceive_code() {
            return receive_code;
        }

        public String getCount_down() {
            return count_down;
        }
    }
}
