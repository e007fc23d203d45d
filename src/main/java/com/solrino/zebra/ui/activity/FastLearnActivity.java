/*
 * Shows the shared simple screen under its condensed question set title.
 */
package com.solrino.zebra.ui.activity;

public class FastLearnActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "精简500题";
    }
}
