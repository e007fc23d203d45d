/*
 * Builds two kinds of AlertDialog in code: a tappable coloured list and a confirm/cancel prompt.
 * The list dialog dismisses itself before reporting the tapped view, while the confirm dialog
 * stays open on confirm until the listener closes it.
 */
package com.ang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ang.listener.DialogListener;

public class DialogUtils {

    public interface OnItemClickListener {
        void onItemClick(Dialog dialog, android.view.View view);
    }

    /**
     * A list of items, each in its colour; an item's view carries its position as its id.
     */
    public static void showListDialog(Activity activity, String title, String[] items, int[] colors, OnItemClickListener listener) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(list).create();
        // colors must have at least as many entries as items, or colors[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(activity);
            item.setId(i);
            item.setText(items[i]);
            item.setTextColor(colors[i]);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            // Padding is raw pixels, so the item height varies with screen density.
            item.setPadding(0, 36, 0, 36);
            item.setOnClickListener(v -> {
                // Dismissed before the callback, so the listener can open another dialog once this
                // one is gone.
                dialog.dismiss();
                listener.onItemClick(dialog, v);
            });
            list.addView(item);
        }
        dialog.show();
    }

    /**
     * Confirm calls onConfirm with the dialog, which the listener dismisses; cancel dismisses it
     * and calls cancel.
     */
    public static void showConfirmDialog(Context context, String content, String title, DialogListener listener) {
        // Not cancelable, so back and outside taps leave it open; the negative button closes it
        // before calling cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(content).setCancelable(false)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", (d, which) -> listener.cancel());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The positive listener can only be replaced after show, since getButton returns null
        // before; replacing it removes AlertDialog's automatic dismiss on that button.
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> listener.onConfirm(dialog));
    }
}
