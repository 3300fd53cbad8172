/*
 * Binds each ChefsReview to a row inflated from the layout id passed in, reusing recycled rows
 * through a ViewHolder kept as the view tag. getView reads the review at its position from the
 * same list handed to the ArrayAdapter superclass. It fills in author, text, chef name and rating,
 * and shades the row by whether its position is even or odd.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.R;
import com.valnerio.datamodels.ChefsReview;

import java.util.List;

/**
 * Adapter Class for Customer Reviews List
 * 
 * 
 */
public class CustomerReviewsListAdapter extends ArrayAdapter<ChefsReview> {

	private Context mContext;
	private int row;
	private ViewHolder holder;
private List<ChefsReview> mReviewList;
	/**
	 * row is a layout resource id used by getView to inflate new rows. The list is kept so getView
	 * reads the same list whose size the superclass reports.
	 */
	public CustomerReviewsListAdapter(Context context,  int row,
			List<ChefsReview>reviewDataList) {
		super(context,row, reviewDataList);
		this.mContext = context;
		this.row = row;
		this.mReviewList = reviewDataList;

	}

	@Override
	public View getView(int position, View cv, ViewGroup prnt) {
		View row = cv;
		// Only a fresh row is inflated and searched with findViewById; a recycled row brings its
		// holder in its tag, so each lookup runs once per row view.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(this.row, null);
			holder = new ViewHolder();
			holder.mRow = (RelativeLayout) row
					.findViewById(R.id.chefreview_rowlayout);
			
			holder.titleReview = (TextView) row
					.findViewById(R.id.titleReview);
			holder.detailReview = (TextView) row
					.findViewById(R.id.detailReview);
			holder.chefName=(TextView)row
					.findViewById(R.id.chefname);
			holder.chefRating=(RatingBar)row
					.findViewById(R.id.chefRating);
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		ChefsReview data=mReviewList.get(position);
		 
		holder.titleReview.setText("\t By "+data.getAuthor());
		holder.detailReview.setText(data.getText());	
		System.out.println("chef name:: "+data.getChef_name());

		holder.chefName.setText(data.getChef_name());
		// The rating string is trimmed before parsing, so " 4.5 " gives 4.5 stars; a null or
		// non-numeric rating throws.
		holder.chefRating.setRating(Float.parseFloat(data.getRating().trim()));
		// Both branches set a colour, so a recycled row never keeps the shade of the position it
		// showed before: positions 0, 2, 4 get bg_color and 1, 3, 5 get white_color.
		if (position % 2 == 0) {
			holder.mRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.bg_color));
		}else{
			holder.mRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.white_color));
		}
		
		return row;
	}

	public class ViewHolder {
		public RelativeLayout mRow;
		public TextView titleReview, detailReview,chefName;
		public RatingBar chefRating;
	}
}
