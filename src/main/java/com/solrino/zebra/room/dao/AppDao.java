/*
 * Declares the Room queries over the regions, chapters, questions, question_record, exam_record,
 * tags, collect_questions and error_questions tables. Room generates the implementation, binding
 * each :name placeholder to the parameter of that name and expanding an array parameter into the
 * IN list. Questions are looked up by question_code or by id. Collect and error rows tie back to
 * questions through question_code, optionally with the bank version, while record and exam rows
 * are scoped by bank_id. Insert methods replace any row whose key already exists, so writing the
 * same key twice keeps only the last copy.
 */
package com.solrino.zebra.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.solrino.zebra.room.bean.Chapters;
import com.solrino.zebra.room.bean.CollectVo;
import com.solrino.zebra.room.bean.ErrorVo;
import com.solrino.zebra.room.bean.ExamRecordVo;
import com.solrino.zebra.room.bean.QuestionRecordVo;
import com.solrino.zebra.room.bean.QuestionVo;
import com.solrino.zebra.room.bean.Regions;
import com.solrino.zebra.room.bean.Tags;

import java.util.List;

/**
 * Several results follow from the SQL itself. In queryExamRecords, :limit is a row offset with a
 * page size of 10 and no order by, so passing 20 returns rows 21 to 30 in SQLite's own order.
 * count(1) yields one row, so limit 1 never caps the total. countErrors and countCollects both
 * read error_questions, split by type '0' and '1'. Single-object methods return null when no row
 * matches. queryQuestionsByKeywords passes keys straight to like, so the caller supplies any %
 * wildcards.
 */
@Dao
public interface AppDao {


    /**
     * 当前省份
     */
    @Query("SELECT id code,name title,children parentCode from regions where id=(select distinct region_id from questions)")
    List<Regions> getRegionList();

    /**
     * 查询所有省份和直辖市
     */
    @Query("SELECT id code,name title,parent_id parentCode FROM regions WHERE parent_id=:code OR id='000000'")
    List<Regions> queryRegionsByCode(String code);


    /**
     * 查询子标签
     */
    @Query("select * from chapters where parent_id in (:ids) order by id")
    List<Chapters> queryChapters(String[] ids);

    /**
     * （通过code）批量查询题目
     */
    @Query("select * from questions where question_code in (:questionCodes)")
    List<QuestionVo> queryQuestionsByCodes(String[] questionCodes);


    /**
     * （通过题目唯一标示code）查询题目
     */
    @Query("select * from questions where question_code=:code limit 1")
    QuestionVo queryQuestion(String code);

    /**
     * （通过题目ID）查询题目
     */
    @Query("select * from questions where id=:id limit 1")
    QuestionVo queryQuestionById(int id);

    /**
     * (通过id)批量查询题目
     */
    @Query("select * from questions where id in (:ids) order by sort")
    List<QuestionVo> queryQuestionsByIds(String[] ids);

    /**
     * 题目-增
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuestions(QuestionVo... questions);


    /**
     * 试题答题记录-增
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuestionRecords(QuestionRecordVo... questionRecords);

    /**
     * 试题答题记录-查
     *
     * @param bankId  题库ID
     */
    @Query("select * from question_record where bank_id=:bankId")
    List<QuestionRecordVo> queryQuestionRecords(int bankId);


    /**
     * 模拟考试记录-增
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertExamRecords(ExamRecordVo... examRecords);

    /**
     * 模拟考试记录-删
     *
     * @param bankId  题库ID
     */
    @Query("delete from exam_record where bank_id=:bankId")
    void deleteExamRecord(int bankId);


    /**
     * 模拟考试记录-改
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateExamRecords(ExamRecordVo... examRecords);


    /**
     * 模拟考试记录-查，每次10条
     *
     * @param bankId    题库ID
     * @param limit     起始位置
     * @param examType  考试类型
     */
    @Query("select * from exam_record where bank_id=:bankId and exam_type=:examType  limit :limit,10")
    List<ExamRecordVo> queryExamRecords(int bankId, int limit, int examType);


    /**
     * （通过题库版本）获取题目数
     */
    @Query("select count(1) from questions where version in (:bankVersions) limit 1")
    int countQuestions(String[] bankVersions);


    /**
     * (通过id)查询题目
     */
    @Query("select * from questions where id in (:ids)")
    List<QuestionVo> queryQuestionsInIds(String[] ids);


