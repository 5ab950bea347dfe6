/*
 * Wraps one private "config" SharedPreferences file that every method opens, so all keys,
 * including the login keys LoginUtil uses, share one namespace. Each write builds its own editor
 * and commits synchronously. Reads return fixed defaults: null for strings, 0 for int and long,
 * and false for evaluatelevel. The getUserId, getToken, getPhone and getCharacter helpers turn an
 * empty string into null. The haveXToLogin checks build on those helpers and open LoginActivity
 * through ActivityUtil when a value is absent. Lesson objects are saved as Base64 text of their
 * Java serialization and read back by getKeShi.
 */
package com.pellaren.zhengyin.uitls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.modes.mycourse.bean.GetMyCourseBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 存取应用生活配置信息的缓存工具类
 *
 */
public class SPUtils {

    /**
     * Each call asks the Context for the file by name, so callers may pass any Context, here
     * usually the application one.
     */
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);

    }

    /**
     * 得到缓存boolean类型参数
     *
     * @param context
     * @param key
     * @param defvalue
     * @return
     */
    public static boolean getBoolean(Context context, String key,
                                     boolean defvalue) {
        SharedPreferences sp = getSP(context);
        return sp.getBoolean(key, defvalue);
    }

    /**
     * 缓存boolean参数
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = getSP(context);
        // commit writes to disk before returning, so a read right after this sees the new value.
        sp.edit().putBoolean(key, value).commit();
    }


    /**
     * 缓存String类型参数
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = getSP(context);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 读String类型参数
     *
     * @param content
     * @param key
     * @return String
     */
    public static String getString(Context content, String key) {

        SharedPreferences sp = getSP(content);

        // Returns null when the key is absent, which is why callers test with TextUtils.isEmpty
        // rather than only for null.
        return sp.getString(key, null);

    }

    /**
     * 缓存int类型参数
     *
     * @param content
     * @param key
     * @param value
     */

    public static void putInt(Context content, String key, int value) {

        SharedPreferences sp = getSP(content);
        sp.edit().putInt(key, value).commit();

    }


    /**
     * get int类型参数
     *
     * @param content
     * @param key
     * @return int
     */

    public static int getInt(Context content, String key) {

        SharedPreferences sp = getSP(content);

        // A missing key and a stored 0 both return 0.
        return sp.getInt(key, 0);

    }

    /**
     * 缓存长整形
     *
     * @param context
     * @param key
     * @param value
     */

    public static void putlong(Context context, String key, long value) {
        SharedPreferences sp = getSP(context);
        sp.edit().putLong(key, value).commit();
    }

    /**
     * get long类型参数
     *
     * @param context
     * @param key
     * @return long
     */

    public static long getlong(Context context, String key) {

        SharedPreferences sp = getSP(context);

        // A missing key and a stored 0 both return 0.
        return sp.getLong(key, 0);

    }

    /**
     * 删除内部数据
     */
    public static void allDele(Context context) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        // clear wipes every key in "config" at once, including the login state and any saved
        // lessons.
        editor.clear().commit();
    }

    /**
     * 删除内部的某个键值对
     */
    public static void deleData(Context context, String key) {
        SharedPreferences sp = getSP(context);
        SharedPreferences.Editor editor = sp.edit();
        // remove is only staged on the editor. The commit on the next line applies it, and a
        // missing key is not an error.
        editor.remove(key);
        editor.commit();
    }

    /**
     * 同时保存两个数据信息
     */
    public static void saveData2(Context context, String key1, String value1,
                                 String key2, String value2) {

        SharedPreferences sp = getSP(context);
        // Both strings are staged on one editor and committed together, so they are saved in the
        // same write.
        sp.edit().putString(key1, value1).putString(key2, value2).commit();

    }

    /**
     * 修改内部数据
     *
     * @param key  键值
     * @param data 数据
     */
    public static void modificationData(Context context, String key, Object data) {
        // The branch is chosen by the runtime class name. Example: passing 5 autoboxes to Integer,
        // so type is "Integer" and putInt runs. A Double or any other type matches no branch, and
        // nothing is written, though commit still runs. A null data throws before any of this.
        String type = data.getClass().getSimpleName();
        SharedPreferences pref = getSP(context);
        SharedPreferences.Editor editor = pref.edit();
        if ("Integer".equals(type)) {
            //Integer类型

            editor.putInt(key, (Integer) data);
        } else if ("Boolean".equals(type)) {
            //Boolean类型
            editor.putBoolean(key, (Boolean) data);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) data);
        } else if ("Float".equals(type)) {
            //Float类型
            editor.putFloat(key, (Float) data);
        } else if ("Long".equals(type)) {
            //Long类型
            editor.putLong(key, (Long) data);
        }

        editor.commit();
    }


    /**
     * 根据参数获取用户id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        String userid = getString(context, "Userid");
        // An empty stored id is mapped to null, so callers only need a null check.
        userid = TextUtils.isEmpty(userid) ? null : userid;

        return userid;
    }

    /**
     * 根据参数获取Token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        String Token = getString(context, "Token");
        Token = TextUtils.isEmpty(Token) ? null : Token;

        return Token;
    }

    /**
     * 根据参数获取电话号码
     *
     * @param context
     * @return
     */
    public static String getPhone(Context context) {
        String phone = getString(context, "userphone");
        phone = TextUtils.isEmpty(phone) ? null : phone;

        return phone;
    }

    /**
     * 根据参数获取电话号码
     *
     * @param context
     * @return
     */
    public static String getPhoneKey(Context context) {
        String phone = getString(context, "userphone");
        // Unlike getPhone, this returns an empty string instead of null when no phone is stored.
        phone = TextUtils.isEmpty(phone) ? "" : phone;

        return phone;
    }

    /**
     * 根据参数获取character
     *
     * @param context
     * @return
     */
    public static String getCharacter(Context context) {
        String character = getString(context, "character");
        character = TextUtils.isEmpty(character) ? null : character;

        return character;
    }

    /**
     * 根据参数获取是否评定过等级
     *
     * @param context
     * @return
     */
    public static boolean getEvaluatelevel(Context context) {
        // Returns false when the key was never stored.
        return getBoolean(context, "evaluatelevel",false);
    }

    /**
     * 判断是否有Token与userid信息，没有跳转到登录界面
     *
     * @param context
     */
    public static void haveTokenAndIdToLogin(Context context) {
        // Opens the login screen if either the token or the user id is missing, and does nothing
        // when both are present.
        String Token = getToken(context);
        String userid = getUserId(context);
        if (TextUtils.isEmpty(Token) || TextUtils.isEmpty(userid)) {
            ActivityUtil.start(context, LoginActivity.class, true);
        }
    }

    /**
     * 判断是否有Token信息，没有跳转到登录界面
     *
     * @param context
     */
    public static void haveTokenToLogin(Context context) {
        String Token = getToken(context);
        if (TextUtils.isEmpty(Token)) {
            ActivityUtil.start(context, LoginActivity.class, true);
        }
    }

    /**
     * 判断是否有userid信息，没有跳转到登录界面
     *
     * @param context
     */
    public static void haveIdToLogin(Context context) {
        String userid = getUserId(context);
        if (TextUtils.isEmpty(userid)) {
            ActivityUtil.start(context, LoginActivity.class, true);
        }
    }

    /**
     * 年级ID转为初中高阶
     *
     * @param classId
     * @return
     */
    public static String gradeClass(int classId) {
        String returnClass = null;
        // Any id other than 2 or 3, including 0 or a negative number, falls to the default and
        // gives the same text as 1.
        switch (classId) {
            case 1:
                returnClass = "初阶";
                break;
            case 2:
                returnClass = "中阶";
                break;
            case 3:
                returnClass = "高阶";
                break;
            default:
                returnClass = "初阶";
        }
        return returnClass;
    }




   public static void saveKeShi(Context activity, GetMyCourseBean.DataBean.PurchaseBean.LessonListBean obj,String key) {
        // The lesson object must be Serializable. If it is not, writeObject throws an IOException
        // that is caught here, and nothing is stored under the key. Base64.DEFAULT output contains
        // line breaks, which getKeShi accepts because it decodes with the same flag.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        SharedPreferences sp=getSP(activity);
        SharedPreferences.Editor edit=sp.edit();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String temp = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            Log.i("AAA",temp);
            edit.putString( key, temp);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static GetMyCourseBean.DataBean.PurchaseBean.LessonListBean getKeShi(Context context,String key) {
       // Returns null when the key is missing or empty. It also returns null when decoding or
       // deserializing fails, in which case the error is only logged.
       String temp = getString(context,key);
       if (TextUtils.isEmpty(temp)){
           return  null;
       }
        // 将base64格式字符串还原成byte数组
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(temp.getBytes(),
                    Base64.DEFAULT));
        GetMyCourseBean.DataBean.PurchaseBean.LessonListBean obj = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = (GetMyCourseBean.DataBean.PurchaseBean.LessonListBean) ois.readObject();
        } catch (IOException e) {
            Log.i("AAA",e.toString());
        } catch (ClassNotFoundException e) {
            Log.i("AAA",e.toString());
        }
        return obj;
    }

}
