/*
 * Calls Idle.settle to wait until the activity's first sync ends, prints a hint naming the
 * ywz.api.host property when the failed part is showing, then prints both lists and marks the
 * selected category with an asterisk. It does not extend AppTest, so no loopback ApiServer or
 * tracked executors are set up, and the property passed on the command line names the host.
 */
package com.ixdetro.ywz;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixdetro.ywz.model.ItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: launches MainActivity under Robolectric against the API that
 * -Dywz.api.host names, waits for its sync and prints what the main screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle(activity);
        // Only the failed part prompts the hint; when the no-network part shows, the lists are
        // printed without one.
        if (activity.mLoadingView.findViewById(R.id.loading_failed_layout).getVisibility() == View.VISIBLE) {
            System.out.println("Sync failed: is the API replacement running at " + System.getProperty("ywz.api.host") + "?");
        }
        System.out.println("Categories:");
        print((ListView) activity.findViewById(R.id.left_listview), activity.mCateAdapter.getSelectedPos());
        System.out.println("Kaomoji:");
        // A selected value of -1 matches no row, because positions start at 0.
        print((ListView) activity.findViewById(R.id.right_listview), -1);
    }

    private static void print(ListView list, int selected) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println((i == selected ? "  * " : "    ") + ((ItemBean) adapter.getItem(i)).getContent());
        }
    }
}
