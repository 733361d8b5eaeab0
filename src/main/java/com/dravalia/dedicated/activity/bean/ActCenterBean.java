package com.dravalia.dedicated.activity.bean;

import java.util.List;

/**
 * The activities of one type in the activity centre.
 */
public class ActCenterBean {
    public String type_id;
    public List<ActivityWeekItem> list;
}
