/*
 * Shows press coverage text. onCreate sends a screen view hit and initUI wires the header, then
 * starts GetPrivacyPolicyTask. That task fetches an information record through InformationParser
 * off the main thread and renders its HTML description in the web view. A progress HUD covers the
 * load, and the back button simply finishes the activity.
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
import com.valnerio.parser.InformationParser;
import com.valnerio.utils.ProgressHUD;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class PressActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = PressActivity.class.getSimpleName();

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
		setContentView(R.layout.activity_press);

		mContext = this;
		Log.d(TAG, "inside onActivityCreated()");

		FoodOrderingApp foodOrderingApp = new FoodOrderingApp();
		Tracker t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Press Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		initUI();
	}

	private void initUI()
	{
		txtTitle = (TextView) findViewById(R.id.otherheader_title);
		txtTitle.setText("Press Coverage");

		imgbtnBack = (ImageButton) findViewById(R.id.otherheader_imgbtnBack);
		webview = (WebView) findViewById(R.id.press_webview);
		webview.setBackgroundColor(0); // parameter 0 as transparent color
		imgbtnBack.setOnClickListener(this);

		// Started only after webview is assigned, because onPostExecute writes into it.
		new GetPrivacyPolicyTask().execute();		
	}

	@Override
	public void onStart(){

		super.onStart();

		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	public void onStop(){

		super.onStop();

		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}


	@Override
	public void onClick(View v) {

		if(v == imgbtnBack)
			finish();
	}

	// Loads the press coverage page content into the web view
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
			mProgressDialog = ProgressHUD.show(mContext, "Loading Press Detail...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected InformationData doInBackground(Void... params) 
		{
			// Runs on the background thread, so the parser's network fetch does not block the UI.
			InformationParser parser = new InformationParser("https://www.orders.example/api/v1/common/information?information_id=7", mContext);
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

			// A null result or one flagged with errors leaves the web view empty, with no message
			// to the user.
			if(result != null)
			{
				if(result.isErrors() == false)
				{
					// replace swaps every "h2" substring, so "<h2>News</h2>" becomes
					// "<h5>News</h5>", giving smaller headings; the null base URL means relative
					// links have no base.
					webview.loadDataWithBaseURL(null, result.getDescription().replace("h2", "h5"), "text/html", "utf-8", null);
				}
			}
		}

		/**
		 * Required by the interface so the task can act as the HUD's cancel listener; the body is
		 * empty.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}
}
