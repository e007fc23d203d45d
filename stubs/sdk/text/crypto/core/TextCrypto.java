/*
 * Stand-in for the text-protection SDK (not rebuilt): it decodes nothing and hands text back as
 * it came.
 */
package text.crypto.core;

import android.content.Context;

public class TextCrypto {

    public TextCrypto(Context context) {
    }

    public String convert(String content) {
        return content;
    }
}
