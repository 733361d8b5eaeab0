package backend;

/**
 * The task centre (main-screen issue).
 */
public class TaskEndpoints {

    public static void register(final ApiServer api) {
    }
}
