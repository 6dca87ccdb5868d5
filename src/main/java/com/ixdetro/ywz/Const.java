/*
 * Holds app-wide constants: the app market link, the user agent string and the favorites flags and
 * threshold used by the emotion screens.
 */
package com.ixdetro.ywz;

import android.content.Context;

import com.ixdetro.ywz.util.CtxUtil;

public class Const {
    
    //应用市场地址
    public static final String MARKET_LINK = "market://details?id=com.ixdetro.ywz";

    /**
     * UserAgent设置
     */
    public static class UserAgent
    {
        public static String userAgent(Context context)
        {
            // Joins three fields with commas, e.g. "ywz,12,channel".
            return String.format("%s,%s,%s", "ywz", CtxUtil.getVersionCode(context), CtxUtil.getUmengChannel(context));
        }
    }
    
    /**
     * 自定义参数
     */
    public static class PARAMS {

        public static boolean DEBUG = false;

        /*收藏选中状态*/
        public static final int FAV_TAG = 1;
        /*取消收藏*/
        public static final int UNFAV_TAG = 2;

        /*首页显示收藏所需的最少条数*/
        public static final int FAV_SHOW_NUM = 10;
    }

}
