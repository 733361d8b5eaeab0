/*
 * Carries eight string values about an ad placement, including source, type, code, position, user,
 * site, software and a log type. Each value is a public field with a plain getter and setter, and
 * toString lists them all. Nothing is validated, every field starts as null, and unlike AdConfig
 * the class is not Serializable.
 */
package com.selveria.ad.bean;

public class AdLogConfig {
    public String ad_source;
    public String ad_type;
    public String ad_code;
    public String ad_position;
    /**
     * Stored as text like every other field here, so any numeric id is kept as a string with no
     * parsing or range check.
     */
    public String userid;
    public String site_id;
    public String soft_id;
    public String ad_log_type;

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_position() {
        return ad_position;
    }

    public String getUserid() {
        return userid;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getAd_log_type() {
        return ad_log_type;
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

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }

    public void setAd_log_type(String ad_log_type) {
        this.ad_log_type = ad_log_type;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, each single-quoted, with unset ones shown
        // as 'null'.
        return "AdLogConfig{" +
                "ad_source='" + ad_source + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_code='" + ad_code + '\'' +
                ", ad_position='" + ad_position + '\'' +
                ", userid='" + userid + '\'' +
                ", site_id='" + site_id + '\'' +
                ", soft_id='" + soft_id + '\'' +
                ", ad_log_type='" + ad_log_type + '\'' +
                '}';
    }
}
