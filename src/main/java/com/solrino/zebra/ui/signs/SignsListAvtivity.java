/*
 * A SimpleActivity screen whose only own behaviour is its title, 交通标志.
 */
package com.solrino.zebra.ui.signs;

import com.solrino.zebra.ui.activity.SimpleActivity;

public class SignsListAvtivity extends SimpleActivity {

    @Override
    protected String getScreenTitle() {
        return "交通标志";
    }
}
