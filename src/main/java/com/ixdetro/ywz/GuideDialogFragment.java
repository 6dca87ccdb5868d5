/*
 * Shows the two-page first-start guide as a dialog with no title bar. launch adds it to the
 * activity's support fragment manager under tag. onCreateView gives GuidePageAdapter this fragment
 * as its click listener. onClick reads the page index from the clicked button: page 0 moves the
 * pager to page 1, and any other page dismisses the dialog.
 */
package com.ixdetro.ywz;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetro.ywz.adapter.GuidePageAdapter;

/**
 * 首次启动的引导页：第一页"下一步"翻到第二页，第二页"完成"关闭
 */
public class GuideDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The fragment manager registers the shown dialog under this name, so findFragmentByTag(tag)
     * finds it while it is showing.
     */
    public static final String tag = GuideDialogFragment.class.getSimpleName();

    private ViewPager mViewPager;

    public static void launch(FragmentActivity activity) {
        new GuideDialogFragment().show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate. Theme
        // 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_layout, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.guide_viewpager);
        mViewPager.setAdapter(new GuidePageAdapter(getActivity(), this));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The adapter puts the page position in the button's tag.
        if ((Integer) v.getTag() == 0) {
            // Only a two-page guide is handled: the first page advances and the last page closes.
            mViewPager.setCurrentItem(1);
        } else {
            dismiss();
        }
    }
}
