package com.dravalia.dedicated.activity.bean;

/**
 * One item of a week activity; url is the page that joining it opens.
 */
public class ActivityWeekItem {
    public String id;
    public String title;
    public String desc;
    public String reward;
    public String url;
}
