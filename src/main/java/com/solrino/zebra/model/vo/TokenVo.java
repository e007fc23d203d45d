/*
 * Wraps the login token the server returns.
 */
package com.solrino.zebra.model.vo;

public class TokenVo {

    private String token;

    public String getToken() {
        return token;
    }
}
