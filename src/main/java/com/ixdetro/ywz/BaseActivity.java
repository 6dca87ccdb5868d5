/*
 * Shared base for the emoticon screens: creating any subclass asks InputService to start, syncs
 * feedback, checks for updates and sets the HTTP user agent, and resume and pause are forwarded to
 * analytics. Subclasses must assign mRootLayout, mCateListView and mEmoListView, then call
 * initDatas, and only then initLoadingView. initDatas fills both lists from the local database.
 * initLoadingView adds the loading view and calls requestCategorys, which rewrites the category
 * table and then calls requestEmotion to fetch and save emotions. Index 0 of mCates is always the
 * favorites placeholder without a cid, and real categories start at index 1.
 */
package com.ixdetro.ywz;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdetro.ywz.adapter.CategoryItemAdapter;
import com.ixdetro.ywz.adapter.ItemAdapter;
import com.ixdetro.ywz.config.Config;
import com.ixdetro.ywz.db.DbManager;
import com.ixdetro.ywz.http.JsonHttpResponseHandler;
import com.ixdetro.ywz.http.RequestParams;
import com.ixdetro.ywz.manager.LoadingViewManager;
import com.ixdetro.ywz.model.CategoryBean;
import com.ixdetro.ywz.model.EmotionBean;
import com.ixdetro.ywz.service.InputService;
import com.ixdetro.ywz.task.SaveEmotionTask;
import com.ixdetro.ywz.util.HttpClientSingleton;
import com.ixdetro.ywz.util.LogUtil;
import com.ixdetro.ywz.util.NetUtil;
import com.ixdetro.ywz.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础窗体
 */
public class BaseActivity extends FragmentActivity {

    private static final String tag = BaseActivity.class.getSimpleName();

    /**
     * Parent that the loading view is added to; initLoadingView uses it, so a subclass must assign
     * it first.
     */
    protected RelativeLayout mRootLayout;

    /**
     * Built once by initLoadingView; its retry button and its network button both lead back to
     * requestCategorys.
     */
    protected View mLoadingView;

    /**
     * Left list of categories; initDatas sets its adapter, so it must be assigned before that
     * call.
     */
    protected ListView mCateListView;
    protected ListView mEmoListView;

    /*标记是否为首次进入服务器数据*/
    protected boolean isFirstData = false;

    /*分类数据*/
    protected List<CategoryBean> mCates;
    /*分类的适配器*/
    protected CategoryItemAdapter mCateAdapter;

    /*表情的数据(表情)*/
    protected List<EmotionBean> mEmotions;
    /*表情的适配器*/
    protected ItemAdapter mEmoAdapter;
    
