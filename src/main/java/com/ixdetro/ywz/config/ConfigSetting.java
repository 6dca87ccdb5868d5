/*
 * Reads and writes the app's on/off settings through PrefUtil, with one preference key per
 * setting: hiding the window after copy, showing the notification, auto run, and the guide flag.
 * Each getter supplies its own default when its key was never written. The default is true for the
 * first three and false for the guide flag. Each getter and setter pair uses the same key, so a
 * stored value is what the matching getter returns later.
 */
package com.ixdetro.ywz.config;

import android.content.Context;

import com.ixdetro.ywz.util.PrefUtil;

public class ConfigSetting {
	
	//复制后自动隐藏窗口
	private final static String key_copy_hide_win = "key_copy_hide_win";
	
	//是否显示启动页的引导页
	private final static String key_guide_show = "key_guide_show";
	
	//是否显示通知栏
	private final static String key_notification_show = "key_notification_show";

	//是否开机启动
	private final static String key_auto_run = "key_auto_run";
	
	public static boolean hideWinAfterCopy(Context context){
		return PrefUtil.getBoolean(context, key_copy_hide_win, true);
	}
	
	public static void setHideWinAfterCopy(Context context, boolean value){
		PrefUtil.putBoolean(context, key_copy_hide_win, value);
	}
	
	public static boolean showNotification(Context context){
		return PrefUtil.getBoolean(context, key_notification_show, true);
	}
	
	public static void setShowNotification(Context context, boolean value){
		PrefUtil.putBoolean(context, key_notification_show, value);
	}
	
	public static boolean autoRun(Context context){
		return PrefUtil.getBoolean(context, key_auto_run, true);
	}
	
	public static void setAutoRun(Context context, boolean value){
		PrefUtil.putBoolean(context, key_auto_run, value);
	}
	
	public static void setGuideShow(Context context, boolean value){
		PrefUtil.putBoolean(context, key_guide_show, value);
	}
	
	/**
	 * Defaults to false, unlike the other getters, so a fresh install reads false until
	 * setGuideShow writes a value.
	 */
	public static boolean getGuideShow(Context context){
		return PrefUtil.getBoolean(context, key_guide_show, false);
	}
}
