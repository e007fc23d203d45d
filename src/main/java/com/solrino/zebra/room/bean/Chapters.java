/*
 * A Room entity for the "chapters" table, with the primary key in id. Fields map to columns of the
 * same name, except chapter_id, which is stored as parent_id. The public no-argument constructor
 * lets Room create an empty row object and then fill its public fields.
 */
package com.solrino.zebra.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "chapters")
public class Chapters {

    /**
     * The chapter this one belongs to.
     */
    @ColumnInfo(name = "parent_id")
    public Integer chapter_id;
    @PrimaryKey
    public Integer id;
    public Integer question_count;
    public String title;

    public Chapters() {
    }

    public Integer getChapter_id() {
        return chapter_id;
    }

    public Integer getId() {
        return id;
    }

    public Integer getQuestion_count() {
        return question_count;
    }

    public String getTitle() {
        return title;
    }

    public void setChapter_id(Integer chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestion_count(Integer question_count) {
        this.question_count = question_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
