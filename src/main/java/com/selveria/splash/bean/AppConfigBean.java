/*
 * Plain data classes filled from JSON by field name, so each field name must match its JSON key
 * exactly. AdCodeConfigBean holds one list of AdConfig per ad kind, InsterGlobalBean holds the
 * popup delay and one switch per screen, and video_ad_popup reuses VideoTips.
 */
package com.selveria.splash.bean;

import com.google.gson.annotations.SerializedName;
import com.selveria.ad.bean.AdConfig;

import java.util.List;

/**
 * The app config from user/app_config: the ad codes, the interstitial switches and the video tips.
 */
public class AppConfigBean {
    /**
     * Any of these fields stays null when the config lacks that key, so readers need to check it
     * before use.
     */
    public AdCodeConfigBean ad_code_config;
    public InsterGlobalBean inster_global;
    public VideoTips video_ad_popup;

    public AdCodeConfigBean getAd_code_config() {
        return ad_code_config;
    }

    public InsterGlobalBean getInster_global() {
        return inster_global;
    }

    public VideoTips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public static class AdCodeConfigBean {
        public List<AdConfig> ad_splash;
        public List<AdConfig> ad_reward;
        public List<AdConfig> ad_full;
        public List<AdConfig> ad_stream;

        public List<AdConfig> getAd_splash() {
            return ad_splash;
        }

        public List<AdConfig> getAd_reward() {
            return ad_reward;
        }

        public List<AdConfig> getAd_full() {
            return ad_full;
        }

        public List<AdConfig> getAd_stream() {
            return ad_stream;
        }
    }

    public static class InsterGlobalBean {
        /**
         * The delay is kept as the text the JSON holds, not as a number.
         */
        public String delayed_eject_millisecond;
        public SwitchBean part_job;
        public SwitchBean user_center;
        public SwitchBean walk;

        public String getDelayed_eject_millisecond() {
            return delayed_eject_millisecond;
        }

        public SwitchBean getPart_job() {
            return part_job;
        }

        public SwitchBean getUser_center() {
            return user_center;
        }

        public SwitchBean getWalk() {
            return walk;
        }
    }

    /**
     * "1" is on.
     */
    public static class SwitchBean {
        /**
         * switch is a Java keyword, so the field takes another name and the annotation maps it
         * back to the JSON key "switch".
         */
        @SerializedName("switch")
        public String switchX;

        public String getSwitchX() {
            return switchX;
        }
    }
}
