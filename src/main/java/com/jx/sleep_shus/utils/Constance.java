/*
 * Holds only public static final String constants and no methods, so each value is a compile-time
 * constant that is copied into every class using it, and a changed value takes effect there only
 * after those classes are recompiled. Most values are lowercase snake_case, while some carry a
 * dotted package-style prefix. The larger groups follow one naming pattern: an item number, an
 * optional left (L) or right (R) side, and an optional trailing digit, with parallel head and foot
 * keys and parallel name and edit keys.
 */
package com.jx.sleep_shus.utils;

public class Constance {

    /**
     * Values in this group repeat their constant names exactly in uppercase, while most keys
     * further down are lowercase; Java string comparison is case-sensitive, so the case is part of
     * each key.
     */
    public static final String IS_CL = "IS_CL";//判断是开启传输还是关闭传输
    public static final String CL_ONE_LEFT = "CL_ONE_LEFT";//一号左侧
    public static final String CL_ONE_RIGHT = "CL_ONE_RIGHT";//一号右侧
    public static final String CL_DOUBLE = "CL_DOUBLE";//双档双侧

    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_TOKEN = "user_token";


    /**
     * From here to DEVICE_NAME each value is the constant's name in lowercase, so a key seen at
     * runtime can be traced back to its constant by upper-casing it.
     */
    public static final String USERNAME = "username";
    public static final String REGISTER_CODE = "register_code";
    public static final String FORGET_PSW_CODE = "forget_psw_code";
    public static final String PASSWORD = "password";
    public static final String USER_NICK = "user_nick";
    public static final String USER_GENDER = "user_gender";//1-男，2-女
    public static final String USER_BIRTH = "user_birth";
    public static final String USER_HEIGHT = "user_height";
    public static final String USER_WEIGHT = "user_weight";
    public static final String USER_EMAIL = "user_email";
    public static final String DEVICE_NAME = "device_name";

    /**
     * MAC's value is capitalized as "Mac", so under case-sensitive comparison it is a different
     * key from a lowercase "mac".
     */
    public static final String FIRST_MAC ="first_mac";
    public static final String SECOND_MAC ="second_mac";
    public static final String MAC ="Mac";

    /**
     * RECALL keys come in head and foot pairs numbered 1 to 4; this first set has no side marker,
     * and the L and R sets below repeat the same pairs with "_l_" or "_r_" before the number, e.g.
     * RECALL_HEAD_L_3 is "recall_head_l_3".
     */
    public static final String RECALL_HEAD_1 = "recall_head_1";//记录头部 1倍
    public static final String RECALL_FOOT_1 = "recall_foot_1";//记录脚部1倍
    public static final String RECALL_HEAD_2 = "recall_head_2";//记录头部
    public static final String RECALL_FOOT_2 = "recall_foot_2";//记录脚部

    public static final String RECALL_HEAD_3 = "recall_head_3";//记录头部
    public static final String RECALL_FOOT_3 = "recall_foot_3";//记录脚部
    public static final String RECALL_HEAD_4 = "recall_head_4";//记录头部
    public static final String RECALL_FOOT_4 = "recall_foot_4";//记录脚部

    public static final String RECALL_HEAD_L_1 = "recall_head_l_1";//记录头部 1倍
    public static final String RECALL_FOOT_L_1 = "recall_foot_l_1";//记录脚部1倍
    public static final String RECALL_HEAD_L_2 = "recall_head_l_2";//记录头部
    public static final String RECALL_FOOT_L_2 = "recall_foot_l_2";//记录脚部

    public static final String RECALL_HEAD_L_3 = "recall_head_l_3";//记录头部
    public static final String RECALL_FOOT_L_3 = "recall_foot_l_3";//记录脚部
    public static final String RECALL_HEAD_L_4 = "recall_head_l_4";//记录头部
    public static final String RECALL_FOOT_L_4 = "recall_foot_l_4";//记录脚部

    public static final String RECALL_HEAD_R_1 = "recall_head_r_1";//记录头部 1倍
    public static final String RECALL_FOOT_R_1 = "recall_foot_r_1";//记录脚部1倍
    public static final String RECALL_HEAD_R_2 = "recall_head_r_2";//记录头部
    public static final String RECALL_FOOT_R_2 = "recall_foot_r_2";//记录脚部

    public static final String RECALL_HEAD_R_3 = "recall_head_r_3";//记录头部
    public static final String RECALL_FOOT_R_3 = "recall_foot_r_3";//记录脚部
    public static final String RECALL_HEAD_R_4 = "recall_head_r_4";//记录头部
    public static final String RECALL_FOOT_R_4 = "recall_foot_r_4";//记录脚部


