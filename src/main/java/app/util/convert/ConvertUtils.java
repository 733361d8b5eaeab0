package app.util.convert;

/**
 * Reads the backend's numbers, which come as text; text that is no number gives 0.
 */
public class ConvertUtils {
    public static ConvertUtils instance;

    public static synchronized ConvertUtils getInstance() {
        if (instance == null) {
            instance = new ConvertUtils();
        }
        return instance;
    }

    public int toInt(String text) {
        return (int) parseFloat(text);
    }

    public long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return (long) parseFloat(text);
        }
    }

    public float toFloat(String text) {
        return (float) parseFloat(text);
    }

    public double parseFloat(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A countdown given as seconds or as h:m:s (or m:s) text, in seconds.
     */
    public long parseCountDown(String text) {
        if (text == null) {
            return 0;
        }
        long seconds = 0;
        for (String part : text.trim().split(":")) {
            seconds = seconds * 60 + toLong(part);
        }
        return seconds;
    }
}
