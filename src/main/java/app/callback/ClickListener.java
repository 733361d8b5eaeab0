/*
 * Subtype of View.OnClickListener that adds no methods of its own.
 */
package app.callback;

import android.view.View;

public interface ClickListener extends View.OnClickListener {
}
