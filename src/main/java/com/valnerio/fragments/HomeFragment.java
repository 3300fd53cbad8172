/*
 * Drives the home screen: it wires the search form, the when-to-deliver picker and the shortcut
 * tiles to one click handler, and shows the latest customer review and the chef of the month.
 * State shared with other screens lives in the InformationStorage singleton. Location suggestions,
 * home menu entries, minimum order time and the cached chef of the month are read from it, and
 * GetChefOfMonthTask writes a fetched chef back into it. Search clicks build a query string and
 * pass it to GetBannerRelatedDishTash, which fetches on a background thread and opens
 * FilterResultActivity with the parsed result. Views are looked up on the host activity in initUI,
 * which must run before any click or task callback touches them.
 */
package com.valnerio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valnerio.ChefDetailActivity;
import com.valnerio.CuisineActivity;
import com.valnerio.CustomerReviewsActivity;
import com.valnerio.FilterResultActivity;
import com.valnerio.FoodOrderingApp;
import com.valnerio.LoginActivity;
import com.valnerio.R;
import com.valnerio.ReferAFrndActivity;
import com.valnerio.adapter.AutoCompleteAdapter;
import com.valnerio.adapter.HomeMenuListAdapter;
import com.valnerio.datamodels.ChefsReview;
import com.valnerio.datamodels.ChefsReviewListing;
import com.valnerio.datamodels.FilterResultListing;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.ChefOfMonthParser;
import com.valnerio.parser.FilterResultListParser;
import com.valnerio.parser.ReviewsListParser;
import com.valnerio.utils.CircularImageView;
import com.valnerio.utils.ExpandableHeightGridView;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every tappable view it finds, and as a ViewSwitcher.ViewFactory
 * through makeView.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ViewSwitcher.ViewFactory {

	private static final String TAG = LoveUsFragment.class.getSimpleName();
	/**
	 * Set in onActivityCreated and used both as the Context and as the root for every findViewById
	 * call; it stays null before that callback.
	 */
	private Activity mReferenceActivity = null;
	private Context mContext = null;
	private TextView mHeaderTitle = null;
	private ImageButton mHeaderTitleImage = null;
	/**
	 * Reused for every navigation below; each branch overwrites it before calling startActivity.
	 */
	private Intent mIntent = null;

	private LinearLayout layoutWhenToDeliver, layoutSearchBtn,layoutWhatAreYouLookingFor;
	private EditText edtWhatYouAreLookingFor;
	private AutoCompleteTextView txtDeliveryLocation;
	private TextView txtWhenToDeliver,txtReview, txtReviewFor, txtCall,txtChefOfMonthName;
	private CircularImageView imgChefOfMonth;
	private LinearLayout layoutCustomerReviews,layoutChefOfMonth, layoutQualifyChef;
	private RelativeLayout layoutCuisine, layoutChef, layoutReferAFrnd,layoutGurgaon,layoutDelhi,layoutGhaziabad,layoutfaridabad,layoutfdTreats;
	private ProgressBar progressReviews, progressChef;
	private ExpandableHeightGridView gridHomeMenu;

	String diffparameter;

	private String bannerLink = "";

	/**
	 * Snapshot of the current date and time, taken in initUI and taken again each time the
	 * when-to-deliver row is tapped; mmonth is zero-based, as Calendar.MONTH is.
	 */
	Calendar ccc = null;
	int yyear = 0, mmonth = 0, dday = 0, hhour = 0, mminute = 0;
	/**
	 * Read only for the boolean "loginStatus", which decides whether refer-a-friend opens directly
	 * or goes through login.
	 */
	private SharedPreferences mLoginPref = null;

	FoodOrderingApp foodOrderingApp;
	Tracker t;
	/**
	 * Event category attached to every analytics click event sent from onClick.
	 */
	String category = "";

	/**
	 * Stays null until DownloadChefReviews succeeds; taps on the reviews block do nothing while it
	 * is null or empty.
	 */
	private ArrayList<ChefsReview> custReviewsList = null;
	HashMap<ProductCategoryData, List<ProductCategoryData>> mFilterCategoryList;
	List<ProductCategoryData> subcategorylist;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_new, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mReferenceActivity = getActivity();
		mContext = mReferenceActivity;
		// Mode 0 is Context.MODE_PRIVATE.
		mLoginPref = mReferenceActivity.getSharedPreferences("loginPref", 0);
		foodOrderingApp = new FoodOrderingApp();
		// A screen-view hit for the home screen is sent before the UI is built.
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_Home_Screen";
		initUI();

		// Suggestions are attached here only if the location list is already loaded; otherwise the
		// receiver registered in onResume attaches them once the list arrives.
		if (InformationStorage.getInstance().getSearchLocationList() != null
				&& InformationStorage.getInstance().getSearchLocationList().size() > 0) {
			setAdpaterOnLocation();
		}

		// Reviews are fetched every time the host activity is created, unlike the chef of the
		// month, which is fetched only when nothing is cached.
		new DownloadChefReviews().execute();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the login screen started from the refer-a-friend tile.
		// ReferAFrndActivity opens only on RESULT_OK with a "forFrnd" extra of true, so a
		// cancelled login just returns here.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				if (data.getBooleanExtra("forFrnd", false)) {
					mIntent = new Intent(mContext, ReferAFrndActivity.class);
					startActivity(mIntent);
				}
			}
		}
	}

	private void initUI() {
		// Fills the time snapshot fields; the same five reads are repeated when the delivery row
		// is tapped.
		ccc = Calendar.getInstance();
		yyear = ccc.get(Calendar.YEAR);
		mmonth = ccc.get(Calendar.MONTH);
		dday = ccc.get(Calendar.DAY_OF_MONTH);
		hhour = ccc.get(Calendar.HOUR_OF_DAY);
		mminute = ccc.get(Calendar.MINUTE);

		mHeaderTitle = (TextView) mReferenceActivity.findViewById(R.id.header_title);
		mHeaderTitleImage =(ImageButton)mReferenceActivity.findViewById(R.id.header_titleimg);
		mHeaderTitle.setVisibility(View.GONE);
		mHeaderTitleImage.setVisibility(View.VISIBLE);

		layoutWhenToDeliver = (LinearLayout) mReferenceActivity.findViewById(R.id.home_layoutWhenToDeliver);
		edtWhatYouAreLookingFor = (EditText) mReferenceActivity.findViewById(R.id.home_edtWhatyouarelookingfor);
		txtDeliveryLocation = (AutoCompleteTextView) mReferenceActivity.findViewById(R.id.home_autotxtDeliveryLocation);
		txtWhenToDeliver = (TextView) mReferenceActivity.findViewById(R.id.home_txtWhenToDeliver);
		// The first option is "Today" when the current hour falls inside the ordering window, and
		// "Tomorrow" otherwise.
		txtWhenToDeliver.setText(getWhenToDeliverOptionsList().get(0));

		layoutWhatAreYouLookingFor = (LinearLayout) mReferenceActivity.findViewById(R.id.home_layoutWhatAreYouLookingFor);
		// Hidden until "Later" is picked in the delivery dialog.
		layoutWhatAreYouLookingFor.setVisibility(View.GONE);

		layoutSearchBtn = (LinearLayout) mReferenceActivity.findViewById(R.id.home_layoutSearchBtn);

		txtDeliveryLocation.setOnClickListener(this);
		layoutWhenToDeliver.setOnClickListener(this);
		layoutSearchBtn.setOnClickListener(this);


		gridHomeMenu = (ExpandableHeightGridView) mReferenceActivity.findViewById(R.id.home_gridviewMenu);
		gridHomeMenu.setExpanded(true);


		// The grid gets an adapter only when menu entries are already stored; with none it is left
		// without an adapter.
		if (InformationStorage.getInstance().getHomeMenuList() != null && InformationStorage.getInstance().getHomeMenuList().size() > 0) {
			gridHomeMenu.setAdapter(new HomeMenuListAdapter(mContext, R.layout.row_home_menu, InformationStorage.getInstance()
					.getHomeMenuList(), this));

		}

		txtReview = (TextView) mReferenceActivity.findViewById(R.id.home_txtReview);
		txtReviewFor = (TextView) mReferenceActivity.findViewById(R.id.home_txtReviewFor);
		txtChefOfMonthName= (TextView) mReferenceActivity.findViewById(R.id.home_txtChefOfMonthName);
		imgChefOfMonth= (CircularImageView) mReferenceActivity.findViewById(R.id.home_imgChefOfMonth);
		layoutCustomerReviews = (LinearLayout) mReferenceActivity.findViewById(R.id.home_layoutCustomerReviews);
		layoutChefOfMonth= (LinearLayout) mReferenceActivity.findViewById(R.id.home_layoutChefOfMonth);
		layoutQualifyChef = (LinearLayout) mReferenceActivity.findViewById(R.id.home_layoutQualify);
		layoutCuisine = (RelativeLayout) mReferenceActivity.findViewById(R.id.home_layoutCuisine);
		layoutChef = (RelativeLayout) mReferenceActivity.findViewById(R.id.home_layoutChef);
		layoutReferAFrnd = (RelativeLayout) mReferenceActivity.findViewById(R.id.home_layoutReferAFrnd);
		layoutGurgaon = (RelativeLayout) mReferenceActivity.findViewById(R.id.gurgaon_express);
		layoutDelhi = (RelativeLayout) mReferenceActivity.findViewById(R.id.newDelhi_express);
		layoutGhaziabad = (RelativeLayout) mReferenceActivity.findViewById(R.id.ghazaibad_expess);
		layoutfaridabad = (RelativeLayout) mReferenceActivity.findViewById(R.id.faridabad_express);
		layoutfdTreats = (RelativeLayout) mReferenceActivity.findViewById(R.id.foodcloudtreats);
		txtCall = (TextView) mReferenceActivity.findViewById(R.id.home_txtCall);
		txtCall.setOnClickListener(this);
		progressReviews= (ProgressBar)mReferenceActivity.findViewById(R.id.home_progressReviews);
		progressChef= (ProgressBar)mReferenceActivity.findViewById(R.id.home_progressChefOfMonth);

		layoutCustomerReviews.setOnClickListener(this);
		layoutChefOfMonth.setOnClickListener(this);
		layoutQualifyChef.setOnClickListener(this);

		layoutChef.setOnClickListener(this);
		layoutCuisine.setOnClickListener(this);
		layoutReferAFrnd.setOnClickListener(this);
		layoutGurgaon.setOnClickListener(this);
		layoutDelhi.setOnClickListener(this);
		layoutGhaziabad.setOnClickListener(this);
		layoutfaridabad.setOnClickListener(this);
		layoutfdTreats.setOnClickListener(this);

		// A cached chef of the month is drawn at once and the progress spinner hidden; without
		// one, GetChefOfMonthTask fetches it and fills the same views.
		if(InformationStorage.getInstance().getmChefOfTheMonthListing()!=null && InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList()!=null
				&& InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().size()>0){
			progressChef.setVisibility(View.GONE);
			txtChefOfMonthName.setText(InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().get(0).getName().toUpperCase());
			// Spaces are percent-encoded so the thumb path can be loaded as a URL.
			String imgurl=InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().get(0).getThumb().replaceAll(" ", "%20");
			System.out.println("inside if means https exist :: "+imgurl);
			// A thumb containing "http" is loaded as it is. Any other value is treated as a path
			// on the site host: for example "img/chef a.jpg" becomes the host URL followed by
			// "img/chef%20a.jpg".
			if (imgurl.contains("http") || imgurl.contains("https")) {
				Picasso.with(mContext)
						.load(imgurl)
						.placeholder(R.drawable.chef_default_icon)
						.error(R.drawable.chef_default_icon)
						.into(imgChefOfMonth);
				System.out.println("inside if means https exist :: "+imgurl);
			}else{
				// relative thumb path: prefix the site host
				System.out.println("inside else means https not exist :: https://www.foodservice.example/"+imgurl);
				Picasso.with(mContext)
						.load("https://www.foodservice.example/"+imgurl.replace(" ", "%20"))
						.placeholder(R.drawable.chef_default_icon)
						.error(R.drawable.chef_default_icon)
						.into(imgChefOfMonth);
			}
		}else{
			new GetChefOfMonthTask().execute();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sessions follow the fragment's
		// visible lifetime.
		GoogleAnalytics.getInstance(mContext).reportActivityStart(mReferenceActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext).reportActivityStop(mReferenceActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the location receiver that onResume registered.
		if (reciever != null && mReferenceActivity != null) {
			mReferenceActivity.unregisterReceiver(reciever);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Suggestions are rebuilt on every resume in case the stored location list changed while
		// the screen was hidden.
		if (InformationStorage.getInstance().getSearchLocationList() != null
				&& InformationStorage.getInstance().getSearchLocationList().size() > 0) {
			setAdpaterOnLocation();
		}

		// The receiver rebuilds the suggestions whenever a "SearchLocationBroadCast" intent
		// arrives.
		IntentFilter filter = new IntentFilter();
		filter.addAction("SearchLocationBroadCast");
		mReferenceActivity.registerReceiver(reciever, filter);
	}

	@Override
	public void onClick(View v) {
		// The city and treats tiles are checked with separate ifs, outside the else-if chain
		// below. Each starts a chef search in "FilteredChef" mode with its own keyword, and since
		// none of these views match the chain, nothing else runs for them.
		if(v == layoutGurgaon){
			new GetBannerRelatedDishTash("gurgaon",false,"FilteredChef").execute();
		}
		if (v == layoutDelhi){
			new GetBannerRelatedDishTash("newdelhi",false,"FilteredChef").execute();
		}
		if (v == layoutGhaziabad){
			new GetBannerRelatedDishTash("ghaziabad",false,"FilteredChef").execute();
		}
		if(v == layoutfaridabad){
			new GetBannerRelatedDishTash("faridabad",false,"FilteredChef").execute();
		}
		if(v == layoutfdTreats){
			new GetBannerRelatedDishTash("treat",false,"FilteredChef").execute();
		}

		if (v == txtDeliveryLocation) {
			// no action on the location field itself
		} else if (v == layoutWhenToDeliver) {
			// The time snapshot is refreshed so it reflects the moment the picker opens.
			ccc = Calendar.getInstance();
			yyear = ccc.get(Calendar.YEAR);
			mmonth = ccc.get(Calendar.MONTH);
			dday = ccc.get(Calendar.DAY_OF_MONTH);
			hhour = ccc.get(Calendar.HOUR_OF_DAY);
			mminute = ccc.get(Calendar.MINUTE);
			openDeliverySpiner();
		} else if(v == layoutSearchBtn){
			Calendar.getInstance();
			String link = "";

			// Example: dish "paneer", location "Sector 5" and "Tomorrow" give
			// "&search=paneer&type=dish&location_search=Sector%205&min_order=with-12_24";
			// Uri.encode turns spaces into %20.
			link = link + "&search=" + Uri.encode(edtWhatYouAreLookingFor.getText().toString()) + "&type=dish";
			if(!txtDeliveryLocation.getText().toString().equalsIgnoreCase("")){
				link = link +"&location_search=" + Uri.encode(txtDeliveryLocation.getText().toString());
			}

			if(txtWhenToDeliver.getText().toString().equalsIgnoreCase("Tomorrow")){
				link+="&min_order=with-12_24";
			}
			if(txtWhenToDeliver.getText().toString().equalsIgnoreCase("Today")){
				link+="&min_order=less-12";
			}
			// A "Today" search needs a location; without one it shows a message and starts no
			// task. Every other choice appends "&min_order=more-0" and the sort parameters and
			// searches without that check.
			if(txtWhenToDeliver.getText().toString().equalsIgnoreCase("Today")){
				if(!txtDeliveryLocation.getText().toString().equalsIgnoreCase("")){
					new GetBannerRelatedDishTash(link+"&sort_chef=total_reviews&sort=date_added",false).execute();
				}else{
					Utility.showMessage(mContext,"Please enter the location.");
				}
			}else{
				new GetBannerRelatedDishTash(link+"&min_order=more-0&sort_chef=total_reviews&sort=date_added",false).execute();
			}

		} else if (v == layoutChef) {
			t.setScreenName("Home Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
					.setLabel("User clicked on All Chef button.").build());
			// An empty search keyword with type=chef lists all chefs, sorted by total reviews.
			new GetBannerRelatedDishTash("&search=&sort_chef=total_reviews&type=chef",false).execute();

		} else if (v == layoutCuisine) {
			t.setScreenName("Home Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
					.setLabel("User clicked on Cuisine button.").build());
			Intent mIntent = new Intent(mContext, CuisineActivity.class);
			startActivity(mIntent);
		}

		else if (v == layoutChef) {
			t.setScreenName("Home Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
					.setLabel("User clicked on All Chef button.").build());
		}
		else if(v == layoutCustomerReviews){
			// Opens the full review list only after DownloadChefReviews has stored at least one
			// review; the list is passed as a Serializable extra.
			if(custReviewsList!=null && custReviewsList.size()>0){
				mIntent = new Intent(mContext, CustomerReviewsActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("customerReviews", custReviewsList);
				mIntent.putExtras(b);
				startActivity(mIntent);
			}
		}
		else if(v== layoutChefOfMonth){
			if(InformationStorage.getInstance().getmChefOfTheMonthListing()!=null
					&& InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList()!=null
					&& InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().size()>0){
				mIntent = new Intent(mContext, ChefDetailActivity.class);
				// The first vendor of the chef-of-month listing is sent, with two flags that
				// ChefDetailActivity reads.
				mIntent.putExtra("Vendor", (Serializable) InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().get(0));
				mIntent.putExtra("chefofmonth", true);
				mIntent.putExtra("chefdetail", true);
				startActivity(mIntent);
			}
		}
		else if (v == layoutQualifyChef) {
			// Passes a package name to Utility.startNewActivity.
			Utility.startNewActivity(mContext, "com.foodcloudchef");
		}
		else if (v == layoutReferAFrnd) {
			// A logged-in user goes straight to ReferAFrndActivity. Otherwise login is started for
			// a result with "forFrnd" set, and onActivityResult continues the flow under request
			// code 1.
			if (this.mLoginPref != null && this.mLoginPref.getBoolean("loginStatus", false)) {
				this.mIntent = new Intent(mContext, ReferAFrndActivity.class);
				startActivity(this.mIntent);
			} else {
				this.mIntent = new Intent(this.mContext, LoginActivity.class);
				this.mIntent.putExtra("homeLogin", true);
				this.mIntent.putExtra("forOrderHistory", false);
				this.mIntent.putExtra("forFrnd", true);
				startActivityForResult(mIntent, 1);
			}
		}
		else if(v==txtCall){
			mIntent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the displayed number filled in; it does not place
			// the call.
			mIntent.setData(Uri.parse("tel:" + txtCall.getText()));
			startActivity(mIntent);
		}
	}
	/**
	 * Replaces the content of R.id.frame_container with the target fragment and passes the title
	 * as its "title" argument. The transaction goes on the back stack under "Home", so Back
	 * returns here.
	 */
	public void changeFragment(Fragment targetFragment, String title) {

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		targetFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.frame_container, targetFragment);
		fragmentTransaction.addToBackStack("Home");
		fragmentTransaction.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Each view the ViewSwitcher asks for is a transparent ImageView that fills its parent and
	 * stretches its image with FIT_XY.
	 */
	@Override
	public View makeView() {
		ImageView iView = new ImageView(getActivity());
		iView.setScaleType(ImageView.ScaleType.FIT_XY);
		iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		iView.setBackgroundColor(0);
		return iView;
	}

	/**
	 * Builds the delivery choices. "Today" is offered only inside an ordering window that is
	 * shifted earlier by the stored minimum order time. "Tomorrow" and "Later" are always offered,
	 * so the list never has fewer than two entries.
	 */
	private ArrayList<String> getWhenToDeliverOptionsList() {
		ArrayList<String> clist = new ArrayList<String>();
		Calendar cal = Calendar.getInstance();
		int h = cal.get(Calendar.HOUR_OF_DAY); // 24 hour clock
		int m = cal.get(Calendar.MINUTE);
		System.out.println("hour of the day :: " + h + " :: hour :: " + cal.get(Calendar.HOUR) + " :: minute :: " + m);
		// Example: with a minimum order time of 2, sh is 8 and ch is 20, so "Today" appears from
		// 08:00 up to 19:59.
		int sh = 10 - InformationStorage.getInstance().getMinOrderTime();
		int ch = 22 - InformationStorage.getInstance().getMinOrderTime();
		if (h >= sh && h < ch) {
			clist.add("Today");
		}
		clist.add("Tomorrow");
		clist.add("Later");

		return clist;
	}

	private void openDeliverySpiner() {
		// The list is copied into an array for AlertDialog.setItems; the tapped index "which"
		// indexes the same list in the listener.
		ArrayList<String> clist = getWhenToDeliverOptionsList();

		if (clist != null && clist.size() > 0) {
			int expcount = clist.size();
			final String[] arr = new String[clist.size()];

			for (int i = 0; i < expcount; i++) {
				arr[i] = clist.get(i);
			}

			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					txtWhenToDeliver.setText(clist.get(which));
					// Only "Later" shows the extra search row; "Today" and "Tomorrow" both hide
					// it.
					if(clist.get(which).equalsIgnoreCase("Later")){
						layoutWhatAreYouLookingFor.setVisibility(View.VISIBLE);
					}else if(clist.get(which).equalsIgnoreCase("Today")){
						layoutWhatAreYouLookingFor.setVisibility(View.GONE);
					}else{
						layoutWhatAreYouLookingFor.setVisibility(View.GONE);
					}
				}
			};
			AlertDialog.Builder expbuilder = new AlertDialog.Builder(mContext);
			expbuilder.setTitle("When to Deliver");
			expbuilder.setItems(arr, expDialogListener);
			AlertDialog expdialog = expbuilder.create();
			expdialog.show();
		}
	}

	/**
	 * Builds half-hour delivery slot labels, starting min_order_time hours after the selected time
	 * and ending at 10 PM.
	 */
	private ArrayList<String> getTimeList(int selected_hour, int selected_minute, int min_order_time) {
		boolean minflag = false;
		ArrayList<String> timeList = new ArrayList<String>();
		System.out.println("hour :: " + selected_hour + " :: minute :: " + selected_minute);
		String order_ampm = "";
		// Minutes 0 to 14 give bucket 0, so slots start on the hour. Minutes 45 to 59 give bucket
		// 3, which rounds up to the next hour. Minutes 15 to 44 leave minflag false, so slots
		// start at half past.
		if (selected_minute / 15 == 0) {
			minflag = true;
		} else if (selected_minute / 15 == 3) {
			minflag = true;
			selected_hour++;
		}
		// Example: 9:50 rounds up to hour 10, and a minimum order time of 2 gives 12, which counts
		// as "AM" here. The AM loop then adds "12:00 PM" and "12:30 PM", and the PM pass adds
		// "01:00 PM" through "09:30 PM" and finally "10:00 PM".
		int order_hour = selected_hour + min_order_time;
		if (order_hour <= 12) {
			order_ampm = "AM";
		} else if (order_hour > 12) {
			order_ampm = "PM";
			order_hour = order_hour - 12;
		}

		System.out.println("prder hours :: " + order_hour + " :: order ampm :: " + order_ampm);

		if (order_ampm.equalsIgnoreCase("AM")) {
			// Runs from order_hour through 12; hour 12 is labelled PM, and hours below 10 are
			// zero-padded.
			for (int i = order_hour; i <= 12; i++) {
				String hrs = String.valueOf(i);
				if (Integer.valueOf(hrs) < 10) {
					hrs = "0" + hrs;
				}
				if (minflag) {
					if (i < 12) {
						timeList.add(hrs + ":00 AM");
						timeList.add(hrs + ":30 AM");
					} else {
						timeList.add(hrs + ":00 PM");
						timeList.add(hrs + ":30 PM");
					}

				} else {
					// Off the hour, each hour adds its half-past slot and then the next full hour,
					// labelled PM once that hour reaches 12.
					if (i < 12) {
						System.out.println("hours at crash :: " + hrs);
						timeList.add(hrs + ":30 AM");
						if (Integer.valueOf(hrs) + 1 >= 12) {
							timeList.add("" + (Integer.valueOf(hrs) + 1 >= 10 ? (Integer.valueOf(hrs) + 1) : ("0" + (Integer
									.valueOf(hrs) + 1))) + ":00 PM");
						} else if (Integer.valueOf(hrs) + 1 <= 12) {
							timeList.add("" + (Integer.valueOf(hrs) + 1 >= 10 ? (Integer.valueOf(hrs) + 1) : ("0" + (Integer
									.valueOf(hrs) + 1))) + ":00 AM");
						}
					} else {
						System.out.println("hours at crash :: " + hrs);
						timeList.add(hrs + ":30 PM");
						if (Integer.valueOf(hrs) + 1 == 12) {
							timeList.add("" + (Integer.valueOf(hrs) + 1 >= 10 ? (Integer.valueOf(hrs) + 1) : ("0" + (Integer
									.valueOf(hrs) + 1))) + ":00 PM");
						} else if (Integer.valueOf(hrs) + 1 <= 12) {
							timeList.add("" + (Integer.valueOf(hrs) + 1 >= 10 ? (Integer.valueOf(hrs) + 1) : ("0" + (Integer
									.valueOf(hrs) + 1))) + ":00 AM");
						}
					}
				}

				order_hour++;
			}

			// After the morning slots, the next hour is folded back to the 12-hour clock, and the
			// afternoon slots continue on whole hours.
			order_ampm = "PM";
			if (order_hour > 12) {
				order_hour = order_hour - 12;
			}
			minflag = true;
		}

		System.out.println("prder hours :: " + order_hour + " :: order ampm :: " + order_ampm);

		if (order_ampm.equalsIgnoreCase("PM")) {
			System.out.println("inside if of PM");
			// Runs up to 10 PM, where only "10:00 PM" is added, so no slot falls after 10 PM.
			for (int i = order_hour; i <= 10; i++) {
				System.out.println("inside for");
				String hrs = String.valueOf(i);
				if (Integer.valueOf(hrs) < 10) {
					hrs = "0" + hrs;
				}
				if (minflag) {
					System.out.println("inside if minflag");
					if (i == 10) {
						timeList.add(hrs + ":00 PM");
					} else {
						timeList.add(hrs + ":00 PM");
						timeList.add(hrs + ":30 PM");
					}
				} else {
					System.out.println("inside else minflag");
					if (i != 10) {
						System.out.println("hours at crash :: " + hrs);
						timeList.add(hrs + ":30 PM");
						timeList.add("" + (Integer.valueOf(hrs) + 1 >= 10 ? (Integer.valueOf(hrs) + 1) : ("0" + (Integer
								.valueOf(hrs) + 1))) + ":00 PM");
					}
				}
			}
		}

		return timeList;
	}

	/**
	 * Reformats a "dd-MM-yyyy" string into day, full month name and year in the default locale. It
	 * returns null when the input cannot be parsed.
	 */
	public String parseDateToddMMyyyy(String time) {
		String inputPattern = "dd-MM-yyyy";
		String outputPattern = "dd MMMM yyyy";

		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

		Date date = null;
		String str = null;

		try {
			date = inputFormat.parse(time);
			str = outputFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;

	}

	/**
	 * Rebuilds the location suggestions whenever a "SearchLocationBroadCast" intent is received.
	 */
	BroadcastReceiver reciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("broadcast called");
			if (intent.getAction().equalsIgnoreCase("SearchLocationBroadCast")) {
				setAdpaterOnLocation();
			}
		}
	};

	/**
	 * Feeds the name of every stored location, in stored order, to the delivery-location
	 * auto-complete. The callers in onActivityCreated and onResume check first that the list is
	 * non-empty.
	 */
	private void setAdpaterOnLocation() {
		ArrayList<String> lst = new ArrayList<String>();
		for (int i = 0; i < InformationStorage.getInstance().getSearchLocationList().size(); i++) {
			lst.add(InformationStorage.getInstance().getSearchLocationList().get(i).getName());
		}
		AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.list_item, R.id.textView1, lst);
		txtDeliveryLocation.setAdapter(adapter);
	}

	AlertDialog dialog = null;

	/**
	 * Public entry that runs a product search for a prepared query string, with the non-seasonal
	 * progress text.
	 */
	public void getMenuDish(String link) {
		new GetBannerRelatedDishTash(link, false).execute();
	}


	/**
	 * Runs one search request off the main thread, showing a progress HUD until the result is
	 * parsed, then routes the result to the results screen or to a message.
	 */
	class GetBannerRelatedDishTash extends AsyncTask<Void, Void, FilterResultListing> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog = null;
		String url = "";
		boolean isSeasonal = false;
		String link;
		String customsearch;

		GetBannerRelatedDishTash(String link, boolean isSeasonal) {
			this.link = link;
			this.isSeasonal = isSeasonal;
		}

		/**
		 * Setting customChef to "FilteredChef" switches doInBackground to the chef-search
		 * endpoint, with link appended to its keyword.
		 */
		GetBannerRelatedDishTash(String link, boolean isSeasonal, String customChef) {
			this.link = link;
			this.isSeasonal = isSeasonal;
			this.customsearch = customChef;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (isSeasonal) {
				mProgressDialog = ProgressHUD.show(mContext, "Searching For Seasonal Special...", true, true, this);
			} else {
				mProgressDialog = ProgressHUD.show(mContext, "Searching For Dishes and Chefs...", true, true, this);
			}
			// Neither a cancel request nor a touch outside the HUD is allowed to dismiss it;
			// onPostExecute dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params) {
			// Chooses between two endpoints: the chef-search endpoint in "FilteredChef" mode and
			// the product search endpoint otherwise. In both cases the caller's link string is
			// appended.
			if(customsearch!=null && customsearch.length()>0 && customsearch.equalsIgnoreCase("FilteredChef")){
				url = "https://www.foodservice.example/api/v1/module/chefsearch&keyword=foodcloudexpress"+link;
			}else {
				url = "https://www.foodservice.example/api/v1/product/search/?" + link;
			}
			if(url.contains("")){
				// Any "p.date_added" in the URL is rewritten to "date_added".
				url =  url.replace("p.date_added", "date_added");
				System.out.println(url);
			}
			// The parser performs the network request here on the background thread; its result or
			// null goes to onPostExecute.
			FilterResultListParser parser = new FilterResultListParser(url, mContext);
			FilterResultListing listing = parser.getParseData();
			return listing;
		}

		@Override
		protected void onPostExecute(FilterResultListing result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null result only dismisses the HUD; the user sees no message.
			if (result != null) {
				if (!result.isErrors()) {
					if (result.getPlist() != null && result.getVlist() != null) {
						// Both lists present but empty means no match. A msg code of 2 gets a
						// dialog with a contact number; any other code gets the short "no result"
						// message.
						if (result.getPlist().size() == 0 && result.getVlist().size() == 0) {

							if (result.getMsg() == 2) {
								Utility.showMessageDialog(mContext,
										"Unable to find the suggested Dish. Please contact us on : +91 0000000000", null);
							} else {
								Utility.showMessage(mContext, "No result found matching your criteria.");
							}

						} else {
							System.out.println("product list :: " + result.getPlist().size());
							System.out.println("vendor list :: " + result.getVlist().size());
							mIntent = new Intent(mContext, FilterResultActivity.class);
							Bundle b = new Bundle();
							// The request URL goes along with the serialized result, so
							// FilterResultActivity receives the query that produced it.
							mIntent.putExtra("url", url);
							b.putSerializable("filterResult", result);
							mIntent.putExtras(b);
							startActivity(mIntent);
						}
					} else {
						// Missing product or vendor lists are reported as a connection problem.
						Utility.showMessageDialog(mContext, "No result found. Please check your internet connection.", getActivity());
					}
				} else {
					Utility.showMessageDialog(mContext, result.getMessage(), getActivity());
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}
	/**
	 * Fetches the chef-of-the-month listing when nothing is cached. It stores the listing in
	 * InformationStorage, so later calls to initUI draw it without a request.
	 */
	private class GetChefOfMonthTask extends AsyncTask<String, String, VendorListing> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected VendorListing doInBackground(String... f_url) {

			ChefOfMonthParser vlistParser = new ChefOfMonthParser(
					"https://www.foodservice.example/api/v1/module/chefofthemonth?access_token=YOUR_ACCESS_TOKEN", mContext);
			VendorListing listData = vlistParser.getParseData();
			return listData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(VendorListing listData) {
			if (listData != null) {
				// Any non-null listing is cached, even one with no vendors, so initUI's cache
				// check decides from it on the next visit.
				InformationStorage.getInstance().setmChefOfTheMonthListing(listData);
				if(InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList()!=null
						&& InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().size()>0){
					txtChefOfMonthName.setText(InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().get(0).getName().toUpperCase());
					// Spaces in the thumb are percent-encoded, and the image is then loaded by the
					// same absolute-or-relative rule that initUI uses.
					String imgurl=InformationStorage.getInstance().getmChefOfTheMonthListing().getVendorList().get(0).getThumb().replace(" ", "%20").replaceAll(" ","%20");
					System.out.println("inside if means https exist :: "+imgurl);
					if (imgurl.contains("http") || imgurl.contains("https")) {
						Picasso.with(mContext)
								.load(imgurl)
								.placeholder(R.drawable.chef_default_icon)
								.error(R.drawable.chef_default_icon)
								.into(imgChefOfMonth);
						System.out.println("inside if means https exist :: "+imgurl);
					}else{
						System.out.println("inside else means https not exist :: https://www.foodservice.example/"+imgurl);
						Picasso.with(mContext)
								.load("https://www.foodservice.example/"+imgurl.replace(" ", "%20"))
								.placeholder(R.drawable.chef_default_icon)
								.error(R.drawable.chef_default_icon)
								.into(imgChefOfMonth);
					}

					// The spinner is hidden only when a chef was shown; after a failed or empty
					// fetch it stays visible.
					progressChef.setVisibility(View.GONE);
				}

			}

		}

	}

	/**
	 * Loads customer reviews in the background, shows the first one on the home screen and keeps
	 * the full list for CustomerReviewsActivity.
	 */
	private class DownloadChefReviews extends AsyncTask<String, String, ChefsReviewListing> implements DialogInterface.OnCancelListener {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ChefsReviewListing doInBackground(String... f_url) {

			ReviewsListParser rlistParser = new ReviewsListParser("https://www.foodservice.example/api/v1/module/feedbacklist",
					mContext);
			ChefsReviewListing listData = rlistParser.getParseData();
			return listData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(ChefsReviewListing listData) {
			// Only a non-empty list updates the screen; a null or empty result leaves the progress
			// bar showing and custReviewsList unchanged.
			if (listData != null && listData.getReviewList() != null && listData.getReviewList().size() > 0) {
				custReviewsList = listData.getReviewList();
				txtReview.setText(listData.getReviewList().get(0).getText());
				// Concatenation with "" turns a null chef name into the text "null" instead of
				// passing null to setText.
				txtReviewFor.setText(""+listData.getReviewList().get(0).getChef_name());
				progressReviews.setVisibility(View.GONE);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}

}