    /**
     * Each LEFT_ key has a RIGHT_ counterpart with the same suffix in the same order, from sober
     * through score, so the two values differ only in their left_ or right_ prefix.
     */
    public static final String LEFT_SOBER = "left_sober";//left清醒
    public static final String LEFT_LIGHT = "left_light";//left浅睡
    public static final String LEFT_DEEP = "left_deep";//left深睡
    public static final String LEFT_HEART_RATE = "left_heart_rate";//left心率
    public static final String LEFT_BREATH = "left_breath";//left呼吸
    public static final String LEFT_SNORE = "left_snore";//left打鼾
    public static final String LEFT_OUTBED = "left_outbed";//left离床
    public static final String LEFT_INBED_TIME = "left_inbed_time";//left在床总时间
    public static final String LEFT_SCORE = "left_score";//left睡眠评分

    public static final String RIGHT_SOBER = "right_sober";//right清醒
    public static final String RIGHT_LIGHT = "right_light";//right浅睡
    public static final String RIGHT_DEEP = "right_deep";//right深睡
    public static final String RIGHT_HEART_RATE = "right_heart_rate";//right心率
    public static final String RIGHT_BREATH = "right_breath";//right呼吸
    public static final String RIGHT_SNORE = "right_snore";//right打鼾
    public static final String RIGHT_OUTBED = "right_outbed";//right离床
    public static final String RIGHT_INBED_TIME = "right_inbed_time";//right在床总时间
    public static final String RIGHT_SCORE = "right_score";//right睡眠评分

    /**
     * The snore keys carry no side in their names; SNORE_SIDE is a separate key of its own.
     */
    public static final String SNORE_SIDE = "snore_side";
    public static final String SNORE_FLAG = "snore_flag";
    public static final String SNORE_END = "snore_end";

    /**
     * This value is camelCase, unlike the snake_case values around it.
     */
    public static final String CONNECTED_DEVICE_NAME = "connectedDeviceName";


    /**
     * Most KEY_ values put a dotted, package-style prefix before their snake_case part, instead of
     * being bare snake_case like the keys above.
     */
    public static final String KEY_LIFT_SELECT = "com.yunzhimian.lift_select"; //儿童 大人
    //睡眠
    public static final String KEY_INFLATION_SWITCH = "com.yunzhimian.inflation_switch";
    public static final String KEY_INFLATION_HOUR = "com.yunzhimian.inflation_hour";
    public static final String KEY_INFLATION_MINUTE = "com.yunzhimian.inflation_minute";
    public static final String KEY_INFLATION_WEEK = "com.yunzhimian.inflation_weeks";

    //唤醒
    public static final String KEY_AWAKEN_SWITCH = "com.yunzhimian.awaken_switch";
    /**
     * The awaken values do not share one exact pattern: the hour value joins the prefix with an
     * underscore where its siblings use a dot, and the week value repeats the awaken segment, so
     * rely on the literal strings rather than the pattern.
     */
    public static final String KEY_AWAKEN_HOUR = "com.yunzhimian_awaken_hour";
    public static final String KEY_AWAKEN_MINUTE = "com.yunzhimian.awaken_minute";
    public static final String KEY_AWAKEN_WEEK = "com.yunzhimian.awaken.awaken_weeks";

    public static final String IS_WHICH = "is_which";//判断是那一侧

    /**
     * The YZM values spell out the number as a word, one to three, rather than using digits.
     */
    public static final String YZM_ONE = "yzm_one";//枕头一档
    public static final String YZM_TWO = "yzm_two";//枕头二档
    public static final String YZM_THREE = "yzm_three";//枕头三档

    /**
     * Each MODE group holds an unsided set of NAME, EDIT, NAME1, EDIT1 and NAME2, followed by R
     * and L sets with the same five; the trailing-2 entries exist only as NAME keys. MODE2 to
     * MODE4 repeat this layout with the group number changed.
     */
    public static final String MODE1_NAME = "mode1_name";//第一个枕头控制名字
    public static final String MODE1_EDIT = "mode1_edit";//第一个枕头存储的
    public static final String MODE1_NAME1 = "mode1_name1";//第一个枕头控制名字
    public static final String MODE1_EDIT1 = "mode1_edit1";//第一个枕头存储的

