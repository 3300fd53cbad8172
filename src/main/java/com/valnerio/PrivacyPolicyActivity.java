/*
 * Shows the privacy policy. onCreate sends a screen view hit and initUI wires the header, then
 * starts GetPrivacyPolicyTask. That task fetches an information record through InformationParser
 * in the background, renders its HTML description in the web view and passes the parsed data to
 * InformationStorage. A progress HUD covers the load, and the back button finishes the activity.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = PrivacyPolicyActivity.class.getSimpleName();

	/**
	 * Package-private views, assigned in initUI and used by onClick and the loading task.
	 */
	ImageButton imgbtnBack;
	WebView webview;
	TextView txtTitle;
	private Context mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		mContext = this;
		Log.d(TAG, "inside onActivityCreated()");

		FoodOrderingApp foodOrderingApp = new FoodOrderingApp();
		Tracker t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Privacy Policy Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		initUI();
	}

	private void initUI()
	{

		txtTitle = (TextView) findViewById(R.id.otherheader_title);
		txtTitle.setText("Privacy Policy");

		imgbtnBack = (ImageButton) findViewById(R.id.otherheader_imgbtnBack);
		webview = (WebView) findViewById(R.id.privacypolicy_webview);
		webview.setBackgroundColor(0); // parameter 0 as transparent color
		imgbtnBack.setOnClickListener(this);

		// Started only after webview is assigned, because onPostExecute writes into it.
		new GetPrivacyPolicyTask().execute();		
	}


	@Override
	public void onStart()
	{
		super.onStart();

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

	// Loads the privacy policy content and caches it in InformationStorage
	class GetPrivacyPolicyTask extends AsyncTask<Void, Void, InformationData> implements DialogInterface.OnCancelListener
	{
		/**
		 * Each task instance owns its own HUD, shown in onPreExecute and closed in onPostExecute.
		 */
		ProgressHUD mProgressDialog = null;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();

			// mContext is the outer activity; the task passes itself as the HUD's cancel listener.
			mProgressDialog = ProgressHUD.show(mContext, "Loading Privacy Policy...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected InformationData doInBackground(Void... params) 
		{
			// Runs on the background thread, so the parser's network fetch does not block the UI.
			InformationParser parser = new InformationParser("https://www.orders.example/api/v1/common/information?information_id=17", mContext);
			InformationData data = parser.getParseData();
			
			return data;
		}

		@Override
		protected void onPostExecute(InformationData result) 
		{
			super.onPostExecute(result);

			// Dismissed before the result check, so the HUD also closes when the result is null.
			if(mProgressDialog != null)
				mProgressDialog.dismiss();

			// A null result or one flagged with errors shows nothing and stores nothing.
			if(result != null)
			{
				if(result.isErrors() == false)
				{
					// replace swaps every "h2" substring, so "<h2>Terms</h2>" becomes
					// "<h5>Terms</h5>"; the null base URL means relative links have no base.
					webview.loadDataWithBaseURL(null, result.getDescription().replace("h2", "h5"), "text/html", "utf-8", null);

					// Only a successful result reaches InformationStorage, and it is stored as
					// returned, without the h2 to h5 change.
					InformationStorage.getInstance().setPrivacyPolicyData(result);
				}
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
