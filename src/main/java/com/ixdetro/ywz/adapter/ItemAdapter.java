/*
 * Shows a list of ItemBean entries as one text row each, using getContent. When an entry is an
 * EmotionBean, a like tag is shown if its fav value equals Const.PARAMS.FAV_TAG and is removed
 * from the layout otherwise. Rows are recycled through a ViewHolder stored in the view's tag, and
 * item ids are list positions.
 */
package com.ixdetro.ywz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetro.ywz.Const;
import com.ixdetro.ywz.R;
import com.ixdetro.ywz.model.EmotionBean;
import com.ixdetro.ywz.model.ItemBean;

import java.util.List;

/**
 * 详细列表适配器
 * 
 */
public class ItemAdapter<T extends ItemBean> extends BaseAdapter {
	private Context mContext;
	private List<T> mInputItems;
	private LayoutInflater mInflater;

	public ItemAdapter(Context context, List<T> inputItems) {
		mContext = context;
		mInputItems = inputItems;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mInputItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mInputItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.input_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.item_tv);
			holder.likeTag = convertView.findViewById(R.id.item_like_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(mInputItems.get(position).getContent());
		// Only EmotionBean entries change the like tag. Other item types leave it as the inflated
		// or recycled view had it.
		if (mInputItems.get(position) instanceof EmotionBean) {

			if (((EmotionBean) mInputItems.get(position)).getFav() == Const.PARAMS.FAV_TAG) {
				holder.likeTag.setVisibility(View.VISIBLE);
			} else {
				// GONE rather than INVISIBLE, so the tag takes no space on rows that are not
				// favorites.
				holder.likeTag.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		View likeTag;
	}
}
