/*
 * Fills drawer menu rows, each with an icon resource and a name taken from a DrawerInfo. A holder
 * is created and tagged onto each newly inflated row. Its two views are looked up again on every
 * bind, inside the bounds check.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnerio.R;
import com.valnerio.datamodels.DrawerInfo;

import java.util.List;

public class SliderMenuListAdapter extends ArrayAdapter<DrawerInfo> {
	
	private Context mContext;
	private int row;
	private List<DrawerInfo> mMenuItemList;

	
	public SliderMenuListAdapter(Context mContext, int textViewResourceId, List<DrawerInfo> objects) {
		super(mContext, textViewResourceId, objects);
		this.mContext = mContext;
		row = textViewResourceId;
		this.mMenuItemList = objects;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null); 
			holder = new ViewHolder();
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// (position + 1) <= size is the same as position < size; with a null list or an
		// out-of-range position, the row stays as inflated or as last recycled.
		if(mMenuItemList != null && (position + 1) <= mMenuItemList.size()) {
			holder.mMenuIcon = (ImageView)view.findViewById(R.id.sliderMenuIconImageView);
			holder.mMenuName = (TextView)view.findViewById(R.id.sliderMenuNameTextView);
			// A null entry skips binding, so a recycled row keeps the icon and name of the item it
			// showed before.
			if(mMenuItemList.get(position) != null) {
				holder.mMenuIcon.setImageResource(mMenuItemList.get(position).getMenuIcon());
				holder.mMenuName.setText(mMenuItemList.get(position).getMenuName());
			}
				
		}
		return view;
	}
	
	
	public class ViewHolder {
		public ImageView mMenuIcon;
		public TextView mMenuName;
	}

}
