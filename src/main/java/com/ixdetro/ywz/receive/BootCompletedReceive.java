/*
 * Starts InputService on any broadcast this receiver gets, but only when the auto-run setting is
 * on; the intent's action is not checked.
 */
package com.ixdetro.ywz.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdetro.ywz.config.ConfigSetting;
import com.ixdetro.ywz.service.InputService;

public class BootCompletedReceive extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 启动服务
		if (ConfigSetting.autoRun(context)) {
			Intent service = new Intent(context, InputService.class);
			context.startService(service);
		}
	}
}
