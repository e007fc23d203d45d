/*
 * A Room entity for the "question_record" table, with one row per answered question. It records
 * whether the answer was right and which option was picked. The caller chooses the primary key,
 * and classifyId is stored in the bank_id column.
 */
package com.solrino.zebra.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "question_record")
public class QuestionRecordVo {


    @PrimaryKey
    public Long id;
    /**
     * The practice the answer belongs to, AppUserHelper.getPracticeId.
     */
    @ColumnInfo(name = "bank_id")
    public Integer classifyId;
    /**
     * Holds the question's position as given by the caller; this class does not check its range.
     */
    public Integer index;
    public Boolean isRight;
    public String itemPick;

    public QuestionRecordVo(Long id, Integer classifyId, Integer index, Boolean isRight, String itemPick) {
        this.id = id;
        this.classifyId = classifyId;
        this.index = index;
        this.isRight = isRight;
        this.itemPick = itemPick;
    }

    public Integer getClassifyId() {
        return classifyId;
    }

    public Long getId() {
        return id;
    }

    public Integer getIndex() {
        return index;
    }

    public String getItemPick() {
        return itemPick;
    }

    /**
     * The accessor pair is named getRight/setRight rather than after the field isRight, but both
     * read and write that same field.
     */
    public Boolean getRight() {
        return isRight;
    }

    public void setClassifyId(Integer classifyId) {
        this.classifyId = classifyId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setItemPick(String itemPick) {
        this.itemPick = itemPick;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }
}
