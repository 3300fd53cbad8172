/*
 * Shows the FAQ page. On creation it sends a screen-view hit, binds the header and web view, and
 * starts a background task that fetches information record 3 from the orders API. The task shows a
 * blocking progress dialog, parses the response off the main thread, then renders the returned
 * HTML description in the transparent web view. The back button only finishes the activity, and
 * analytics start and stop are reported from onStart and onStop.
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
import com.valnerio.parser.InformationParser;
import com.valnerio.utils.ProgressHUD;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FaqsActivity extends BaseActivity implements View.OnClickListener {


    private Context mContext;
    private static final String TAG = FaqsActivity.class.getSimpleName();

    TextView txtTitle;
    ImageButton imgbtnBack;
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        // mContext is set before initUI starts the task, because onPreExecute and doInBackground
        // both read it.
        mContext = this;
        Log.d(TAG,"inside onActivityCreated()");

        FoodOrderingApp foodOrderingApp = new FoodOrderingApp();
        Tracker t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);

        t.setScreenName("Press Screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        initUI();
    }

    /**
     * Initializes UI
     */
    private void initUI()
    {
        txtTitle = (TextView) findViewById(R.id.otherheader_title);
        txtTitle.setText("Tastely FAQs");
        imgbtnBack = (ImageButton) findViewById(R.id.otherheader_imgbtnBack);
        webview = (WebView) findViewById(R.id.faqs_webview);
        // A transparent background lets the layout behind show through the loaded HTML.
        webview.setBackgroundColor(Color.TRANSPARENT);

        imgbtnBack.setOnClickListener(this);

        // A new task is built each time, since an AsyncTask instance can only be executed once.
        new GetFAQSTask().execute();
    }


    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {

        if (v == imgbtnBack) {
            finish();
        }
    }

    /**
     * Background service for loading the FAQ content
     */
    class GetFAQSTask extends AsyncTask<Void, Void, InformationData> implements DialogInterface.OnCancelListener {

        ProgressHUD mProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading FAQs...", true, true, GetFAQSTask.this);

            // With cancel by back key and by outside touch turned off, the dialog stays up until
            // onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected InformationData doInBackground(Void... params) {
            String url = "https://www.orders.example/api/v1/common/information?information_id=3";
            InformationParser parser = new InformationParser(url, mContext);
            // The request and parsing run on the worker thread. A null result from the parser is
            // passed on to onPostExecute as it is.
            InformationData data = parser.getParseData();

            return data;
        }

        @Override
        protected void onPostExecute(InformationData result) {
            super.onPostExecute(result);

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // On a null result, or one flagged with errors, the web view stays empty and no
            // message is shown.
            if (result != null) {
                // The replace changes every "h2" substring, so "<h2>Orders</h2>" becomes
                // "<h5>Orders</h5>" and headings render smaller. Plain text containing "h2" is
                // changed too.
                if (!result.isErrors()) {
                    // display text content inside webview
                    webview.loadDataWithBaseURL(null, result.getDescription().replace("h2", "h5"), "text/html", "utf-8", null);
                }
            }

        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
}
