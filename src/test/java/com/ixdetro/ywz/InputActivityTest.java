/*
 * Drives InputActivity, the pick-and-copy window. With a cache in place, it lists favourites and
 * categories from the database without creating a loading view or sending any request, and a tap
 * copies the text and moves the task to the back. With an empty cache, it syncs from ApiServer and
 * then lists what arrived.
 */
package com.ixdetro.ywz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InputActivityTest extends AppTest {

    @Test
    public void cachedWindowPicksAndCopiesWithoutSyncing() throws Exception {
        cache(4, 0);
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        // No loading view is created when the cache already holds data.
        assertNull(activity.mLoadingView);
        ListView left = activity.findViewById(R.id.window_left_listview);
        ListView right = activity.findViewById(R.id.window_right_listview);
        // Row 0 is the favourites entry, followed by categories 1 and 2.
        assertEquals(Arrays.asList("收藏", "开心", "难过"), texts(left));
        // There are no favourites, so category 1 is shown, newest atime first: e3 (1003) before e1
        // (1001).
        assertEquals(Arrays.asList("e3", "e1"), texts(right));

        // Position 2 is category 2, whose even-numbered kaomoji list as e4 (1004), then e2 (1002).
        left.performItemClick(left.getAdapter().getView(2, null, left), 2, 2);
        assertEquals(Arrays.asList("e4", "e2"), texts(right));

        right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("e4", clipboard.getText().toString());
        assertEquals("已复制到剪贴板：e4", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // An empty request log shows that the cached window never synced.
        assertTrue(API.requests().isEmpty());
    }

    @Test
    public void emptyWindowSyncs() {
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        Idle.settle(activity);
        // One request for categories and one for kaomoji.
        assertEquals(2, API.requests().size());
        // These are category 1's rows from ApiServer, newest atime first: 200 before 100.
        assertEquals(Arrays.asList("(*^▽^*)", "(^_^)"), texts((ListView) activity.findViewById(R.id.window_right_listview)));
    }
}
