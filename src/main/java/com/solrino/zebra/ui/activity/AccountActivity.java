/*
 * Shows the shared simple screen titled for account management.
 */
package com.solrino.zebra.ui.activity;

public class AccountActivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "账号管理";
    }
}
