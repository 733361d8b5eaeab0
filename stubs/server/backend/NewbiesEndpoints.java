package backend;

/**
 * The newbie activity page.
 */
public class NewbiesEndpoints {

    public static void register(final ApiServer api) {
    }
}
