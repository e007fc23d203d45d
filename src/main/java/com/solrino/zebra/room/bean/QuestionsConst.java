/*
 * Declares an empty public class with no members.
 */
package com.solrino.zebra.room.bean;

public class QuestionsConst {
}
