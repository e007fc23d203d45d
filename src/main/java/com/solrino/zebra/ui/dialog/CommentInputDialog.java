/*
 * Collects a comment in an input field docked at the bottom of the screen and hands the trimmed
 * text to a CommentCallback when the send button is pressed. onCreate lays out the window and
 * wires the button. onSendClick checks the text, then clears the field and dismisses. show()
 * schedules a delayed keyboard toggle so the user can type as soon as the dialog appears.
 * setListener has to be called before any non-empty send, because onSendClick calls the listener
 * directly.
 */
package com.solrino.zebra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ang.util.ToastUtil;
import com.solrino.zebra.R;
import com.solrino.zebra.callback.CommentCallback;
import com.solrino.zebra.util.KeyboardUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 评论输入弹框
 */
public class CommentInputDialog extends Dialog {

    /**
     * 点击发表回调
     */
    CommentCallback listener;

    public CommentInputDialog(Context context) {
        super(context, R.style.dialog_tran);
    }

    /**
     * @param inputView 输入框
     */
    private void onSendClick(EditText inputView, View v) {
        // Trimming first makes input of only spaces count as empty, so "   " is rejected the same
        // as "".
        String input = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            // On empty input the keyboard is brought back and a toast is shown. The dialog stays
            // open and the listener is not called.
            KeyboardUtil.showSoftInput(inputView);
            ToastUtil.show("请输入再提交");
            return;
        }
        listener.onSend(input);
        // The field is cleared after the callback has the text, so the same dialog instance opens
        // empty the next time it is shown.
        inputView.setText("");
        dismiss();
    }

    public void setListener(CommentCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_comment_input);
        // Stretches the window to the full width, sizes it to its content height and pins it to
        // the bottom edge.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
        Button sendBtn = findViewById(R.id.btn_send);
        EditText inputView = findViewById(R.id.edit);
        // Focus is requested here so that the keyboard toggled from show() has this field to type
        // into.
        inputView.setFocusable(true);
        inputView.requestFocus();
        sendBtn.setOnClickListener(v -> {
            onSendClick(inputView, v);
        });
    }

    @Override
    public void show() {
        // The task runs 200 ms later on a Timer thread, which it then ends. toggleSoftInput flips
        // the keyboard state rather than forcing it open.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                timer.cancel();
            }
        }, 200);
        // super.show() runs at once, so the window already exists when the timer fires 200 ms
        // later.
        super.show();
    }
}
