/*
 * Settings screen whose rows show stored ConfigSetting flags through their selected state.
 * initSetting restores those states from storage, and onClick flips a row's selection and then
 * writes it back, opens About or feedback, or closes the screen.
 */
package com.ixdetro.ywz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdetro.ywz.config.ConfigSetting;
import com.ixdetro.ywz.service.InputService;
import com.umeng.fb.FeedbackAgent;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String tag = SettingActivity.class.getCanonicalName();

    private View mBackView;
    
    /*关于*/
    private View mAboutView;
    /*反馈*/
    private View mFeedBackView;
    /*复制后是否隐藏窗口*/
    private View mCopyHideWinView;
    /*是否在通知栏显示*/
    private View mNotificationView;
    /*开机启动*/
    private View mAutoRunView;

    
    /**
     * 设置界面加载
     * @param context
     */
    public static void launch(Context context) {
        // Starts this screen from any context.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initView();
        initSetting();
    }

    private void initView() {
        mBackView = findViewById(R.id.back_ll);
        mBackView.setOnClickListener(this);
        mAboutView = findViewById(R.id.about_rl);
        mFeedBackView = findViewById(R.id.feedback_rl);
        mCopyHideWinView = findViewById(R.id.copy_hide_rl);
        mNotificationView = findViewById(R.id.notification_rl);
        mAutoRunView = findViewById(R.id.auto_run_rl);
        
        mAboutView.setOnClickListener(this);
        mFeedBackView.setOnClickListener(this);
        mCopyHideWinView.setOnClickListener(this);
        mNotificationView.setOnClickListener(this);
        mAutoRunView.setOnClickListener(this);
    }
    
    private void initSetting() {
        // Selected state reflects the stored values when the screen opens.
        mCopyHideWinView.setSelected(ConfigSetting.hideWinAfterCopy(this));
        mNotificationView.setSelected(ConfigSetting.showNotification(this));
        mAutoRunView.setSelected(ConfigSetting.autoRun(this));
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_ll) {
            finish();
        } else {
            // Selection flips before dispatch for every row except back, the About and feedback
            // rows included; the toggle rows below store the new state.
            v.setSelected( !v.isSelected());
            switch (v.getId()) {
            case R.id.about_rl:
                AboutActivity.launch(this);
                break;
            case R.id.feedback_rl:
                FeedbackAgent agent = new FeedbackAgent(this);
                agent.startFeedbackActivity();
                break;
            case R.id.copy_hide_rl:
                ConfigSetting.setHideWinAfterCopy(this, v.isSelected());
                break;
            case R.id.notification_rl:
                ConfigSetting.setShowNotification(this, v.isSelected());
                // Besides storing the choice, InputService is told at once to show or hide its
                // notification.
                InputService.setNotificationState(this, v.isSelected());
                break;
            case R.id.auto_run_rl:
                // Only stores the flag.
                ConfigSetting.setAutoRun(this, v.isSelected());
                break;
            }
        }
    }


}
