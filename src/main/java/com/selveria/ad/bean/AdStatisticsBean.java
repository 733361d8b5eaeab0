/*
 * Holds six string values for one ad entry, including a position, an id, a type, view and click
 * counts and a title. All six are given at construction and can later be read or replaced through
 * getters and setters. The counts stay strings, so any arithmetic on them needs parsing elsewhere.
 */
package com.selveria.ad.bean;

public class AdStatisticsBean {
    public String position_id;
    public String ad_id;
    public String ad_type;
    public String view_num;
    public String click_num;
    public String title;

    /**
     * Only constructor, so each instance needs all six arguments, though any of them may be null.
     */
    public AdStatisticsBean(String position_id, String ad_id, String ad_type, String view_num, String click_num, String title) {
        this.position_id = position_id;
        this.ad_id = ad_id;
        this.ad_type = ad_type;
        this.view_num = view_num;
        this.click_num = click_num;
        this.title = title;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getClick_num() {
        return click_num;
    }

    public String getPosition_id() {
        return position_id;
    }

    public String getTitle() {
        return title;
    }

    public String getView_num() {
        return view_num;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }
}
