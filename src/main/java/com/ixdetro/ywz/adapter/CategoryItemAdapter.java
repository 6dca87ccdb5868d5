/*
 * Feeds a list of categories into a list view, one row per CategoryBean showing its name. The
 * adapter keeps one selected position, the first row by default. getView marks that row by showing
 * its left and right tag views and setting the name text selected, and hides the tags on every
 * other row. setSelectedPos only stores the index, so rows change on their next getView. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.ixdetro.ywz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetro.ywz.R;
import com.ixdetro.ywz.model.CategoryBean;

import java.util.List;

/**
 * 类别列表适配器
 * 
 */
public class CategoryItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<CategoryBean> mDatas;
	/**
	 * Index into mDatas of the highlighted row. It is not checked against the list size, so a
	 * value outside 0..size-1 leaves no row highlighted.
	 */
	private int mSelectedPos = 0;
	
	public CategoryItemAdapter(Context context, List<CategoryBean> datas){
		mContext = context;
		mDatas = datas;
	}
	
	public void setSelectedPos(int position){
		mSelectedPos = position;
	}
	
	public int getSelectedPos(){
		return mSelectedPos;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// The row is inflated and its three child views looked up only once per new view. Recycled
		// views reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.category_item, null);
			mHolder = new ViewHolder();
			mHolder.mCategoryNameTv = (TextView) convertView
					.findViewById(R.id.category_item_name);
			mHolder.mCategoryLeftTag = convertView
					.findViewById(R.id.category_item_left_tag);
			mHolder.mCategoryRightTag = convertView
					.findViewById(R.id.category_item_right_tag);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.mCategoryNameTv.setText(mDatas.get(position).getName());

		// Both branches set every state because a recycled view may still carry the highlight of
		// the row it showed before. For example, with selection 2, a view reused from row 2 for
		// row 5 gets its tags hidden again.
		if (position == mSelectedPos) {
			mHolder.mCategoryRightTag
					.setVisibility(View.VISIBLE);
			mHolder.mCategoryLeftTag.setVisibility(View.VISIBLE);

			mHolder.mCategoryNameTv
					.setSelected(true);
		} else {
			mHolder.mCategoryRightTag.setVisibility(View.INVISIBLE);
			mHolder.mCategoryLeftTag.setVisibility(View.INVISIBLE);

			mHolder.mCategoryNameTv
					.setSelected(false);
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so getView skips findViewById on reuse.
	 */
	private static class ViewHolder {
		View mCategoryLeftTag;
		TextView mCategoryNameTv;
		View mCategoryRightTag;
	}
}
