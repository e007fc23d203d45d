/*
 * Result of an agreement prompt: onAgree with text, or cancel.
 */
package com.solrino.zebra.callback;

public interface AgreementListener {

    void onAgree(String text);

    void cancel();
}
