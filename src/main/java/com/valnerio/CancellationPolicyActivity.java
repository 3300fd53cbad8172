/*
 * Shows the cancellation policy as HTML fetched from the server. onCreate records a screen view
 * with the analytics tracker, then initUI starts GetCancellationPolicyTask. The task loads the
 * content behind a progress HUD, puts its title in the header and its body in a transparent
 * WebView, and stores it in InformationStorage. On a null or error result the header keeps its
 * fixed title and the page stays empty.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

public class CancellationPolicyActivity  extends BaseActivity implements
View.OnClickListener{
	private static final String TAG=CancellationPolicyActivity.class.getSimpleName();
	private Context mContext;
	TextView txtTitle;
	ImageButton imgbtnBack;
	WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancellation_policy);
		mContext=this;
		Log.d(TAG, "inside onActivityCreated()");

		// Get tracker.
		FoodOrderingApp foodOrderingApp = new FoodOrderingApp();
		
		// The screen name is set before the hit is sent, so the view is recorded under that name.
		Tracker t = foodOrderingApp.getTracker(
				FoodOrderingApp.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Cancellation Policy Screen");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
						
		initUI();
	}
	private void initUI(){
		txtTitle=(TextView)findViewById(R.id.otherheader_title);
		txtTitle.setText("Cancellation Policy");
		imgbtnBack=(ImageButton)findViewById(R.id.otherheader_imgbtnBack);
		webview=(WebView)findViewById(R.id.cancellationpolicy_webview);
	    // Transparent so the layout background shows behind the loaded HTML.
	    webview.setBackgroundColor(Color.TRANSPARENT);
		imgbtnBack.setOnClickListener(this);
		new GetCancellationPolicyTask().execute();
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		if(v==imgbtnBack){
			finish();
		}
		
	}
	
	class GetCancellationPolicyTask extends AsyncTask<Void,Void,InformationData> implements DialogInterface.OnCancelListener{
		ProgressHUD  mProgressDialog=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
				mProgressDialog=ProgressHUD.show(mContext, "Loading Cancellation Policy...", true, true, this);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			
			
		}
		@Override
		protected InformationData doInBackground(Void... params) {
			
			// The information_id query value selects which page is returned; the parser fetches it
			// and parses it into InformationData.
			InformationParser parser=new InformationParser("https://www.mealservice.example/api/v1/common/information?information_id=16", mContext);
			InformationData data=parser.getParseData();
			return data;
		}
		@Override
		protected void onPostExecute(InformationData result) {
			super.onPostExecute(result);
			
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
				}
			
			
			if(result!=null && !result.isErrors()){
				txtTitle.setText(result.getHeading_title());
				// replace swaps every occurrence of the text h2, so both <h2> and </h2> become h5
				// tags and headings render smaller. A null base URL loads the page as about:blank.
				webview.loadDataWithBaseURL(null,result.getDescription().replace("h2","h5"),"text/html","utf-8",null);
				// Stored in the shared InformationStorage instance only after a successful load.
				InformationStorage.getInstance().setCancellationPolicyData(result);
			}
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
		
	}
}
