/*
 * Lists chefs the user can rate. onCreate wires the views and then starts GetChefListTask, which
 * fetches and parses the chef list off the main thread. A successful, non-empty list fills the
 * ListView through RateTheChefListAdapter, an empty or missing list shows the not-found text, and
 * a server error opens a message dialog. The back button finishes the activity.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.adapter.RateTheChefListAdapter;
import com.valnerio.datamodels.RateTheChefListListing;
import com.valnerio.parser.RateTheChefListParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;

public class RateTheChefActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = RateTheChefActivity.class.getSimpleName();

	private Context mContext;
	private ImageButton imgbtnBack;
	private ListView listviewchef;
	private TextView txtNotFoundText;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_the_chef);

		mContext = this;
		initUI();
		
		// Started after initUI, because onPostExecute writes to the list and the not-found views.
		new GetChefListTask().execute();
	}

	private void initUI()
	{
		imgbtnBack = (ImageButton) findViewById(R.id.ratethechef_imgbtnBack);
		imgbtnBack.setOnClickListener(this);

		listviewchef = (ListView) findViewById(R.id.ratethechef_listviewChef);
		txtNotFoundText = (TextView) findViewById(R.id.ratethechef_txtnotfoundtext);
	}


	@Override
	public void onClick(View v) 
	{
		if(v == imgbtnBack)
			finish();
	}


	class GetChefListTask extends AsyncTask<Void, Void , RateTheChefListListing> implements DialogInterface.OnCancelListener
	{
		/**
		 * Each task instance owns its own HUD, shown in onPreExecute and closed in onPostExecute.
		 */
		ProgressHUD mProgressDialog = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			mProgressDialog = ProgressHUD.show(mContext, "Loading Chef List...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected RateTheChefListListing doInBackground(Void... params) 
		{
			// Runs on the background thread, so the parser's network fetch does not block the UI.
			RateTheChefListParser parser = new RateTheChefListParser("https://www.orders.example/api/v1/account/ratechef", mContext);
			RateTheChefListListing listing = parser.getParseData();
			
			return listing;
		}

		@Override
		protected void onPostExecute(RateTheChefListListing result)
		{
			super.onPostExecute(result);

			// Dismissed first so the HUD closes on every path, including a null result, which then
			// changes nothing on screen.
			if(mProgressDialog != null)
				mProgressDialog.dismiss();

			if(result != null)
			{
				if(result.isErrors() == false)
				{
					// A null list and a list of size 0 both take the not-found branch.
					if(result.getChefList() != null && result.getChefList().size() > 0)
					{
						listviewchef.setVisibility(View.VISIBLE);
						txtNotFoundText.setVisibility(View.GONE);

						// The adapter gets the row layout, the parsed list and this activity,
						// which it can use to call back into the screen.
						RateTheChefListAdapter adapter = new RateTheChefListAdapter(mContext, R.layout.row_rate_the_chef, result.getChefList(), RateTheChefActivity.this);
						listviewchef.setAdapter(adapter);
					}
					else
					{
						listviewchef.setVisibility(View.GONE);
						txtNotFoundText.setVisibility(View.VISIBLE);
						txtNotFoundText.setText("No Chef list found.");
					}
				}
				else
					Utility.showMessageDialog(mContext, result.getMessage(), null);
			}
		}

		/**
		 * Required by the interface so the task can act as the HUD's cancel listener; the body is
		 * empty.
		 */
		@Override
		public void onCancel(DialogInterface dialog) 
		{

		}
	}
}
