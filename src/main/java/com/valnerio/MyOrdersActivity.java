/*
 * Shows the user's order history as a list and lets an order be cancelled or opened in detail.
 * onCreate wires the views and starts GetOrderHistory, a background task that fetches and parses
 * the list, then either fills the ListView through OrderHistoryListAdapter, which is handed this
 * activity, or shows the not-found text. The public cancelOrder and viewOrder methods each run
 * their own task behind a progress overlay that cannot be dismissed. After a cancel attempt, the
 * OK button of the showMessageDialog dialog reloads the history. All tasks read mContext and
 * mReferenceActivity, which are set in onCreate.
 */
package com.valnerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valnerio.adapter.OrderHistoryListAdapter;
import com.valnerio.datamodels.CancelOrderListing;
import com.valnerio.datamodels.OrderHistory;
import com.valnerio.datamodels.OrderHistoryListing;
import com.valnerio.datamodels.ViewOrderDetailListing;
import com.valnerio.parser.CancelOrderParser;
import com.valnerio.parser.OrderHistoryListParser;
import com.valnerio.parser.ViewOrderParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = CartActivity.class.getSimpleName();
	/**
	 * Same object as this; tasks use it for view lookups, error dialogs and startActivity.
	 */
	private Activity mReferenceActivity;
	private Context mContext;
	private ImageButton imgbtnBack;

	private ListView mOrderHistoryList;
	private TextView mOrderHistoryNotFoundText;
    FoodOrderingApp foodOrderingApp;
    Tracker t;
    String category = "";

    /**
     * Stays null if getInstance throws in onCreate; the cancel-success path checks for null before
     * pushing an event.
     */
    CleverTapAPI cleverTap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history_new);
		
		// Both context fields must be assigned before initUI and the first task run, since both
		// read them.
		this.mReferenceActivity = this;
		this.mContext = mReferenceActivity;

        foodOrderingApp = new FoodOrderingApp();
        // Sends one screen-view hit under the name set on the next line each time the activity is
        // created.
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Order History Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Order_History_Screen";

        // CleverTap setup failures are only printed, so the screen still works with cleverTap left
        // null.
        try {
            cleverTap = CleverTapAPI.getInstance(getApplicationContext());
            CleverTapAPI.setDebugLevel(1);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
		initUI();

		// First load of the list; later reloads come only from the OK button in showMessageDialog.
		new GetOrderHistory().execute();
	}

	private void initUI() {
		Log.d(TAG, "inside initUI()");
		/*
		 * findViewById : to initialize the xml resources
		 */
		imgbtnBack = (ImageButton) findViewById(R.id.myorders_imgbtnBack);

		mOrderHistoryList = (ListView) mReferenceActivity
				.findViewById(R.id.orderHistoryList);
		mOrderHistoryNotFoundText = (TextView) mReferenceActivity
				.findViewById(R.id.orderhistorynotfoundtext);
		/*
		 * setListener : to set all the click listener events
		 */
		imgbtnBack.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Google Analytics
		GoogleAnalytics.getInstance(mContext).reportActivityStart(
				mReferenceActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext)
				.reportActivityStop(mReferenceActivity);
	}

	@Override
	public void onClick(View v) {
		if (v == imgbtnBack) {
			finish();
		}
	}
	
	// To show Message Dialog while cancelling a order
	AlertDialog dialog;
	/**
	 * Builds a dialog from custom_dialoguenew with message1 hidden and message2 holding msg, and
	 * keeps it in the dialog field so the OK listener can dismiss it. Because it is not
	 * cancelable, pressing OK is the only way out, and that also starts a new GetOrderHistory so
	 * the list reflects the cancellation.
	 */
	public void showMessageDialog(Context mContext, String msg) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customlayout = inflater.inflate(R.layout.custom_dialoguenew,
				null);
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setView(customlayout);
		myAlertDialog.setCancelable(false);
		dialog = myAlertDialog.create();

		TextView link = (TextView) customlayout.findViewById(R.id.message1);
		TextView message2 = (TextView) customlayout
				.findViewById(R.id.message2);
		TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);
		link.setVisibility(View.GONE);
		message2.setText(msg);
		txt_ok.setText("OK");
		txt_ok.setTextColor(mContext.getResources().getColor(
				R.color.theme_color));
		dialog.show();
		txt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Reload after the dialog closes, so a cancelled order shows its updated state.
				new GetOrderHistory().execute();
			}
		});
	}
	
	class GetOrderHistory extends
			AsyncTask<Void, Void, OrderHistoryListing> implements
			DialogInterface.OnCancelListener {
		ProgressHUD mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task is passed as the cancel listener, but cancelling is then switched off and
			// onCancel does nothing.
			mProgressDialog = ProgressHUD.show(mContext,"Loading Order History...", true, true,
					this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected OrderHistoryListing doInBackground(Void... params) {
			OrderHistoryListParser orderParser = new OrderHistoryListParser(
					"https://www.shop.example/api/v1/account/order",
					mContext);
			// Runs on the background thread; a null result is handled in onPostExecute.
			OrderHistoryListing orderListing = orderParser.getParseData();
			return orderListing;
		}

		@Override
		protected void onPostExecute(OrderHistoryListing result) {
			super.onPostExecute(result);
			// Dismissing first closes the overlay on every outcome, including a null result.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// On a null result nothing is shown and the list keeps whatever it showed before.
			if (result != null) {
				// Server-reported errors are shown through Utility and leave the list unchanged.
				if (result.isErrors()) {
					Utility.showMessageDialog(mContext, result.getMessage(),
							mReferenceActivity);
				} else {
					// A null or empty list shows the not-found text; a list of 3 orders gives an
					// adapter with 3 rows, replacing any earlier adapter.
					if (result.getOrderHistoryList() != null
							&& result.getOrderHistoryList().size() > 0) {
						mOrderHistoryList.setVisibility(View.VISIBLE);
						mOrderHistoryNotFoundText.setVisibility(View.GONE);
						mOrderHistoryList
								.setAdapter(new OrderHistoryListAdapter(
										mContext,
										R.layout.orderhistory_list_row_new,
										result.getOrderHistoryList(),
										MyOrdersActivity.this));
					} else {
						mOrderHistoryList.setVisibility(View.GONE);
						mOrderHistoryNotFoundText.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}
	
	/**
	 * id goes into the request path; orderHist is only read for the analytics event after a
	 * successful cancel and may be null.
	 */
	public void cancelOrder(String id,OrderHistory orderHist)
	{
		new CancelOrderHistory(id,orderHist).execute();
	}
	
	class CancelOrderHistory extends AsyncTask<Void, Void, CancelOrderListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog;
		String id = "";
		OrderHistory orderHist;
		
		public CancelOrderHistory(String id,OrderHistory orderHist)
		{
			this.id = id;
			this.orderHist = orderHist;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Cancelling Order...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CancelOrderListing doInBackground(Void... params) {
			// For id "42" the request path ends in cancelorder/42.
			CancelOrderParser orderParser = new CancelOrderParser("https://www.shop.example/api/v1/account/cancelorder/"+id, mContext);
			CancelOrderListing response = orderParser.getParseData(null);
			System.out.println("cancel order response :: "+response);
			return response;
		}
		
		protected void onPostExecute(CancelOrderListing result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null response closes the overlay without any message.
			if (result != null) {
				if (result.isErrors()) {
					// An "Order already cancelled." message goes through showMessageDialog, whose
					// OK reloads the list so the row updates; any other error goes through Utility
					// and triggers no reload.
					if(!result.getMessage().equalsIgnoreCase("") && result.getMessage().trim().contains("Order already cancelled."))
					{
						showMessageDialog(mContext, result.getMessage());
					}else{
						Utility.showMessageDialog(mContext, result.getMessage(),mReferenceActivity);
					}
				} else {
					// The OK button of this dialog reloads the history.
					showMessageDialog(mContext, "Your order has been cancelled successfully.");

                    // The event is pushed only when both the order and the CleverTap instance
                    // exist; the currency value is fixed.
                    if(orderHist != null && cleverTap != null) {
                        //Tracking Cancelled Order Event
                        HashMap<String,Object> prodViewedAction = new HashMap<String, Object>();
                        prodViewedAction.put("Order Id", orderHist.getOrder_id());
                        prodViewedAction.put("Date Added", orderHist.getDate_added());
                        prodViewedAction.put("Amount", orderHist.getTotal());
                        prodViewedAction.put("Currency", "INR");
                        cleverTap.event.push("Cancelled Order", prodViewedAction);
                    }
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
	
	
	/**
	 * Fetches the detail for id and, on a non-null response, opens ViewOrderActivity with it.
	 */
	public void viewOrder(String id)
	{
		new ViewOrderHistoryTask(id).execute();
	}
	
	class ViewOrderHistoryTask extends AsyncTask<Void, Void, ViewOrderDetailListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog;
		String id = "";
		
		public ViewOrderHistoryTask(String id)
		{
			this.id = id;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Fetching order detail...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected ViewOrderDetailListing doInBackground(Void... params) {
			// For id "42" the request path ends in order/42.
			ViewOrderParser orderParser = new ViewOrderParser("https://www.shop.example/api/v1/account/order/"+id, mContext);
			ViewOrderDetailListing response = orderParser.getParseData(null);
			return response;
		}
		
		protected void onPostExecute(ViewOrderDetailListing result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (result != null) {
				Intent i = new Intent(mContext,ViewOrderActivity.class);
				Bundle b = new Bundle();
				// The detail travels as a Serializable under the key "order", which the receiving
				// activity must read with the same key.
				b.putSerializable("order", result);
				i.putExtras(b);
				mReferenceActivity.startActivity(i);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
}
