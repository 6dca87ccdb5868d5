/*
 * Robolectric checks of the start-up sync in MainActivity: categories are fetched, then kaomoji,
 * both are stored in the database, and the left category list and right kaomoji list are filled.
 * The API fields set before each activity is built choose what the server side answers,
 * API.requests() records the paths asked for, and db() reads back the stored rows. Other tests
 * drive the loading view through its loading, failed and no-network states and check that retry
 * requests again. The last test calls SaveEmotionTask directly to check what it returns and
 * stores.
 */
package com.ixdetro.ywz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.ixdetro.ywz.model.CategoryBean;
import com.ixdetro.ywz.model.EmotionBean;
import com.ixdetro.ywz.task.SaveEmotionTask;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SyncTest extends AppTest {

    @Test
    public void firstLaunchSyncsCategoriesAndShowsCategoryOne() {
        // API.hold is set while the loading view and its progress bar are checked right after
        // setup, and cleared before settling so the rest of the test can see the sync finish.
        API.hold = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.mLoadingView.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity.mLoadingView, R.id.loading_progress));
        API.hold = false;

        Idle.settle(activity);
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        // A first launch asks for categories first, then kaomoji with atime=0, since nothing is
        // cached yet.
        assertEquals(Arrays.asList("/v1/api/cate?limit=10000&skip=0", "/v1/api/moe?atime=0&limit=10000"), API.requests());
        assertEquals("ywz,1,ixdetro", API.userAgent);
        // The left list starts with the "收藏" entry, so selected position 1 is the first fetched
        // category, not position 0.
        assertEquals(Arrays.asList("收藏", "开心", "难过"), texts((ListView) activity.findViewById(R.id.left_listview)));
        assertEquals(1, activity.mCateAdapter.getSelectedPos());
        assertEquals(Arrays.asList("(*^▽^*)", "(^_^)"), texts((ListView) activity.findViewById(R.id.right_listview)));
        // All three fetched kaomoji are stored, though only two of them appear in the right list.
        assertEquals(3, db().findAllEmotionBeans().size());
    }

    @Test
    public void laterLaunchShowsCacheAndAsksOnlyForNewerKaomoji() throws Exception {
        // With rows already cached, the lists are shown at once and the loading view stays hidden.
        cache(4, 0);
        API.cate = "{\"res\":{\"cate\":[{\"id\":\"1\",\"name\":\"开心\"},{\"id\":\"2\",\"name\":\"难过\"},{\"id\":\"3\",\"name\":\"生气\"}]}}";
        API.moe = new String[][] { { "9", "1", "new", "2000" } };
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView right = activity.findViewById(R.id.right_listview);
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        assertEquals(Arrays.asList("e3", "e1"), texts(right));

        // Five rows means the four cached ones plus the single row in API.moe.
        Idle.until(() -> db().findAllEmotionBeans().size() == 5);
        // The kaomoji request carries atime=1004 instead of the 0 of a first launch, so only rows
        // newer than the cache are asked for; the new row, with time 2000, then has the highest
        // time.
        assertEquals("/v1/api/moe?atime=1004&limit=10000", API.requests().get(1));
        List<CategoryBean> categories = db().findAllCategoryBeans();
        assertEquals(3, categories.size());
        // The table was reset, so ids count from 1 again.
        assertEquals(1, categories.get(0).getId());
        // The cached list stays on screen; the new rows wait in the database.
        assertEquals(3, texts((ListView) activity.findViewById(R.id.left_listview)).size());
        assertEquals("new", db().findEmotionByMaxTime().getText());
    }

    @Test
    public void apiDownShowsFailedStateAndRetryRequestsAgain() {
        // With no category body the sync ends with the failed layout shown and the loading layout
        // hidden.
        API.cate = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle(activity);
        assertEquals(View.VISIBLE, visibility(activity.mLoadingView, R.id.loading_failed_layout));
        assertEquals(View.GONE, visibility(activity.mLoadingView, R.id.loading_layout));

        API.reset();
        activity.mLoadingView.findViewById(R.id.loading_failed_try).performClick();
        // The retry click shows the loading layout again before any answer arrives; after
        // settling, the two kaomoji of the default data fill the right list.
        assertEquals(View.VISIBLE, visibility(activity.mLoadingView, R.id.loading_layout));
        Idle.settle(activity);
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        assertEquals(2, texts((ListView) activity.findViewById(R.id.right_listview)).size());
    }

    @Test
    public void bodyWithoutResEndsInFailedState() {
        API.cate = "{\"cate\":[]}";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle(activity);
        assertEquals(View.VISIBLE, visibility(activity.mLoadingView, R.id.loading_failed_layout));
        // A body without "res" counts as a failure, and the kaomoji request is never sent: one
        // request only.
        assertEquals(1, API.requests().size());
    }

    @Test
    public void noNetworkStateOpensSettingsOrRetriesWhenConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network and no category body, the no-network layout shows instead of the
        // failed layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        API.cate = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle(activity);
        assertEquals(View.VISIBLE, visibility(activity.mLoadingView, R.id.network_disconnection_layout));
        assertEquals(View.GONE, visibility(activity.mLoadingView, R.id.loading_failed_layout));

        View button = activity.mLoadingView.findViewById(R.id.network_disconnection_btn);
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, next.getAction());

        // With checkActivities on, the settings intent cannot resolve and the click must end in
        // the op_failed toast.
        shadowOf(app).checkActivities(true);
        button.performClick();
        assertEquals(app.getString(R.string.op_failed), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(connected);
        API.reset();
        // Once the network is back, the same button retries the sync instead of opening settings,
        // giving the two requests of a normal start.
        button.performClick();
        Idle.settle(activity);
        assertEquals(View.GONE, activity.mLoadingView.getVisibility());
        assertEquals(2, API.requests().size());
    }

    @Test
    public void saveTaskReturnsTheCategoryOnlyOnFirstData() throws Exception {
        // execute().get() blocks until the task is done; with true, the task returns the saved
        // rows, starting with these two texts.
        List<EmotionBean> first = new SaveEmotionTask(ApiServer.moe(API.moe), "1", true).execute().get();
        assertEquals(Arrays.asList("(*^▽^*)", "(^_^)"), Arrays.asList(first.get(0).getText(), first.get(1).getText()));

        String more = ApiServer.moe(new String[] { "4", "1", "(o^^o)", "400" });
        // With false, the task returns null but still stores the row: the three rows saved from
        // API.moe plus this one make four.
        assertNull(new SaveEmotionTask(more, "1", false).execute().get());
        assertEquals(4, db().findAllEmotionBeans().size());
    }
}
