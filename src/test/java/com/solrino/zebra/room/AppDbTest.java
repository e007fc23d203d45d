/*
 * Exercises the app's Room database under Robolectric: opening a fresh install, upgrading a
 * hand-built version 1 file to version 4, and the query, insert, update and delete methods of
 * AppDao against fixture rows. Every test reaches the DAO through the AppDB singleton via d(). The
 * sync test drives ApiRepository against the test server and then reads the new bank through the
 * same DAO. The last test checks the JSON list converter on its own.
 */
package com.solrino.zebra.room;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;

import com.solrino.zebra.TestSupport;
import com.solrino.zebra.api.ApiRepository;
import com.solrino.zebra.app.AppUserHelper;
import com.solrino.zebra.room.bean.*;
import com.solrino.zebra.room.dao.AppDao;
import com.solrino.zebra.ui.activity.ErrColActivity;
import com.solrino.zebra.util.KvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;


@RunWith(RobolectricTestRunner.class)
public class AppDbTest extends TestSupport {

    /**
     * The first DAO call in a test is what makes the database file appear, as newInstallOpensAsset
     * checks.
     */
    private static AppDao d() {
        return AppDB.getInstance().getAppDao();
    }

    /**
     * Lets string-array arguments for DAO methods be written inline.
     */
    private static String[] a(String... s) {
        return s;
    }

    /**
     * version1Migrates writes its old schema into this file before AppDB is touched, so the name
     * has to be the one AppDB opens.
     */
    private static File dbFile() {
        return RuntimeEnvironment.getApplication().getDatabasePath("zebra_230406.db");
    }

    /**
     * Chapter goes into question_type, and version is fixed at car_kemu1, so queries filtered by
     * car_kemu4 never return these rows.
     */
    private static ErrorVo error(String code, int chapter, String type) {
        var e = new ErrorVo();
        e.question_code = code;
        e.question_type = chapter;
        e.type = type;
        e.version = "car_kemu1";
        return e;
    }

    @Test
    public void newInstallOpensAsset() {
        // No file exists before the first DAO call, so the file checked at the end was created by
        // that call.
        assertFalse(dbFile().exists());
        assertEquals(5, d().countQuestions(AppUserHelper.getQuestionIds()));
        assertEquals(4, AppDB.getInstance().getOpenHelper().getReadableDatabase().getVersion());
        assertTrue(dbFile().exists());
    }

    @Test
    public void version1Migrates() throws Exception {
        // Builds a version 1 file by hand: each CREATE line of the schema dump loses the integer
        // columns added later, e.g. ", `sort` INTEGER", so the tables have the old layout.
        var db = SQLiteDatabase.openOrCreateDatabase(dbFile(), null);
        for (String line : Files.readAllLines(Paths.get("db/zebra_240124.sql"))) {
            if (line.startsWith("CREATE")) db.execSQL(line.replaceAll(", `(sort|chapter_fourth_id|chapter_fifth_id|insert_time)` INTEGER", ""));
        }
        // One row per table, so after the upgrade the test can check that old data survives and
        // that the added columns read as null.
        db.execSQL("INSERT INTO questions (id, question, version) VALUES (7, 'old', 'car_kemu1')");
        db.execSQL("INSERT INTO error_questions (question_code, version) VALUES ('q7', 'v')");
        db.execSQL("INSERT INTO collect_questions (question_code, version) VALUES ('q7', 'v')");
        // Setting version 1 and closing before the first d() call makes the upgrade run when AppDB
        // opens the file.
        db.setVersion(1);
        db.close();

        var q = d().queryQuestionById(7);
        assertEquals("old", q.question);
        assertTrue(q.sort == null && q.chapter_fourth_id == null && q.chapter_fifth_id == null);
        var e = d().queryErrors(a("q7"), "v").get(0);
        assertTrue(e.sort == null && e.chapter_fifth_id == null && e.insert_time == null);
        var c = d().queryCollects(a("q7"), "v").get(0);
        assertTrue(c.sort == null && c.chapter_fourth_id == null && c.insert_time == null);
        assertEquals(4, AppDB.getInstance().getOpenHelper().getReadableDatabase().getVersion());
    }

