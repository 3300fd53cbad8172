/*
 * Shows chefs (Vendor items) in a paged list. Each row gets a name, an address, a review count
 * with a singular or plural label, order-before hours, a minimum order, a rating and a thumbnail
 * loaded by Picasso, and a click opens ChefDetailActivity for that vendor. total_page is derived
 * from total_products at 14 per page. When the last row is bound and fewer vendors are held than
 * total_products, the static isLoading flag is set and FilterResultActivity is asked for more,
 * starting at the current count. notifyDatasetChanged then takes a copy of the larger list.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.ChefDetailActivity;
import com.valnerio.FilterResultActivity;
import com.valnerio.R;
import com.valnerio.datamodels.Vendor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter Class for Filter Screen Chef List
 * 
 * 
 */
public class FilterChefListAdapter extends ArrayAdapter<Vendor> {

	private Context mContext;
	private int row;
	private ViewHolder holder;
	private ArrayList<Vendor> mVendorList;
	BaseActivity fragment;
	/**
	 * Static, so it is shared by every instance. Nothing in this class sets it back to false, so
	 * another page can be requested only after outside code clears it.
	 */
	public static boolean isLoading = false;
	int total_page = 0;
	int total_products;
	
	public FilterChefListAdapter(Context context, int row,
			ArrayList<Vendor> vendorDataList, BaseActivity act, int total_products) {
		super(context, row, vendorDataList);
		this.mContext = context;
		this.row = row;
		this.mVendorList = vendorDataList;
		this.fragment = act;
		this.total_products = total_products;
		System.out.println("total chefs :: "+total_products);
		// This is a ceiling division by 14: 30 products give 1 + 30/14 = 3 pages, and 28 give 0 +
		// 2 = 2 pages.
		if (total_products % 14 > 0) {
			total_page = 1;
		}

		total_page = total_page + total_products / 14;
	}
	
	public void notifyDatasetChanged(ArrayList<Vendor> vendorList, int total_products) {
		this.mVendorList = new ArrayList<Vendor>(vendorList);
		this.total_products = total_products;
		// Reset first because the field still holds the previous count, and the ceiling step only
		// adds to it.
		total_page = 0;
		if (total_products % 14 > 0) {
			total_page = 1;
		}

		total_page = total_page + total_products / 14;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View cv, ViewGroup prnt) {
		View row = cv;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(this.row, null);
			holder = new ViewHolder();
			holder.layoutRow = (LinearLayout) row
					.findViewById(R.id.cheflistrow_layoutParent);
			holder.imgChef = (ImageView) row.findViewById(R.id.cheflistrow_imgChef);
			holder.txtChefName = (TextView) row
					.findViewById(R.id.cheflistrow_txtchefname);
			holder.txtChefAddress = (TextView) row
					.findViewById(R.id.cheflistrow_txtchefaddress);
			holder.rateChefList = (RatingBar) row.findViewById(R.id.rateChef);
			holder.txtChefReviews = (TextView) row
					.findViewById(R.id.cheflistrow_txtReviewsCount);
			holder.txtChefReviewsLabel = (TextView) row
					.findViewById(R.id.cheflistrow_txtReviewsLablel);
			holder.txtChefOrderBefore = (TextView) row
					.findViewById(R.id.cheflistrow_txtOrderBefore);
			holder.txtChefMinOrder = (TextView) row
					.findViewById(R.id.cheflistrow_txtMinimumOrder);

			
			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		final Vendor data=mVendorList.get(position);
		holder.txtChefName.setText(data.getName());
		holder.txtChefAddress.setText(data.getAddress());
		// "" and "0" both show "0 Review", "1" shows "1 Review", and any other value, such as "7",
		// shows "7 Reviews"; a null count throws.
		if(!data.getReview_count().equalsIgnoreCase("")){
			if(data.getReview_count().equalsIgnoreCase("0")){
				holder.txtChefReviews.setText("0");
				holder.txtChefReviewsLabel.setText("Review");
			}
			else if(data.getReview_count().equalsIgnoreCase("1")){
				holder.txtChefReviews.setText(data.getReview_count());
				holder.txtChefReviewsLabel.setText("Review");
			}else{
				holder.txtChefReviews.setText(data.getReview_count());
				holder.txtChefReviewsLabel.setText("Reviews");
			}
		}else{
			holder.txtChefReviews.setText("0");
			holder.txtChefReviewsLabel.setText("Review");
		}
		
		// An empty value shows "0 Hrs", and a value of 5 shows "5 Hrs".
		if(data.getOrder_before().equalsIgnoreCase("")){
			holder.txtChefOrderBefore.setText("0 Hrs");
		}else{
			holder.txtChefOrderBefore.setText(data.getOrder_before()+" Hrs");
		}
		holder.txtChefMinOrder.setText(data.getMinimum_order_amount());
		// An empty rating shows no stars. A non-numeric value throws NumberFormatException.
		if(!data.getRating().equals("")){
			holder.rateChefList.setRating(Float.parseFloat(data.getRating()));
		}else{
			holder.rateChefList.setRating(0);
		}

		
		try {

			// Spaces become %20 before loading. A value containing "http" is loaded as is, and any
			// other value is treated as a relative path on the server. Any exception is caught and
			// printed, so a bad thumbnail does not stop the row from binding.
			String imgUrl = data.getThumb().replaceAll(" ","%20");
			holder.imgChef.setTag(imgUrl);
			System.out.println("inside if means https exist :: "+imgUrl);
			if (imgUrl.contains("http") || imgUrl.contains("https")){
				Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.chef_default_icon).error(R.drawable.chef_default_icon).into(holder.imgChef);
				System.out.println("inside if means https exist :: "+imgUrl);
			}
			else {
				System.out.println("inside else means https not exist :: https://www.meals-server.example/"+imgUrl);
				Picasso.with(mContext).load("https://www.meals-server.example/"+imgUrl.replace(" ", "%20")).placeholder(R.drawable.chef_default_icon).error(R.drawable.chef_default_icon).into(holder.imgChef);
			}
			
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		
		// For example, with 14 vendors held and total_products at 30, binding position 13 sets
		// isLoading and calls loadMoreChef(14); once 30 are held, no further request is made.
		if (position == mVendorList.size() - 1  && fragment!= null && !isLoading) {
			if(mVendorList.size()  < total_products){
			System.out.println("inside isLoading true");
			isLoading = true;
			if(fragment instanceof FilterResultActivity){
			((FilterResultActivity) fragment).loadMoreChef(mVendorList.size());
			}
			}
			}
	
		// A new listener is set on each bind and captures the final data, so a recycled row opens
		// the vendor it now shows; chefofmonth is always passed as false.
		row.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,ChefDetailActivity.class);
				intent.putExtra("Vendor", data);
				intent.putExtra("chefofmonth", false);
				mContext.startActivity(intent);
				
			}
		});
		return row;
	}
	

	public class ViewHolder {
		// Common view
		public LinearLayout layoutRow;
		public TextView txtChefName, txtChefAddress, txtChefReviews,
				txtChefReviewsLabel, txtChefMinOrder, txtChefOrderBefore;
		public ImageView imgChef;
		public RatingBar rateChefList;

	}
}
