/*
 * Holds an id and a title with no accessors, so only reflection fills them.
 */
package com.solrino.zebra.model.vo;

/**
 * A course entry; the live room only counts them.
 */
public class CourseVideoVo {

    private int id;
    private String title;
}
