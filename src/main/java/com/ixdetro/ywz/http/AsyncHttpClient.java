package com.ixdetro.ywz.http;

/**
 * 应用使用的异步HTTP客户端(android-async-http)
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

}
