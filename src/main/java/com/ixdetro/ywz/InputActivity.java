/*
 * Emotion picker screen with its own layout that reuses BaseActivity's data loading. initView
 * wires both lists, initDatas fills them from the database, and the loading view with its network
 * refresh is added only when either list is empty. Tapping a category shows its emotions; tapping
 * an emotion copies its text to the clipboard and, if that setting is on, moves the task to the
 * background.
 */
package com.ixdetro.ywz;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixdetro.ywz.config.ConfigSetting;
import com.ixdetro.ywz.util.ToastUtil;

/**
 * 输入法界面
 **/
public class InputActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_activity);
        initView();
        initDatas();

        // In the code shown, requestCategorys runs only through initLoadingView or its buttons, so
        // with cached data this screen makes no network request.
        if (mCates.isEmpty() || mEmotions.isEmpty()) {
            initLoadingView();
        }
    }

    /**
     * Must run before initDatas, which sets adapters on these lists.
     */
    private void initView() {
        mRootLayout = (RelativeLayout) findViewById(R.id.root_view_rll);
        mCateListView = (ListView) findViewById(R.id.window_left_listview);
        mEmoListView = (ListView) findViewById(R.id.window_right_listview);
        mCateListView.setOnItemClickListener(this);
        mEmoListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the list that was clicked is told apart by its view
        // id.
        switch (parent.getId()) {
        case R.id.window_left_listview:
            mCateAdapter.setSelectedPos(position);
            mCateAdapter.notifyDataSetChanged();
            refreshEmotionByCategory(position);
            break;
        case R.id.window_right_listview:
            // Guards against a position outside the current emotion list.
            if (mEmotions.size() > position) {
                @SuppressWarnings("deprecation")
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String content = mEmotions.get(position).getText();
                cmb.setText(content);
                ToastUtil.showToast(view.getContext(), "已复制到剪贴板：" + content);

                // Hiding after a copy depends on a stored setting.
                if (ConfigSetting.hideWinAfterCopy(this)) {
                    moveTaskToBack(true);
                }
            }
            break;
        }
    }

}
