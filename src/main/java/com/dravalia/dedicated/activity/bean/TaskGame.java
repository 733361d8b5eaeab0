package com.dravalia.dedicated.activity.bean;

/**
 * The next task game that user/refresh_ad hands out.
 */
public class TaskGame {
    public String id;
    public String title;
    public String reward;
    public String jump_url;
}
