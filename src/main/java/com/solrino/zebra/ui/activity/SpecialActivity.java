/*
 * A SimpleActivity screen whose only own behaviour is its title, 专项练习.
 */
package com.solrino.zebra.ui.activity;

public class SpecialActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "专项练习";
    }
}
