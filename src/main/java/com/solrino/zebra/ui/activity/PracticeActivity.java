/*
 * Runs a practice screen of one EnumPracticeType. The title comes from the intent, or else from
 * TITLES by the type's position. Started with question ids, it loads those questions from the
 * local database and lists them numbered, adding each answer in recite mode. Without ids the text
 * area stays empty.
 */
package com.solrino.zebra.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.solrino.zebra.model.EnumPracticeType;
import com.solrino.zebra.room.AppDB;
import com.solrino.zebra.room.bean.QuestionVo;

/**
 * A practice of the given type; started with question ids it lists those questions, with their
 * answers in recite mode.
 */
public class PracticeActivity extends SimpleActivity {

    /**
     * Indexed by enum ordinal: TYPE_NORMAL is 0 and TYPE_TAGS is 4, so this array needs one entry
     * per constant in the same order.
     */
    private static final String[] TITLES = {"顺序练习", "精简500题", "考前密卷", "难题攻克", "新规题"};

    public static void start(Context context, EnumPracticeType type, boolean recite) {
        // Passes nulls, so getScreenTitle falls back to TITLES and initData returns early.
        startWithQuestions(context, type, recite, null, null, null);
    }

    public static void startWithQuestions(Context context, EnumPracticeType type, boolean recite, String title, String[] questionIds, String tagId) {
        context.startActivity(new Intent(context, PracticeActivity.class).putExtra("type", type).putExtra("recite", recite)
                .putExtra("title", title).putExtra("questions", questionIds).putExtra("tagId", tagId));
    }

    @Override
    protected String getScreenTitle() {
        String title = getIntent().getStringExtra("title");
        // An explicit title wins; otherwise TYPE_DIFF, ordinal 3, picks the fourth entry.
        return title != null ? title : TITLES[((EnumPracticeType) getIntent().getSerializableExtra("type")).ordinal()];
    }

    @Override
    protected void initData() {
        String[] ids = getIntent().getStringArrayExtra("questions");
        // No ids means nothing to list.
        if (ids == null) {
            return;
        }
        boolean recite = getIntent().getBooleanExtra("recite", false);
        StringBuilder text = new StringBuilder();
        // Numbers follow the order the query returns, starting at 1.
        int number = 1;
        for (QuestionVo question : AppDB.getInstance().getAppDao().queryQuestionsByIds(ids)) {
            text.append(number++).append(". ").append(question.question).append('\n');
            if (recite) {
                // answer is an Integer and is appended as its number.
                text.append("答案：").append(question.answer).append('\n');
            }
        }
        binding.tvContent.setText(text);
    }
}
