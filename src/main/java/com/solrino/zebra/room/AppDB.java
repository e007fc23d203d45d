/*
 * Defines the app's Room database over eight entity tables and hands out one shared instance
 * through getInstance, which builds it lazily under double-checked locking. On the first build, a
 * bundled asset file is copied in as the starting database. Older on-device files reach schema
 * version 4 through three chained migrations that only add columns. Callers get their query
 * methods from getAppDao on that instance.
 */
package com.solrino.zebra.room;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.solrino.zebra.app.App;
import com.solrino.zebra.room.bean.Chapters;
import com.solrino.zebra.room.bean.CollectVo;
import com.solrino.zebra.room.bean.ErrorVo;
import com.solrino.zebra.room.bean.ExamRecordVo;
import com.solrino.zebra.room.bean.QuestionRecordVo;
import com.solrino.zebra.room.bean.QuestionVo;
import com.solrino.zebra.room.bean.Regions;
import com.solrino.zebra.room.bean.Tags;
import com.solrino.zebra.room.dao.AppDao;

/**
 * 应用本地数据库
 */
@Database(entities = {Regions.class, Tags.class, Chapters.class, QuestionVo.class,
        CollectVo.class, ErrorVo.class, QuestionRecordVo.class, ExamRecordVo.class}, version = 4)
public abstract class AppDB extends RoomDatabase {

    // Volatile so that a thread reading a non-null value outside the lock also sees the fully
    // built database.
    private static volatile AppDB instance;

    public abstract AppDao getAppDao();

    public static AppDB getInstance() {
        // The outer check skips locking once the database is built; the inner check stops two
        // threads that both saw null from building it twice.
        if (instance == null) {
            synchronized (AppDB.class) {
                if (instance == null) {
                    instance = buildDatabase();
                }
            }
        }
        return instance;
    }

    private static AppDB buildDatabase() {

        // Room copies the asset only when the database file does not exist yet. An existing file
        // at version 1 is walked through 1 to 2, 2 to 3 and 3 to 4. allowMainThreadQueries lets
        // DAO calls run on the UI thread without Room throwing.
        return Room.databaseBuilder(App.getContext(), AppDB.class, "zebra_230406.db")
                .createFromAsset("zebra_240124.db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .allowMainThreadQueries()
                .build();
    }


    // Adds a nullable INTEGER sort column to the questions, collect_questions and error_questions
    // tables; existing rows read NULL there.
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'questions' ADD COLUMN 'sort' INTEGER");
            database.execSQL("ALTER TABLE 'collect_questions' ADD COLUMN 'sort' INTEGER");
            database.execSQL("ALTER TABLE 'error_questions' ADD COLUMN 'sort' INTEGER");
        }
    };


    // Adds two nullable INTEGER chapter columns to each of the same three tables, so rows that
    // already exist hold NULL in both.
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'questions' ADD COLUMN 'chapter_fourth_id' INTEGER");
            database.execSQL("ALTER TABLE 'questions' ADD COLUMN 'chapter_fifth_id' INTEGER");

            database.execSQL("ALTER TABLE 'collect_questions' ADD COLUMN 'chapter_fourth_id' INTEGER");
            database.execSQL("ALTER TABLE 'collect_questions' ADD COLUMN 'chapter_fifth_id' INTEGER");

            database.execSQL("ALTER TABLE 'error_questions' ADD COLUMN 'chapter_fourth_id' INTEGER");
            database.execSQL("ALTER TABLE 'error_questions' ADD COLUMN 'chapter_fifth_id' INTEGER");
        }
    };

    // Adds insert_time only to collect_questions and error_questions; the questions table gets no
    // such column.
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'collect_questions' ADD COLUMN 'insert_time' INTEGER");
            database.execSQL("ALTER TABLE 'error_questions' ADD COLUMN 'insert_time' INTEGER");
        }
    };

}
