package com.ixdetro.ywz.http;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

/**
 * JSON响应处理(android-async-http)：子类实现parseResponse、onSuccess和onFailure
 */
public abstract class JsonHttpResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {

}
