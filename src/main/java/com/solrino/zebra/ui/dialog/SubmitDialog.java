/*
 * A bottom-docked dialog with a text field and a submit button. Pressing submit shows a success
 * toast and closes the dialog. The view is built in the constructor, and onCreate widens the
 * window to the display width.
 */
package com.solrino.zebra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.ang.util.ToastUtil;
import com.ang.widget.view.MadeButton;
import com.solrino.zebra.R;

public class SubmitDialog extends Dialog {

    private Context context;
    private View contentView;
    private EditText inputText;
    private MadeButton submitButton;

    public SubmitDialog(Context context) {
        super(context, R.style.dialog_tran);
        initView(context);
    }

    private void onSubmitClick(View v) {
        ToastUtil.show("提交成功");
        dismiss();
    }

    private void initView(Context context) {
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_live_edit, null);
        inputText = contentView.findViewById(R.id.tv_info);
        submitButton = contentView.findViewById(R.id.btn_rigth);
        // The content is set in the constructor, so the field and button are ready before show()
        // is called.
        setContentView(contentView);
        submitButton.setOnClickListener(v -> {
            onSubmitClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is taken from the default display so the dialog spans the screen, and the
        // gravity pins it to the bottom edge.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