    @Test
    public void regionChapterAndTagQueries() {
        assertEquals("330000", d().getRegionList().get(0).code);
        var r = d().queryRegionsByCode("330000");
        assertEquals("0 330100", r.get(0).code + " " + r.get(1).code);
        r = d().getAllRegions();
        assertEquals("杭州市 330000", r.get(2).name + " " + r.get(2).parent_code);
        // queryChapters matches several chapter ids at once; "0" and "1" give three rows, the
        // third being id 11 under chapter 1.
        var c = d().queryChapters(a("0", "1"));
        assertEquals(3, c.size());
        assertEquals("11 1", c.get(2).id + " " + c.get(2).chapter_id);
        assertEquals(2, d().queryTags("330000", "240124").size());
        // question_list is a comma-separated id list, and findTag gives null when nothing matches.
        assertEquals("1,3", d().queryTag("330000", "240124", "新规题").question_list);
        assertEquals("6", d().findTag("kemu4", "car", "新规题").question_list);
        assertNull(d().findTag("kemu2", "car", "新规题"));
    }

    @Test
    public void questionQueries() {
        // Unknown codes such as "x" are ignored, so three codes give two rows.
        assertEquals(2, d().queryQuestionsByCodes(a("q0001", "q0006", "x")).size());
        assertEquals(4, (int) d().queryQuestion("q0004").id);
        assertEquals("q0007", d().queryQuestionById(7).question_code);
        // Rows come back as 6, 2, 4, not in the order the ids were passed.
        var q = d().queryQuestionsByIds(a("4", "2", "6"));
        assertEquals("624", "" + q.get(0).id + q.get(1).id + q.get(2).id);
        assertEquals(2, d().queryQuestionsInIds(a("3", "5")).size());
        assertEquals(2, d().queryQuestionsByKeys(a("3", "5")).size());
        // The argument is a LIKE pattern, so the caller supplies the % wildcard.
        assertEquals(2, d().queryQuestionsByKeywords("信号%").size());
        assertEquals(2, d().queryQuestionsByChapters("11").size());

        var changed = d().queryQuestionById(8);
        var added = new QuestionVo();
        changed.chapter_key = "ck";
        changed.tag_name = "故障题";
        added.id = 9;
        added.version = "car_kemu4";
        // One call both rewrites row 8 in place and adds row 9, after which car_kemu4 has four
        // questions.
        d().insertQuestions(changed, added);
        assertEquals(4, d().countQuestions(a("car_kemu4")));
        // The chapter_key lookup is scoped by version, so the same key finds nothing under
        // car_kemu1.
        assertEquals("故障题", d().queryTagName("330000", "car_kemu4", "ck"));
        assertNull(d().queryTagName("330000", "car_kemu1", "ck"));
    }

    @Test
    public void answerAndExamRecords() {
        // The third record shares the first and second values with the first one and replaces it,
        // so question 7 keeps only "D false".
        d().insertQuestionRecords(new QuestionRecordVo(1L, 7, 0, true, "B"), new QuestionRecordVo(2L, 8, 0, true, "C"),
                new QuestionRecordVo(1L, 7, 0, false, "D"));
        var r = d().queryQuestionRecords(7);
        assertEquals("D false", r.get(0).itemPick + " " + r.get(0).isRight);
        assertEquals(1, r.size());
        assertEquals(1, d().countPracticed(8));

        // Twelve records under the same values, paged ten at a time by the offset argument: offset
        // 0 gives 10 and offset 10 gives the remaining 2.
        for (int i = 0; i < 12; i++) d().insertExamRecords(new ExamRecordVo(1L, 1, 0, 80, "1"));
        d().insertExamRecords(new ExamRecordVo(1L, 1, 1, 90, "2"), new ExamRecordVo(1L, 4, 0, 95, "3"));
        assertEquals(10, d().queryExamRecords(1, 0, 0).size());
        var page2 = d().queryExamRecords(1, 10, 0);
        assertEquals(2, page2.size());
        page2.get(0).score = 100;
        d().updateExamRecords(page2.get(0));
        assertEquals(100, (int) d().queryExamRecords(1, 10, 0).get(0).score);
        // The third argument filters separately, so the 90-point record is found alone.
        assertEquals(1, d().queryExamRecords(1, 0, 1).size());
        // Removes everything under 1 while the record under 4 stays.
        d().deleteExamRecord(1);
        assertTrue(d().queryExamRecords(1, 0, 0).isEmpty());
        assertEquals(1, d().queryExamRecords(4, 0, 0).size());
    }

