package app.part.job.home.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.widget.dialog.DialogBuilder;

import com.dravalia.dedicated.R;

/**
 * The part-job dialogs' common card (dialog_part_common): a title, a money line, a text, a close
 * and a confirm button that report to the listener and close the dialog.
 */
public class PartDialog extends DialogBuilder implements View.OnClickListener {
    public View contentView;

    public PartDialog(Context context) {
        super(context);
        contentView = View.inflate(context, R.layout.dialog_part_common, null);
        contentView.findViewById(R.id.part_dialog_close).setOnClickListener(this);
        contentView.findViewById(R.id.part_dialog_confirm).setOnClickListener(this);
        setContent(contentView);
    }

    /** Sets a text and shows its view; a null text hides it. */
    public void text(int id, CharSequence text) {
        TextView view = contentView.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            if (v.getId() == R.id.part_dialog_confirm) {
                listener.onConfirm();
            } else {
                listener.onClose();
            }
        }
    }
}
