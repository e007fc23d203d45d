/*
 * Carries a question bank listing: a version string, a question count and a list of question
 * entries. Each entry is a nested static QuestionListDTO holding one question's text, four option
 * strings, its answer, its explanations, its keywords and its counters. Both classes are mutable
 * holders whose accessors store and return values as given, with no validation, defaulting or
 * copying, so a caller that fills one in gets back exactly what it set.
 */
package com.solrino.zebra.model.vo;

import java.util.List;

/**
 * 题库列表
 */

public class BankDbVo {

    /**
     * The underscore names are kept as they stand; anything that fills this object by matching
     * field or accessor names depends on them, so renaming them changes that mapping.
     */
    private String latest_version;
    /**
     * Stored separately and never derived from question_list, so it can differ from
     * question_list.size(), for example reading 3000 while the list holds 50 entries; nothing here
     * keeps the two in step.
     */
    private int question_count;
    private List<QuestionListDTO> question_list;

    public String getLatest_version() {
        return latest_version;
    }

    public int getQuestion_count() {
        return question_count;
    }

    /**
     * Returns the stored list itself, null until set, so a caller that adds or removes entries
     * changes this object's contents too.
     */
    public List<QuestionListDTO> getQuestion_list() {
        return question_list;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public void setQuestion_count(int question_count) {
        this.question_count = question_count;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list show through
     * getQuestion_list.
     */
    public void setQuestion_list(List<QuestionListDTO> question_list) {
        this.question_list = question_list;
    }

    /**
     * Static, so instances are created without an enclosing BankDbVo; each instance describes one
     * question.
     */
    public static class QuestionListDTO {
        /**
         * answer and answerStr are set independently and nothing converts one into the other, so
         * updating only one leaves the pair inconsistent.
         */
        private int answer;
        private String answerStr;
        private String assuredKeywords;
        private String conciseExplain;
        /**
         * Int fields such as difficulty, mediaType, optionType and sort read 0 when never set, so
         * an unset value cannot be told apart from a real 0.
         */
        private int difficulty;
        private String explain;
        private int falseCount;
        /**
         * An int rather than a boolean; the class puts no limit on the values it accepts.
         */
        private int hasKnackImg;
        /**
         * id and questionId are two separate fields; nothing here copies one into the other, so
         * code must read the one its source actually fills.
         */
        private int id;
        private String illiteracyExplain;
        private String illiteracyKeywords;
        private String keywords;
        private String knackDetail;
        private String knackKeyword;
        private String label;
        private int mediaType;
        /**
         * There are exactly four option slots; any slot never set stays null, and the class keeps
         * no count of how many are in use.
         */
        private String optionA;
        private String optionB;
        private String optionC;
        private String optionD;
        private int optionType;
        private String question;
        private int sort;
        private int trueCount;
        /**
         * A per-question version, held apart from the outer latest_version; nothing compares the
         * two.
         */
        private String version;
        /**
         * Holds several chapter ids for one question, stored by reference and null until set.
         */
        private List<Integer> chapterIds;
        private int questionId;
        /**
         * Stored as given, not computed from trueCount and falseCount: trueCount 3 with falseCount
         * 1 leaves wrongRate at 0.0 unless setWrongRate is called, for example with 0.25.
         */
        private double wrongRate;

        public int getAnswer() {
            return answer;
        }

        public String getAnswerStr() {
            return answerStr;
        }

        public String getAssuredKeywords() {
            return assuredKeywords;
        }

        public String getConciseExplain() {
            return conciseExplain;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public String getExplain() {
            return explain;
        }

        public int getFalseCount() {
            return falseCount;
        }

        public int getHasKnackImg() {
            return hasKnackImg;
        }

        public int getId() {
            return id;
        }

        public String getIlliteracyExplain() {
            return illiteracyExplain;
        }

        public String getIlliteracyKeywords() {
            return illiteracyKeywords;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getKnackDetail() {
            return knackDetail;
        }

        public String getKnackKeyword() {
            return knackKeyword;
        }

        public String getLabel() {
            return label;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getOptionA() {
            return optionA;
        }

        public String getOptionB() {
            return optionB;
        }

        public String getOptionC() {
            return optionC;
        }

        public String getOptionD() {
            return optionD;
        }

        public int getOptionType() {
            return optionType;
        }

        public String getQuestion() {
            return question;
        }

        public int getSort() {
            return sort;
        }

        public int getTrueCount() {
            return trueCount;
        }

        public String getVersion() {
            return version;
        }

        public List<Integer> getChapterIds() {
            return chapterIds;
        }

        public int getQuestionId() {
            return questionId;
        }

        public double getWrongRate() {
            return wrongRate;
        }

        public void setAnswer(int answer) {
            this.answer = answer;
        }

        public void setAnswerStr(String answerStr) {
            this.answerStr = answerStr;
        }

        public void setAssuredKeywords(String assuredKeywords) {
            this.assuredKeywords = assuredKeywords;
        }

        public void setConciseExplain(String conciseExplain) {
            this.conciseExplain = conciseExplain;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public void setFalseCount(int falseCount) {
            this.falseCount = falseCount;
        }

        public void setHasKnackImg(int hasKnackImg) {
            this.hasKnackImg = hasKnackImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIlliteracyExplain(String illiteracyExplain) {
            this.illiteracyExplain = illiteracyExplain;
        }

        public void setIlliteracyKeywords(String illiteracyKeywords) {
            this.illiteracyKeywords = illiteracyKeywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public void setKnackDetail(String knackDetail) {
            this.knackDetail = knackDetail;
        }

        public void setKnackKeyword(String knackKeyword) {
            this.knackKeyword = knackKeyword;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public void setOptionA(String optionA) {
            this.optionA = optionA;
        }

        public void setOptionB(String optionB) {
            this.optionB = optionB;
        }

        public void setOptionC(String optionC) {
            this.optionC = optionC;
        }

        public void setOptionD(String optionD) {
            this.optionD = optionD;
        }

        public void setOptionType(int optionType) {
            this.optionType = optionType;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTrueCount(int trueCount) {
            this.trueCount = trueCount;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setChapterIds(List<Integer> chapterIds) {
            this.chapterIds = chapterIds;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setWrongRate(double wrongRate) {
            this.wrongRate = wrongRate;
        }
    }
}
