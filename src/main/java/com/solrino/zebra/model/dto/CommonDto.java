/*
 * Groups the request bodies the app sends to the server as nested classes. Each is immutable once
 * built and has no getters, so only reflective serialization reads the fields. Constructors take
 * camelCase parameters and store them in snake_case fields, and the field name is the key that
 * goes out.
 */
package com.solrino.zebra.model.dto;

/**
 * Request bodies and query objects sent to the server; each field goes out under its own name.
 */
public class CommonDto {

    public static class SubjectAndCar {
        /**
         * Renaming a field changes the key sent to the server, so car_type and kemu must keep
         * these exact names.
         */
        private final String car_type;
        private final String kemu;

        public SubjectAndCar(String carType, String kemu) {
            this.car_type = carType;
            this.kemu = kemu;
        }
    }

    public static class LoginByDevice {
        /**
         * Filled from the device when logging in without an account; all five values go out as
         * plain strings.
         */
        private final String android_id;
        private final String brand;
        private final String model;
        private final String system_version;
        private final String app_version;

        public LoginByDevice(String androidId, String brand, String model, String systemVersion, String appVersion) {
            this.android_id = androidId;
            this.brand = brand;
            this.model = model;
            this.system_version = systemVersion;
            this.app_version = appVersion;
        }
    }

    public static class LoginByWx {
        /**
         * The authorization code the WeChat login returned, sent as is for the server to exchange.
         */
        private final String code;

        public LoginByWx(String code) {
            this.code = code;
        }
    }

    public static class FeedBack {
        private final String content;

        public FeedBack(String content) {
            this.content = content;
        }
    }

    public static class SLVerify {
        /**
         * Four identity fields sent together in one request; none is checked or trimmed here.
         */
        private final String user_name;
        private final String phone;
        private final String identity_code;
        private final String bank_code;

        public SLVerify(String userName, String phone, String identityCode, String bankCode) {
            this.user_name = userName;
            this.phone = phone;
            this.identity_code = identityCode;
            this.bank_code = bankCode;
        }
    }

    public static class UserInfo {
        private final String sex;
        private final String nickname;
        private final String city;

        public UserInfo(String sex, String nickname, String city) {
            this.sex = sex;
            this.nickname = nickname;
            this.city = city;
        }
    }

    /**
     * pay 1 is Alipay, 2 WeChat; couponId 0 uses no coupon.
     */
    public static class ToPay {
        /**
         * The three ints are stored unchanged; the codes in the class comment are the only meaning
         * given them.
         */
        private final int pay;
        private final int plan_id;
        private final int coupon_id;

        /**
         * All three parameters are int, so passing them in the wrong order still compiles and
         * sends wrong values; the order is pay, planId, couponId.
         */
        public ToPay(int pay, int planId, int couponId) {
            this.pay = pay;
            this.plan_id = planId;
            this.coupon_id = couponId;
        }
    }
}
