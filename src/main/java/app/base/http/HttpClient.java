/*
 * Shared singleton that turns a URL and parameters into a parsed answer: request wraps post in an
 * Observable on the io scheduler, post writes the parameters as a UTF-8 form body and reads the
 * whole reply, and Gson turns the text into the caller's type. Any exception, including a non-200
 * status, reaches the subscriber's onError.
 */
package app.base.http;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * POSTs form-encoded parameters to the app's backend and parses the JSON answer with Gson.
 */
public class HttpClient {
    public static HttpClient instance;
    public Context context;
    public Gson gson = new Gson();

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        // Every call replaces the stored context, so the last caller's context is the one kept.
        instance.context = context;
        return instance;
    }

    /**
     * Emits the answer parsed as type; the stream is raw because the type is only known at run time.
     */
    @SuppressWarnings("rawtypes")
    public Observable request(final String url, final Type type, final Map<String, String> params,
                              final Map<String, String> headers) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Runs on an io thread only when subscribed; nothing is sent until then.
                return gson.fromJson(post(url, params, headers), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    public String post(String url, Map<String, String> params, Map<String, String> headers) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Pairs are joined with '&' in the map's iteration order; a value "b c" under key
                // "a" becomes "a=b+c", and a null value becomes "a=".
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each to connect and to wait for data; a timeout throws and ends in
            // onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // The body must be written and closed before the status is read, since asking for the
            // response code sends the request.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on any exception, so the connection is released either way.
            conn.disconnect();
        }
    }
}
