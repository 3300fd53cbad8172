/*
 * Binds ChefsReview entries to rows of a caller-supplied layout, showing the author after "- By ",
 * the review text and a star rating, with alternating row backgrounds. Row views are recycled
 * through a ViewHolder kept in each view's tag.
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

public class ChefReviewsListAdapter extends ArrayAdapter<ChefsReview> {

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	private Context mContext;
	private int row;
	private List<ChefsReview> mReviewList;

	public ChefReviewsListAdapter(Context context, int textViewResourceId,
			List<ChefsReview> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.row = textViewResourceId;
		this.mReviewList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();

			holder.mRow = (RelativeLayout) view
					.findViewById(R.id.chefreview_rowlayout);
			holder.titleReview = (TextView) view
					.findViewById(R.id.titleReview);
			holder.detailReview = (TextView) view
					.findViewById(R.id.detailReview);
			holder.chefName = (TextView) view.findViewById(R.id.chefname);
			holder.chefRating = (RatingBar) view.findViewById(R.id.chefRating);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		ChefsReview ordTaskList = mReviewList.get(position);
		holder.titleReview.setText("- By " +ordTaskList.getAuthor());
		holder.detailReview.setText(ordTaskList.getText());
		// The rating text is trimmed and parsed as a float; text that is not a number makes
		// Float.parseFloat throw NumberFormatException, and a null rating throws
		// NullPointerException at trim.
		holder.chefRating.setRating(Float.parseFloat(ordTaskList.getRating().trim()));
		

		// Even positions, counting from zero, use bg_color and odd ones white_color; the color is
		// set on every bind because a recycled row keeps the previous row's background.
		if (position % 2 == 0) {
			holder.mRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.bg_color));
		} else {
			holder.mRow.setBackgroundColor(mContext.getResources().getColor(
					R.color.white_color));
		}

		return view;
	}

	public class ViewHolder {
		public RelativeLayout mRow;
		public TextView titleReview;
		public TextView detailReview,chefName;
		public RatingBar chefRating;
	}
}
