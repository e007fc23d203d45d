/*
 * Single-method callback receiving a data string when an operation succeeds.
 */
package com.solrino.zebra.callback;

public interface SuccessCallback {

    void onSuccess(String data);
}
