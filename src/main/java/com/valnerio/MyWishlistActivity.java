/*
 * Shows the user's wish list and lets products be removed. onCreate finds the views and starts
 * GetMyWishListTask, which fetches and parses the list, then either fills the ListView through
 * MyWishListAdapter, which is handed this activity, or shows a not-found message. The public
 * deleteProduct runs DeleteItemFromWishListTask, which sends an HTTP delete for that id and
 * reloads the whole list whenever the response body is non-empty. Both tasks show a progress
 * overlay that cannot be dismissed and read mContext, which is set in onCreate.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.adapter.MyWishListAdapter;
import com.valnerio.datamodels.MyWishListListing;
import com.valnerio.networkmgr.HttpDeleteConnector;
import com.valnerio.parser.MyWishListParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;

public class MyWishlistActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = MyWishlistActivity.class.getSimpleName();
	private Context mContext;
	private ImageButton imgbtnBack;
	private ListView listviewWishList;
	private TextView txtNoItemFound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wishlist);
		// Must be set before initUI and the first task run, since both use it.
		mContext = this;
		initUI();
		
		new GetMyWishListTask().execute();
	}

	private void initUI() {
		imgbtnBack = (ImageButton) findViewById(R.id.mywishlist_imgbtnBack);
		listviewWishList = (ListView) findViewById(R.id.mywishlist_listview);
		txtNoItemFound = (TextView) findViewById(R.id.mywishlist_txtnotfoundtext);

		imgbtnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == imgbtnBack) {
			finish();
		}
	}
	
	/**
	 * Each call starts its own delete task, and each successful delete triggers its own reload.
	 */
	public void deleteProduct(String id)
	{
		Log.d(TAG,"id :: "+id);
		new DeleteItemFromWishListTask(id).execute();
	}
	
	class DeleteItemFromWishListTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog = null;
		String id = "";
		
		DeleteItemFromWishListTask(String id)
		{
			this.id = id;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD
					.show(mContext,
							"Deleting Product From Wish List...", true,
							true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// For id "17" the request path ends in wishlist/17.
			HttpDeleteConnector con = new HttpDeleteConnector("https://www.shop.example/api/v1/account/wishlist/"+id, mContext);
			String resp = con.getResponseData();
			Log.d(TAG,"delete item from wishlist reponse :: "+resp);
			return resp;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			
			// A null or empty response leaves the list as it is and shows no message.
			if(result != null && !result.equalsIgnoreCase(""))
			{
				new GetMyWishListTask().execute();
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
	
	class GetMyWishListTask extends AsyncTask<Void, Void, MyWishListListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD
					.show(mContext,
							"Loading Wish List...", true,
							true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected MyWishListListing doInBackground(Void... params) {
			MyWishListParser parser = new MyWishListParser("https://www.shop.example/api/v1/account/wishlist", mContext);
			MyWishListListing listing = parser.getParseData();
			return listing;
		}
		
		protected void onPostExecute(MyWishListListing result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			
			// A null result closes the overlay and changes nothing on screen.
			if(result != null)
			{
				if(!result.isErrors())
				{
					// With zero items the list is hidden and the text is set here, not in the
					// layout.
					if(result.getWishList() != null && result.getWishList().size() > 0)
					{
						listviewWishList.setVisibility(View.VISIBLE);
						txtNoItemFound.setVisibility(View.GONE);
						listviewWishList.setAdapter(new MyWishListAdapter(mContext, R.layout.row_wishlist, result.getWishList(),MyWishlistActivity.this));
					}else{
						listviewWishList.setVisibility(View.GONE);
						txtNoItemFound.setVisibility(View.VISIBLE);
						txtNoItemFound.setText("No item found in your Wishlist.");
					}
				}else{
					// Unlike MyOrdersActivity, this passes null as the activity argument to
					// Utility.
					Utility.showMessageDialog(mContext,result.getMessage(),null);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
}
