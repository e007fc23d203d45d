/*
 * A Room entity for the "tags" table, keyed by id. Each row holds a tag's car type, category,
 * subject, region and version, its question count and its question list. The title field is stored
 * in the tag_name column.
 */
package com.solrino.zebra.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tags")
public class Tags {

    public String car_type;
    public String category;
    @PrimaryKey
    public Integer id;
    /**
     * Kept as a separate column; nothing here derives it from question_list or checks that the two
     * agree.
     */
    public Integer question_count;
    /**
     * The whole question list is stored as one String; this class does not parse or validate its
     * format.
     */
    public String question_list;
    public String subject;
    /**
     * A separate value from the primary key id, so two rows may share a tag_id as long as their
     * ids differ.
     */
    public Integer tag_id;
    @ColumnInfo(name = "tag_name")
    public String title;
    /**
     * Has no getter or setter and is used only through the public field, as is the stored version.
     */
    public String region_id;
    public String version;

    public String getCar_type() {
        return car_type;
    }

    public String getCategory() {
        return category;
    }

    public Integer getId() {
        return id;
    }

    public Integer getQuestion_count() {
        return question_count;
    }

    public String getQuestion_list() {
        return question_list;
    }

    public String getSubject() {
        return subject;
    }

    public Integer getTag_id() {
        return tag_id;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestion_count(Integer question_count) {
        this.question_count = question_count;
    }

    public void setQuestion_list(String question_list) {
        this.question_list = question_list;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTag_id(Integer tag_id) {
        this.tag_id = tag_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
