/*
 * Stores one collected question as a Room row in the collect_questions table.
 */
package com.solrino.zebra.room.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A collected question; insert_time is epoch millis.
 */
@Entity(tableName = "collect_questions")
public class CollectVo {

    /**
     * Boxed Integer: leave it null on insert and Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer id;
    public String question_code;
    public Integer error_question_id;
    public String version;
    public Integer sort;
    public Integer chapter_fourth_id;
    public Integer chapter_fifth_id;
    public Long insert_time;
}
