/*
 * Shows the shared simple screen under the real exam title.
 */
package com.solrino.zebra.ui.activity;

public class ExamTrueActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "真实考场";
    }
}
