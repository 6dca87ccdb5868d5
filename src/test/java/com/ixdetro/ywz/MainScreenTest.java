/*
 * Exercises MainActivity against ApiServer's default data. Categories are 开心 and 难过. Kaomoji are
 * (^_^) at atime 100 and (*^▽^*) at 200 in category 1, and (T_T) at 300 in category 2. The tests
 * cover category picking, copying on tap under the hide setting, favouriting by long press, the
 * start category chosen from the favourite count, pressing back twice to quit, and the first-start
 * guide. Each test launches through launch(), which waits until the sync ends so the lists hold
 * synced rows.
 */
package com.ixdetro.ywz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixdetro.ywz.config.ConfigSetting;
import com.ixdetro.ywz.model.EmotionBean;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle(activity);
        return activity;
    }

    private static void click(ListView list, int position) {
        // The row view comes from getView, and the position doubles as the id passed to the list's
        // OnItemClickListener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void pickingACategoryShowsItsKaomojiAndZeroShowsFavourites() {
        MainActivity activity = launch();
        ListView left = activity.findViewById(R.id.left_listview);
        ListView right = activity.findViewById(R.id.right_listview);

        // Left rows are 0 favourites, 1 开心 and 2 难过, so position 2 shows only (T_T).
        click(left, 2);
        assertEquals(2, activity.mCateAdapter.getSelectedPos());
        assertEquals(Collections.singletonList("(T_T)"), texts(right));

        click(left, 0);
        // Nothing is favourited yet, so the favourites entry lists nothing.
        assertEquals(Collections.emptyList(), texts(right));
    }

    @Test
    public void tapCopiesToClipboardAndHidesWhenSet() {
        MainActivity activity = launch();
        ListView right = activity.findViewById(R.id.right_listview);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        ConfigSetting.setHideWinAfterCopy(activity, false);
        // Right rows are newest atime first: 0 is (*^▽^*) at 200 and 1 is (^_^) at 100.
        click(right, 1);
        assertEquals("(^_^)", clipboard.getText().toString());
        assertEquals("已复制到剪贴板：(^_^)", ShadowToast.getTextOfLatestToast());
        // With the hide setting off, copying leaves the task in front.
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        ConfigSetting.setHideWinAfterCopy(activity, true);
        click(right, 0);
        assertEquals("(*^▽^*)", clipboard.getText().toString());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void longPressTogglesFavourite() {
        MainActivity activity = launch();
        ListView right = activity.findViewById(R.id.right_listview);

        // The listener is called directly with a null view, so only the position matters.
        right.getOnItemLongClickListener().onItemLongClick(right, null, 0, 0);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        EmotionBean stored = db().findEmotionBeansByFav().get(0);
        assertEquals("(*^▽^*)", stored.getText());
        assertTrue(stored.getFtime() > 0);
        // A row rebuilt by the adapter shows the like mark once the stored bean is favourited.
        assertEquals(View.VISIBLE, visibility(right.getAdapter().getView(0, null, right), R.id.item_like_tag));

        // A second long press on the same row reverses the first: fav becomes UNFAV_TAG and ftime
        // goes back to 0.
        right.getOnItemLongClickListener().onItemLongClick(right, null, 0, 0);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(db().findEmotionBeansByFav().isEmpty());
        EmotionBean removed = db().findEmotionBeansByCid("1").get(0);
        assertEquals(Const.PARAMS.UNFAV_TAG, removed.getFav());
        assertEquals(0, removed.getFtime());
        assertEquals(View.GONE, visibility(right.getAdapter().getView(0, null, right), R.id.item_like_tag));
    }

    @Test
    public void tenFavouritesAreListedFirstNineAreNot() throws Exception {
        // cache(12, 10) favourites e1 to e10 with ftime 5000 - i, so e1 (4999) lists first. A null
        // cate makes ApiServer answer the category request with 404, so no categories come from
        // the API.
        cache(12, 10);
        API.cate = null;
        MainActivity activity = launch();
        // With ten favourites, the screen opens on the favourites entry.
        assertEquals(0, activity.mCateAdapter.getSelectedPos());
        assertEquals(Arrays.asList("e1", "e2", "e3", "e4", "e5", "e6", "e7", "e8", "e9", "e10"),
                texts((ListView) activity.findViewById(R.id.right_listview)));

        EmotionBean first = db().findEmotionBeansByFav().get(0);
        first.setFav(Const.PARAMS.UNFAV_TAG);
        db().updateEmotion(first);
        // With nine favourites, it opens on category 1 instead, whose odd-numbered rows list
        // newest atime first. e1 still appears there although it is no longer a favourite.
        activity = launch();
        assertEquals(1, activity.mCateAdapter.getSelectedPos());
        assertEquals(Arrays.asList("e11", "e9", "e7", "e5", "e3", "e1"), texts((ListView) activity.findViewById(R.id.right_listview)));
    }

    @Test
    public void backTwiceWithinTheWindowQuits() throws Exception {
        MainActivity activity = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        String notice = activity.getString(R.string.pressed_back_quit);

        // The first press is consumed and shows the notice, but does not finish the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A press after the 1.5 s window counts as a first press again.
        Thread.sleep(1600);
        // Clearing the toast log ensures the next assertion sees the notice from this press, not
        // from the earlier one.
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A press inside the window of the previous one finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideShowsTwoPagesOnFirstStartOnly() {
        MainActivity activity = launch();
        GuideDialogFragment guide = (GuideDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(GuideDialogFragment.tag);
        // Robolectric resets preferences for each test, so every launch() here counts as a first
        // start.
        assertTrue(guide.getDialog().isShowing());
        ViewPager pager = guide.getView().findViewById(R.id.guide_viewpager);
        assertEquals(0, pager.getCurrentItem());

        // The page 0 button is labelled 下一步 and moves the pager to page 1; the page 1 button is
        // labelled 完成 and dismisses the guide.
        guideButton(pager, 0, "下一步").performClick();
        assertEquals(1, pager.getCurrentItem());
        guideButton(pager, 1, "完成").performClick();
        // dismiss commits the fragment removal asynchronously, so the looper must run before the
        // tag lookup can return null.
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag(GuideDialogFragment.tag) == null);

        // The second launch in the same test shares the preferences from the first, which now
        // record that the guide was seen.
        MainActivity again = launch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(GuideDialogFragment.tag));
    }

    private static Button guideButton(ViewPager pager, int page, String text) {
        // The ViewPager keeps pages as children in no fixed order, so the page is found by the
        // index the adapter stores in the button's tag.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button button = pager.getChildAt(i).findViewById(R.id.guide_btn);
            // Calling equals on the Integer tolerates a button with a null tag.
            if (Integer.valueOf(page).equals(button.getTag())) {
                assertEquals(text, button.getText().toString());
                return button;
            }
        }
        throw new AssertionError("no page " + page);
    }
}
