/*
 * Holds a single int verify value, read and written without any checks.
 */
package com.solrino.zebra.model.vo;

public class OceanVerifyVo {
    private int verify;

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }
}
