/*
 * Shows the about screen. launch starts it from any Context, and onCreate wires the back and rate
 * buttons to onClick and fills the version line from the installed package's versionName. onClick
 * closes the screen on back. On rate it opens the market link in whichever app handles
 * ACTION_VIEW, and shows the failed toast if starting it throws. If the package lookup fails, the
 * version text keeps what the layout gives it.
 */
package com.ixdetro.ywz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdetro.ywz.util.ToastUtil;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public static final String tag = AboutActivity.class.getCanonicalName();

    public static void launch(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.rate_btn).setOnClickListener(this);

        TextView versionTv = (TextView) findViewById(R.id.about_version);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // about_version is a format string; getString fills its placeholder with versionName.
            versionTv.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_ll:
            finish();
            break;
        case R.id.rate_btn:
            // 打开应用市场评分，没有能处理的应用时提示操作失败
            try {
                // With no app to handle the view intent, startActivity throws
                // ActivityNotFoundException, which lands in the catch below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.MARKET_LINK)));
            } catch (Exception e) {
                ToastUtil.showToast(this, R.string.op_failed);
                e.printStackTrace();
            }
            break;
        }
    }
}
