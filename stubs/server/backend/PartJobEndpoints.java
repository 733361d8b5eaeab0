package backend;

/**
 * The part-job page.
 */
public class PartJobEndpoints {

    public static void register(final ApiServer api) {
    }
}
