/*
 * Shows vendors as rows with a dish name, a chef name prefixed with "#", and a rate-me text.
 * Tapping rate-me starts WriteReviewActivity with the vendor's id under "vendor_id" and the whole
 * vendor object under "vendor". notifyDatasetChanged swaps in a copy of a new list, and getCount,
 * getView and the click handler all read that copy. The position in a tag therefore indexes into
 * whichever list is current when the click happens.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.R;
import com.valnerio.WriteReviewActivity;
import com.valnerio.datamodels.Vendor;

import java.io.Serializable;
import java.util.ArrayList;

public class RateTheChefListAdapter extends ArrayAdapter<Vendor> {
	
	private Context mContext;
	private int row;
	private ArrayList<Vendor> mVendorList;
	public static boolean isLoading = false;
	private BaseActivity fragment;
	
	/**
	 * Kept as a field, not a local; each getView call overwrites it with the current row's holder
	 * before using it.
	 */
	private ViewHolder holder;
	int total_products;
	
	public RateTheChefListAdapter(Context mContext, int textViewResourceId, ArrayList<Vendor> objects, BaseActivity activity) {
		super(mContext, textViewResourceId, objects);
		this.mContext = mContext;
		row = textViewResourceId;
		this.mVendorList = objects;
		fragment = activity;
	}
	
	
	
	/**
	 * Copies listProd, so later changes to the caller's list are not shown until this is called
	 * again; total is kept in total_products.
	 */
	public void notifyDatasetChanged(ArrayList<Vendor> listProd, int total) {
		mVendorList = new ArrayList<Vendor>(listProd);
		total_products = total;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mVendorList.size();
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null); 
			holder = new ViewHolder();
			holder.txtDishName = (TextView)view.findViewById(R.id.rowratethechef_txtDishName);
			holder.txtChefName = (TextView)view.findViewById(R.id.rowratethechef_txtChefName);
			holder.txtRateMe = (TextView)view.findViewById(R.id.rowratethechef_txtRateMe);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}

		Vendor data = mVendorList.get(position);
		holder.txtDishName.setText(data.getProduct_name());
		holder.txtChefName.setText("#"+data.getName());

		// The same listener is attached on every bind, and the tag set next tells it which
		// position was tapped.
		holder.txtRateMe.setOnClickListener(rateMeListener);
		// The position is stored as a string, for example "4", and onClick turns it back into an
		// int with Integer.parseInt.
		holder.txtRateMe.setTag(""+position);
		
		return view;
	}
	
	
	public class ViewHolder {
		public TextView txtDishName;
        public TextView txtChefName;
        public TextView txtRateMe;
	}

	View.OnClickListener rateMeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = Integer.parseInt(v.getTag().toString());
			Intent i = new Intent(mContext, WriteReviewActivity.class);
			i.putExtra("vendor_id", mVendorList.get(pos).getVendor_id());
			Bundle b = new Bundle();
			// The cast throws ClassCastException if the vendor object does not implement
			// Serializable.
			b.putSerializable("vendor", (Serializable) mVendorList.get(pos));
			i.putExtras(b);
			mContext.startActivity(i);
		}
	};

}
