package com.ixdetro.ywz.http;

/**
 * 请求参数(android-async-http)
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

}
