/*
 * Holds a shared random-number helper and a helper that focuses a field and asks for the soft
 * keyboard.
 */
package com.solrino.zebra.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Random;

public class KeyboardUtil {

    private static final Random RANDOM = new Random();

    /**
     * A random whole number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // nextInt bounds are exclusive, hence the +1: min 1 and max 3 gives nextInt(3), so 0 to 2,
        // so 1 to 3.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static void showSoftInput(EditText editText) {
        // Focus is requested first because the input method shows for the focused view;
        // SHOW_IMPLICIT lets the system decline.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
