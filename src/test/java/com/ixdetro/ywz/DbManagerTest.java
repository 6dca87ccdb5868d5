/*
 * Checks two DbManager queries on a cache built by AppTest.cache. The favourite query lists only
 * rows whose fav is FAV_TAG, with the largest ftime first. findEmotionByMaxTime returns the row
 * with the largest atime, or null when the table is empty.
 */
package com.ixdetro.ywz;

import static org.junit.Assert.*;

import com.ixdetro.ywz.model.EmotionBean;

import java.util.List;

import org.junit.Test;

public class DbManagerTest extends AppTest {

    /**
     * Takes the index-th kaomoji of a category in the order findEmotionBeansByCid returns it, and
     * asserts that the update touched exactly one row.
     */
    private static void favourite(String cid, int index, int fav, long ftime) {
        EmotionBean bean = db().findEmotionBeansByCid(cid).get(index);
        bean.setFav(fav);
        bean.setFtime(ftime);
        assertEquals(1, db().updateEmotion(bean));
    }

    @Test
    public void favouritesAreFavOneByFtimeNewestFirst() throws Exception {
        cache(6, 0);
        // Category 1 holds e1, e3 and e5, returned newest atime first, so index 0 is e5 (ftime 10)
        // and index 1 is e3 (ftime 30). e3 therefore lists before e5.
        favourite("1", 0, Const.PARAMS.FAV_TAG, 10);
        favourite("1", 1, Const.PARAMS.FAV_TAG, 30);
        // Index 0 of category 2 is e6. Its ftime of 20 falls between the other two, but UNFAV_TAG
        // keeps it out of the result.
        favourite("2", 0, Const.PARAMS.UNFAV_TAG, 20);

        List<EmotionBean> favourites = db().findEmotionBeansByFav();
        assertEquals(2, favourites.size());
        assertEquals("e3", favourites.get(0).getText());
        assertEquals("e5", favourites.get(1).getText());
    }

    @Test
    public void newestKaomojiIsByAtimeOrNone() throws Exception {
        // Before cache runs, the table is empty, so the query yields null rather than throwing.
        assertNull(db().findEmotionByMaxTime());
        cache(6, 0);
        // cache(6, 0) gives atimes 1001 to 1006, so e6 is the newest.
        assertEquals(1006, db().findEmotionByMaxTime().getAtime());
    }
}
