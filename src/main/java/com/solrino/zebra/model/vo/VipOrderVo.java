/*
 * Holds the server's answer to an order request, parsed from JSON and read through getters. The
 * payment block carries either the Alipay order string or the WeChat fields. The app passes those
 * fields to the matching payment SDK.
 */
package com.solrino.zebra.model.vo;

import com.google.gson.annotations.SerializedName;

/**
 * A created order: the Alipay order string, or the block the WeChat SDK needs to pay.
 */
public class VipOrderVo {

    private PaymentBean payment;

    public PaymentBean getPayment() {
        return payment;
    }

    public static class PaymentBean {
        private String alipay;
        /**
         * Null when the reply has no wechat key, so check it before reading its fields.
         */
        private WechatBean wechat;

        public String getAlipay() {
            return alipay;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public static class WechatBean {
            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * Kept as a string exactly as sent, since the signature covers these values as given.
             */
            private String timestamp;
            /**
             * package is a Java keyword, so the field is named packageX and this annotation maps
             * it to the JSON key package.
             */
            @SerializedName("package")
            private String packageX;
            /**
             * Passed to the SDK unchanged; altering any sibling field would make this signature no
             * longer match.
             */
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
