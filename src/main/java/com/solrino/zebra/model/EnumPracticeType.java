/*
 * The constant order indexes PracticeActivity's title array, so the two must stay aligned.
 */
package com.solrino.zebra.model;

/**
 * How a practice session picks its questions.
 */
public enum EnumPracticeType {
    TYPE_NORMAL, TYPE_RETRENCH, TYPE_CUSTOM, TYPE_DIFF, TYPE_TAGS
}
