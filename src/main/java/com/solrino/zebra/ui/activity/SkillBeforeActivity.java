/*
 * A SimpleActivity screen whose only own behaviour is its title, 技巧学习.
 */
package com.solrino.zebra.ui.activity;

public class SkillBeforeActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "技巧学习";
    }
}
