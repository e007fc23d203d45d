/*
 * Result of a server call: data on success or an error message.
 */
package com.solrino.zebra.callback;

public interface ApiCallback {

    void onSuccess(String data);

    void onFailure(String errorMessage);
}
