/*
 * Delivers a looked-up city's name together with its city code.
 */
package com.solrino.zebra.callback;

public interface CityCallback {

    void onCityLoaded(String city, String cityCode);
}
