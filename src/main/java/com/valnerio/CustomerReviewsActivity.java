/*
 * Lists customer reviews, either from a list handed in by the caller or, when that is missing or
 * empty, from a download of the feedback list. onCreate reads the "customerReviews" extra before
 * initUI, because initUI chooses between showing that list and starting DownloadChefReviews. Both
 * paths end with a CustomerReviewsListAdapter on the same list view, and the back arrow is the
 * only click handled.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.adapter.CustomerReviewsListAdapter;
import com.valnerio.datamodels.ChefsReview;
import com.valnerio.datamodels.ChefsReviewListing;
import com.valnerio.parser.ReviewsListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class CustomerReviewsActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = CustomerReviewsActivity.class.getSimpleName();
    private Context mContext;
    private ListView listviewReviews;
    private RelativeLayout layoutHeader;
    private ImageView mBackImageView;
    private TextView mTitleTextView;
    private Intent mIntent;
    private LinearLayout mParentLayout;
    FoodOrderingApp foodOrderingApp;
    Tracker t;
    String category ="" ;
    /**
     * Set only from the intent extra; a downloaded list goes straight to showProductList and is
     * not kept here.
     */
    private ArrayList<ChefsReview> reviewList = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reviews);
        mContext = this;
        
        foodOrderingApp = new FoodOrderingApp();
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Customer Reviews Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Customer_Reviews_Screen" ;
        
        mParentLayout = (LinearLayout)findViewById(R.id.parentlayout);
        if(getIntent()!=null){
            // Extras may be absent. The cast is unchecked, so the extra must hold an ArrayList
            // of ChefsReview.
            reviewList=(ArrayList<ChefsReview>)getIntent().getSerializableExtra("customerReviews");
        }
        initUI();
    }
    
    private void initUI() {
        Log.d(TAG, "inside initUI()");
        
        mTitleTextView = (TextView)findViewById(R.id.textViewTitle);
        mTitleTextView.setText("Customer Reviews");
        
        mBackImageView = (ImageView)findViewById(R.id.imageViewBack);
        mBackImageView.setOnClickListener(this);
        
        listviewReviews = (ListView)findViewById(R.id.customerreviews_listview);
        
        listviewReviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
            }
        });
        
        // An empty list passed in is treated like no list, so the screen falls back to downloading
        // the reviews.
        if (reviewList != null && reviewList.size() > 0) {
            CustomerReviewsListAdapter recentAdapter = new CustomerReviewsListAdapter(mContext, R.layout.customer_review_list_row,
                    reviewList);
            listviewReviews.setAdapter(recentAdapter);
        }
        else {
            new DownloadChefReviews().execute();
        }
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
        
        if (v == mBackImageView) {
            finish();
        }
        
    }
    
    /**
     * @category this is to display the customer reviews.
     */
    private void showProductList(ArrayList<ChefsReview> rList) {
        // Replaces any adapter already on the list view; an empty list still gets an adapter,
        // which leaves the list blank with no message.
        CustomerReviewsListAdapter recentAdapter = new CustomerReviewsListAdapter(mContext, R.layout.customer_review_list_row,
                rList);
        listviewReviews.setAdapter(recentAdapter);
    }
    
    /***************************************** To download review list ***********************************************/
    private class DownloadChefReviews extends AsyncTask<String, String, ChefsReviewListing> implements DialogInterface.OnCancelListener {
        
        ProgressHUD mProgressDialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading Customer Reviews...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        
        @Override
        protected ChefsReviewListing doInBackground(String... f_url) {
            ReviewsListParser rlistParser = new ReviewsListParser("https://www.foodordering.example/api/v1/module/feedbacklist", mContext);
            // The parser performs the request and the parsing together; a null listing or a
            // listing without reviews is handled in onPostExecute.
            ChefsReviewListing listData = rlistParser.getParseData();
            return listData;
        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
        }
        
        @Override
        protected void onPostExecute(ChefsReviewListing listData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // With a null listing, only the HUD is dismissed and nothing else changes on screen. A
            // listing whose review list is null shows the listing's own message in an alert.
            if (listData != null) {
                
                if (listData.getReviewList() != null) {
                    showProductList(listData.getReviewList());
                }
                else
                    Constants.showAlertDialog(listData.getMessage(), mContext);
            }
        }
        
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
    
}
