/*
 * Lists shipping methods as rows with a title, a cost and a radio button, and keeps one selection
 * in selectedPosition. Clicking a radio stores the position read from its tag, passes that method
 * to DeliveryMethodActivity.selectAddress and calls notifyDataSetChanged, so every visible row
 * redraws with only the chosen one checked.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnerio.DeliveryMethodActivity;
import com.valnerio.R;
import com.valnerio.datamodels.ShippingMethod;

import java.util.ArrayList;
import java.util.List;

public class DeliveryMethodListAdapter extends BaseAdapter{

	private Context activity;
	private List<ShippingMethod> mMenuItemList;
	
	@Override
	public int getCount() {
		return mMenuItemList.size();
	}

	public DeliveryMethodListAdapter(Context context,
			ArrayList<ShippingMethod> clist){
		this.activity = context;		
		this.mMenuItemList = clist;
	
	}

	@Override
	public Object getItem(int position) {
		return mMenuItemList.get(position);
		
	}

	@Override
	public long getItemId(int position) {		
		return 0;
	}
	// Created a ViewHolder Class
	public static class ViewHolder {
		TextView txtTitle,txtCharges;		
		RadioButton radioSelect;
	}
	
	/**
	 * selectedPosition starts at -1, which matches no row, so nothing is checked until the first
	 * click.
	 */
	int selectedPosition = -1, selectedIndex;
	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(activity).inflate(R.layout.row_delivery_method, null);
			holder.txtTitle = (TextView) v.findViewById(R.id.deliverymethodrow_txtTitle);
			holder.txtCharges = (TextView) v.findViewById(R.id.deliverymethodrow_txtCharges);
			holder.radioSelect = (RadioButton) v.findViewById(R.id.deliverymethodrow_radioSelect);			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
	
		// An empty title blanks both texts rather than leaving them untouched, so a recycled row
		// never shows the previous method's title or cost.
		if (mMenuItemList.get(position).getTitle()
				.equals("")) {
			holder.txtTitle.setText("");
			holder.txtCharges.setText("");
		} else {
			holder.txtTitle.setText(mMenuItemList.get(position).getTitle());
			holder.txtCharges.setText(mMenuItemList.get(position).getDisplay_cost());
			
		}
		// The checked state is set on every bind because radios are recycled: after a click on
		// position 2, position 2 is checked and every other row is unchecked.
		holder.radioSelect.setChecked(position == selectedPosition);
		// The tag and a new listener are set on each bind, so a recycled radio reports the
		// position it shows now, not the one it was first built for.
		holder.radioSelect.setTag(position);
		holder.radioSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectedPosition = (Integer) v.getTag();
						System.out.println("Code ::"+mMenuItemList.get(position).getCode());
						DeliveryMethodActivity.selectAddress(mMenuItemList.get(position));
						notifyDataSetChanged();
					}
				});
		return v;
	}	
	
	/**
	 * Only stores selectedIndex; the checked state drawn in getView comes from selectedPosition,
	 * not from this value.
	 */
	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
	}

}