    /**
     * 窗体创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen built on this class asks for InputService to start when it is created.
        startService(new Intent(this, InputService.class));
        FeedbackAgent agent = new FeedbackAgent(this);
        // Fetches feedback replies once per screen creation.
        agent.sync();
        
        //设置自动更新
        UmengUpdateAgent.update(this);
        
        //请求头userAgent设置
        HttpClientSingleton.setUserAgent(this);
    }

    /**
     * 友盟统计--resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics needs this call paired with onPause in every activity, so subclasses must keep
        // calling super.
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计--pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化加载视图
     */
    protected void initLoadingView() {
        // The view and its two click listeners are created only when none exists yet.
        if (mLoadingView == null) {
            mLoadingView = LoadingViewManager.createLoadingView(this);
            mLoadingView.findViewById(R.id.loading_failed_try).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry after a failed request: the view goes back to the loading state before
                    // the same request runs again.
                    LoadingViewManager.resetLoadingState(mLoadingView, LoadingViewManager.RequestResultType.Loading);
                    requestCategorys();//重新请求分类数据
                }
            });
            mLoadingView.findViewById(R.id.network_disconnection_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a connection now exists, the request is retried directly; otherwise the
                    // system settings screen opens, and a toast reports when no activity can
                    // handle that intent.
                    if(NetUtil.hasConnection(BaseActivity.this)){
                        LoadingViewManager.resetLoadingState(mLoadingView, LoadingViewManager.RequestResultType.Loading);
                        requestCategorys();//重新请求分类数据
                    }else{
                        try{
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }catch(Exception e){
                            ToastUtil.showToast(BaseActivity.this, R.string.op_failed);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // The view fills the root layout and is centered, so it covers the lists while data loads.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoadingView.setLayoutParams(lp);
        mRootLayout.addView(mLoadingView);

        // 已有本地数据时隐藏加载视图
        if (mCates != null && !mCates.isEmpty()
                && mEmotions != null && !mEmotions.isEmpty()) {
            // When cached categories and emotions both exist, the view stays hidden, but the
            // request below still runs to refresh them.
            mLoadingView.setVisibility(View.GONE);
        }
        
        //请求分类数据
        requestCategorys();
    }

    /**
     * 请求服务器分类
     */
    public void requestCategorys() {
        // Asks for all categories in a single page: skip 0, limit 10000.
        RequestParams params = new RequestParams();
        params.put("skip", "0");
        params.put("limit", "10000");

        // The handler first turns the body into beans in parseResponse, then passes them to
        // onSuccess.
        HttpClientSingleton.getInstance().get(BaseActivity.this, Config.URL.CATEGORY, params, new JsonHttpResponseHandler<List<CategoryBean>>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, List<CategoryBean> response) {
                LogUtil.i(tag, "onSuccess response size = " + response.size());
                // The stored category table is emptied and refilled from each successful response.
                DbManager.getInstance().resetCategoryTable();
                DbManager.getInstance().insertBeanList(response);

                // A size under 2 means mCates holds only the favorites placeholder, so nothing was
                // cached. E.g. on first launch mCates is [收藏] and a response of 5 categories makes
                // 6 entries, with index 1 selected and isFirstData set for requestEmotion.
                // Otherwise the list shown stays as it was, and the loading view is hidden.
                if (mCates.size() < 2 && response.size() > 0) {
                    mCates.addAll(response);
                    mCateAdapter.setSelectedPos(1);
                    mCateAdapter.notifyDataSetChanged();
                    isFirstData = true;
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }

                // Emotions are requested only after categories succeed, so isFirstData and
                // mCates.get(1) are set before its callback reads them.
                requestEmotion();//请求表情
                LogUtil.i(tag, "onSuccess response mCates size = " + mCates.size());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String rawData, List<CategoryBean> errorResponse) {
                // Shows the failed state, whose retry button was wired in initLoadingView.
                LoadingViewManager.resetLoadingState(mLoadingView, LoadingViewManager.RequestResultType.Failed);
            }

            @Override
            protected List<CategoryBean> parseResponse(String responseBody) throws Throwable {
                // Expects a body shaped like {"res":{"cate":[...]}}.
                JSONArray jsonArray = new JSONObject(responseBody).optJSONObject("res").optJSONArray("cate");
                List<CategoryBean> beans = new ArrayList<CategoryBean>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element becomes one bean, in the same order as the array.
                    beans.add(new CategoryBean().readJson(jsonArray.optJSONObject(i)));
                }

                return beans;
            }
        });
    }

    /**
     * 请求表情数据
     */
    public void requestEmotion() {
        //查询数据库中atime最大的表情
        EmotionBean bean = DbManager.getInstance().findEmotionByMaxTime();
        RequestParams params = new RequestParams();
        // The atime sent is the largest one stored locally, or "0" when no emotion is stored; e.g.
        // a stored maximum of 1500 sends atime=1500.
        params.put("atime", bean == null ? "0" : "" + bean.getAtime());
        params.put("limit", "10000");

        HttpClientSingleton.getInstance().get(BaseActivity.this, Config.URL.EMOTION, params, new JsonHttpResponseHandler<String>(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawResponse, String response) {
                // The cid stays empty unless categories were just loaded for the first time; in
                // that case it is the category at index 1, the one selected in requestCategorys.
                String cid = "";
                if (isFirstData) {
                    cid = mCates.get(1).getCid();
                }
                // Saving runs in the task. When it finishes, its returned beans replace the list
                // (unless empty) and the loading view is hidden; when nothing could be saved, the
                // loading view shows its failed state.
                SaveEmotionTask task = new SaveEmotionTask(response, cid, isFirstData) {
                    @Override
                    protected void onPostExecute(List<EmotionBean> beans) {
                        super.onPostExecute(beans);
                        refreshEmotionDataList(beans);
                        mLoadingView.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onCancelled() {
                        LoadingViewManager.resetLoadingState(mLoadingView, LoadingViewManager.RequestResultType.Failed);
                    }
                };
                // The task is started before the first-run refresh below.
                task.execute();

                LogUtil.i(tag, "onSuccess response mCates size = " + mCates.size());
                if (isFirstData) {
                    // On first data, the emotions of category 1 are read from the database right
                    // away; refreshEmotionDataList ignores an empty result, so the list is not
                    // cleared.
                    refreshEmotionDataList(DbManager.getInstance().findEmotionBeansByCid(mCates.get(1).getCid()));
                    // Cleared so that later emotion responses do not take the first-run path
                    // again.
                    isFirstData = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String rawData, String errorResponse) {
                // Shows the failed state so the user can retry from the start with the categories.
                LoadingViewManager.resetLoadingState(mLoadingView, LoadingViewManager.RequestResultType.Failed);
            }

            @Override
            protected String parseResponse(String responseBody) throws Throwable {
                // The body is not parsed here; it goes as a string to SaveEmotionTask.
                return responseBody;
            }
        });
    }

    /**
     * 初始化数据来源对象
     */
    protected void initDatas() {
        //Category首位置加"收藏"
        mCates = new ArrayList<CategoryBean>();
        // Placeholder at index 0 with only a name; refreshEmotionByCategory treats position 0 as
        // favorites and never reads its cid.
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setName("收藏");
        mCates.add(categoryBean);
        // The adapter holds this same list object, so later changes to mCates show after
        // notifyDataSetChanged.
        mCateAdapter = new CategoryItemAdapter(this, mCates);
        mCateListView.setAdapter(mCateAdapter);

        //表情
        mEmotions = new ArrayList<EmotionBean>();
        // Also wraps the live list; the refresh methods mutate mEmotions in place for this reason.
        mEmoAdapter = new ItemAdapter<EmotionBean>(this, mEmotions);
        mEmoListView.setAdapter(mEmoAdapter);

        // Cached categories are appended after the placeholder, keeping favorites at index 0.
        mCates.addAll(DbManager.getInstance().findAllCategoryBeans());
        mCateAdapter.notifyDataSetChanged();

        //从数据库中读取表情信息(收藏不足10条则显示默认第一个分类的表情信息)
        if (mCates.size() > 1) {
            // Runs only when at least one cached category exists. Favorites are shown when there
            // are at least FAV_SHOW_NUM of them; e.g. 9 favorites selects index 1 and shows that
            // category's emotions instead.
            List<EmotionBean> emotionBeanList = DbManager.getInstance().findEmotionBeansByFav();
            if (emotionBeanList.size() >= Const.PARAMS.FAV_SHOW_NUM) {
                refreshEmotionDataList(emotionBeanList);
            } else {
                mCateAdapter.setSelectedPos(1);
                refreshEmotionDataList(DbManager.getInstance().findEmotionBeansByCid(mCates.get(1).getCid()));
            }
        }
    }

    /**
     * 根据分类刷新表情数据
     */
    protected void refreshEmotionByCategory(int position) {
        // Positions above 0 are real categories looked up by cid; position 0 is favorites.
        if (position > 0) {
            List<EmotionBean> emotionBeanList = DbManager.getInstance().findEmotionBeansByCid(mCates.get(position).getCid());
            // Clearing and refilling the same list keeps the adapter bound to it.
            mEmotions.clear();
            mEmotions.addAll(emotionBeanList);
            mEmoAdapter.notifyDataSetChanged();
        } else {
            List<EmotionBean> emotionBeanList = DbManager.getInstance().findEmotionBeansByFav();
            mEmotions.clear();
            // Unlike the category branch, favorites are checked for null, and an empty result
            // leaves the list empty.
            if (emotionBeanList != null && emotionBeanList.size() > 0) {
                mEmotions.addAll(emotionBeanList);
            }
            mEmoAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 更新表情数据
     * @param emotionBeanList
     */
    protected void refreshEmotionDataList(List<EmotionBean> emotionBeanList) {
        // A null or empty list is ignored, so a missing result never blanks the emotions on
        // screen.
        if (emotionBeanList != null && emotionBeanList.size() > 0) {
            mEmotions.clear();
            mEmotions.addAll(emotionBeanList);
            mEmoAdapter.notifyDataSetChanged();
        }
    }
}
