/*
 * Holds the result of an IP-based location lookup as plain strings: the queried ip, an address,
 * and a name plus a code for each of pro, city and region. Values are stored and returned exactly
 * as given, with no checks. Implementing Serializable lets whole instances be passed where
 * serialized objects are required.
 */
package com.solrino.zebra.model.vo;

import java.io.Serializable;

/**
 * IP定位响应对象
 */
public class AddressResponse implements Serializable {
    /**
     * Every field starts null and stays null until its setter runs, so callers must handle a
     * lookup that filled in only some parts.
     */
    private String addr;
    private String city;
    private String cityCode;
    private String ip;
    private String pro;
    private String proCode;
    private String region;
    private String regionCode;

    public String getAddr() {
        return this.addr;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getIp() {
        return this.ip;
    }

    public String getPro() {
        return this.pro;
    }

    public String getProCode() {
        return this.proCode;
    }

    public String getRegion() {
        return this.region;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
