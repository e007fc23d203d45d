/*
 * A plain data holder with public fields plus getters and setters, and a no-argument constructor.
 * Unlike the other beans in this package it carries no Room annotations, so nothing here maps it
 * to a table. chapter_ids keeps its ids in a single String, and nothing in this class parses it.
 */
package com.solrino.zebra.room.bean;

public class ChapterItems {

    public String car_type;
    public String chapter_ids;
    public String city_code;
    public Integer id;
    public String subject;

    public ChapterItems() {
    }

    public String getCar_type() {
        return car_type;
    }

    public String getChapter_ids() {
        return chapter_ids;
    }

    public String getCity_code() {
        return city_code;
    }

    public Integer getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setChapter_ids(String chapter_ids) {
        this.chapter_ids = chapter_ids;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
