/*
 * Shows the reviews for one chef. The vendor and chef id arrive as intent extras; onCreate binds
 * the views and starts a background download, and the result decides whether the list or the
 * no-reviews text is visible. The download URL takes its id from the vendor object. The
 * post-review button forwards the separate chefid extra as vendor_id, together with the vendor
 * itself.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.adapter.ChefReviewsListAdapter;
import com.valnerio.datamodels.ChefsReview;
import com.valnerio.datamodels.Vendor;
import com.valnerio.parser.ChefReviewListParser;
import com.valnerio.utils.ProgressHUD;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ChefReviewsActivity extends BaseActivity implements View.OnClickListener {
    
    private final String TAG = ChefReviewsActivity.class.getSimpleName();
    
    private Context mContext;
    /**
     * Deserialized from the "vendor" extra in onCreate; the download task reads its id and the
     * write-review screen receives it unchanged.
     */
    private Vendor vendor;
    
    private RelativeLayout mParentLayout;
    private Button btnPostReview ;
    private ListView reviewListView;
    private ImageView imageViewBack;
    private TextView textViewTitle, txtNoReviewsFound;
    private ArrayList<ChefsReview> reviewlist;
    FoodOrderingApp foodOrderingApp;
    Tracker t;
    /**
     * category labels this screen's analytics; chefid holds the "chefid" extra and is sent as
     * vendor_id when posting a review.
     */
    String category ="",chefid="" ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_reviews);
        mContext = this;
        
        foodOrderingApp = new FoodOrderingApp();
        // The screen view is sent on each onCreate, so a recreated activity, for example after
        // rotation, reports again.
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Chef Reviews Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Chef_Reviews_Screen" ;
        
        if (getIntent() != null) {
            vendor = (Vendor)getIntent().getExtras().getSerializable("vendor");
            chefid=getIntent().getStringExtra("chefid");
        }
        
        // initUI must run before the download starts, because onPostExecute writes to the list
        // view and the no-reviews text that initUI looks up.
        initUI();
        
        // A fresh download runs on every onCreate; no earlier result is reused.
        new DownloadRevies().execute();
    }
    
    /**
     * @category initiate UI
     */
    private void initUI() {
        
        mParentLayout = (RelativeLayout)findViewById(R.id.chefreviews_parentlayout);
        TextView mCartSizeTextView = (TextView)findViewById(R.id.secondryheader_cartsizetext);
        ImageButton mCartBtn = (ImageButton)findViewById(R.id.secondryheader_carticon);
        // The shared secondary header includes a cart icon and a count; both are hidden on this
        // screen.
        mCartBtn.setVisibility(View.GONE);
        mCartSizeTextView.setVisibility(View.GONE);
        textViewTitle = (TextView)findViewById(R.id.textViewTitle);
        imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        textViewTitle.setText("Chefs Reviews");
        imageViewBack.setOnClickListener(this);
        reviewListView = (ListView)findViewById(R.id.chefReviewList);
        txtNoReviewsFound = (TextView)findViewById(R.id.chefreview_txtNoReviewsFound);
        
        btnPostReview = (Button)findViewById(R.id.chefreview_btnPostReview);
        btnPostReview.setOnClickListener(this);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v == imageViewBack) {
            finish();
        }
        else if (v == btnPostReview) {
            Intent mIntent = new Intent(mContext, WriteReviewActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("vendor", vendor);
            mIntent.putExtra("vendor_id",chefid);
            mIntent.putExtras(b);
            startActivity(mIntent);
            // finish() removes this screen from the back stack, so leaving the write-review screen
            // does not return to this list; the reviews are downloaded again only when the
            // activity is started anew.
            finish();
        }
    }
    
    /**
     * Fetches the chef's reviews off the main thread and fills the list. The progress HUD is made
     * non-cancelable, so back presses and outside touches do not cancel it.
     */
    private class DownloadRevies extends AsyncTask<String, String, ArrayList<ChefsReview>> implements DialogInterface.OnCancelListener {
        
        ProgressHUD mProgressDialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading chef reviews...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        
        @Override
        protected ArrayList<ChefsReview> doInBackground(String... f_url) {
            ChefReviewListParser rviewParser = new ChefReviewListParser(
                    "https://www.foodordering.example/api/v1/module/chefreviews?access_token=YOUR_ACCESS_TOKEN&cid="+vendor.getVendor_id() , mContext);
            ArrayList<ChefsReview> rviewList = rviewParser.getParseData();
            System.out.println("Review List::"+rviewList);
            return rviewList;
        }
        
        @Override
        protected void onProgressUpdate(String... progress) {
        }
        
        @Override
        protected void onPostExecute(ArrayList<ChefsReview> listData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // A null result and an empty list both hide the list and show the no-reviews text;
            // only a list with at least one review gets an adapter.
            if ( listData != null) {
            	reviewlist = listData;
            	if(reviewlist != null && reviewlist.size()>0){
            		txtNoReviewsFound.setVisibility(View.GONE);
            		reviewListView.setVisibility(View.VISIBLE);
            		reviewListView.setAdapter(new ChefReviewsListAdapter(mContext, R.layout.chef_reviews_row, reviewlist));
            	}else{
                    txtNoReviewsFound.setVisibility(View.VISIBLE);
                    reviewListView.setVisibility(View.GONE);
            	}
                    
            } else {
                txtNoReviewsFound.setVisibility(View.VISIBLE);
                reviewListView.setVisibility(View.GONE);
            }
        }
        
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
    
}
