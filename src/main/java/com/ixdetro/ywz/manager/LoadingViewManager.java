/*
 * Builds a placeholder view with three states and switches between them. createLoadingView
 * inflates it detached and shows the loading part. resetLoadingState takes that same view and
 * looks up its three parts by id, so callers keep the returned view and pass it back each time a
 * request starts or fails.
 */
package com.ixdetro.ywz.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixdetro.ywz.R;
import com.ixdetro.ywz.util.NetUtil;

/**
 * 加载视图管理：加载中、加载失败、无网络三种状态
 */
public class LoadingViewManager {

	public enum RequestResultType {
		Loading, Failed
	}

	/**
	 * 创建加载视图，初始为加载中状态
	 */
	public static View createLoadingView(Context context) {
		// A null parent inflates without layout params; the caller attaches the view.
		View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
		resetLoadingState(view, RequestResultType.Loading);
		return view;
	}

	/**
	 * Failed shows the no-network part when there is no connection, else the failed part.
	 */
	public static void resetLoadingState(View loadingView, RequestResultType type) {
		View loading = loadingView.findViewById(R.id.loading_layout);
		View failed = loadingView.findViewById(R.id.loading_failed_layout);
		View disconnected = loadingView.findViewById(R.id.network_disconnection_layout);
		// All three are hidden first, so exactly one part is visible after any call, whatever
		// state came before.
		loading.setVisibility(View.GONE);
		failed.setVisibility(View.GONE);
		disconnected.setVisibility(View.GONE);
		if (type == RequestResultType.Loading) {
			loading.setVisibility(View.VISIBLE);
		} else if (NetUtil.hasConnection(loadingView.getContext())) {
			failed.setVisibility(View.VISIBLE);
		} else {
			disconnected.setVisibility(View.VISIBLE);
		}
	}
}
