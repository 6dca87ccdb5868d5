package com.ixdetro.ywz.http;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * JSON响应处理(android-async-http)：子类实现parseResponse、onSuccess和onFailure
 */
public abstract class JsonHttpResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {

    /*
     * The library's Handler holds its response handler only weakly, so a handler that nothing else
     * holds could be collected before its result is delivered; each stays here until it finishes.
     */
    private static final Set<JsonHttpResponseHandler<?>> sPending = Collections
            .synchronizedSet(new HashSet<JsonHttpResponseHandler<?>>());

    public JsonHttpResponseHandler() {
        sPending.add(this);
    }

    @Override
    public void onFinish() {
        sPending.remove(this);
    }
}
