/*
 * Turns the stored question-bank version number into a yyyy-MM-dd date string.
 */
package com.solrino.zebra.util;

import com.solrino.zebra.app.AppUserHelper;

public class DateUtil {

    /**
     * The date of the stored question bank, whose version is its date as yyMMdd.
     */
    public static String getUpdateDate() {
        // Falls back to AppUserHelper.DEFAULT_DB_VERSION when nothing is stored; the value must
        // have at least six digits, so YYMMDD becomes 20YY-MM-DD.
        String version = String.valueOf(KvStore.getMmkv().decodeInt("key_user_now_db", AppUserHelper.DEFAULT_DB_VERSION));
        return "20" + version.substring(0, 2) + "-" + version.substring(2, 4) + "-" + version.substring(4, 6);
    }
}
