package com.ixdetro.ywz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixdetro.ywz.db.DbManager;
import com.ixdetro.ywz.model.CategoryBean;
import com.ixdetro.ywz.model.EmotionBean;
import com.ixdetro.ywz.model.ItemBean;
import com.ixdetro.ywz.util.HttpClientSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.litepal.crud.DataSupport;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared set-up: the API on loopback (started before the app reads Config.URL), the app's HTTP
 * requests and AsyncTasks run where their end can be awaited, so that no sync outlives its test,
 * and a cache written through DbManager as an earlier sync would have left it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final ApiServer API = ApiServer.API;

    /** Requests and tasks handed to the two executors below and not yet run to their end. */
    static final AtomicInteger PENDING = new AtomicInteger();
    static final ThreadPoolExecutor HTTP = new Tracked(10);
    /** One thread, as AsyncTask runs its tasks one after another. */
    static final ThreadPoolExecutor TASKS = new Tracked(1);

    @Before
    public void setUp() {
        API.reset();
        HttpClientSingleton.getInstance().setThreadPool(HTTP);
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
    }

    /** Waits until every request and task has ended and the main looper has run what they posted. */
    @After
    public void awaitSyncs() {
        Idle.until(() -> PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static class Tracked extends ThreadPoolExecutor {

        Tracked(int threads) {
            super(threads, threads, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(Runnable command) {
            PENDING.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            PENDING.decrementAndGet();
        }
    }

    /** DbManager with its type argument, so that its lists keep their element types. */
    @SuppressWarnings("unchecked")
    static DbManager<DataSupport> db() {
        return DbManager.getInstance();
    }

    /** Categories 1 and 2, each with kaomoji; the first favourites kaomoji are favourites. */
    static void cache(int emotions, int favourites) throws Exception {
        db().insertBeanList(Arrays.<DataSupport>asList(
                new CategoryBean().readJson(new JSONObject("{\"id\":\"1\",\"name\":\"开心\"}")),
                new CategoryBean().readJson(new JSONObject("{\"id\":\"2\",\"name\":\"难过\"}"))));
        List<EmotionBean> beans = new ArrayList<EmotionBean>();
        for (int i = 1; i <= emotions; i++) {
            EmotionBean bean = new EmotionBean();
            bean.setSid("" + i);
            bean.setCid(i % 2 == 1 ? "1" : "2");
            bean.setText("e" + i);
            bean.setAtime(1000 + i);
            if (i <= favourites) {
                bean.setFav(Const.PARAMS.FAV_TAG);
                bean.setFtime(5000 - i);
            }
            beans.add(bean);
        }
        db().insertEmotionListBySql(beans);
    }

    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((ItemBean) list.getAdapter().getItem(i)).getContent());
        }
        return texts;
    }

    static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }
}