    public static final String MODE1_NAME2 = "mode1_name2";//第一个枕头控制名字
    public static final String MODE1_R_NAME = "mode1_r_name";//第一个枕头控制名字
    public static final String MODE1_R_EDIT = "mode1_r_edit";//第一个枕头存储的
    public static final String MODE1_R_NAME1 = "mode1_r_name1";//第一个枕头控制名字
    public static final String MODE1_R_EDIT1 = "mode1_r_edit1";//第一个枕头存储的
    public static final String MODE1_R_NAME2 = "mode1_r_name2";//第一个枕头控制名字
    public static final String MODE1_L_NAME = "mode1_l_name";//第一个枕头控制名字
    /**
     * The L EDIT values are written with an uppercase L while the L NAME values use a lowercase l,
     * so "mode1_L_edit" and "mode1_l_edit" are two different keys; the same holds in the MODE2,
     * MODE3 and MODE4 groups.
     */
    public static final String MODE1_L_EDIT = "mode1_L_edit";//第一个枕头存储的
    public static final String MODE1_L_NAME1 = "mode1_l_name1";//第一个枕头控制名字
    public static final String MODE1_L_EDIT1 = "mode1_L_edit1";//第一个枕头存储的
    public static final String MODE1_L_NAME2 = "mode1_l_name2";//第一个枕头控制名字


    public static final String MODE2_NAME = "mode2_name";//第二个枕头控制名字
    public static final String MODE2_EDIT = "mode2_edit";//第二个枕头存储的
    public static final String MODE2_NAME1 = "mode2_name1";//第二个枕头控制名字
    public static final String MODE2_EDIT1 = "mode2_edit1";//第二个枕头存储的

    public static final String MODE2_NAME2 = "mode2_name2";//第二个枕头控制名字
    public static final String MODE2_R_NAME = "mode2_r_name";//第二个枕头控制名字
    public static final String MODE2_R_EDIT = "mode2_r_edit";//第二个枕头存储的
    public static final String MODE2_R_NAME1 = "mode2_r_name1";//第二个枕头控制名字
    public static final String MODE2_R_EDIT1 = "mode2_r_edit1";//第二个枕头存储的
    public static final String MODE2_R_NAME2 = "mode2_r_name2";//第二个枕头控制名字
    public static final String MODE2_L_NAME = "mode2_l_name";//第二个枕头控制名字
    public static final String MODE2_L_EDIT = "mode2_L_edit";//第二个枕头存储的
    public static final String MODE2_L_NAME1 = "mode2_l_name1";//第二个枕头控制名字
    public static final String MODE2_L_EDIT1 = "mode2_L_edit1";//第二个枕头存储的
    public static final String MODE2_L_NAME2 = "mode2_l_name2";//第二个枕头控制名字


    public static final String MODE3_NAME = "mode3_name";//第三个枕头控制名字
    public static final String MODE3_EDIT = "mode3_edit";//第三个枕头存储的
    public static final String MODE3_NAME1 = "mode3_name1";//第三个枕头控制名字
    public static final String MODE3_EDIT1 = "mode3_edit1";//第三个枕头存储的

    public static final String MODE3_NAME2 = "mode3_name2";//第三个枕头控制名字
    public static final String MODE3_R_NAME = "mode3_r_name";//第三个枕头控制名字
    public static final String MODE3_R_EDIT = "mode3_r_edit";//第三个枕头存储的
    public static final String MODE3_R_NAME1 = "mode3_r_name1";//第三个枕头控制名字
    public static final String MODE3_R_EDIT1 = "mode3_r_edit1";//第三个枕头存储的
    public static final String MODE3_R_NAME2 = "mode3_r_name2";//第三个枕头控制名字
    public static final String MODE3_L_NAME = "mode3_l_name";//第三个枕头控制名字
    public static final String MODE3_L_EDIT = "mode3_L_edit";//第三个枕头存储的
    public static final String MODE3_L_NAME1 = "mode3_l_name1";//第三个枕头控制名字
    public static final String MODE3_L_EDIT1 = "mode3_L_edit1";//第三个枕头存储的
    public static final String MODE3_L_NAME2 = "mode3_l_name2";//第三个枕头控制名字


    public static final String MODE4_NAME = "mode4_name";//第四个枕头控制名字
    public static final String MODE4_EDIT = "mode4_edit";//第四个枕头存储的
    public static final String MODE4_NAME1 = "mode4_name1";//第四个枕头控制名字
    public static final String MODE4_EDIT1 = "mode4_edit1";//第四个枕头存储的

