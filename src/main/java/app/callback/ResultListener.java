/*
 * Callback pair: onData receives a result object, and onStatus receives a code with a message.
 */
package app.callback;

public interface ResultListener {
    void onData(Object data);

    void onStatus(int status, String message);
}
