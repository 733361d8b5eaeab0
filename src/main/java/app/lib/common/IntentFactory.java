package app.lib.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.core.AppState;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Turns the app's targets into intents: a class name, an in-app jump
 * (jumpBase + "jump?type=N&content={json}") or a web address.
 */
public class IntentFactory {
    public static String jumpBase = "dedicated://app/";

    /**
     * A parsed jump: its type and the JSON content.
     */
    public static class Jump {
        public int type;
        public JsonObject content;
        public String url;
    }

    /**
     * Reads type and content from a jump url; content runs to the end of the url. Returns null for
     * anything that is not a jump.
     */
    public static Jump parseJump(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(jumpBase + "jump?")) {
            return null;
        }
        Jump jump = new Jump();
        jump.url = url;
        String query = url.substring((jumpBase + "jump?").length());
        int contentAt = query.indexOf("content=");
        String head = contentAt >= 0 ? query.substring(0, contentAt) : query;
        for (String pair : head.split("&")) {
            if (pair.startsWith("type=")) {
                try {
                    jump.type = Integer.parseInt(pair.substring(5));
                } catch (NumberFormatException e) {
                    jump.type = 0;
                }
            }
        }
        if (contentAt >= 0) {
            try {
                jump.content = JsonParser.parseString(query.substring(contentAt + "content=".length())).getAsJsonObject();
            } catch (RuntimeException e) {
                jump.content = null;
            }
        }
        return jump;
    }

    /**
     * Type 2 opens the content's url; any other jump is handed to whatever handles its address.
     */
    public static Intent buildIntent(Jump jump, Context context) {
        if (jump == null) {
            return new Intent(context, context.getClass());
        }
        if (jump.type == 2 && jump.content != null && jump.content.has("url")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(jump.content.get("url").getAsString()));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(jump.url));
    }

    public static Intent createIntent(String target) {
        Context context = AppState.getApplication();
        if (target != null && target.startsWith(jumpBase)) {
            return buildIntent(parseJump(target), context);
        }
        if (target != null && (target.startsWith("http://") || target.startsWith("https://"))) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        }
        return new Intent().setClassName(context, target);
    }

    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppState.getApplication().startActivity(intent);
    }

    /**
     * keyValues are extra names and values in turn.
     */
    public static void startActivity(String className, String... keyValues) {
        Intent intent = createIntent(className);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        startActivity(intent);
    }

    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startActivity(createIntent(url));
    }
}
