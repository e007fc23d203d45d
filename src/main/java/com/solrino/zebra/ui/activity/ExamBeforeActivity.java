/*
 * Shows the shared simple screen under the mock exam title.
 */
package com.solrino.zebra.ui.activity;

public class ExamBeforeActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "模拟考试";
    }
}
