package app.common.intent;

/**
 * Where "去做任务" leads: the part-job task page.
 */
public class UrlConfig {
    public static String url = "com.dravalia.dedicated.activity.activity.PartJobActivity";
}
