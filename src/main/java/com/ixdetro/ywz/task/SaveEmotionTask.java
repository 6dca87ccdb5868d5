/*
 * Parses a server response in the background into EmotionBeans from res.moe and saves them in one
 * batch through DbManager. On the first load it then reads back the stored emotions for the given
 * category. The result is that list on the first load and null otherwise, and any parse or save
 * failure cancels the task.
 */
package com.ixdetro.ywz.task;

import android.os.AsyncTask;

import com.ixdetro.ywz.db.DbManager;
import com.ixdetro.ywz.model.EmotionBean;
import com.ixdetro.ywz.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveEmotionTask extends AsyncTask<Void, Void, List<EmotionBean>> {

    private String mResponse;
    private String mCid;
    private boolean isFirstData;
    public SaveEmotionTask(String response, String cid, boolean isFirstData){
        this.mResponse = response;
        this.isFirstData = isFirstData;
        this.mCid = cid;
    }

    @Override
    protected List<EmotionBean> doInBackground(Void... voids) {
        List<EmotionBean> emotions = null;
        long time = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(mResponse);
            // If res or moe is missing, a NullPointerException is thrown here, and the catch turns
            // it into a cancellation.
            JSONArray moeJsonArray = jsonObject.optJSONObject("res").optJSONArray("moe");
            emotions = new ArrayList<>();
            for (int i = 0; i < moeJsonArray.length(); ++i){
                emotions.add(new EmotionBean().readJson(moeJsonArray.optJSONObject(i)));
            }
            LogUtil.i(this, "saveTask", "time1=" + (System.currentTimeMillis() - time));
            if (!DbManager.getInstance().insertEmotionListBySql(emotions)) {
                throw new IllegalStateException("emotions were not saved");
            }
            LogUtil.i(this, "saveTask", "time2=" + (System.currentTimeMillis() - time));
            if (isFirstData){
                // The result comes from the database for mCid, not from the parsed list, so it is
                // whatever DbManager returns for that category.
                emotions = DbManager.getInstance().findEmotionBeansByCid(mCid);
                isFirstData = false;
                LogUtil.i(this, "saveTask", "time3=" + (System.currentTimeMillis() - time));
                return emotions;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was parsed or stored: onCancelled runs instead of onPostExecute.
            cancel(false);
        }

        LogUtil.i(this, "saveTask", "time3=" + (System.currentTimeMillis() - time));
        // Later pages end here with null because their emotions are already saved.
        return null;
    }
}
