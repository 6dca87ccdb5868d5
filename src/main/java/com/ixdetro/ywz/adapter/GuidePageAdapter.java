/*
 * Supplies the two fixed pages of a ViewPager guide. Page 0 shows the first guide image with a
 * "next" button. Any other position shows the second image with a "finish" button that has a
 * different background and text color. Each button carries its page index as its tag and shares
 * the single click listener passed in, so that listener can tell the buttons apart by the tag.
 * Pages are added to the container on creation and removed on destroy, and each page's key object
 * is its view.
 */
package com.ixdetro.ywz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdetro.ywz.R;

/**
 * 引导页面适配器
 * 
 */
public class GuidePageAdapter extends PagerAdapter {

	private Context mContext;
	private View.OnClickListener mListener;
	
	public GuidePageAdapter(Context context, View.OnClickListener listener){
		mContext = context;
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		// The count is fixed at two, matching the two branches in instantiateItem.
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.guide_item, null);
		
		ImageView guideImage = (ImageView) view.findViewById(R.id.guide_image);
		Button nextBtn = (Button) view.findViewById(R.id.guide_btn);
		if(position == 0){
			guideImage.setImageResource(R.drawable.guide_1);
			
			nextBtn.setBackgroundResource(R.drawable.guide_next_btn_bg);
			nextBtn.setText("下一步");
			nextBtn.setTextColor(mContext.getResources().getColor(R.color.category_item_tag));
			
			// The listener reads this tag to learn which page's button was pressed: 0 for next, 1
			// for finish.
			nextBtn.setTag(position);
			nextBtn.setOnClickListener(mListener);
		}else{
			guideImage.setImageResource(R.drawable.guide_2);
			
			nextBtn.setBackgroundResource(R.drawable.guide_btn_bg);
			nextBtn.setText("完成");
			nextBtn.setTextColor(mContext.getResources().getColor(R.color.WHITE));
			
			nextBtn.setTag(position);
			nextBtn.setOnClickListener(mListener);
		}
		
		// The pager expects instantiateItem to add the page to the container itself.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View view = (View) object;
		((ViewPager)container).removeView(view);
		view.destroyDrawingCache();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the inflated view as the key object.
		return view == object;
	}

}
