/*
 * Main emotion screen: unlike InputActivity, it always adds the loading view, so every creation
 * requests fresh categories and emotions. The guide dialog is shown once, the settings label opens
 * SettingActivity, a tap copies an emotion's text, and a long press toggles whether it is a
 * favorite. The back key is handed to QuitApp instead of the default handling.
 */
package com.ixdetro.ywz;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetro.ywz.config.ConfigSetting;
import com.ixdetro.ywz.db.DbManager;
import com.ixdetro.ywz.model.EmotionBean;
import com.ixdetro.ywz.util.QuitApp;
import com.ixdetro.ywz.util.ToastUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    public static final String tag = MainActivity.class.getCanonicalName();

    private TextView mSettingTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initView();
        initDatas();
        // Called whether or not cached data exists, so a network refresh starts on each creation.
        initLoadingView();
        initGuide();
    }

    /**
     * 加载说明
     */
    private void initGuide() {
        // The flag is stored right after launching the dialog, so it appears only while the flag
        // is unset.
        if (!ConfigSetting.getGuideShow(this)) {
            GuideDialogFragment.launch(this);
            ConfigSetting.setGuideShow(this, true);
        }
    }

    private void initView() {
        mRootLayout = (RelativeLayout) findViewById(R.id.root_view_rll);
        mCateListView = (ListView) findViewById(R.id.left_listview);
        mEmoListView = (ListView) findViewById(R.id.right_listview);
        mSettingTv = (TextView) findViewById(R.id.setting_tv);
        mSettingTv.setOnClickListener(this);

        // 设置图标
        Drawable drawable = getResources().getDrawable(R.drawable.setting);
        // setCompoundDrawables needs explicit bounds; the icon is scaled to 75% of its minimum
        // size, e.g. 48x48 becomes 36x36.
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75f), (int) (drawable.getMinimumHeight() * 0.75f));
        mSettingTv.setCompoundDrawables(null, drawable, null, null);

        mCateListView.setOnItemClickListener(this);
        mEmoListView.setOnItemClickListener(this);
        mEmoListView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.left_listview:
            mCateAdapter.setSelectedPos(position);
            mCateAdapter.notifyDataSetChanged();
            refreshEmotionByCategory(position);
            break;
        case R.id.right_listview:
            // Guards against a position outside the current emotion list.
            if (mEmotions.size() > position) {
                @SuppressWarnings("deprecation")
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String content = mEmotions.get(position).getText();
                cmb.setText(content);
                ToastUtil.showToast(view.getContext(), "已复制到剪贴板：" + content);

                if (ConfigSetting.hideWinAfterCopy(this)) {
                    moveTaskToBack(true);
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_tv:
            SettingActivity.launch(this);
            break;
        default:
            break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is always consumed (true is returned) and QuitApp decides what happens; other keys
        // get default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            QuitApp.quitApp(this);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only FAV_TAG counts as favorited; any other value, UNFAV_TAG included, is treated as not
        // favorited. Unfavoriting sets fav to 2 and ftime to 0 and reports success without
        // checking the update; favoriting sets fav to 1 and ftime to now, and the toast depends on
        // the rows updated.
        EmotionBean bean = mEmotions.get(position);
        if (bean.getFav() == Const.PARAMS.FAV_TAG) {// 目前被收藏则取消收藏
            bean.setFav(Const.PARAMS.UNFAV_TAG);
            bean.setFtime(0L);

            DbManager.getInstance().updateEmotion(bean);
            ToastUtil.showToast(this, "取消收藏");
        } else {// 目前没被收藏则收藏
            bean.setFav(Const.PARAMS.FAV_TAG);
            bean.setFtime(System.currentTimeMillis());

            int updatedRows = DbManager.getInstance().updateEmotion(bean);
            if (updatedRows > 0) {
                ToastUtil.showToast(this, "收藏成功");
            } else {
                ToastUtil.showToast(this, "收藏失败");
            }
        }
        // The bean is changed in place and the list is not reloaded, so an emotion unfavorited
        // while favorites are shown stays until a category is selected again.
        mEmoAdapter.notifyDataSetChanged();
        return true;
    }
}
