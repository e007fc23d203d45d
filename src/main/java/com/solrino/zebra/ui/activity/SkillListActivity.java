/*
 * A SimpleActivity screen whose only own behaviour is its title, 技巧视频.
 */
package com.solrino.zebra.ui.activity;

public class SkillListActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "技巧视频";
    }
}
