/*
 * Binds a list of ChefAvailibilityTime entries to rows of a caller-supplied layout, one entry per
 * row, showing the day in one text view and a time range built from four getter values in another.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnerio.R;
import com.valnerio.datamodels.ChefAvailibilityTime;

import java.util.List;

public class ChefAvailibilityListAdapter extends ArrayAdapter<ChefAvailibilityTime> {
	
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row currently being
	 * bound.
	 */
	private ViewHolder holder;
	private Context mContext;
	private int row;
	private List<ChefAvailibilityTime> timeList;
	
	public ChefAvailibilityListAdapter(Context context, int textViewResourceId,List<ChefAvailibilityTime> timeList) {
		super(context, textViewResourceId, timeList);
		this.mContext = context;
		this.row = textViewResourceId;
		this.timeList=timeList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view=convertView;
		
		// Recycled rows reuse the holder stored in their tag, so the two findViewById lookups
		// happen only when a row is first inflated.
		if (view == null) {
			
			LayoutInflater inflater = (LayoutInflater) mContext .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();
			holder.txtDay = (TextView) view.findViewById(R.id.rowchefavailibilitytime_txtDay);
			holder.txtTime = (TextView) view.findViewById(R.id.rowchefavailibilitytime_txtTime);
			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();
		}
		
		ChefAvailibilityTime data=timeList.get(position);
		
		holder.txtDay.setText(data.getDay());
		// The four values are joined with single spaces, and the literal word To sits between the
		// second and third.
		holder.txtTime.setText(data.getSh()+" "+data.getSp()+" To "+data.getEh()+" "+data.getEp());  
		
		return view;
	}
	
	public class ViewHolder {
		public TextView txtDay,txtTime;
	}

}
