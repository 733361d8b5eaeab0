/*
 * Holds the part-job index answer as public fields and nested types, read by the part-job views.
 * Numbers and flags come as strings, so each reader converts them itself; PartTaskTimerView, for
 * one, parses count_down_second and shows count_down_txt in front of the time. ListBean serves
 * both the unlock task and the recommended ads. UnlockPartTaskView lays out an
 * InterceptionAdBean's rows. UpgradeTaskView shows an UpgradeBean and opens the package it names.
 */
package com.dravalia.dedicated.activity.bean;

import java.util.List;

/**
 * The part-job page's index (part_job/index7): the header money, the task area in one of its
 * states (my cards, upgrade, interception ads), the countdown, the popups and the back intercept.
 */
public class PartJobIndexBean {
    public String exchange_coupon;
    public String exchange_coupon_withdraw;
    public String popup_show;
    public String look_video_ad;
    public String tips_show_csj;
    public String tips_show_gdt;
    public String tips_show_ks;
    public String grade_url;
    public String open_new_part_job;
    public String interception_status;
    public String total_num;
    public String count_down_status;
    /** Seconds left on the countdown. */
    public String count_down_second;
    /**
     * The label PartTaskTimerView puts before the hh:mm:ss; a null here becomes an empty label
     * there.
     */
    public String count_down_txt;
    public List<String> user_withdraw;
    public List<MyCardBean> my_card;
    public PopupBean popup;
    public BackInterceptBean back_intercept;
    public InterceptionAdPopupBean interception_ad_popup;
    public UpgradeBean upgrade;
    public InterceptionAdBean interception_ad;
    public RecommendAdBean recommend_ad;

    public String getExchange_coupon() { return exchange_coupon; }
    public String getExchange_coupon_withdraw() { return exchange_coupon_withdraw; }
    public String getPopup_show() { return popup_show; }
    public String getLook_video_ad() { return look_video_ad; }
    public String getTips_show_csj() { return tips_show_csj; }
    public String getTips_show_gdt() { return tips_show_gdt; }
    public String getTips_show_ks() { return tips_show_ks; }
    public String getGrade_url() { return grade_url; }
    public String getOpen_new_part_job() { return open_new_part_job; }
    public String getInterception_status() { return interception_status; }
    public String getTotal_num() { return total_num; }
    public String getCount_down_status() { return count_down_status; }
    /**
     * PartTaskTimerView reads this through ConvertUtils.toLong and counts it down one second per
     * tick until zero.
     */
    public String getCount_down_second() { return count_down_second; }
    public String getCount_down_txt() { return count_down_txt; }
    public List<String> getUser_withdraw() { return user_withdraw; }
    public List<MyCardBean> getMy_card() { return my_card; }
    public PopupBean getPopup() { return popup; }
    public BackInterceptBean getBack_intercept() { return back_intercept; }
    public InterceptionAdPopupBean getInterception_ad_popup() { return interception_ad_popup; }
    public UpgradeBean getUpgrade() { return upgrade; }
    public InterceptionAdBean getInterception_ad() { return interception_ad; }
    public RecommendAdBean getRecommend_ad() { return recommend_ad; }

    /** A card the user can claim. */
    public static class MyCardBean {
        public String reward_code;
        public String money;
        public String txt;
        public String subtitle;
        public String but_txt;
        public String time_second;

        public String getReward_code() { return reward_code; }
        public String getMoney() { return money; }
        public String getTxt() { return txt; }
        public String getSubtitle() { return subtitle; }
        public String getBut_txt() { return but_txt; }
        public String getTime_second() { return time_second; }
        /**
         * MyCardBean is the only type here with setters, so a card's money, texts and timer can be
         * rewritten in place after parsing.
         */
        public void setMoney(String money) { this.money = money; }
        public void setTxt(String txt) { this.txt = txt; }
        public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
        public void setBut_txt(String but_txt) { this.but_txt = but_txt; }
        public void setTime_second(String time_second) { this.time_second = time_second; }
    }

    /** A row of the recommended ads or of the unlock task. */
    public static class ListBean {
        /**
         * UnlockPartTaskView shows title and desc in a row, and a tap on the row opens jump_url
         * through IntentFactory.openUrl.
         */
        public String title;
        public String desc;
        public String jump_url;

        public String getTitle() { return title; }
        public String getDesc() { return desc; }
        public String getJump_url() { return jump_url; }
    }

    /** The steps dialog shown before a claim. */
    public static class PopupBean {
        public String title;
        public String step_title;
        public List<String> step_desc;

        public String getTitle() { return title; }
        public String getStep_title() { return step_title; }
        public List<String> getStep_desc() { return step_desc; }
    }

    public static class BackInterceptBean {
        public String status;
        public String money;

        public String getStatus() { return status; }
        public String getMoney() { return money; }
    }

    public static class InterceptionAdPopupBean {
        public String txt;

        public String getTxt() { return txt; }
    }

    /** The upgrade state: another package to install, with its intercept texts. */
    public static class UpgradeBean {
        public String title;
        public String desc;
        public String to_package_name;
        public InterceptDataBean intercept_data;

        public String getTitle() { return title; }
        public String getDesc() { return desc; }
        public String getTo_package_name() { return to_package_name; }
        public InterceptDataBean getIntercept_data() { return intercept_data; }
    }

    public static class InterceptDataBean {
        public String title;
        public List<String> step;

        public String getTitle() { return title; }
        public List<String> getStep() { return step; }
    }

    /** The unlock task: ads to try before the video tasks open. */
    public static class InterceptionAdBean {
        public String title;
        /**
         * UnlockPartTaskView treats a null list as no rows and then shows only the title.
         */
        public List<ListBean> list;

        public String getTitle() { return title; }
        public List<ListBean> getList() { return list; }
    }

    public static class RecommendAdBean {
        public String title;
        public List<ListBean> list;

        public String getTitle() { return title; }
        public List<ListBean> getList() { return list; }
    }
}
