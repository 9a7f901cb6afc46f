package com.meltezo.base.sdk.ad.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.DislikeListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.List;

/** 各广告平台-包装对象
 * @param <T> 对应各广平台自己的广告对象
 */
public interface CAdData<T> {


    /**
     * 获取真正的广告对象，如果第三方广告需要依赖广告对象进行操作，可通过这个getAdEntity获取对象。
     * @return 返回对应的广告实体
     */
    T getAdEntity();

    /**
     * 获取广告类型
     * @return 获取广告类型
     */
    @AdType
    int getAdType();

    /**获取广告的标题
     * @return 返回广告的标题
     */
    String getTitle();

    /**获取广告的描述
     * @return 返回广告的描述
     */
    String getDesc();

    /**
     * 返回广告素材的url，可能是图片url，也能是视频url
     */
    String getImageUrl();

    /**
     * 设置广告关闭回调事件监听器
     * @param dislikeListener 广告关闭事件回调
     */
    void setDislikeListener(DislikeListener dislikeListener);


    /**设置广告的交互事件监听器，例如广告的点击、广告开始等
     * @param adEventListener 广告交互事件回调
     */
    void setAdEventListener(AdEventListener adEventListener);

    /**设置广告customView的交互事件
     * @param activity            广告所在activity
     * @param container           广告容器
     * @param clickableViews      设置广告的点击区域
     * @param creativeViews       可点击区域，如果不可点击，则传空数组
     */
    void registerClickView(Activity activity, ViewGroup container, List<View> clickableViews, List<View> creativeViews);


    /**渲染模板广告
     * @param parent 容器
     */
    void renderTemplate(ViewGroup parent);


    /**渲染原生的广告
     * @param parent 容器
     */
    void renderDraw(ViewGroup parent);


    /**渲染全屏的广告
     * @param activity 广告所在activity
     */
    void renderScreen(Activity activity);



    /**
     * 设置广告在缓存池中
     */
    void setCache(boolean isCache);

    /**
     * Reads back the flag passed to setCache.
     */
    boolean isCache();

    /**
     * 广告资源被回收
     */
    void destroy();


    /**
     * 设置上次load的时间
     */
    void setLoadTime(long time);


    /**
     * 创建时间
     */
    long getCreateTime();


    /**
     * Values returned by getInteractionType. UNKNOWN is the fallback for anything not listed.
     */
    enum InteractionType {
        HTML,
        DOWNLOAD,
        MINI_PROGRAM,
        DIAL,
        DEEP_LINK,
        UNKNOWN
    }

    /**
     * Platform material type code, kept separate from getAdType and getRenderType.
     */
    int getMaterialType();

    /**
     * 广告样式
     */
    int getRenderType();


    /**
     * Never compare against a raw ordinal: inserting a value would shift every constant after it.
     */
    InteractionType getInteractionType();

    /**
     *获取该广告的来源（如穿山甲、百度等）
     **/
    String getSource();

    /**
     * 获取该广告的对应的配置
     */
    BaseAdRequestConfig getConfig();


    /**
     * Part of the ad object's lifecycle alongside destroy.
     */
    void resume();

}
