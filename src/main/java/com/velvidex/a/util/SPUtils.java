package com.velvidex.a.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvidex.a.entity.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 基于官方封装的SharedPreferences支持数据存储
 */
public class SPUtils {

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance to
     * another thread.
     */
    private static volatile SPUtils instance;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    //缓存用户集合的key
    public static final String USER_LIST = "USER_LIST";
    //缓存当前用户名的key
    public static final String CURRENT_USER_NAME = "CURRENT_USER_NAME";

    /**
     * 创建默认引用程序包名命名的SharedPreferences文件
     * @param content 上下文环境
     * @return 返回SPUtils实例
     */
    public static SPUtils getInstance(Context content) {
        return getInstance(content, content.getPackageName());
    }

    /**
     * 获取某个命名的SharedPreferences文件
     * @param content 上下文环境
     * @param name SharedPreferences的唯一命名
     * @return 返回SPUtils实例
     */
    public static SPUtils getInstance(Context content, String name) {
        // Only the first call's context and name take effect. Later calls return that same
        // instance whatever name they pass.
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    return instance = new SPUtils(content, name);
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定命名的SharedPreferences文件
     * @param content 上下文环境
     * @param name SharedPreferences的命名
     */
    private SPUtils(Context content, String name) {
        // The application context is held, so the singleton keeps no Activity alive.
        sharedPreferences = content.getApplicationContext().
                getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取文件编辑器
     * @return 返回编辑器
     */
    private SharedPreferences.Editor getEditor() {
        // One editor is reused for every write. apply() updates memory at once and writes to disk
        // in the background.
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    /**
     * 获取用户列表
     * @return 返回用户集合
     */
    public List<UserBean> getUserList() {
        // A new mutable list on each call. It is empty when the key is missing or holds an empty
        // string.
        List<UserBean> data = new ArrayList<>();
        String jsonStr = getString(USER_LIST, "");
        if (!jsonStr.isEmpty()) {
            data.addAll(new Gson().fromJson(jsonStr, new TypeToken<List<UserBean>>() {}.getType()));
        }
        return data;
    }

    /**
     * 存储用户列表
     * @param data 需要存储的用户集合
     */
    public SPUtils putUserList(List<UserBean> data) {
        // The whole list is written as one JSON string and replaces the stored value.
        getEditor().putString(USER_LIST, new Gson().toJson(data)).apply();
        return this;
    }

    /**
     * 添加数据到用户列表
     * @param userBean UserBean对象
     */
    public SPUtils addUser(UserBean userBean){
        // The user is appended with no check for an existing entry of the same name, so duplicates
        // are kept.
        List<UserBean> data = getUserList();
        data.add(userBean);
        return putUserList(data);
    }

    /**
     * 设置当前用户
     * @param currentUserName 用户名
     */
    public SPUtils setCurrentUserName(String currentUserName) {
        return putString(CURRENT_USER_NAME, currentUserName);
    }

    /**
     * 获取当前用户
     * @return 当前用户名
     */
    public String getCurrentUserName() {
        return getString(CURRENT_USER_NAME, "");
    }

    /**
     * 清除当前用户对应数据
     */
    public void clearCurrentData() {
        //清除用户列表对应当前用户的数据
        List<UserBean> data = getUserList();
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            // The name is compared as stored. Only the first match is removed, and any duplicates
            // stay in the list.
            if (data.get(i).getUserName().equals(getCurrentUserName())) {
                index = i;
                break;
            }
        }
        // The list is rewritten only when a match was found.
        if (index != -1) {
            data.remove(index);
            putUserList(data);
        }
        //清除当前用户
        setCurrentUserName("");
    }

    /**
     * 存入int键值对
     *
     * @param key   键名
     * @param value 值
     * @return 返回当前SPUtils
     */
    public SPUtils putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
        return this;
    }

    /**
     * 存入boolean键值对
     *
     * @param key   键名
     * @param value 值
     * @return 返回当前SPUtils
     */
    public SPUtils putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
        return this;
    }

    /**
     * 存入String键值对
     *
     * @param key   键名
     * @param value 值
     * @return 返回当前SPUtils
     */
    public SPUtils putString(String key, String value) {
        getEditor().putString(key, value).apply();
        return this;
    }

    /**
     * 存入Set<String>键值对
     *
     * @param key   键名
     * @param value 值
     * @return 返回当前SPUtils
     */
    public SPUtils putStringSet(String key, @Nullable Set<String> value) {
        getEditor().putStringSet(key, value).apply();
        return this;
    }

    /**
     * 存入float键值对
     *
     * @param key   键名
     * @param value 值
     * @return 返回当前SPUtils
     */
    public SPUtils putFloat(String key, float value) {
        getEditor().putFloat(key, value).apply();
        return this;
    }

    /**
     * 存入long键值对
     *
     * @param key   键名
     * @param value 值
     * @return 返回当前SPUtils
     */
    public SPUtils putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
        return this;
    }

    /**
     * 清空文件
     *
     * @return 返回当前SPUtils
     */
    public SPUtils clear() {
        getEditor().clear().apply();
        return this;
    }

    /**
     * 移除指定key的条目
     *
     * @param key 要移除的key
     * @return 返回当前SPUtils
     */
    public SPUtils remove(String key) {
        getEditor().remove(key).apply();
        return this;
    }

    /**
     * 当前键值对数据是否存在
     *
     * @param key 键名
     * @return 返回true表示存在
     */
    public boolean contains(String key){
        return sharedPreferences.contains(key);
    }

    /**
     * 读取String
     *
     * @param key          键名
     * @param defaultValue 若没有该数据时的默认值
     * @return 返回键对应的数据
     */
    public String getString(String key, String defaultValue){
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * 读取Set<String>
     *
     * @param key          键名
     * @param defaultValue 若没有该数据时的默认值
     * @return 返回键对应的数据
     */
    public Set<String> getStringSet(String key,@Nullable Set<String> defaultValue){
        return sharedPreferences.getStringSet(key, defaultValue);
    }

    /**
     * 读取int
     *
     * @param key          键名
     * @param defaultValue 若没有该数据时的默认值
     * @return 返回键对应的数据
     */
    public int getInt(String key, int defaultValue){
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 读取float
     *
     * @param key          键名
     * @param defaultValue 若没有该数据时的默认值
     * @return 返回键对应的数据
     */
    public float getFloat(String key, float defaultValue){
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * 读取long
     *
     * @param key          键名
     * @param defaultValue 若没有该数据时的默认值
     * @return 返回键对应的数据
     */
    public long getLong(String key, long defaultValue){
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * 读取boolean
     *
     * @param key          键名
     * @param defaultValue 若没有该数据时的默认值
     * @return 返回键对应的数据
     */
    public boolean getBoolean(String key, boolean defaultValue){
        return sharedPreferences.getBoolean(key, defaultValue);
    }
}
