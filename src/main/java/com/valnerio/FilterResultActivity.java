/*
 * Shows the chef and dish results of a search or filter handed over in the launching Intent, in
 * two tabbed grids, and lets the user sort, filter by cuisine or veg/non-veg, search again and
 * page further. Every sort, filter and search edits query parameters in the working URLs
 * hitDishUrl and hitChefUrl through the get...Url helpers. An AsyncTask then fetches that URL with
 * FilterResultListParser and puts the result into dishlist or cheflist and their adapters. The
 * static footer and cart views let the static showProgress methods reach the current instance's
 * views, and onDestroy clears them. The isChef flag selects which tab, sort panel, search type and
 * URL type apply.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.adapter.FilterCategoryListAdapter;
import com.valnerio.adapter.FilterChefListAdapter;
import com.valnerio.adapter.FilterDishListAdapter;
import com.valnerio.datamodels.FilterResultListing;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.datamodels.Vendor;
import com.valnerio.dbmanager.SetupTable;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.CategoryProductListParser;
import com.valnerio.parser.FilterResultListParser;
import com.valnerio.parser.ProductCategoryParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.GridViewWithHeaderFooter;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself, so one onClick method dispatches on view identity for
 * every button, option row and radio registered in the init methods.
 */
public class FilterResultActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG=FilterResultActivity.class.getSimpleName();
	
	private Context mContext;
	private Intent mIntent;
	
	private ImageView imgBack;
	private LinearLayout layoutTab;
	private LinearLayout layoutFilterBtn;
	private LinearLayout layoutSortBtn;
	private LinearLayout layoutSearchBtn;
	private LinearLayout layoutChefSorting;
	private LinearLayout layoutDishSorting;
	private LinearLayout layoutDishFiltering;
	
	private LinearLayout layoutCSReviews;
	private LinearLayout layoutCSNearBy;
	private LinearLayout layoutCSMinOrderAmount;
	private LinearLayout layoutCSMinOrderTime;
	
	private ImageView radioCSMinOrderTime;
	private ImageView radioCSMinOrderAmount;
	private ImageView radioCSReview;
	private ImageView radioCSNearBy;
	private TextView txtCScancel;
	private TextView txtCSsort;
	
	
	private LinearLayout layoutDSnewest;
	private LinearLayout layoutDSpriceLTH;
	private LinearLayout layoutDSpriceHTL;
	private LinearLayout layoutDSNearBy;
	
	private ImageView radioDSnewest;
	private ImageView radioDSpriceLTH;
	private ImageView radioDSpriceHTL;
	private ImageView radioDSNearBy;
	private TextView txtDScancel;
	private TextView txtDSsort;
	
	private LinearLayout layoutFilterVegNonVeg;
	private RadioButton radioVeg;
	private RadioButton radioNonVeg;
	private ExpandableListView explistviewCuisine;
	private TextView txtDFcancel;
	private TextView txtDFfilter;
	
	
	private GridViewWithHeaderFooter listviewChefs;
	private GridViewWithHeaderFooter listviewDishes;
	private LinearLayout layoutChefs;
	private LinearLayout layoutDishes;
	private Button btnChefs;
	private Button btnDishes;
	private FilterCategoryListAdapter categoryAdapter;
	
	/**
	 * Starts empty. initDishFilterUI replaces it with the cuisines parsed from the stored setup
	 * data and hands the new list to the adapter through notifyDataSetChanged.
	 */
	private ArrayList<ProductCategoryData> categoryList = new ArrayList<ProductCategoryData>();
	SetupTable setup;
	/**
	 * Result passed in by the launching Activity. onCreate reads its lists and message codes, and
	 * initUI passes its dish and chef totals to the adapters.
	 */
	private FilterResultListing filterResultListing = null;
	
	/**
	 * Backing list of the dish adapter. Sort and filter tasks clear and refill it in place and
	 * load-more tasks append to it, while a successful search swaps in a new list and a new
	 * adapter.
	 */
	private ArrayList<ProductData> dishlist = new ArrayList<ProductData>();
	/**
	 * Backing list of the chef adapter, handled the same way as dishlist by the chef sort and
	 * load-more tasks and by the search task.
	 */
	private ArrayList<Vendor> cheflist = new ArrayList<Vendor>();
	
	private FilterDishListAdapter dishAdapter;
	private FilterChefListAdapter chefAdapter;
	
	
	/**
	 * These are static so the static showProgressDish and showProgressChef can reach them. They
	 * point at the views of the most recently created instance until it is destroyed.
	 */
	static View footerviewDish;
	static View footerviewChef;
	static RelativeLayout mFooterLayoutDish;
	static RelativeLayout mFooterLayoutChef;
	/**
	 * Last requested page numbers as strings, set by loadMoreDishes and loadMoreChef.
	 */
	private String dish_page = "";
	private String chef_page = "";
	
	/**
	 * url, dishUrl and chefURL all start from the Intent's url. url only decides the starting tab,
	 * and dishUrl and chefURL are the bases that the near-by sort options rebuild from.
	 */
	private String url = "";
	private String dishUrl = "";
	private String chefURL = "";
	/**
	 * Working URLs that sort, filter and search edit step by step, and that every fetch and page
	 * request is built from; a successful search sets both to the search URL.
	 */
	private String hitChefUrl = "";
	private String hitDishUrl = "";
	
	private LinearLayout mSearchDish_LayoutSearchKeyword;
	private EditText edtSearhFood;
	private TextView txtCancelSearch;
	private LinearLayout dish_layout;
	
	String categoryid = "";
	/**
	 * True while the chef tab is shown; the handlers use it to choose the sort panel, the search
	 * type and the URL type.
	 */
	private boolean isChef = false;
	/**
	 * True while the keyword search box was opened from the dish tab; manageMainTab keeps the box
	 * open when returning to the dish tab.
	 */
	private boolean isDishSearch = false;
	
	private RelativeLayout mParenLayout;
	
	/**
	 * Set by SearchProductTask to the products it found.
	 */
	ArrayList<ProductData> mProductList;
	
	/**
	 * Static like the footer views and cleared with them in onDestroy; onResume writes the cart
	 * size into mCartSizeTextView.
	 */
	private static ImageButton mCartBtn;
	private static TextView mCartSizeTextView;
	
	private LinearLayout layoutMsg;
	private TextView txtMsg;
	/**
	 * Server message codes for dishes (msg) and chefs (msgChef). 0 and 2 show the banner with
	 * different texts, 1 hides it, and the default -1 or any other value leaves the banner as it
	 * is.
	 */
	int msg=-1;
	int msgChef = -1;
	
	/**
	 * The '&category_id=' fragment last written by the cuisine filter, so that the next filter
	 * replaces it in hitDishUrl instead of adding a second one.
	 */
	String precat = "";
	/**
	 * Set once the user taps any chef or dish sort option. The matching Sort button fetches only
	 * when its flag is set, and no code resets the flags.
	 */
	private boolean isCSSort = false;
	private boolean isDSSort = false;
	
	/**
	 * Reads the search URL and the prior result from the Intent, copies both lists and the message
	 * codes, then builds the UI. initUI must run last because it hands dishlist, cheflist and the
	 * totals to the adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_filter_result);
		
		mContext = FilterResultActivity.this;
		
		Log.d(TAG, "inside onActivityCreated()");
		// Reports this screen view to the Google Analytics app tracker.
		FoodOrderingApp mFoodOrderingApp = new FoodOrderingApp();
		Tracker mTracker = mFoodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		mTracker.setScreenName("Filter Result Screen");
		mTracker.send(new HitBuilders.AppViewBuilder().build());

		// Created before initUI because initDishFilterUI reads the cuisine data from it.
		setup = new SetupTable(mContext);
		
		if(getIntent() != null)
		{
			// All three URL fields start from the same extra. The hit copies are then edited,
			// while dishUrl and chefURL keep the start value.
			url = getIntent().getStringExtra("url");
			chefURL = getIntent().getStringExtra("url");
			dishUrl = getIntent().getStringExtra("url");
			
			hitDishUrl = dishUrl;
			hitChefUrl = chefURL;
			
			// The Intent must carry extras with a FilterResultListing under 'filterResult', since
			// its getters are called straight away.
			filterResultListing = (FilterResultListing) getIntent().getExtras().getSerializable("filterResult");
			
			// A null or empty list in the listing leaves the empty field list in place, so the
			// adapters always get a non-null list.
			if(filterResultListing.getPlist() != null && filterResultListing.getPlist().size() > 0)
			{
				System.out.println("product list :: "+filterResultListing.getPlist().size());
				dishlist = filterResultListing.getPlist();
			}
			
			if(filterResultListing.getVlist() != null && filterResultListing.getVlist().size() > 0)
			{
				System.out.println("vendor list :: "+filterResultListing.getVlist().size());
				cheflist = filterResultListing.getVlist();
			}
			
			
			if(filterResultListing != null)
			{
				msg = filterResultListing.getMsg();
				msgChef = filterResultListing.getMsgChef();
			}
			
			System.out.println("filter result list :: "+filterResultListing );
			
		}
		
		initUI();
	}
	
	/**
	 * Closes this screen once an order has been placed. It also refreshes the cart badge with the
	 * number of selected products and hides the badge when the cart is empty.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		
		if(Constants.isOrderPlace)
		{
			// finish() does not end this method, so the badge update below still runs.
			finish();
		}
		
		if(InformationStorage.getInstance().getmSelectedProductList().size()>0){
			mCartSizeTextView.setVisibility(View.VISIBLE);
			mCartSizeTextView.setText("" + InformationStorage.getInstance().getmSelectedProductList().size());
		}else{
			mCartSizeTextView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The four panel init methods run first because manageMainTab, called at the end, uses
	 * dish_layout and the search box that initDishSearchUI binds.
	 */
	private void initUI()
	{
		initChefSortUI();
		initDishSortUI();
		initDishFilterUI();
		initDishSearchUI();
		
		imgBack = (ImageView) findViewById(R.id.filterresult_imgBack);
		imgBack.setOnClickListener(this);
		
		//Cart Icon
		mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		
		mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setOnClickListener(this);
		
		layoutTab = (LinearLayout) findViewById(R.id.filterresult_layoutTab);
		
		layoutFilterBtn = (LinearLayout) findViewById(R.id.filterresult_layoutFilterBtn);
		layoutSortBtn = (LinearLayout) findViewById(R.id.filterresult_layoutSortBtn);
		layoutSearchBtn = (LinearLayout) findViewById(R.id.filterresult_layoutSearchBtn);
		
		layoutChefSorting = (LinearLayout) findViewById(R.id.filterresult_layoutChefSort);
		layoutDishSorting = (LinearLayout) findViewById(R.id.filterresult_layoutDishSort);
		layoutDishFiltering = (LinearLayout) findViewById(R.id.filterresult_layoutDishFilter);
		
		
		layoutFilterBtn.setOnClickListener(this);
		layoutSortBtn.setOnClickListener(this);
		layoutSearchBtn.setOnClickListener(this);
		
		layoutMsg = (LinearLayout) findViewById(R.id.filterresult_layoutMsg);
		txtMsg = (TextView) findViewById(R.id.filterresult_txtMsg);
		
				
		
		listviewChefs = (GridViewWithHeaderFooter) findViewById(R.id.filterresult_listviewChefs);
		listviewDishes = (GridViewWithHeaderFooter) findViewById(R.id.filterresult_listviewDishes);
		layoutChefs = (LinearLayout) findViewById(R.id.filterresult_layoutChefs);
		layoutDishes = (LinearLayout) findViewById(R.id.filterresult_layoutDishes);
		btnChefs = (Button) findViewById(R.id.filterresult_btnChefs);
		btnDishes = (Button) findViewById(R.id.filterresult_btnDishes);
		
		
		// Each adapter receives this activity and the total count from the listing. loadMoreDishes
		// and loadMoreChef are the public paging entry points, and the paging tasks reset the
		// adapters' static isLoading flags.
		dishAdapter = new FilterDishListAdapter(mContext, R.layout.food_menu_list_row, dishlist,FilterResultActivity.this,filterResultListing.getTotal_dishes());
		chefAdapter = new FilterChefListAdapter(mContext, R.layout.chefs_list_row, cheflist,FilterResultActivity.this,filterResultListing.getTotal_chefs());
		
		// One footer per grid, each inflated from the same list footer layout. Its parent layout
		// is the progress indicator that showProgressDish and showProgressChef toggle, and it
		// starts hidden.
		footerviewDish = getLayoutInflater().inflate(R.layout.food_menu_list_footer, null);
		listviewDishes.addFooterView(footerviewDish);
		mFooterLayoutDish = (RelativeLayout) footerviewDish.findViewById(R.id.foodmenulistfooter_parentLayout);
		showProgressDish(0);
		
		footerviewChef = getLayoutInflater().inflate(R.layout.food_menu_list_footer, null);
		listviewChefs.addFooterView(footerviewChef);
		mFooterLayoutChef = (RelativeLayout) footerviewChef.findViewById(R.id.foodmenulistfooter_parentLayout);
		showProgressChef(0);
		
		listviewDishes.setAdapter(dishAdapter);
		listviewChefs.setAdapter(chefAdapter);
		
		btnChefs.setOnClickListener(this);
		btnDishes.setOnClickListener(this);
		
		listviewDishes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// The tapped position indexes dishlist directly, and the chosen product goes to
				// ProductDetailActivity as a Serializable extra.
				if(dishlist != null && dishlist.size() > 0)
				{
					Bundle bd = new Bundle();
					bd.putSerializable("productDetail", (Serializable) dishlist.get(position));
					
					mIntent = new Intent(mContext,ProductDetailActivity.class);
					mIntent.putExtras(bd);
					
					startActivity(mIntent);
				}
			}
		});
		
		
		// A 'type=chef' URL selects the chef tab; the next line sets isChef to true in every case,
		// so the screen opens on the chef tab.
		if(url.contains("type=chef"))
		{
			isChef = true;
		}
		
		isChef = true;
		
		manageMainTab();
		
	}
	
	/**
	 * Binds the chef sort panel: four option rows, their check images, and the Cancel and Sort
	 * texts, all routed to onClick.
	 */
	private void initChefSortUI()
	{
		layoutCSReviews = (LinearLayout) findViewById(R.id.chefsorting_layoutReviews);
		layoutCSNearBy = (LinearLayout) findViewById(R.id.chefsorting_layoutNearBy);
		layoutCSMinOrderTime = (LinearLayout) findViewById(R.id.chefsorting_layoutMinOrderTime);
		layoutCSMinOrderAmount = (LinearLayout) findViewById(R.id.chefsorting_layoutMinOrderamount);
		
		radioCSMinOrderTime = (ImageView) findViewById(R.id.chefsorting_radioMinOrderTime);
		radioCSMinOrderAmount = (ImageView) findViewById(R.id.chefsorting_radioMinOrderAmount);
		radioCSReview = (ImageView) findViewById(R.id.chefsorting_radioReviews);
		radioCSNearBy = (ImageView) findViewById(R.id.chefsorting_radioNearBy);
		
		txtCScancel = (TextView) findViewById(R.id.chefsorting_txtCancel);
		txtCSsort = (TextView) findViewById(R.id.chefsorting_txtSort);
		
		layoutCSReviews.setOnClickListener(this);
		layoutCSNearBy.setOnClickListener(this);
		layoutCSMinOrderAmount.setOnClickListener(this);
		layoutCSMinOrderTime.setOnClickListener(this);
		
		txtCScancel.setOnClickListener(this);
		txtCSsort.setOnClickListener(this);
		
	}
	
	/**
	 * Binds the dish sort panel in the same way as the chef one.
	 */
	private void initDishSortUI()
	{
		layoutDSnewest = (LinearLayout) findViewById(R.id.dishsorting_layoutNewest);
		layoutDSpriceLTH = (LinearLayout) findViewById(R.id.dishsorting_layoutPriceLowToHigh);
		layoutDSpriceHTL = (LinearLayout) findViewById(R.id.dishsorting_layoutPriceHighToLow);
		layoutDSNearBy = (LinearLayout) findViewById(R.id.dishsorting_layoutNearBy);
		
		radioDSnewest = (ImageView) findViewById(R.id.dishsorting_radioNewest);
		radioDSpriceLTH = (ImageView) findViewById(R.id.dishsorting_radioPriceLTH);
		radioDSpriceHTL = (ImageView) findViewById(R.id.dishsorting_radiopriceHTL);
		radioDSNearBy = (ImageView) findViewById(R.id.dishsorting_radioNearBy);
		
		txtDScancel = (TextView) findViewById(R.id.dishsorting_txtCancel);
		txtDSsort = (TextView) findViewById(R.id.dishsorting_txtSort);
		
		layoutDSnewest.setOnClickListener(this);
		layoutDSpriceLTH.setOnClickListener(this);
		layoutDSpriceHTL.setOnClickListener(this);
		layoutDSNearBy.setOnClickListener(this);
		
		txtDScancel.setOnClickListener(this);
		txtDSsort.setOnClickListener(this);
		
	}
	
	/**
	 * Binds the filter panel. The veg/non-veg row starts hidden, and the filter button shows it
	 * only on the dish tab. Tapping either radio fetches at once, while cuisine choices wait for
	 * the Filter text.
	 */
	private void initDishFilterUI()
	{
		layoutFilterVegNonVeg = (LinearLayout) findViewById(R.id.dishfilter_layoutVegNonVeg);
		layoutFilterVegNonVeg.setVisibility(View.GONE);
		radioVeg = (RadioButton) findViewById(R.id.dishfilter_radioVeg);
		radioNonVeg = (RadioButton) findViewById(R.id.dishfilter_radioNonVeg);
		
		radioVeg.setOnClickListener(this);
		radioNonVeg.setOnClickListener(this);
		
		explistviewCuisine = (ExpandableListView) findViewById(R.id.dishfilter_explistviewCuisine);
		
		txtDFcancel = (TextView) findViewById(R.id.dishfilter_txtCancel);
		txtDFfilter = (TextView) findViewById(R.id.dishfilter_txtSort);
		
		txtDFcancel.setOnClickListener(this);
		txtDFfilter.setOnClickListener(this);
		
		// The adapter is created over the still empty list and refreshed once the categories are
		// parsed.
		categoryAdapter = new FilterCategoryListAdapter(mContext, getLayoutInflater(), categoryList, explistviewCuisine,this);
        explistviewCuisine.setAdapter(categoryAdapter);
        
        
        if(setup != null)
		{
			// Cuisines come from the 'cuisine' entry of the local setup table, parsed by
			// ProductCategoryParser; a null or empty result leaves the adapter empty.
			categoryList = new ProductCategoryParser(null, mContext).getParsedCategoryData(setup.getSetupInfo("cuisine")).getCategorylist();
			
			if(categoryList != null && categoryList.size() > 0)
			{
				categoryAdapter.notifyDataSetChanged(categoryList);
			}
		}
	}
	
	/**
	 * Binds the keyword search box, which is hidden at start, and starts a search from the
	 * keyboard's search action.
	 */
	private void initDishSearchUI()
	{
		dish_layout  = (LinearLayout) findViewById(R.id.dish_layout);
		
		mSearchDish_LayoutSearchKeyword = (LinearLayout) findViewById(R.id.searchchef_LayoutSearchKeyword);
		mSearchDish_LayoutSearchKeyword.setVisibility(View.GONE);
		
		edtSearhFood = (EditText) findViewById(R.id.searchchef_edtSearch);
		txtCancelSearch = (TextView) findViewById(R.id.cancel_txt);
		
		txtCancelSearch.setOnClickListener(this);
		
		edtSearhFood.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only IME_ACTION_SEARCH is consumed (returns true); other actions fall through to
				// the default handling.
				boolean flag=false;
				if(actionId==EditorInfo.IME_ACTION_SEARCH)
				{
					flag=true;
					
					// Empty input shows a toast and sends no request.
					if(!(edtSearhFood.getText().toString().equalsIgnoreCase("")))
					{
						hideKeyBoard();
						String link = "";
						
						// Both branches build the link from hitDishUrl and differ only in the type
						// they force. If neither flag is set, the link stays empty and the task is
						// still started with it.
						if(isChef)
						{
							link = getChefSearchLink(hitDishUrl, edtSearhFood.getText().toString(), "chef");
						}
						else if(isDishSearch)
						{
							link = getChefSearchLink(hitDishUrl, edtSearhFood.getText().toString(), "dish");
							
						}
						new GetBannerRelatedDishTash(link).execute();
					}else{
						Utility.showMessage(mContext, "Please enter the keyword to search product");
					}
				}
				
				return flag;
			}
		});
		
	}
	
	/**
	 * onStart and onStop report the activity's start and stop to Google Analytics.
	 */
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

    /**
     * Clears the static views only while they still belong to this instance, so a newer instance
     * does not lose its footers and cart views. After this, the static showProgress methods do
     * nothing.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(footerviewDish != null && footerviewDish.getContext() == this)
        {
            footerviewDish = null;
            footerviewChef = null;
            mFooterLayoutDish = null;
            mFooterLayoutChef = null;
            mCartBtn = null;
            mCartSizeTextView = null;
        }
    }
	
	

	/**
	 * Dispatches on the tapped view. Sort options only mark their check image and rewrite
	 * hitChefUrl or hitDishUrl, and nothing is fetched until Sort is tapped. Veg, non-veg and the
	 * cuisine Filter fetch at once.
	 */
	@Override
	public void onClick(View v)
	{
		if(v == imgBack)
		{
			finish();
		}
		else if(v == btnChefs)
		{
			// The tab buttons set isChef and redraw through manageMainTab; they do not fetch.
			isChef = true;
			manageMainTab();
		}
		else if(v == btnDishes)
		{
			isChef = false;
			manageMainTab();
		}
		else if(v == layoutFilterBtn)
		{
			// Shows the veg/non-veg row only on the dish tab.
			if(isChef)
			{
				layoutFilterVegNonVeg.setVisibility(View.GONE);
			}else{
				layoutFilterVegNonVeg.setVisibility(View.VISIBLE);
			}
			layoutDishFiltering.setVisibility(View.VISIBLE);
		}
		else if(v == layoutSortBtn)
		{
			// Shows only the sort panel for the current tab.
			if(isChef)
			{
				layoutChefSorting.setVisibility(View.VISIBLE);
				layoutDishSorting.setVisibility(View.GONE);
			}else{
				layoutChefSorting.setVisibility(View.GONE);
				layoutDishSorting.setVisibility(View.VISIBLE);
			}
		}
		else if(v == layoutSearchBtn)
		{
			if(isChef)
			{
				// Opening search hides dish_layout and shows the box. isDishSearch records which
				// tab opened it, and isChef keeps its value.
				isDishSearch = false;
				
				dish_layout.setVisibility(View.GONE);
				mSearchDish_LayoutSearchKeyword.setVisibility(View.VISIBLE);
				
				isChef = true;
				
			}else{
				isDishSearch = true;
				
				dish_layout.setVisibility(View.GONE);
				mSearchDish_LayoutSearchKeyword.setVisibility(View.VISIBLE);
				
				isChef = false;
				
			}
		}
		else if(v == txtCancelSearch)
		{
			// Cancel closes the box and clears isDishSearch, so manageMainTab will not reopen it.
			mSearchDish_LayoutSearchKeyword.setVisibility(View.GONE);
			dish_layout.setVisibility(View.VISIBLE);
			isDishSearch = false;
		}
		else if(v == layoutCSReviews)
		{
			isCSSort = true;
			radioCSReview.setBackgroundResource(R.drawable.check);
			radioCSNearBy.setBackgroundResource(R.drawable.uncheck);
			radioCSMinOrderTime.setBackgroundResource(R.drawable.uncheck);
			radioCSMinOrderAmount.setBackgroundResource(R.drawable.uncheck);
			
			// getChefSortUrl swaps any known sort_chef value or appends this one, and forces
			// type=chef.
			hitChefUrl = getChefSortUrl(hitChefUrl, "&sort_chef=total_reviews");
			
			
			
		}
		else if(v == layoutCSNearBy)
		{
			isCSSort = true;
			
			radioCSNearBy.setBackgroundResource(R.drawable.check);
			radioCSReview.setBackgroundResource(R.drawable.uncheck);
			radioCSMinOrderTime.setBackgroundResource(R.drawable.uncheck);
			radioCSMinOrderAmount.setBackgroundResource(R.drawable.uncheck);
			
			// Unlike the other chef options, near-by rebuilds from the start URL chefURL, so
			// sorts, filters and searches applied to hitChefUrl earlier are dropped.
			hitChefUrl = chefURL+"&type=chef&sort_chef=vds.order_before";
			
			
			
		}
		else if(v == layoutCSMinOrderTime)
		{
			isCSSort = true;
			
			radioCSMinOrderTime.setBackgroundResource(R.drawable.check);
			radioCSMinOrderAmount.setBackgroundResource(R.drawable.uncheck);
			radioCSReview.setBackgroundResource(R.drawable.uncheck);
			radioCSNearBy.setBackgroundResource(R.drawable.uncheck);
			
			hitChefUrl = getChefSortUrl(hitChefUrl, "&sort_chef=vds.order_before");
			
			
			
		}
		else if(v == layoutCSMinOrderAmount)
		{
			isCSSort = true;
			
			radioCSMinOrderAmount.setBackgroundResource(R.drawable.check);
			radioCSMinOrderTime.setBackgroundResource(R.drawable.uncheck);
			radioCSReview.setBackgroundResource(R.drawable.uncheck);
			radioCSNearBy.setBackgroundResource(R.drawable.uncheck);
			
			hitChefUrl = getChefSortUrl(hitChefUrl, "&sort_chef=vds.min_amount");
			
			
			
		}
		else if(v == txtCScancel)
		{
			// Each Cancel closes all three panels; the chosen options and the rewritten URLs are
			// kept.
			layoutDishSorting.setVisibility(View.GONE);
			layoutChefSorting.setVisibility(View.GONE);
			layoutDishFiltering.setVisibility(View.GONE);
		}
		else if(v == txtCSsort)
		{
			// Fetches page 1 of the sorted chef list, but only after an option was chosen.
			if(isCSSort)
			{
				layoutDishSorting.setVisibility(View.GONE);
				layoutChefSorting.setVisibility(View.GONE);
				layoutDishFiltering.setVisibility(View.GONE);
				new SortChefTask(1).execute();
			}
			else
			{
				Utility.showMessageDialog(mContext, "Please select sorting option.", null);
			}
			
			
		}
		else if(v == layoutDSnewest)
		{
			// The dish sort options mirror the chef ones: each marks its choice and rewrites
			// hitDishUrl through getDishSortUrl, which also forces type=dish.
			isDSSort = true;
			
			radioDSnewest.setBackgroundResource(R.drawable.check);
			radioDSpriceLTH.setBackgroundResource(R.drawable.uncheck);
			radioDSpriceHTL.setBackgroundResource(R.drawable.uncheck);
			radioDSNearBy.setBackgroundResource(R.drawable.uncheck);
			
			hitDishUrl = getDishSortUrl(hitDishUrl, "&sort=date_added");
			
			
		}
		else if(v == layoutDSpriceLTH)
		{
			isDSSort = true;
			
			radioDSnewest.setBackgroundResource(R.drawable.uncheck);
			radioDSNearBy.setBackgroundResource(R.drawable.uncheck);
			radioDSpriceLTH.setBackgroundResource(R.drawable.check);
			radioDSpriceHTL.setBackgroundResource(R.drawable.uncheck);
			
			hitDishUrl = getDishSortUrl(hitDishUrl, "&sort=price&order=ASC");
			
			
		}
		else if(v == layoutDSpriceHTL)
		{
			isDSSort = true;
			
			radioDSnewest.setBackgroundResource(R.drawable.uncheck);
			radioDSNearBy.setBackgroundResource(R.drawable.uncheck);
			radioDSpriceLTH.setBackgroundResource(R.drawable.uncheck);
			radioDSpriceHTL.setBackgroundResource(R.drawable.check);
			
			hitDishUrl = getDishSortUrl(hitDishUrl, "&sort=price&order=DESC");
			
			
		}
		else if(v == layoutDSNearBy)
		{
			isDSSort = true;
			
			radioDSnewest.setBackgroundResource(R.drawable.uncheck);
			radioDSNearBy.setBackgroundResource(R.drawable.check);
			radioDSpriceLTH.setBackgroundResource(R.drawable.uncheck);
			radioDSpriceHTL.setBackgroundResource(R.drawable.uncheck);
			
			// Near-by rebuilds from the start URL dishUrl with '&sort=nonveg', dropping earlier
			// edits to hitDishUrl.
			hitDishUrl = dishUrl+"&sort=nonveg";
			
			
		}
		else if(v == txtDScancel)
		{
			layoutDishSorting.setVisibility(View.GONE);
			layoutChefSorting.setVisibility(View.GONE);
			layoutDishFiltering.setVisibility(View.GONE);
		}
		else if(v == txtDSsort)
		{
			if(isDSSort)
			{
				layoutDishSorting.setVisibility(View.GONE);
				layoutChefSorting.setVisibility(View.GONE);
				layoutDishFiltering.setVisibility(View.GONE);
				new SortDishTask(1).execute();
			}
			else
			{
				Utility.showMessageDialog(mContext, "Please select sorting option.", null);
			}
		}
		else if(v == txtDFcancel)
		{
			layoutDishSorting.setVisibility(View.GONE);
			layoutChefSorting.setVisibility(View.GONE);
			layoutDishFiltering.setVisibility(View.GONE);
		}
		else if(v == txtDFfilter)
		{
			// Cuisine filter: closes the panels, reads the selected categories, writes them into
			// hitDishUrl and fetches page 1 into the dish list.
			layoutDishSorting.setVisibility(View.GONE);
			layoutChefSorting.setVisibility(View.GONE);
			layoutDishFiltering.setVisibility(View.GONE);
			
			String cat_id = categoryAdapter.getSelectedCategories();
			
			if(cat_id != null && !cat_id.equalsIgnoreCase(""))
			{
				// Drops the last character of the selection string, then encodes the commas; for
				// example '3,5,' becomes '3,5' and then '3%2C5'.
				cat_id = cat_id.substring(0, cat_id.length() - 1);
				System.out.println("cat id :: "+cat_id);
				cat_id = cat_id.replace(",", "%2C");
			}
			
			String type = "";
			if(isChef)
			{
				type = "chef";
			}else{
				type = "dish";
			}
			
			// getFilterByCuisineURL reads precat from the previous filter, so precat is updated
			// only after the URL is built.
			hitDishUrl = getFilterByCuisineURL(hitDishUrl, cat_id,type);
			
			precat = "&category_id="+cat_id;
			
			// FilterDishTask refreshes only the dish list, on either tab.
			new FilterDishTask(1).execute();
			
			
		}
		else if(v == radioVeg)
		{
			// Each radio tap swaps the filter value in hitDishUrl, forces type=dish and fetches
			// page 1 at once.
			hitDishUrl = getVegNonVegFilterUrl(hitDishUrl, "&filter=veg");
			
			layoutDishSorting.setVisibility(View.GONE);
			layoutChefSorting.setVisibility(View.GONE);
			layoutDishFiltering.setVisibility(View.GONE);
			
			new FilterDishTask(1).execute();
			
		}
		else if(v == radioNonVeg)
		{
			hitDishUrl = getVegNonVegFilterUrl(hitDishUrl, "&filter=nonveg");
			
			layoutDishSorting.setVisibility(View.GONE);
			layoutChefSorting.setVisibility(View.GONE);
			layoutDishFiltering.setVisibility(View.GONE);
			
			new FilterDishTask(1).execute();
			
		}
		else if(v == mCartBtn)
		{
			// Opens the cart and closes this screen only when products are selected.
			if(InformationStorage.getInstance().getmSelectedProductList().size() > 0)
			{
				mIntent = new Intent(mContext, CartActivity.class);
				startActivity(mIntent);
				finish();
			}else{
				Utility.showMessage(mContext, "Cart is empty");
			}
			
		}
	}
	
	
	/**
	 * Shows the dish footer progress and fetches the given page with '&page=', using the number as
	 * it is.
	 */
	public void  loadMoreDishes(int page)
	{
		showProgressDish(1);
		
		dish_page = String.valueOf(page);
		
		new LoadMoreDishTask(page).execute();
		
	}
	
	/**
	 * Here the argument becomes a page number as page/14 + 1 with integer division before the
	 * fetch; for example 14 gives 2, 27 gives 2 and 28 gives 3.
	 */
	public void  loadMoreChef(int page)
	{
		showProgressChef(1);
		chef_page = String.valueOf(page);
		
		System.out.println("page chef number :: "+chef_page);
		
		new LoadMoreChefTask(page/14 + 1 ).execute();
	}
	
	// 1 shows the footer progress, 0 hides it
	public static void showProgressChef(int visibility)
	{
		// Does nothing when no instance has set the footer, as after onDestroy; values other than
		// 0 and 1 are ignored.
		if(mFooterLayoutChef == null)
		{
			return;
		}
		if(visibility == 1)
		{
			mFooterLayoutChef.setVisibility(View.VISIBLE);
		}
		else if(visibility == 0)
		{
			mFooterLayoutChef.setVisibility(View.GONE);
		}
	}
	
	// 1 shows the footer progress, 0 hides it
	public static void showProgressDish(int visibility)
	{
		// Does nothing when no instance has set the footer, as after onDestroy; values other than
		// 0 and 1 are ignored.
		if(mFooterLayoutDish == null)
		{
			return;
		}
		if(visibility == 1)
		{
			mFooterLayoutDish.setVisibility(View.VISIBLE);
		}
		else if(visibility == 0)
		{
			mFooterLayoutDish.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Hides the soft keyboard for the focused view, if there is one; any exception is ignored.
	 */
	@Override
	public void hideKeyBoard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {

        }

    }
	
	/**
	 * Applies the tab chosen by isChef: visible grid, button backgrounds, text colours, icons and
	 * the banner for msgChef or msg. The chef branch always shows dish_layout and closes the
	 * search box, while the dish branch keeps the box open when isDishSearch is set.
	 */
	private void manageMainTab()
	{
		if(isChef)
		{
			
			isChef = true;
			
			dish_layout.setVisibility(View.VISIBLE);
			mSearchDish_LayoutSearchKeyword.setVisibility(View.GONE);
			
			layoutChefs.setVisibility(View.VISIBLE);
			layoutDishes.setVisibility(View.GONE);
			
			btnChefs.setBackgroundResource(R.drawable.chef_tab_active);
			btnDishes.setBackgroundResource(R.drawable.dish_tab_inactive);
			
			btnChefs.setTextColor(mContext.getResources().getColor(R.color.black_color));
			btnDishes.setTextColor(mContext.getResources().getColor(R.color.white_color));
			
			btnChefs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chef_active, 0, 0, 0);
			btnDishes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dish_inactive, 0, 0, 0);
			
			if(msgChef == 0){
				layoutMsg.setVisibility(View.VISIBLE);
				txtMsg.setText("Unable to find what you have searched for please explore other chefs below.");
			}else if(msgChef == 1){
				layoutMsg.setVisibility(View.GONE);
			}else if(msgChef == 2){
				layoutMsg.setVisibility(View.VISIBLE);
				txtMsg.setText("Unable to find the suggested Chef. Please contact us on : +91 9000000000");
			}
			
		}else{
			
			isChef = false;
			
			layoutChefs.setVisibility(View.GONE);
			layoutDishes.setVisibility(View.VISIBLE);
			
			btnChefs.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chef_inactive, 0, 0, 0);
			btnDishes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dish_active, 0, 0, 0);
			
			if(isDishSearch)
			{
				mSearchDish_LayoutSearchKeyword.setVisibility(View.VISIBLE);
				dish_layout.setVisibility(View.GONE);
			}else
			{
			
				mSearchDish_LayoutSearchKeyword.setVisibility(View.GONE);
				dish_layout.setVisibility(View.VISIBLE);
			}
			
			btnChefs.setBackgroundResource(R.drawable.chef_tab_inactive);
			btnDishes.setBackgroundResource(R.drawable.dish_tab_active);
			
			btnChefs.setTextColor(mContext.getResources().getColor(R.color.white_color));
			btnDishes.setTextColor(mContext.getResources().getColor(R.color.black_color));
			
			if(msg == 0){
				layoutMsg.setVisibility(View.VISIBLE);
				txtMsg.setText("Unable to find what you have searched for please explore other dishes below.");
			}else if(msg == 1){
				layoutMsg.setVisibility(View.GONE);
			}else if(msg == 2){
				layoutMsg.setVisibility(View.VISIBLE);
				txtMsg.setText("Unable to find the suggested Dish. Please contact us on : +91 9000000000");
			}
			
			
		}
	}
	
	
	
	/**
	 * Puts one dish sort into the URL and forces the type to dish. For example, 'x?q=1&type=chef'
	 * with '&sort=date_added' first becomes 'x?q=1&type=chef&sort=date_added' and then
	 * 'x?q=1&type=dish&sort=date_added'.
	 */
	private String getDishSortUrl(String url ,String data)
	{
		// When '&sort=' is present, the first matching known value is replaced by data. A '&sort='
		// with none of the four known values leaves the URL unchanged, and data is not added.
		if(url.contains("&sort="))
		{
			if(url.contains("&sort=date_added")){ //Sort by newest
				url = url.replace("&sort=date_added", data);
				
			}else if(url.contains("&sort=price&order=DESC")){ //Price high to low
				url = url.replace("&sort=price&order=DESC", data);
				
			}else if(url.contains("&sort=price&order=ASC")){ //Price low to high
				url = url.replace("&sort=price&order=ASC", data);
				
			}else if(url.contains("&sort=nonveg")){ //Near by
				url = url.replace("&sort=nonveg", data);
				
			}
		}
		else{
			url = url+data;
		}
		
		// Replaces type=chef with type=dish, or appends type=dish when no type is present.
		if(!url.contains("&type=dish"))
		{
			if(url.contains("&type=chef"))
			{
				url = url.replace("&type=chef", "&type=dish");
			}
			else
			{
				url = url + "&type=dish";
			}
			
		}
		
		return url;
	}
	
	/**
	 * Puts one chef sort into the URL the same way, replacing a known sort_chef value or appending
	 * data. For example, 'x?q=1&sort_chef=vds.min_amount&type=chef' with
	 * '&sort_chef=total_reviews' gives 'x?q=1&sort_chef=total_reviews&type=chef'.
	 */
	private String getChefSortUrl(String url, String data)
	{
		if(url.contains("&sort_chef="))
		{
			if(url.contains("&sort_chef=total_reviews")) // Most Reviews
			{
				url=url.replace("&sort_chef=total_reviews", data);
			}
			else if(url.contains("&sort_chef=vds.order_before")) // Expected To Make first
			{
				url=url.replace("&sort_chef=vds.order_before", data);
			}
			else if(url.contains("&sort_chef=vds.min_amount")) // Min Order amount first
			{
				url=url.replace("&sort_chef=vds.min_amount", data);
			}
		}else{
			url = url+data;
		}
		// type=dish is rewritten to chef, and if no type is present, type=chef is appended.
		if(url.contains("&type=dish"))
		{
			url=url.replace("&type=dish", "&type=chef");
		}
		else if(!url.contains("&type=chef"))
		{
			url=url+"&type=chef";
		}
		
		return url;
	}
	
	/**
	 * Replaces the current filter value or appends data, then forces type=dish. '&filter=veg' is
	 * not a substring of '&filter=nonveg', so checking it first tells the two apart; for example
	 * '...&filter=veg' with '&filter=nonveg' becomes '...&filter=nonveg'.
	 */
	private String getVegNonVegFilterUrl(String url, String data)
	{
		if(url.contains("&filter="))
		{
			if(url.contains("&filter=veg")) // veg
			{
				url=url.replace("&filter=veg", data);
			}
			else if(url.contains("&filter=nonveg")) // non veg
			{
				url=url.replace("&filter=nonveg", data);
			}
		}else{
			url = url+data;
		}
		
		if(!url.contains("&type=dish"))
		{
			if(url.contains("&type=chef"))
			{
				url=url.replace("&type=chef", "&type=dish");
			}
			else
			{
				url=url+"&type=dish";
			}
		}
		
		return url;
	}
	
	/**
	 * Replaces the previous category fragment held in precat with the new ids, or appends one when
	 * there was none or it is no longer in the URL, then sets the type the caller passes. For
	 * example, precat '&category_id=3%2C5' and cat_id '7' turn '...&category_id=3%2C5' into
	 * '...&category_id=7'.
	 */
	private String getFilterByCuisineURL(String url, String cat_id, String type)
	{
		if(!precat.equalsIgnoreCase(""))
		{
			if(url.contains(precat))
			{
				url=url.replace(precat, "&category_id="+cat_id);
			}else{
				url = url+ "&category_id="+cat_id;
			}
		}else{
			url = url+ "&category_id="+cat_id;
		}
		
		if(type.equalsIgnoreCase("dish")) 
		{
			if(!url.contains("&type=dish"))
			{
				if(url.contains("&type=chef"))
				{
					url=url.replace("&type=chef", "&type=dish");
				}
				else
				{
					url=url+"&type=dish";
				}
			}
		}
		else if(type.equalsIgnoreCase("chef"))
		{
			if(url.contains("&type=dish"))
			{
				url=url.replace("&type=dish", "&type=chef");
			}
			else if(!url.contains("&type=chef"))
			{
				url=url+"&type=chef";
			}
		}
		
		return url;
	}
	
	/**
	 * Replaces the first query parameter after the first '&' of hitDishUrl with '&search=' plus
	 * the encoded keyword, then forces the given type. For example, in
	 * 'x?a=1&search=pie&type=dish' the segment '&search=pie' becomes '&search=soup'.
	 */
	private String getChefSearchLink(String url, String searchk, String type)
	{
		System.out.println("hitdishurl :: "+hitDishUrl);
		// hitDishUrl must contain an '&', or indexOf gives -1 for the substring start. The loop
		// counter f counts '&' characters, so secondindex is the index of the second '&', or 0
		// when there is none and the segment runs to the end.
		int fistindex = hitDishUrl.indexOf("&");
		int secondindex = 0;
		for(int i=0,f=1;i<hitDishUrl.length();i++)
		{
			
			if(hitDishUrl.charAt(i) == '&')
			{
				if(f < 2)
				{
					f++;
				}else if(f == 2)
				{
					secondindex = i;
					break;
				}
			}
		}
		
		String keyword = "";
		if(secondindex == 0)
		{
			keyword = hitDishUrl.substring(fistindex);
			System.out.println("keyword :: "+keyword);
		}else{
			keyword = hitDishUrl.substring(fistindex, secondindex);
			System.out.println("search keyword :: "+keyword);
		}
		
		// String.replace swaps every occurrence of the segment, and Uri.encode percent-encodes the
		// search term.
		url = url.replace(keyword, "&search="+Uri.encode(searchk));
		
		if(type.equalsIgnoreCase("dish")) 
		{
			if(!url.contains("&type=dish"))
			{
				if(url.contains("&type=chef"))
				{
					url=url.replace("&type=chef", "&type=dish");
				}
				else
				{
					url=url+"&type=dish";
				}
			}
		}
		else if(type.equalsIgnoreCase("chef"))
		{
			if(url.contains("&type=dish"))
			{
				url=url.replace("&type=dish", "&type=chef");
			}
			else if(!url.contains("&type=chef"))
			{
				url=url+"&type=chef";
			}
		}
		
		return url;
	}
	
	/**
	 * Runs a keyword search on the link under a non-cancelable progress dialog and, on success,
	 * reloads both tabs from the result.
	 */
	class GetBannerRelatedDishTash extends AsyncTask<Void, Void, FilterResultListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog = null;
		String link;
		String url = "";
		
		GetBannerRelatedDishTash(String link)
		{
			this.link = link;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Searching For Dishes and Chefs...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params)
		{
			// Kept in a field so onPostExecute can read its type and store it as the new base URL.
			url = link;
			
			FilterResultListParser parser = new FilterResultListParser(url, mContext);
			FilterResultListing mFilterResultListing = parser.getParseData();
			return mFilterResultListing;
		}
		
		@Override
		protected void onPostExecute(FilterResultListing result)
		{
			super.onPostExecute(result);
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}

			if(result != null)
			{
				if (!result.isErrors())
				{
					// The tab follows the type in the search URL; with neither type, isChef keeps
					// its value.
					if(url.contains("type=chef"))
					{
						isChef = true;
					}else if(url.contains("type=dish"))
					{
						isChef = false;
					}
					
					
					if(result != null)
					{
						msg = result.getMsg();
						msgChef = result.getMsgChef();
					}
					
					manageMainTab();
					// Both lists must be non-null. The search URL then becomes the base for both
					// tabs, so later sorts, filters and paging build on it, and new adapters with
					// the new totals replace the old ones.
					if(result.getPlist() != null && result.getVlist() != null)
					{
						hitDishUrl = hitChefUrl = url;
						if(result != null)
						{
							msg = result.getMsg();
						}
						
						if(result.getPlist() != null)
						{
							System.out.println("product list :: "+result.getPlist().size());
							
							dishlist = result.getPlist();
							dishAdapter = new FilterDishListAdapter(mContext, R.layout.food_menu_list_row, dishlist,FilterResultActivity.this,result.getTotal_dishes());
							// Hides the footer before the grid is given the new adapter.
							showProgressDish(0);
							listviewDishes.setAdapter(dishAdapter);
						}

						if(result.getVlist() != null)
						{
							System.out.println("vendor list :: "+result.getVlist().size());
							
							cheflist = result.getVlist();
							
							chefAdapter = new FilterChefListAdapter(mContext, R.layout.chefs_list_row, cheflist,FilterResultActivity.this,result.getTotal_chefs());
							showProgressChef(0);
							listviewChefs.setAdapter(chefAdapter);
						}
						
					}else{
						// A missing list is reported as no result.
						Utility.showMessageDialog(mContext, "No result found. Please check your internet connection.", FilterResultActivity.this);
					}
					
				}else{
					// A server error shows the listing's own message; a null result only dismisses
					// the dialog.
					Utility.showMessageDialog(mContext, result.getMessage(), FilterResultActivity.this);
				}
			}
		}

		/**
		 * Does nothing; onPreExecute makes the dialog non-cancelable, so back presses and outside
		 * touches do not cancel it.
		 */
		@Override
		public void onCancel(DialogInterface dialog)
		{
			
		}
	}
	
	/**
	 * Fetches products matching the search box text and stores them in mProductList; an error or
	 * an empty list shows a dialog instead.
	 */
	class SearchProductTask extends AsyncTask<Void, Void, ProductListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog = null;
		
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Searching Food Item...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		
		@Override
		protected ProductListing doInBackground(Void... params)
		{
			String urlstring = "";
			
			// Always asks for page 1 with limit 10, sorted by price ascending with
			// description=true; Uri.encode percent-encodes the keyword.
			urlstring += "limit=10&page=1&order=ASC&sort=price&search="+ Uri.encode(edtSearhFood.getText().toString())  +"&description=true";
			
			
			CategoryProductListParser loginParser = new CategoryProductListParser("https://www.food-service.example/api/v1/product/search?" + urlstring, mContext);
			ProductListing mProductListing = loginParser.getParseData();
			
			return mProductListing; 
		}
		
		@Override
		protected void onPostExecute(ProductListing mProductListing)
		{
			super.onPostExecute(mProductListing);
			
			if(mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}
			
			if(mProductListing != null)
			{
				if(mProductListing.isErrors())
				{
					Utility.showMessageDialog(mContext, mProductListing.getMessage(), FilterResultActivity.this);
				}else{
					if(mProductListing.getPlist() != null && mProductListing.getPlist().size() > 0)
					{
						mProductList = mProductListing.getPlist();
					}else{
						Utility.showMessageDialog(mContext, "No product found.", FilterResultActivity.this);
					}
				}
			}
		}
		
		@Override
		public void onCancel(DialogInterface dialog)
		{
			
		}
		
	}
	
	
	/**
	 * Fetches the next chef page by appending '&page_chef=' to hitChefUrl and adds the vendors to
	 * cheflist. The adapter's isLoading flag and the footer are reset only when vendors arrive; an
	 * error or an empty page leaves both as they were.
	 */
	class LoadMoreChefTask extends AsyncTask<Void, Void, FilterResultListing>
	{
		int page = 0;
		
		public LoadMoreChefTask(int page)
		{
			this.page = page;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params)
		{
			FilterResultListParser parser = new FilterResultListParser(hitChefUrl+"&page_chef="+page, mContext);
			FilterResultListing mFilterResultListing = parser.getParseData();
			return mFilterResultListing;
		}
		
		@Override
		protected void onPostExecute(FilterResultListing result)
		{
			super.onPostExecute(result);
			
			if(result != null)
			{
				if(!result.isErrors())
				{
					if(result.getVlist() != null && result.getVlist().size() > 0)
					{
						cheflist.addAll(result.getVlist());
						chefAdapter.notifyDatasetChanged(cheflist,result.getTotal_chefs());
						FilterChefListAdapter.isLoading = false;
						showProgressChef(0);
					}
					
				}
				
			}
			
		}
		
	}
	
	
	/**
	 * Fetches the next dish page by appending '&page=' to hitDishUrl and adds the products to
	 * dishlist. isLoading and the footer are reset only when products arrive.
	 */
	class LoadMoreDishTask extends AsyncTask<Void, Void, FilterResultListing>
	{
		int page = 0;
		
		public LoadMoreDishTask(int page)
		{
			this.page = page;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params)
		{
			FilterResultListParser parser = new FilterResultListParser(hitDishUrl+"&page="+page, mContext);
			FilterResultListing mFilterResultListing = parser.getParseData();
			return mFilterResultListing;
		}
		
		@Override
		protected void onPostExecute(FilterResultListing result)
		{
			super.onPostExecute(result);
			
			if(result != null)
			{
				if(!result.isErrors())
				{
					if(result.getPlist() != null && result.getPlist().size() > 0)
					{
						dishlist.addAll(result.getPlist());
						dishAdapter.notifyDatasetChanged(dishlist,result.getTotal_dishes());
						FilterDishListAdapter.isLoading = false;
						showProgressDish(0);
					}
					
				}
				
			}
			
		}
		
	}
	
	
	
	
	/**
	 * Fetches the given page of hitDishUrl and replaces the dish list in place. The banner uses
	 * the current msg, not a value from this result; an error result also updates the banner,
	 * while an empty success changes nothing.
	 */
	class FilterDishTask extends AsyncTask<Void, Void, FilterResultListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog = null;
		
		int page = 0;
		
		public FilterDishTask(int page)
		{
			this.page = page;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params)
		{
			FilterResultListParser parser = new FilterResultListParser(hitDishUrl+"&page="+page, mContext);
			FilterResultListing mFilterResultListing = parser.getParseData();
			return mFilterResultListing;
		}
		
		@Override
		protected void onPostExecute(FilterResultListing result)
		{
			super.onPostExecute(result);
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}

			if(result != null)
			{
				if (!result.isErrors() && result.getPlist() != null && result.getPlist().size() > 0)
				{
					dishlist.clear();
					dishlist.addAll(result.getPlist());
					dishAdapter.notifyDatasetChanged(dishlist, result.getTotal_dishes());
					FilterDishListAdapter.isLoading = false;
					showProgressDish(0);
					
					// Same banner texts and codes as the dish branch of manageMainTab.
					if(msg == 0){
						layoutMsg.setVisibility(View.VISIBLE);
						txtMsg.setText("Unable to find what you have searched for please explore other dishes below.");
					}else if(msg == 1){
						layoutMsg.setVisibility(View.GONE);
					}else if(msg == 2){
						layoutMsg.setVisibility(View.VISIBLE);
						txtMsg.setText("Unable to find the suggested Dish. Please contact us on : +91 9000000000");
					}
					
				}
				else if(result.isErrors())
				{
					if(msg == 0){
						layoutMsg.setVisibility(View.VISIBLE);
						txtMsg.setText("Unable to find what you have searched for please explore other dishes below.");
					}else if(msg == 1){
						layoutMsg.setVisibility(View.GONE);
					}else if(msg == 2){
						layoutMsg.setVisibility(View.VISIBLE);
						txtMsg.setText("Unable to find the suggested Dish. Please contact us on : +91 9000000000");
					}
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			
		}
	}
	
	
	/**
	 * Works like FilterDishTask but updates no banner: a non-empty result replaces dishlist in
	 * place and resets isLoading and the footer.
	 */
	class SortDishTask extends AsyncTask<Void, Void, FilterResultListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog = null;
		
		int page = 0;
		
		public SortDishTask(int page)
		{
			this.page = page;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params)
		{
			FilterResultListParser parser = new FilterResultListParser(hitDishUrl+"&page="+page, mContext);
			FilterResultListing mFilterResultListing = parser.getParseData();
			return mFilterResultListing;
		}
		
		@Override
		protected void onPostExecute(FilterResultListing result)
		{
			super.onPostExecute(result);
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}

			if(result != null)
			{
				if (!result.isErrors())
				{
					if(result.getPlist() != null && result.getPlist().size() > 0)
					{
						dishlist.clear();
						dishlist.addAll(result.getPlist());
						dishAdapter.notifyDatasetChanged(dishlist, result.getTotal_dishes());
						FilterDishListAdapter.isLoading = false;
						showProgressDish(0);
						
					}
					
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			
		}
	}
	
	/**
	 * Fetches the sorted chef list and replaces cheflist in place; an error or an empty list
	 * leaves the current list shown.
	 */
	class SortChefTask extends AsyncTask<Void, Void, FilterResultListing> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog = null;
		
		int page = 0;
		
		public SortChefTask(int page)
		{
			this.page = page;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params)
		{
			// Chef sorts are written into hitChefUrl, which LoadMoreChefTask pages too. The page
			// goes as "page_chef".
			FilterResultListParser parser = new FilterResultListParser(hitChefUrl+"&page_chef="+page, mContext);
			FilterResultListing mFilterResultListing = parser.getParseData();
			return mFilterResultListing;
		}
		
		@Override
		protected void onPostExecute(FilterResultListing result)
		{
			super.onPostExecute(result);
			if (mProgressDialog != null)
			{
				mProgressDialog.dismiss();
			}

			if(result != null)
			{
				if (!result.isErrors())
				{
					if(result.getVlist() != null && result.getVlist().size() > 0)
					{
						cheflist.clear();
						cheflist.addAll(result.getVlist());
						chefAdapter.notifyDatasetChanged(cheflist, result.getTotal_chefs());
						FilterChefListAdapter.isLoading = false;
						showProgressChef(0);
						
					}
					
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			
		}
	}
}
