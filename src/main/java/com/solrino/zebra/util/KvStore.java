/*
 * Access to the default MMKV instance, plus a per-subject answered-question counter.
 */
package com.solrino.zebra.util;

import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store.
 */
public class KvStore {

    public static MMKV getMmkv() {
        return MMKV.defaultMMKV();
    }

    /**
     * How many questions of the subject the user has answered.
     */
    public static int getQuestionCount(int subjectId) {
        // The key carries the subject id, as in key_mmkv_question_count_4 for subject 4; an absent
        // key reads as 0.
        return getMmkv().decodeInt("key_mmkv_question_count_" + subjectId, 0);
    }
}
