/*
 * The first-use terms dialog: its text has two clickable spans that open WebViewBeforeActivity on
 * each agreement, and two buttons that dismiss it and report the answer. The text is built by
 * appending plain runs and linked runs in order, and appendLink attaches each span to the run it
 * has just added. setListener must be called before the dialog is shown, because both buttons call
 * the listener without checking it.
 */
package com.solrino.zebra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.solrino.zebra.R;
import com.solrino.zebra.app.AppConfig;
import com.solrino.zebra.callback.AgreementListener;
import com.solrino.zebra.ui.activity.WebViewBeforeActivity;

/**
 * The terms to agree to before first use, with links to both agreements. It cannot be
 * dismissed without an answer.
 */
public class AgreementDialog extends Dialog {

    private AgreementListener listener;

    public AgreementDialog(Context context) {
        super(context, R.style.dialog_tran);
        setContentView(R.layout.dialog_agreement);
        // Back and outside taps are ignored, so the only ways out are the two buttons.
        setCancelable(false);
        TextView content = findViewById(R.id.tv_content);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！请你阅读并同意");
        appendLink(text, "《用户服务协议》", AppConfig.USER_AGREEMENT_URL, "用户服务协议");
        text.append("和");
        appendLink(text, "《隐私政策》", AppConfig.PRIVACY_POLICY_URL, "隐私政策");
        text.append("，我们将按其中的约定为你提供服务、保护你的个人信息。");
        content.setText(text);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismiss();
            // The listener receives the full displayed agreement text, including both link labels,
            // not just a boolean.
            listener.onAgree(content.getText().toString());
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            listener.cancel();
        });
    }

    private void appendLink(SpannableStringBuilder text, String label, String url, String title) {
        // The length taken before the append is where the label starts, so the span covers exactly
        // the label; for example, 12 characters before it plus an 8-character label gives a span
        // over 12 to 20.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewBeforeActivity.start(getContext(), url, title);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }
}
