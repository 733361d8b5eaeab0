/*
 * Holds one ad's settings as strings plus a boolean click flag, exposed both as public fields and
 * through matching getters and setters. ADTopOnVideoActivity fills ad_source, ad_type, ad_code and
 * userClick and passes the object to the reward manager's subject. Implementing Serializable lets
 * instances be written by standard Java serialization. No field is checked or parsed here.
 */
package com.selveria.ad.bean;

import java.io.Serializable;

public class AdConfig implements Serializable{
    public String ad_source;
    public String ad_type;
    public String ad_code;
    /**
     * Starts as "0" rather than null, so an object whose delay is never set still reports "0"
     * through the getter and toString.
     */
    public String delayed_second = "0";
    public String click_ad;
    /**
     * Kept as raw text; nothing in this class converts it to a number or checks its range.
     */
    public String prob;    //概率
    public boolean userClick; //用户是否点击了广告

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public String getClick_ad() {
        return click_ad;
    }

    public String getProb() {
        return prob;
    }


    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public boolean isUserClick() {
        return userClick;
    }

    public void setUserClick(boolean userClick) {
        this.userClick = userClick;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, including the boolean, and prints unset fields as
        // 'null'.
        return "AdConfig{" +
                "ad_source='" + ad_source + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_code='" + ad_code + '\'' +
                ", delayed_second='" + delayed_second + '\'' +
                ", click_ad='" + click_ad + '\'' +
                ", prob='" + prob + '\'' +
                ", userClick='" + userClick + '\'' +
                '}';
    }
}
