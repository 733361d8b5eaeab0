/*
 * A Dialog using the NewbiesDialog style whose content is whatever view setDialogView is given,
 * sized by the passed layout params.
 */
package app.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravalia.dedicated.R;

/**
 * A dialog with no frame of its own that shows the view it is given.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.NewbiesDialog);
    }

    public static CustomDialog create(Context context) {
        return new CustomDialog(context);
    }

    public void setDialogView(View view, ViewGroup.LayoutParams params) {
        setContentView(view, params);
    }

    /**
     * Back key only; touches outside the window are set separately through setCancelableOnOutside.
     */
    public void setCancelableOnBack(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelableOnOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}
