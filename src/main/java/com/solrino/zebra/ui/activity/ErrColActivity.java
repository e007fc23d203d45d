/*
 * Shows the shared simple screen under the error collection title.
 */
package com.solrino.zebra.ui.activity;

public class ErrColActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "错题收藏";
    }
}
