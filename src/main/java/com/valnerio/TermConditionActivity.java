/*
 * Fetches the terms HTML off the main thread behind a progress HUD, renders it in the web view and
 * reports the screen to Google Analytics. onCreate sends one screen-view hit and starts
 * GetTermConditionTask. onStart and onStop bracket the visible period for Analytics. The task's
 * onPostExecute runs on the main thread and both fills the web view and stores the result in
 * InformationStorage, so this screen caches only a non-null result without errors.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valnerio.datamodels.InformationData;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.InformationParser;
import com.valnerio.utils.ProgressHUD;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows the terms and conditions HTML (information_id 5, the page sign-up and payment link to) in a
 * transparent web view and keeps the last successful result in InformationStorage.
 */
public class TermConditionActivity extends BaseActivity implements View.OnClickListener {

	ImageButton imgbtnBack;
	WebView webview;
	TextView txtTitle;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_term_condition);

		mContext = this;

		FoodOrderingApp foodOrderingApp = new FoodOrderingApp();
		Tracker t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Terms and Conditions Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		txtTitle = (TextView) findViewById(R.id.otherheader_title);
		txtTitle.setText("Terms & Conditions");

		imgbtnBack = (ImageButton) findViewById(R.id.otherheader_imgbtnBack);
		webview = (WebView) findViewById(R.id.termcondition_webview);
		webview.setBackgroundColor(0); // parameter 0 as transparent color
		imgbtnBack.setOnClickListener(this);

		// Started only after webview is assigned, because the task's onPostExecute writes into it.
		new GetTermConditionTask().execute();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Paired with reportActivityStop in onStop, so Analytics sees one start and one stop per
		// visible period.
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	@Override
	public void onClick(View v) 
	{
		if(v == imgbtnBack)
			finish();
	}

	// Loads the terms and conditions and caches them in InformationStorage
	class GetTermConditionTask extends AsyncTask<Void, Void, InformationData> implements DialogInterface.OnCancelListener
	{
		/**
		 * Held by the task so that onPostExecute dismisses the same HUD this task showed.
		 */
		ProgressHUD mProgressDialog = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			mProgressDialog = ProgressHUD.show(mContext, "Loading Terms & Conditions...", true, true, this);
			// Set after show's own flags, so Back and outside touches do not close the HUD while
			// the request runs.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected InformationData doInBackground(Void... params) 
		{
			InformationParser parser = new InformationParser("https://www.orders.example/api/v1/common/information?information_id=5", mContext);
			return parser.getParseData();
		}

		@Override
		protected void onPostExecute(InformationData result) 
		{
			super.onPostExecute(result);

			// A null or error result leaves the page blank, as on the sibling pages.
			if(mProgressDialog != null)
				mProgressDialog.dismiss();

			if(result != null && result.isErrors() == false)
			{
				// replace swaps every "h2" substring, tags included, so "<h2>Terms</h2>" becomes
				// "<h5>Terms</h5>" and headings render smaller. The base URL is null.
				webview.loadDataWithBaseURL(null, result.getDescription().replace("h2", "h5"), "text/html", "utf-8", null);
				// Cached only after the page has been loaded into the view.
				InformationStorage.getInstance().setTermConditionData(result);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) 
		{

		}
	}
}
