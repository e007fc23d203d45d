/*
 * A Room entity for the "exam_record" table, with one row per exam result. Rows are built through
 * the five-argument constructor, which leaves id unset so that the database assigns it. Both
 * subject and type are stored under other column names, bank_id and exam_type.
 */
package com.solrino.zebra.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "exam_record")
public class ExamRecordVo {

    @PrimaryKey(autoGenerate = true)
    public Integer id;
    /**
     * The subject's question bank the exam was taken from.
     */
    @ColumnInfo(name = "bank_id")
    public Integer subject;
    @ColumnInfo(name = "exam_type")
    public Integer type;
    public Integer score;
    public String useTime;
    public Long date;

    /**
     * The parameter order starts with date and differs from the field order, so callers must pass
     * date first; Room matches constructor parameters to fields by name, and id is filled in
     * separately.
     */
    public ExamRecordVo(Long date, Integer subject, Integer type, Integer score, String useTime) {
        this.subject = subject;
        this.type = type;
        this.score = score;
        this.useTime = useTime;
        this.date = date;
    }

    public Long getDate() {
        return date;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getSubject() {
        return subject;
    }

    public Integer getType() {
        return type;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setSubject(Integer subject) {
        this.subject = subject;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
