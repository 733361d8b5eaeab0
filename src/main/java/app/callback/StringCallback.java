/*
 * Single-method callback that receives one String result.
 */
package app.callback;

public interface StringCallback {
    void onResult(String result);
}