    @Test
    public void errorsCollectsAndCounts() {
        // Errors and collects share this table: type "0" counts as an error and type "1" as a
        // collect.
        d().insertErrors(error("q0002", 11, "0"), error("q0004", 2, "1"));
        assertEquals(1, d().countErrors());
        assertEquals(1, d().countCollects());
        assertEquals(1, d().countByChapter(11));
        // Counts rows of both types by code, ignoring unknown codes.
        assertEquals(2, d().countErrorsByIds(a("q0002", "q0004", "x")));
        assertTrue(d().queryErrors(a("q0002"), "car_kemu4").isEmpty());
        var e = d().queryErrorsByCodes(a("q0002")).get(0);
        // Flipping type from "0" to "1" moves the row across, so the counts go from 1 and 1 to 0
        // and 2.
        e.type = "1";
        d().updateErrors(e);
        assertEquals(0, d().countErrors());
        assertEquals(2, d().countCollects());
        d().deleteErrorsByIds(a("q0002"));
        assertEquals(1, d().queryErrors(a("q0002", "q0004"), "car_kemu1").size());

        // countCollectsByIds matches error_question_id, not question_code.
        var c = new CollectVo();
        c.question_code = "q0003";
        c.error_question_id = 5;
        c.version = "car_kemu1";
        d().insertCollects(c);
        assertEquals(1, d().countCollectsByIds(a("5", "6")));
        assertTrue(d().queryCollects(a("q0003"), "car_kemu4").isEmpty());
        c = d().queryCollects(a("q0003"), "car_kemu1").get(0);
        c.insert_time = 123L;
        d().updateCollects(c);
        // queryCollectsByIds takes codes, and the update wrote insert_time back.
        assertEquals(Long.valueOf(123), d().queryCollectsByIds(a("q0003")).get(0).insert_time);
        d().deleteCollectsByIds(a("q0003"));
        assertTrue(d().queryCollectsByCodes(a("q0003")).isEmpty());
    }

    @Test
    public void bankSyncRunsOnce() throws Exception {
        var act = Robolectric.buildActivity(ErrColActivity.class).setup().get();
        ApiRepository.getInstance().checkUpdate(act, true, null);
        // The sync finishes asynchronously; its end shows as the stored bank key changing to
        // 240301.
        waitFor(() -> KvStore.getMmkv().decodeInt("key_user_now_db", 0) == 240301);
        // After the sync, the current subject has eight questions and question 1003 carries the
        // server's code.
        assertEquals(8, d().countQuestions(AppUserHelper.getQuestionIds()));
        assertEquals("91003", d().queryQuestionById(1003).question_code);

        // a second sync would now get the server's error
        server.state().remove("question_releases");
        boolean[] checked = {false};
        // The callback only marks that the check ended; settle then flushes pending UI work before
        // the toast is read.
        ApiRepository.getInstance().checkUpdate(act, true, s -> checked[0] = true);
        waitFor(() -> checked[0]);
        settle();
        // No toast means the second check showed the user nothing, despite the broken endpoint.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Switching the subject key changes the ids from getQuestionIds, so the count follows
        // subject 4.
        KvStore.getMmkv().encode("key_mmkv_subject_id", 4);
        assertEquals(4, d().countQuestions(AppUserHelper.getQuestionIds()));
    }

    @Test
    public void stringTypeConverter() {
        var c = new StringTypeConverter();
        String json = c.someObjectListToString(Arrays.asList("a", "b"));
        assertEquals("[\"a\",\"b\"]", json);
        assertEquals(Arrays.asList("a", "b"), c.stringToSomeObjectList(json));
        // Null input gives an empty list rather than null.
        assertTrue(c.stringToSomeObjectList(null).isEmpty());
    }
}
