/*
 * Builds the level rules dialog on the common card: it hides the money and text lines, labels the
 * confirm button, and adds a 300dp web view to the card body, which setUrl loads.
 */
package app.part.job.home.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.helper.DisplayUtils;

import com.dravalia.dedicated.R;

/**
 * Shows the level rules page in a web view inside the common card.
 */
public class RuleDialog extends PartDialog {
    public WebView webView;

    public RuleDialog(Context context) {
        super(context);
        text(R.id.part_dialog_title, "等级规则");
        // Passing null hides the view through text().
        text(R.id.part_dialog_money, null);
        text(R.id.part_dialog_text, null);
        text(R.id.part_dialog_confirm, "我知道了");
        webView = new WebView(context);
        // A plain WebViewClient keeps link loads inside this web view.
        webView.setWebViewClient(new WebViewClient());
        ((ViewGroup) contentView.findViewById(R.id.part_dialog_body)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(300)));
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }
}
