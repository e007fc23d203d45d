package com.solrino.zebra.room.bean;

/**
 * Value object filled only through its constructor.
 */
public class ExamRecordVo {

    public Integer subject;
    public Integer type;
    public Integer score;
    /**
     * The time used is kept as preformatted text, not a number.
     */
    public String useTime;
    public Long date;

    /**
     * The argument order (date first) differs from the field order, so check positions when
     * calling it.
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
