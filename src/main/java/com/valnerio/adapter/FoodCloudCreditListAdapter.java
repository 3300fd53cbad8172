/*
 * Shows a credit transaction history as rows of date, description, amount and running balance,
 * with the account's main balance shown only under the last row. Tapping a description opens a
 * dialog with its text. When the last row is bound and more transactions remain, getView sets the
 * static isLoading flag and asks FoodCloudCreditActivity for the next page of 10 through
 * loadMoreCredit. notifyDatasetChanged replaces the list, total and balance before redrawing.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.FoodCloudCreditActivity;
import com.valnerio.FoodMenuActivity;
import com.valnerio.R;
import com.valnerio.datamodels.FoodCloudCredit;
import com.valnerio.utils.Utility;

import java.util.ArrayList;

public class FoodCloudCreditListAdapter extends ArrayAdapter<FoodCloudCredit>
{
	private Context mContext;
	private ArrayList<FoodCloudCredit> mVendorList;
	private ViewHolder holder;
	private int row;
	String mainBal = "";
	int total_transactions = 0;
	private BaseActivity fragment;
	int total_page;
	/**
	 * Static and shared by every instance. It is set to true before a page request and blocks
	 * further requests; this class never sets it back to false.
	 */
	public static boolean isLoading = false;

	public FoodCloudCreditListAdapter(Context context, int textViewResourceId, ArrayList<FoodCloudCredit> crdList,
			String main_balance, int total, BaseActivity frag)
	{
		super(context, textViewResourceId, crdList);
		mContext = context;
		row = textViewResourceId;
		mVendorList = crdList;
		mainBal = main_balance;
		fragment = frag;
		total_transactions = total;

		// Pages of 10 transactions, rounded up
		int tmpPg = 0;
		if (total_transactions % 10 > 0)
		{
			tmpPg = 1;
		}
		// total_page starts at its default of 0, so += gives the same result as assignment.
		// Example: 25 transactions gives 1 + 2 = 3 pages.
		total_page += (tmpPg + (total_transactions / 10));
	}

	public void notifyDatasetChanged(ArrayList<FoodCloudCredit> crdList, int total, String main_balance)
	{
		// Copies the list, so later changes to the caller's list do not reach getView.
		// ArrayAdapter itself still holds the list given to the constructor.
		mVendorList = new ArrayList<FoodCloudCredit>(crdList);
		total_transactions = total;
		mainBal = main_balance;
		int tmpPg = 0;
		if (total_transactions % 10 > 0)
		{
			tmpPg = 1;
		}
		// Plain assignment replaces the old count; 20 transactions gives 0 + 2 = 2 pages.
		total_page = (tmpPg + (total_transactions / 10));
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);

			holder = new ViewHolder();

			holder.txtDateAdded = (TextView) view.findViewById(R.id.rowfoodcloudcredit_txtDateAdded);
			holder.txtDesc = (TextView) view.findViewById(R.id.rowfoodcloudcredit_txtDescription);
			holder.txtAmount = (TextView) view.findViewById(R.id.rowfoodcloudcredit_txtAmount);
			holder.txtBalance = (TextView) view.findViewById(R.id.rowfoodcloudcredit_txtBalance);
			holder.txtMainBalance = (TextView) view.findViewById(R.id.rowfoodcloudcredit_txtMainBalance);

			holder.layoutSeparator = (LinearLayout) view.findViewById(R.id.rowfoodcloudcredit_layoutSeparator);
			holder.layoutMainBal = (LinearLayout) view.findViewById(R.id.rowfoodcloudcredit_layoutMainBal);

			holder.txtDesc.setOnClickListener(descListener);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		FoodCloudCredit pData = mVendorList.get(position);

		System.out.println("main balance :: " + mainBal);

		// Only the last row shows the main-balance block and hides the separator. Both
		// visibilities are set on every bind because recycled rows keep whatever was set last.
		if (position == mVendorList.size() - 1)
		{
			holder.layoutMainBal.setVisibility(View.VISIBLE);
			holder.layoutSeparator.setVisibility(View.GONE);

			holder.txtDateAdded.setText(pData.getDate_added());
			holder.txtDesc.setText(pData.getDescription());
			holder.txtAmount.setText(pData.getAmount());
			holder.txtBalance.setText(pData.getBalance());
			holder.txtMainBalance.setText(mainBal);
		}
		else
		{
			holder.layoutMainBal.setVisibility(View.GONE);
			holder.layoutSeparator.setVisibility(View.VISIBLE);

			holder.txtDateAdded.setText(pData.getDate_added());
			holder.txtDesc.setText(pData.getDescription());
			holder.txtAmount.setText(pData.getAmount());
			holder.txtBalance.setText(pData.getBalance());
		}

		// Position stored as text for descListener to parse.
		holder.txtDesc.setTag("" + position);

		if (position == mVendorList.size() - 1)
		{
			if (fragment != null && !isLoading)
			{
				// Example: 20 loaded, total 25, 3 pages: 20 / 10 + 1 = 3 ≤ 3 and 20 ≠ 25, so page
				// 3 is requested.
				if (mVendorList.size() / 10 + 1 <= total_page)
				{
					if (mVendorList.size() != total_transactions)
					{
						System.out.println("inside isLoading true");

						isLoading = true;
						// For any other BaseActivity the flag is still set, but no page is
						// requested.
						if (fragment instanceof FoodCloudCreditActivity)
						{
							((FoodCloudCreditActivity) fragment).loadMoreCredit(mVendorList.size() / 10 + 1);
						}
					}
				}
			}
		}

		return view;
	}

	/**
	 * Looks up the tapped row by the position in the view's tag. An empty description shows a
	 * fallback message instead of a blank dialog.
	 */
	View.OnClickListener descListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int pos = Integer.parseInt(v.getTag().toString());

			if (!mVendorList.get(pos).getDescription().equalsIgnoreCase(""))
			{
				Utility.showMessageDialog(mContext, mVendorList.get(pos).getDescription(), null);
			}
			else
			{
				Utility.showMessageDialog(mContext, "No description available.", null);
			}
		}
	};

	/**
	 * Caches a row's child views; they are looked up once per inflated row.
	 */
	public class ViewHolder
	{
		public TextView txtDateAdded;
		public TextView txtDesc;
		public TextView txtAmount;
		public TextView txtBalance;
		public TextView txtMainBalance;

		public LinearLayout layoutSeparator;
		public LinearLayout layoutMainBal;
	}
}