    public static final String MODE4_NAME2 = "mode4_name2";//第四个枕头控制名字
    public static final String MODE4_R_NAME = "mode4_r_name";//第四个枕头控制名字
    public static final String MODE4_R_EDIT = "mode4_r_edit";//第四个枕头存储的
    public static final String MODE4_R_NAME1 = "mode4_r_name1";//第四个枕头控制名字
    public static final String MODE4_R_EDIT1 = "mode4_r_edit1";//第四个枕头存储的
    public static final String MODE4_R_NAME2 = "mode4_r_name2";//第四个枕头控制名字
    public static final String MODE4_L_NAME = "mode4_l_name";//第四个枕头控制名字
    public static final String MODE4_L_EDIT = "mode4_L_edit";//第四个枕头存储的
    public static final String MODE4_L_NAME1 = "mode4_l_name1";//第四个枕头控制名字
    public static final String MODE4_L_EDIT1 = "mode4_L_edit1";//第四个枕头存储的
    public static final String MODE4_L_NAME2 = "mode4_l_name2";//第四个枕头控制名字

    /**
     * The DMODE groups have only R and L sets, with no unsided set, and their values start with
     * "d"; unlike the MODE groups, every DMODE value is fully lowercase, including the L EDIT
     * keys.
     */
    public static final String DMODE1_R_NAME = "dmode1_r_name";//第一个枕头侧名字 1数字
    public static final String DMODE1_R_EDIT = "dmode1_r_edit";//第一个枕头侧存储的数字

    public static final String DMODE1_R_NAME1 = "dmode1_r_name1";//第一个枕头侧名字 2数字
    public static final String DMODE1_R_EDIT1 = "dmode1_r_edit1";//第一个枕头侧存储的数字

    public static final String DMODE1_R_NAME2 = "dmode1_r_name2";//第一个枕头侧名字 3数字
    public static final String DMODE1_L_NAME = "dmode1_l_name";//第一个枕头侧名字 1数字
    public static final String DMODE1_L_EDIT = "dmode1_l_edit";//第一个枕头侧存储的数字

    public static final String DMODE1_L_NAME1 = "dmode1_l_name1";//第一个枕头侧名字 2数字
    public static final String DMODE1_L_EDIT1 = "dmode1_l_edit1";//第一个枕头侧存储的数字

    public static final String DMODE1_L_NAME2 = "dmode1_l_name2";//第一个枕头侧名字 3数字


    /**
     * DMODE2 mirrors DMODE1 entry for entry, with the number changed to 2.
     */
    public static final String DMODE2_R_NAME = "dmode2_r_name";//第二个枕头侧名字 1数字
    public static final String DMODE2_R_EDIT = "dmode2_r_edit";//第二个枕头侧存储的数字

    public static final String DMODE2_R_NAME1 = "dmode2_r_name1";//第二个枕头侧名字 2数字
    public static final String DMODE2_R_EDIT1 = "dmode2_r_edit1";//第二个枕头侧存储的数字

    public static final String DMODE2_R_NAME2 = "dmode2_r_name2";//第二个枕头侧名字 3数字
    public static final String DMODE2_L_NAME = "dmode2_l_name";//第二个枕头侧名字 1数字
    public static final String DMODE2_L_EDIT = "dmode2_l_edit";//第二个枕头侧存储的数字

    public static final String DMODE2_L_NAME1 = "dmode2_l_name1";//第二个枕头侧名字 2数字
    public static final String DMODE2_L_EDIT1 = "dmode2_l_edit1";//第二个枕头侧存储的数字

    public static final String DMODE2_L_NAME2 = "dmode2_l_name2";//第二个枕头侧名字 3数字


    /**
     * DRECALL keys exist only for numbers 1 and 2 on each side, and number 2 is listed first;
     * declaration order has no effect, since each constant stands alone.
     */
    public static final String DRECALL_HEAD_R_2 = "drecall_head_r_2";//记录头部
    public static final String DRECALL_FOOT_R_2 = "drecall_foot_r_2";//记录脚部


    public static final String DRECALL_FOOT_R_1 = "drecall_foot_r_1";//记录脚部
    public static final String DRECALL_HEAD_R_1 = "drecall_head_r_1";//记录头部

    public static final String DRECALL_HEAD_L_2 = "drecall_head_l_2";//记录头部
    public static final String DRECALL_FOOT_L_2 = "drecall_foot_l_2";//记录脚部

    public static final String DRECALL_FOOT_L_1 = "drecall_foot_l_1";//记录脚部
    public static final String DRECALL_HEAD_L_1 = "drecall_head_l_1";//记录头部



    public static final String FRIEND_ACCOUNT = "friend_account";

    /**
     * This value, "image_ble", does not follow the constant's name, so it cannot be derived from
     * that name the way most keys here can.
     */
    public static final String BLE_CONNECTED_IV_FLAG = "image_ble";
    public static final String VISITOR_LOGIN = "visitor_login";

    /**
     * TYPE's value is its own name in uppercase, like the IS_CL group.
     */
    public static final String TYPE = "TYPE";
    public static final String SF = "com.jx.sleep_sf";
    public static final String QM = "com.jx.sleep_qm";
}
