package com.dravalia.dedicated.activity.bean;

/**
 * One item of a week activity; id is the activity that joining it loads.
 */
public class ActivityWeekItem {
    public String id;
    public String title;
    public String desc;
    public String reward;
}
