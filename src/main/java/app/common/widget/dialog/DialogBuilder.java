/*
 * Wraps an Android Dialog without a title and with a transparent window, so the content view's own
 * shape is all that shows. Setters return this so calls can be chained before show(); cancelOnBack
 * is read each time a key arrives, so it can change while the dialog is open.
 */
package app.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A centred dialog around one content view, on a transparent window; the page dialogs extend it.
 */
public class DialogBuilder {
    public Dialog dialog;
    public boolean cancelOnBack = true;
    public Listener listener;

    /** What a page dialog reports: its close and its confirm button. */
    public static class Listener {
        /**
         * Both methods are empty so a listener overrides only the event it needs.
         */
        public void onClose() {
        }

        public void onConfirm() {
        }
    }

    public DialogBuilder(Context context) {
        dialog = new Dialog(context);
        // Must come before any setContentView, which Android requires for window features.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, both press and release, so the dialog
                // stays open when cancelOnBack is false; any other key falls through.
                return keyCode == KeyEvent.KEYCODE_BACK && !cancelOnBack;
            }
        });
    }

    public static DialogBuilder create(Activity activity) {
        return new DialogBuilder(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public DialogBuilder setContentLayout(View view, ViewGroup.LayoutParams params) {
        dialog.setContentView(view, params);
        return this;
    }

    public DialogBuilder setContent(View view) {
        dialog.setContentView(view);
        return this;
    }

    public DialogBuilder setCancelOnBack(boolean cancel) {
        cancelOnBack = cancel;
        return this;
    }

    public DialogBuilder setCancelOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Dismissing a dialog that is not showing is skipped, so dismiss can be called more than
        // once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
