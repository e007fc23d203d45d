/*
 * Stores one error book question as a Room row in the error_questions table.
 */
package com.solrino.zebra.room.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A question in the error book: type '0' answered wrong, '1' collected; question_type is its
 * chapter; insert_time is epoch millis.
 */
@Entity(tableName = "error_questions")
public class ErrorVo {

    /**
     * Boxed Integer left null on insert so Room assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    public String question_code;
    public Integer question_type;
    /**
     * A String, so compare it with "0" or "1", not with chars or ints.
     */
    public String type;
    public String version;
    public Integer sort;
    public Integer chapter_fourth_id;
    public Integer chapter_fifth_id;
    public Long insert_time;
}
