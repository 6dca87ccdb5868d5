package com.ixdetro.ywz;

import android.view.View;
import android.widget.ListView;

import com.ixdetro.ywz.db.DbManager;
import com.ixdetro.ywz.model.CategoryBean;
import com.ixdetro.ywz.model.EmotionBean;
import com.ixdetro.ywz.model.ItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.litepal.crud.DataSupport;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared set-up: the API on loopback (started before the app reads Config.URL), and a cache
 * written through DbManager as an earlier sync would have left it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final ApiServer API = ApiServer.API;

    @Before
    public void resetApi() {
        API.reset();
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