    /**
     * (通过id)查询题目
     */
    @Query("select * from questions where id in (:ids)")
    List<QuestionVo> queryQuestionsByKeys(String[] ids);


    /**
     * （通过需掌握考点）查询题目
     *
     * @param keys 需要查询的关键词
     */
    @Query("select * from questions where assured_keywords like :keys")
    List<QuestionVo> queryQuestionsByKeywords(String keys);

    /**
     * （通过题目类型）查询题目
     */
    @Query("select * from questions where question_type=:type")
    List<QuestionVo> queryQuestionsByChapters(String type);


    /**
     * (通过章节)查询错题集合中的题目数量
     *
     * @param chapterId  章节ID
     */
    @Query("select count(1) from error_questions where question_type=:chapterId limit 1")
    int countByChapter(int chapterId);

    /**
     * 查询错题数量
     */
    @Query("select count(1) from error_questions where type='0' limit 1")
    int countErrors();

    /**
     * 查询收藏题目数量
     */
    @Query("select count(1) from error_questions where type='1' limit 1")
    int countCollects();


    /**
     * (通过code)查询错题数量
     */
    @Query("select count(1) from error_questions where question_code in (:ids)")
    int countErrorsByIds(String[] ids);


    /**
     * 确认是否收藏
     */
    @Query("select * from collect_questions where question_code in (:ids) and version=:bankVersion")
    List<CollectVo> queryCollects(String[] ids, String bankVersion);

    /**
     * (通过条件)查询收藏
     */
    @Query("select count(1) from collect_questions where error_question_id in (:ids)")
    int countCollectsByIds(String[] ids);

    /**
     * 确认是否加入错题本
     */
    @Query("select * from error_questions where question_code in (:ids) and version=:bankVersion")
    List<ErrorVo> queryErrors(String[] ids, String bankVersion);

    /**
     * 错题-增
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertErrors(ErrorVo... errors);

    /**
     * 错题-改
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateErrors(ErrorVo... errors);

    /**
     * (通过code)批量查询错题集合
     */
    @Query("select * from error_questions where question_code in (:ids)")
    List<ErrorVo> queryErrorsByCodes(String[] ids);

    /**
     * 从错题集合删除题目
     */
    @Query("delete from error_questions where question_code in (:ids)")
    void deleteErrorsByIds(String[] ids);

    /**
     * (通过code)查询收藏
     */
    @Query("select * from collect_questions where question_code in (:ids)")
    List<CollectVo> queryCollectsByIds(String[] ids);

    /**
     * (通过codes)查询收藏
     */
    @Query("select * from collect_questions where question_code in (:codes)")
    List<CollectVo> queryCollectsByCodes(String[] codes);

    /**
     * 收藏-增
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCollects(CollectVo... collects);

    /**
     * 收藏-改
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateCollects(CollectVo... collects);

    /**
     * （通过code）删除收藏
     */
    @Query("delete from collect_questions where question_code in (:ids)")
    void deleteCollectsByIds(String[] ids);

    /**
     * 标签--查询
     */
    @Query("select * from tags where region_id=:regionId and version=:bankVersion")
    List<Tags> queryTags(String regionId, String bankVersion);

    /**
     * 标签--查询
     */
    @Query("select * from tags where region_id=:regionId and version=:bankVersion and tag_name=:name")
    Tags queryTag(String regionId, String bankVersion, String name);

    /**
     * 标签--查询标签名
     */
    @Query("select distinct tag_name from questions where region_id=:regionId and version=:bankVersion and chapter_key=:name")
    String queryTagName(String regionId, String bankVersion, String name);


    /**
     * Selects every column of regions with no filter and no aliases, so rows map onto Regions by
     * the table's own column names. getRegionList and queryRegionsByCode instead rename id and
     * name to code and title. getRegionList's region_id subquery is compared with =, so if
     * questions hold several region ids, only the first one SQLite returns is used. On an empty
     * table this method returns an empty list.
     */
    @Query("SELECT * from regions")
    List<Regions> getAllRegions();

    /**
     * 已练习的题目数量
     *
     * @param practiceId 练习ID，AppUserHelper.getPracticeId
     */
    @Query("select count(1) from question_record where bank_id=:practiceId")
    int countPracticed(int practiceId);

    /**
     * 标签--按科目、车型和标签名查询
     */
    @Query("select * from tags where subject=:subject and car_type=:carType and tag_name=:name limit 1")
    Tags findTag(String subject, String carType, String name);


}
