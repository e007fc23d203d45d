-- The bundled question bank, src/main/assets/zebra_240124.db (schema version 4):
-- sqlite3 src/main/assets/zebra_240124.db < db/zebra_240124.sql
-- The tables are Room's own CREATE TABLE text from the generated AppDB_Impl.createAllTables.
PRAGMA user_version = 4;
CREATE TABLE IF NOT EXISTS `regions` (`code` TEXT, `first_char` TEXT, `full_char` TEXT, `id` INTEGER, `is_city` INTEGER, `is_host` INTEGER, `is_province` INTEGER, `is_province_level` INTEGER, `name` TEXT, `parent_id` TEXT, `children` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `tags` (`car_type` TEXT, `category` TEXT, `id` INTEGER, `question_count` INTEGER, `question_list` TEXT, `subject` TEXT, `tag_id` INTEGER, `tag_name` TEXT, `region_id` TEXT, `version` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `chapters` (`parent_id` INTEGER, `id` INTEGER, `question_count` INTEGER, `title` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER NOT NULL, `question_code` TEXT, `question` TEXT, `option_a` TEXT, `option_b` TEXT, `option_c` TEXT, `option_d` TEXT, `answer` INTEGER, `explain` TEXT, `assured_keywords` TEXT, `question_type` INTEGER, `region_id` TEXT, `tag_name` TEXT, `chapter_key` TEXT, `version` TEXT, `sort` INTEGER, `chapter_fourth_id` INTEGER, `chapter_fifth_id` INTEGER, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `collect_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `question_code` TEXT, `error_question_id` INTEGER, `version` TEXT, `sort` INTEGER, `chapter_fourth_id` INTEGER, `chapter_fifth_id` INTEGER, `insert_time` INTEGER);
CREATE TABLE IF NOT EXISTS `error_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `question_code` TEXT, `question_type` INTEGER, `type` TEXT, `version` TEXT, `sort` INTEGER, `chapter_fourth_id` INTEGER, `chapter_fifth_id` INTEGER, `insert_time` INTEGER);
CREATE TABLE IF NOT EXISTS `question_record` (`id` INTEGER, `bank_id` INTEGER, `index` INTEGER, `isRight` INTEGER, `itemPick` TEXT, PRIMARY KEY(`id`));
CREATE TABLE IF NOT EXISTS `exam_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `bank_id` INTEGER, `exam_type` INTEGER, `score` INTEGER, `useTime` TEXT, `date` INTEGER);
INSERT INTO regions (id, code, name, parent_id, children, is_province) VALUES
 (0, '000000', '全国', NULL, '330000', 0),
 (330000, '330000', '浙江省', '000000', '330100', 1),
 (330100, '330100', '杭州市', '330000', NULL, 0);
INSERT INTO chapters (id, parent_id, question_count, title) VALUES
 (1, 0, 3, '道路交通安全法律、法规和规章'),
 (2, 0, 2, '道路交通信号'),
 (11, 1, 2, '机动车驾驶证申领和使用规定');
INSERT INTO questions (id, question_code, question, option_a, option_b, option_c, option_d, answer, explain, assured_keywords, question_type, region_id, tag_name, version, sort) VALUES
 (1, 'q0001', '驾驶机动车在道路上行驶，应当随车携带哪种证件？', '工作证', '驾驶证', '身份证', '职业资格证', 2, '上路必须随车携带驾驶证和行驶证。', '驾驶证', 1, '330000', '新规题', 'car_kemu1', 1),
 (2, 'q0002', '初次申领的机动车驾驶证的实习期为多长时间？', '6个月', '12个月', '16个月', '18个月', 2, '初次申领的驾驶证实习期为12个月。', '实习期', 11, '330000', NULL, 'car_kemu1', 2),
 (3, 'q0003', '机动车驾驶人在一个记分周期内累积记分满多少分，应当接受学习和考试？', '6分', '9分', '12分', '15分', 3, '一个记分周期内累积记分满12分。', '记分', 11, '330000', '新规题', 'car_kemu1', 3),
 (4, 'q0004', '红色信号灯亮时，机动车应当怎样行驶？', '加速通过', '停车等待', '减速通过', '鸣喇叭通过', 2, '红灯亮时禁止通行。', '信号灯', 2, '330000', NULL, 'car_kemu1', 4),
 (5, 'q0005', '黄色信号灯持续闪烁表示什么？', '禁止通行', '注意瞭望，确认安全后通过', '准许通行', '加速通过', 2, '黄灯闪烁提示车辆注意瞭望。', '信号灯', 2, '330000', NULL, 'car_kemu1', 5),
 (6, 'q0006', '雾天行车应当开启哪种灯光？', '远光灯', '雾灯和危险报警闪光灯', '倒车灯', '示廓灯', 2, '雾天能见度低时开启雾灯和危险报警闪光灯。', '雾天', 1, '330000', '新规题', 'car_kemu4', 1),
 (7, 'q0007', '夜间会车时，应当在距对向来车多远时改用近光灯？', '50米以外', '100米以外', '150米以外', '200米以外', 3, '夜间会车应在150米以外改用近光灯。', '会车', 1, '330000', NULL, 'car_kemu4', 2),
 (8, 'q0008', '车辆发生故障停车时，警告标志应设置在车后多远处？', '10米', '20米', '50米至100米', '150米以外', 3, '一般道路在车后50米至100米处设置警告标志。', '故障', 1, '330000', NULL, 'car_kemu4', 3);
INSERT INTO tags (id, tag_id, tag_name, subject, car_type, category, question_list, question_count, region_id, version) VALUES
 (1, 101, '新规题', 'kemu1', 'car', 'new', '1,3', 2, '330000', '240124'),
 (2, 104, '新规题', 'kemu4', 'car', 'new', '6', 1, '330000', '240124');
