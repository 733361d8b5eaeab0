/*
 * Base for interstitial callbacks; both hooks are empty, so subclasses override only what they
 * need.
 */
package app.ui.base;

import android.app.Activity;

public abstract class BaseAdListener extends BaseComponent {

    public void onAdFinished(boolean clicked) {
    }

    public void onAdClicked() {
    }

    public Activity getActivity() {
        return null;
    }
}
