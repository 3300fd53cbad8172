/*
 * Presents fixed cuisine tiles that each open a group of food categories, plus refer-a-friend,
 * bulk-order, cart and back actions. Category data comes first from the response stored under
 * "cuisine" in SetupTable. Only when that gives no categories does GetCategoryTask download them,
 * and a successful download stores its response under the same key for later launches. Each tile
 * maps to a fixed group index, and showFood turns that group's first sub-category into a
 * FoodMenuActivity launch. onResume refreshes the cart badge from the shared InformationStorage
 * selection, so it reflects changes made on other screens.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.CategoryListing;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.dbmanager.SetupTable;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.ProductCategoryParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class CuisineActivity extends BaseActivity implements View.OnClickListener {
    
    private static final String TAG = CuisineActivity.class.getSimpleName();
    
    String category ="" ;
    
    /**
     * Holds raw response strings by key; this screen reads and writes the "cuisine" entry.
     */
    SetupTable setup = null ;
    /**
     * Top-level category groups, indexed by tile position; null or empty until the stored data or
     * a download supplies categories.
     */
    ArrayList<ProductCategoryData> productCategoryList = null ;
    FoodOrderingApp foodOrderingApp;
    Tracker t;
    
    private Context mContext;
    private LinearLayout mParentLayout;
    
    private ImageButton mCartBtn;
    private TextView mCartSizeTextView;
    
    private TextView mHeaderTitle;
    private ImageView imgBack;
    private ImageButton mHeaderTitleImage, mFoodSearchBtn;
    
    private RelativeLayout mIndialLayout, mInternationalLayout, mDessertsLayout
    , mCondimentsLayout, mHealthFoodLayout, layoutReferAFrnd, layoutBulkOrder;
    
    static TextView emptyCartTextView;
    
    /**
     * Read for the "loginStatus" flag that decides where the refer-a-friend tile leads.
     */
    private SharedPreferences loginPref;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuisine);
        mContext = this;
        // Mode 0 is Context.MODE_PRIVATE.
        loginPref=getSharedPreferences("loginPref", 0);
        
        foodOrderingApp = new FoodOrderingApp();
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Cuisine Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Cuisine_Screen" ;
        
        // Must exist before the parse below, which reads the stored "cuisine" response, and before
        // GetCategoryTask, which stores a fresh one.
        setup = new SetupTable(mContext);
        // Parse categories data into ArrayList<ProductCategoryData>
        productCategoryList = new ProductCategoryParser(null, mContext).getParsedCategoryData(setup.getSetupInfo("cuisine")).getCategorylist();
        
        initUI();
        
        // Only a null or empty stored list starts a download. A non-empty stored list is used as
        // it is, so categories that change on the server show up here only after the stored entry
        // is replaced.
        if(productCategoryList == null || productCategoryList.size() <=0){
            new GetCategoryTask().execute();
        }
    }
    
    /**
     * @category on category name is clicked then display all the food items which were clicked.
     */
    public void showFood(int group, int child) {
        // Guards every index used below. For example, with 3 groups the Indian, International and
        // Desserts tiles work, while Condiments (group 3) and Health Food (group 4) fail group >=
        // size and show the dialog instead of throwing.
        if (productCategoryList == null || group >= productCategoryList.size()
                || productCategoryList.get(group).getSubCategoryList() == null
                || child >= productCategoryList.get(group).getSubCategoryList().size()) {
            Utility.showMessageDialog(mContext, "Food list not found. Check your net connection", this);
            return;
        }
        Intent mIntent = new Intent(mContext, FoodMenuActivity.class);
        Bundle b = new Bundle();
        // The sub-category id is passed as a String under "id"; FoodMenuActivity also gets the
        // group index and that sub-category's product total.
        mIntent.putExtra("id", String.valueOf(productCategoryList.get(group).getSubCategoryList().get(child).getCategory_id()));
        mIntent.putExtra("group", group);
        mIntent.putExtra(
                "total_products",
                productCategoryList.get(group).getSubCategoryList().get(child).getTotal_product());
        startActivity(mIntent);
    }
    
    private void initUI() {
        
        mParentLayout = (LinearLayout)findViewById(R.id.parentlayout);
        
        imgBack = (ImageView)findViewById(R.id.imageViewBack);
        imgBack.setOnClickListener(this);
        
        mCartSizeTextView = (TextView)findViewById(R.id.secondryheader_cartsizetext);
        mCartBtn = (ImageButton)findViewById(R.id.secondryheader_carticon);
        mCartBtn.setOnClickListener(this);
        
        mHeaderTitle = (TextView)findViewById(R.id.textViewTitle);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("Cuisine");
        
        mIndialLayout = (RelativeLayout)findViewById(R.id.cuisine_layoutIndian);
        mInternationalLayout = (RelativeLayout)findViewById(R.id.cuisine_layoutInternational);
        mDessertsLayout = (RelativeLayout)findViewById(R.id.cuisine_layoutDesserts);
        mCondimentsLayout = (RelativeLayout)findViewById(R.id.cuisine_layoutSideDishes);
        mHealthFoodLayout = (RelativeLayout)findViewById(R.id.cuisine_layoutGetHelthy);
        layoutReferAFrnd = (RelativeLayout)findViewById(R.id.cuisine_layoutReferAFriend);
        layoutBulkOrder = (RelativeLayout)findViewById(R.id.cuisine_layoutBulkOrder);
        
        // All seven tiles, the back arrow and the cart icon share onClick, which tells them apart
        // by reference.
        mIndialLayout.setOnClickListener(this);
        mInternationalLayout.setOnClickListener(this);
        mDessertsLayout.setOnClickListener(this);
        mCondimentsLayout.setOnClickListener(this);
        mHealthFoodLayout.setOnClickListener(this);
        layoutReferAFrnd.setOnClickListener(this);
        layoutBulkOrder.setOnClickListener(this);
        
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
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Runs on every return to this screen, so items added or removed elsewhere update the
        // badge. INVISIBLE rather than GONE keeps the header's space when the cart empties.
        if(InformationStorage.getInstance().getmSelectedProductList().size() > 0){
            mCartSizeTextView.setVisibility(View.VISIBLE);
            mCartSizeTextView.setText(""+InformationStorage.getInstance().getmSelectedProductList().size());
        }
        else{
            mCartSizeTextView.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        
        if(v == mIndialLayout) {
            
            // Each tile sets the tracker's screen name again before sending a Click event whose
            // label names the tile.
            t.setScreenName("Cuisine Screen");
            t.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction("Click")
            .setLabel("User clicked on Indian Category button.").build());
            
            // Tiles map to fixed group positions: Indian 0, International 1, Desserts 2,
            // Condiments 3, Health Food 4. The server's category order therefore decides which
            // tile opens which group. The check here covers only emptiness; showFood() checks
            // that the requested group and sub-category exist.
            if(productCategoryList != null && productCategoryList.size()>0)
                showFood(0,0);
            else
                Utility.showMessageDialog(mContext, "Food list not found. Check your net connection", this);
            
        }else if(v == mInternationalLayout){
            
            t.setScreenName("Cuisine Screen");
            t.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction("Click")
            .setLabel("User clicked on Internation Category button.").build());
            
            if(productCategoryList != null && productCategoryList.size()>0)
                showFood(1,0);
            else
                Utility.showMessageDialog(mContext, "Food list not found. Check your net connection", this);
            
        }else if(v == mDessertsLayout){
            
            t.setScreenName("Cuisine Screen");
            t.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction("Click")
            .setLabel("User clicked on Desserts Category button.").build());
            
            if(productCategoryList != null && productCategoryList.size()>0)
                showFood(2,0);
            else
                Utility.showMessageDialog(mContext, "Food list not found. Check your net connection", this);
            
        }else if(v == mCondimentsLayout){
            
            t.setScreenName("Cuisine Screen");
            t.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction("Click")
            .setLabel("User clicked on Condiments Category button.").build());
            
            if(productCategoryList != null && productCategoryList.size()>0)
                showFood(3,0);
            else
                Utility.showMessageDialog(mContext, "Food list not found. Check your net connection", this);
            
        }else if(v == mHealthFoodLayout){
            
            t.setScreenName("Cuisine Screen");
            t.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction("Click")
            .setLabel("User clicked on Health Food Category button.").build());
            
            if(productCategoryList != null && productCategoryList.size()>0)
                showFood(4,0);
            else
                Utility.showMessageDialog(mContext, "Food list not found. Check your net connection", this);
            
        }else if(v == layoutReferAFrnd){
            // Users not marked as logged in are sent to LoginActivity with the cuisineActivity
            // extra set to true, instead of the referral screen.
            if(loginPref!=null && loginPref.getBoolean("loginStatus", false)){
                Intent i= new Intent(mContext, ReferAFrndActivity.class);
                startActivity(i);
            }else{

                Intent i= new Intent(mContext, LoginActivity.class);
                i.putExtra("cuisineActivity", true);
                startActivity(i);
            }
        }else if(v == layoutBulkOrder){
            
            Intent i= new Intent(mContext ,BulkOrderActivity.class);
            startActivity(i);
        }else if(v == imgBack){
            finish();
        }else if(v == mCartBtn){
            // The cart opens only with at least one selected product, and this screen finishes, so
            // leaving the cart does not return here.
            if(InformationStorage.getInstance().getmSelectedProductList().size() > 0){
                Intent mIntent = new Intent(mContext, CartActivity.class);
                startActivity(mIntent);
                finish();
            }else
                Utility.showMessage(mContext, "Cart is empty");
        }
    }
    
    /**
     * Downloads the category tree when nothing usable was stored. The raw response is kept in a
     * field so that onPostExecute can store the same text it parsed.
     */
    class GetCategoryTask extends AsyncTask<Void, Void, CategoryListing> implements DialogInterface.OnCancelListener {
        
        ProgressHUD mProgressDialog;
        String response = null;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading Food Sub-Categories...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        
        @Override
        protected CategoryListing doInBackground(Void... arg0) {
            CategoryListing mProductCategoryList;
            ProductCategoryParser categoryParser;
            Log.d(TAG, "inside doinbackground of category");
            // The parser receives the URL but parses only the string passed to
            // getParsedCategoryData. The GET is made separately through HttpGetConnector so that
            // the raw text is available for storing.
            categoryParser = new ProductCategoryParser("https://www.foodordering.example/api/v1/product/category", mContext);
            response = new HttpGetConnector("https://www.foodordering.example/api/v1/product/category", mContext).getResponseData();
            mProductCategoryList = categoryParser.getParsedCategoryData(response);
            return mProductCategoryList;
        }
        
        @Override
        protected void onPostExecute(CategoryListing mProductCategoryList) {
            super.onPostExecute(mProductCategoryList);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Only a non-empty result is stored and applied. An empty download leaves
            // productCategoryList unchanged, so the tiles keep showing the not-found dialog until
            // a later onCreate retries.
            if (mProductCategoryList.getCategorylist() != null && mProductCategoryList.getCategorylist().size() > 0) {
                if(setup != null)
                    setup.insertSetupInfo("cuisine", response);
                
                // Parsed again from the same response text, the same way onCreate parses stored
                // data, so the tiles use this list from now on.
                productCategoryList = new ProductCategoryParser(null, mContext).getParsedCategoryData(response).getCategorylist();
                Log.d(TAG, "category list size :: " + mProductCategoryList.getCategorylist().size());
                for (int i = 0; i < mProductCategoryList.getCategorylist().size(); i++)
                    Log.d(TAG, "category name :: " + mProductCategoryList.getCategorylist().get(i).getName());
            } else
                Utility.showMessageDialog(mContext, "Food categories not found, please check your internet connection.", CuisineActivity.this);
        }
        
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
}
