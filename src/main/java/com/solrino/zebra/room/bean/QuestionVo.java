/*
 * Stores one bank question as a Room row in the questions table. Room builds rows through the
 * no-argument constructor. The second constructor maps a server sync record onto the same columns
 * and is hidden from Room by @Ignore.
 */
package com.solrino.zebra.room.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.solrino.zebra.model.vo.BankDbVo;

/**
 * A question of the bank. version names the bank it belongs to (AppUserHelper.getQuestionIds);
 * question_type is its chapter.
 */
@Entity(tableName = "questions")
public class QuestionVo {

    @PrimaryKey
    @NonNull
    public Integer id;
    public String question_code;
    public String question;
    public String option_a;
    public String option_b;
    public String option_c;
    public String option_d;
    public Integer answer;
    public String explain;
    public String assured_keywords;
    public Integer question_type;
    public String region_id;
    public String tag_name;
    public String chapter_key;
    public String version;
    public Integer sort;
    public Integer chapter_fourth_id;
    public Integer chapter_fifth_id;

    /**
     * Used by Room when reading rows; fields are then set directly.
     */
    public QuestionVo() {
    }

    /**
     * A question as the server's bank sync sends it.
     */
    @Ignore
    public QuestionVo(BankDbVo.QuestionListDTO dto) {
        id = dto.getId();
        // The numeric question id becomes the text code, for example 1024 becomes "1024".
        question_code = String.valueOf(dto.getQuestionId());
        question = dto.getQuestion();
        option_a = dto.getOptionA();
        option_b = dto.getOptionB();
        option_c = dto.getOptionC();
        option_d = dto.getOptionD();
        answer = dto.getAnswer();
        explain = dto.getExplain();
        assured_keywords = dto.getAssuredKeywords();
        // Takes the first chapter id, or null when the list is null or empty; for chapters [12,
        // 30] this stores 12.
        question_type = dto.getChapterIds() == null || dto.getChapterIds().isEmpty() ? null : dto.getChapterIds().get(0);
        tag_name = dto.getLabel();
        version = dto.getVersion();
        // region_id, chapter_key and the two chapter id fields are not set here and stay null for
        // synced questions.
        sort = dto.getSort();
    }
}
