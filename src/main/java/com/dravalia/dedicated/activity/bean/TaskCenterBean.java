package com.dravalia.dedicated.activity.bean;

import java.util.List;

/**
 * The task centre: the carousel on top and the task rows below.
 */
public class TaskCenterBean {
    public List<TopListBean> top_list;
    public List<TaskListBean> task_list;

    public List<TopListBean> getTop_list() {
        return top_list;
    }

    public List<TaskListBean> getTask_list() {
        return task_list;
    }

    /** One carousel item: opening it follows jump_url. */
    public static class TopListBean {
        public String id;
        public String title;
        public String jump_url;

        public String getId() {
            return id;
        }

        public String getJump_url() {
            return jump_url;
        }
    }

    /** One task row; state "0" to do, "1" done and its reward waiting, "2" received, "3" to upload. */
    public static class TaskListBean {
        public String title;
        public String desc;
        public String reward;
        public String receive_code;
        public String task_type;
        public String state;

        public String getReceive_code() {
            return receive_code;
        }

        public String getTask_type() {
            return task_type;
        }
    }
}
