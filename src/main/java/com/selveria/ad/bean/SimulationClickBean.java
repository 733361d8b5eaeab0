/*
 * Wraps a single string, click_ad, with one getter and setter.
 */
package com.selveria.ad.bean;

public class SimulationClickBean {
    public String click_ad;

    public String getClick_ad() {
        return click_ad;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }
}
