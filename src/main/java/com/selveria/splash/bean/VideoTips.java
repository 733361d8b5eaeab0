package com.selveria.splash.bean;

import java.io.Serializable;

/**
 * The tip shown over a reward video: its text, how long it shows, whether it is on, and for which
 * ad sources.
 */
public class VideoTips implements Serializable {
    public String txt;
    public String show_second;
    public String offon;
    public String tips_show_csj;
    public String tips_show_gdt;
    public String tips_show_ks;

    public String getTxt() {
        return txt;
    }

    public String getShow_second() {
        return show_second;
    }

    public String getOffon() {
        return offon;
    }

    public String getTips_show_csj() {
        return tips_show_csj;
    }

    public String getTips_show_gdt() {
        return tips_show_gdt;
    }

    public String getTips_show_ks() {
        return tips_show_ks;
    }

    public void setTips_show_csj(String tips_show_csj) {
        this.tips_show_csj = tips_show_csj;
    }

    public void setTips_show_gdt(String tips_show_gdt) {
        this.tips_show_gdt = tips_show_gdt;
    }

    public void setTips_show_ks(String tips_show_ks) {
        this.tips_show_ks = tips_show_ks;
    }
}
