package backend;

/**
 * The ad reports (ads issue).
 */
public class AdEndpoints {

    public static void register(final ApiServer api) {
    }
}
