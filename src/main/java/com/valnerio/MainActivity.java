/*
 * Runs the app's main screen: a header with a cart badge and menu button, a sliding drawer menu,
 * and a frame container where fragments are swapped in. setupDrawer rebuilds the drawer on every
 * resume and after a login or logout, picking its last row from the loginStatus flag in the
 * "loginPref" preferences. Drawer clicks go through displayView, which either commits a fragment
 * into frame_container or starts another activity, the login flow, the store page, a logout task
 * or a chef search. The two AsyncTask inner classes do their network work off the main thread,
 * then dismiss a progress HUD and show a dialog or start an activity.
 */
package com.valnerio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valnerio.adapter.SliderMenuListAdapter;
import com.valnerio.datamodels.DrawerInfo;
import com.valnerio.datamodels.FilterResultListing;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.fragments.AccountFragment;
import com.valnerio.fragments.HomeFragment;
import com.valnerio.fragments.LoveUsFragment;
import com.valnerio.fragments.TalkToUsFragment;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.FilterResultListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

public class MainActivity extends BaseActivity {

	/**
	 * Static, so it holds the layout of whichever instance last ran onCreate; every drawer open
	 * and close in this class goes through it.
	 */
	private static DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private Intent mIntent;
	private Context mContext;
	private TextView mCartSizeTextView;
	private TextView mHeaderTitle;
	private ImageButton mHeaderTitleImage, mHeaderLogoBtn;
	private static final String TAG = BaseActivity.class.getSimpleName();
	private ImageButton mCartBtn;

	FoodOrderingApp foodOrderingApp;
	Tracker t;
	List<ProductCategoryData> subcategorylist;
	HashMap<ProductCategoryData, List<ProductCategoryData>> mFilterCategoryList;
	
	/**
	 * Parallel to menuItemArray: index i pairs an icon with label i, and for rows 0 to 7 that
	 * index is also the position displayView receives.
	 */
	private int[] iconarray = { R.drawable.menu_home_icon,
			R.drawable.menu_account_icon, R.drawable.menu_chef_finder_icon,
			R.drawable.menu_bulk_order_icon, R.drawable.menu_about_us_icon,
			R.drawable.menu_talk_us_icon, R.drawable.menu_love_us_icon,
			R.drawable.menu_rate_us_icon, R.drawable.menu_login_icon,R.drawable.menu_logout_icon };
	/**
	 * These labels also become the activity title through setTitle(menuItemArray[position]) once a
	 * menu item is handled.
	 */
	private String[] menuItemArray = { "HOME", "MY ACCOUNT", "CHEF FINDER",
			"BULK ORDER", "ABOUT US", "TALK TO US", "LOVE US", "RATE US",
			"LOGIN","LOGOUT" };
	/**
	 * The boolean loginStatus key in this file decides the last drawer row and the branches of
	 * cases 1, 8 and 9; LogoutTask clears the whole file on success.
	 */
	private SharedPreferences mLoginPref = null;
	boolean sliderPage=false;
	String category = "";
	BroadcastReceiver broadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext=this;
		
		// Runs after mContext is assigned, because getHashKey reads the package manager through
		// mContext.
		getHashKey();
		mHeaderTitle = (TextView) findViewById(R.id.header_title);
		mCartSizeTextView = (TextView) findViewById(R.id.header_cartsizetext);
		mCartBtn = (ImageButton) findViewById(R.id.header_carticon);
		// The cart opens only when the shared InformationStorage selection holds at least one
		// product; otherwise a short "Cart is empty" message is shown.
		mCartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.d(TAG, "inside onclick");
				if (InformationStorage.getInstance().getmSelectedProductList()
						.size() > 0) {
					mIntent=new Intent(mContext, CartActivity.class);
					startActivity(mIntent);
				} else {
					Utility.showMessage(mContext, "Cart is empty");
				}
			}
		});
		// Loaded in onCreate because displayView cases 1, 8 and 9 read this field directly instead
		// of reopening the preferences.
		mLoginPref = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
		foodOrderingApp=new FoodOrderingApp();
		// Google Analytics Calling
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		// The screen name is set on the tracker before the hit is built, so the app-view hit is
		// sent under "Home Screen".
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_Home_Screen";
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setBackgroundColor(getResources().getColor(
				R.color.slider_color));
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		// A non-null bundle means the activity is being recreated and the fragment manager
		// restores the earlier fragment, so HomeFragment is only added on a fresh start.
		if (savedInstanceState == null) {

			displayView(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "inside onActivityZResult");
		// Request code 1 comes from both LoginActivity launches in displayView. On success the
		// menu is rebuilt so LOGIN becomes LOGOUT, and the screen the login was for opens: Refer a
		// Friend for forFrnd, MY ACCOUNT for forAccount.
		if (requestCode == 1 && resultCode == RESULT_OK) {

			if (data.getBooleanExtra("forFrnd", false)) {
				mIntent = new Intent(mContext, ReferAFrndActivity.class);
				startActivity(mIntent);
			}

			setupDrawer();
			if (data.getBooleanExtra("forAccount", false)) {
				displayView(1);
			}
		}
	}

	/**
	 * Builds nine rows: entries 0 to 7, then LOGOUT (index 9) when logged in or LOGIN (index 8)
	 * otherwise, and reattaches the item and menu-button listeners on each call.
	 */
	public void setupDrawer() {

		DrawerInfo d0 = new DrawerInfo(iconarray[0], menuItemArray[0]);
		DrawerInfo d1 = new DrawerInfo(iconarray[1], menuItemArray[1]);
		DrawerInfo d2 = new DrawerInfo(iconarray[2], menuItemArray[2]);
		DrawerInfo d3 = new DrawerInfo(iconarray[3], menuItemArray[3]);
		DrawerInfo d4 = new DrawerInfo(iconarray[4], menuItemArray[4]);
		DrawerInfo d5 = new DrawerInfo(iconarray[5], menuItemArray[5]);
		DrawerInfo d6 = new DrawerInfo(iconarray[6], menuItemArray[6]);
		DrawerInfo d7 = new DrawerInfo(iconarray[7], menuItemArray[7]);
		DrawerInfo d8 = new DrawerInfo(iconarray[8], menuItemArray[8]);
		DrawerInfo d9 = new DrawerInfo(iconarray[9], menuItemArray[9]);

		List<DrawerInfo> sliderMenuList = new ArrayList<DrawerInfo>();
		sliderMenuList.add(d0);
		sliderMenuList.add(d1);
		sliderMenuList.add(d2);
		sliderMenuList.add(d3);
		sliderMenuList.add(d4);
		sliderMenuList.add(d5);
		sliderMenuList.add(d6);
		sliderMenuList.add(d7);
		// Re-read on each rebuild so a flag written during login or cleared by LogoutTask shows up
		// at once.
		mLoginPref = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
		// For example, loginStatus true puts the logout icon and label at row 8; a false or
		// missing key puts LOGIN there.
		if (mLoginPref.getBoolean("loginStatus", false)) {
			sliderMenuList.add(d9);
		} else {
			sliderMenuList.add(d8);
		}

		mDrawerList.setAdapter(new SliderMenuListAdapter(mContext,
				R.layout.slider_list_row, sliderMenuList));
		// Item selection

		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list holds nine rows, so the LOGOUT row also arrives as position 8, and case
				// 8 checks the login flag to choose between logging out and logging in.
				displayView(position);

			}
		});

		final ImageButton mMenuBtn = (ImageButton) findViewById(R.id.header_menubtn);
		mMenuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			
				hideKeyBoard();
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// reportActivityStart here and reportActivityStop in onStop bracket the time the screen is
		// visible for analytics.
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilding on resume makes the drawer match the current login state after returning from
		// any other activity.
		setupDrawer();
		
		mHeaderLogoBtn = (ImageButton) findViewById(R.id.header_titleimg);
		// Tapping the logo closes the drawer, empties the back stack and shows HomeFragment
		// without a back-stack entry, so Back from home leaves the activity.
		mHeaderLogoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(mDrawerList);
				cleanBackStack();
				Fragment fragment = new HomeFragment();
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager
				.beginTransaction()
				.replace(R.id.frame_container, fragment)
				.commit();
			}
		});
		 // A static flag; it is reset before the home screen is shown, so one setting causes one
		 // return to home.
		 if(Constants.isOrderPlace){
		        Constants.isOrderPlace = false;
		        cleanBackStack();
		        Fragment fragment = new HomeFragment();
		        FragmentManager fragmentManager = getSupportFragmentManager();
		        fragmentManager.beginTransaction()
		        .replace(R.id.frame_container, fragment).commit();
		    }
		// The badge shows the selection size as text, e.g. three selected products show "3";
		// INVISIBLE hides it but keeps its space in the header.
		if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
			mCartSizeTextView.setVisibility(View.VISIBLE);
			mCartSizeTextView.setText(InformationStorage.getInstance()
					.getmSelectedProductList().size()
					+ "");
		} else
			mCartSizeTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Maps a drawer position to an action. Cases that set fragment end in one shared transaction;
	 * cases that start an activity, task or dialog leave it null, skip the transaction and reach
	 * the log line in the else branch.
	 */
	private void displayView(int position) {
		Fragment fragment = null;

		switch (position) {
		// Home clears the back stack first, and below it is committed without addToBackStack, so
		// it becomes the bottom screen.
		case 0:
			cleanBackStack();
			fragment = new HomeFragment();

			break;
		case 1:
			mDrawerLayout.closeDrawer(mDrawerList);
			// When logged out, LoginActivity is started with request code 1; onActivityResult
			// opens position 1 if the returned data carries forAccount true.
			if (mLoginPref.getBoolean("loginStatus", false)) {
				fragment = new AccountFragment();
			} else {
				mIntent = new Intent(mContext, LoginActivity.class);
				mIntent.putExtra("homeLogin", true);
				mIntent.putExtra("forOrderHistory", false);
				mIntent.putExtra("forAccount",
						true);
				startActivityForResult(mIntent, 1);
			}
			break;
		case 2:
			// Cases 2, 3 and 7 set the checked row, selection and title themselves because they
			// never reach the fragment branch that does this.
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(menuItemArray[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
			// Empty search text, chefs sorted by total_reviews; the task shows its HUD and opens
			// results when any come back.
			new GetBannerRelatedDishTash("&search=&sort_chef=total_reviews&type=chef").execute();
			break;
		case 3:
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(menuItemArray[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
			mIntent = new Intent(mContext, BulkOrderActivity.class);
			startActivity(mIntent);
			break;
		case 4:
			mHeaderTitle = (TextView) findViewById(R.id.header_title);
			mHeaderTitleImage = (ImageButton) findViewById(R.id.header_titleimg);
			mIntent = new Intent(mContext, AboutFoodCloudActivity.class);
			startActivity(mIntent);
			break;
		case 5:
			mHeaderTitle = (TextView) findViewById(R.id.header_title);
			mHeaderTitleImage = (ImageButton) findViewById(R.id.header_titleimg);
			// fragment is still null inside the switch, so a new TalkToUsFragment is created on
			// each selection.
			if (!(fragment instanceof TalkToUsFragment)) {
				fragment = new TalkToUsFragment();
			}
			break;
		case 6:
			mHeaderTitle = (TextView) findViewById(R.id.header_title);
			mHeaderTitleImage = (ImageButton) findViewById(R.id.header_titleimg);
			// As in case 5, fragment is null here, so a new LoveUsFragment is created each time.
			if (!(fragment instanceof LoveUsFragment)) {
				fragment = new LoveUsFragment();
			}
			break;
		case 7:
			mHeaderTitle = (TextView) findViewById(R.id.header_title);
			mHeaderTitleImage = (ImageButton) findViewById(R.id.header_titleimg);
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(menuItemArray[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
			rateUs();
			break;
		case 8:
			mHeaderTitle = (TextView) findViewById(R.id.header_title);
			mHeaderTitleImage = (ImageButton) findViewById(R.id.header_titleimg);
			mDrawerLayout.closeDrawer(mDrawerList);
			// Logged in, this starts LogoutTask; logged out, it starts LoginActivity with request
			// code 1, whose success path in onActivityResult rebuilds the drawer.
			if (mLoginPref.getBoolean("loginStatus", false)) {
				new LogoutTask().execute();
			} else{
				mIntent = new Intent(mContext, LoginActivity.class);
				mIntent.putExtra("homeLogin",true);
				startActivityForResult(mIntent, 1);
			}
			break;
		case 9:
			mHeaderTitle = (TextView) findViewById(R.id.header_title);
			mHeaderTitleImage = (ImageButton) findViewById(R.id.header_titleimg);
			mDrawerLayout.closeDrawer(mDrawerList);
			// Same logout check as case 8; when the user is not logged in it shows a "You are not
			// logged in." dialog.
			if (mLoginPref.getBoolean("loginStatus", false)) {
				new LogoutTask().execute();
			} else
				Utility.showMessageDialog(mContext, "You are not logged in.", this);
			break;
		default:
			break;
		}

		// HomeFragment replaces the container without a back-stack entry; every other fragment is
		// added under an empty name so Back returns to the previous screen.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();

			if (fragment instanceof HomeFragment) {

				fragmentManager
						.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();
			} else {

				fragmentManager
						.beginTransaction()
						.replace(R.id.frame_container, fragment)
						.addToBackStack("").commit();
			}
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(menuItemArray[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}
	}

	/**
	 * Switches the header to the logo image, then pops from the first entry inclusive, which
	 * removes every entry. Example: stack [Account, TalkToUs] pops Account's id inclusive and
	 * leaves it empty.
	 */
	private void cleanBackStack() {
		mHeaderTitle = (TextView) findViewById(R.id.header_title);
		mHeaderTitleImage = (ImageButton) findViewById(R.id.header_titleimg);
		mHeaderTitle.setVisibility(View.GONE);
		mHeaderTitleImage.setVisibility(View.VISIBLE);
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
			manager.popBackStack(first.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}

	@Override
	public void onBackPressed() {
		// Back closes an open drawer first; only with the drawer closed does it fall through to
		// the normal back handling.
		if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The button labelled No is the positive button and only dismisses the dialog; the negative
	 * button labelled Yes finishes the activity.
	 */
	public void showExitMessageDialog(Context mContext) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setTitle("mealbox");
		myAlertDialog.setIcon(R.drawable.app_icon);
		myAlertDialog.setMessage("Do you want to close the application?");

		myAlertDialog.setPositiveButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		myAlertDialog.setNegativeButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.finish();
					}
				});

		AlertDialog dialog = myAlertDialog.create();
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

	}

	/**
	 * Kept as a field so the OK listener built in showMessageDialog can dismiss it; each call
	 * replaces the previous reference.
	 */
	AlertDialog dialog = null;

	/**
	 * Shows msg in a custom layout with the resend-link line hidden; OK dismisses the dialog and
	 * calls displayView(0), which empties the back stack and shows home.
	 */
	public void showMessageDialog(Context mContext, String msg) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customlayout = inflater.inflate(R.layout.custom_dialoguenew, null);
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setView(customlayout);
		dialog = myAlertDialog.create();
		TextView link = (TextView) customlayout.findViewById(R.id.message1);
		TextView message2 = (TextView) customlayout
				.findViewById(R.id.message2);
		TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);
		link.setText(Html
				.fromHtml("<font color='#A72A30'><a href='#'>"
						+ "Resend verification link..." + "</a></font>"));
		link.setVisibility(View.GONE);
		message2.setText(msg);
		txt_ok.setText("OK");
		txt_ok.setTextColor(mContext.getResources().getColor(
				R.color.theme_color));
		dialog.show();
		txt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				displayView(0);
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void hideKeyBoard() {
		// getCurrentFocus returns null when no view has focus, in which case nothing is hidden;
		// any exception from the input manager is swallowed.
		try {
			View target = this.getCurrentFocus();
			if (target != null) {
				InputMethodManager mgr = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(target.getWindowToken(), 0);
			}
		} catch (Exception e) {

		}
	}

	/* Logs the SHA hash of the app's signing certificate */
	private void getHashKey() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					"com.valnerio",
					PackageManager.GET_SIGNATURES);
			// Each signing certificate is hashed with the "SHA" digest (SHA-1 in the Java
			// platform) and Base64-encoded; Base64.DEFAULT ends the string with a newline.
			for (Signature signature : info.signatures) {
				try {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
					Log.d("KeyHash:", keyHash);
					System.err.println(""+keyHash);
				} catch (NoSuchAlgorithmException e) {
					Log.d("exception", "No algorithmn");
					// assertTrue(false) throws a junit AssertionFailedError, which no code here
					// catches, so a missing digest algorithm ends onCreate with that error.
					Assert.assertTrue(false);
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			// The package name is written out here, so this branch is reached only when no
			// installed package has that name; it is just logged.
			Log.d("exception", "Name not found");
		}
	}	
	
	/**
	 * Calls the logout endpoint off the main thread and, on a successful reply, clears login state
	 * and rebuilds the drawer; it is started by displayView cases 8 and 9.
	 */
	class LogoutTask extends AsyncTask<Void, Void, String> implements

	DialogInterface.OnCancelListener {
		ProgressHUD mProgressDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			// The HUD is made non-cancelable, so onCancel below is not reached through back or
			// outside taps.
			mProgressDialog = ProgressHUD.show(mContext,
					"User Logging Out...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			String Url = "https://www.ordering-service.example/api/v1/account/logout";
			// Runs on the AsyncTask worker thread; the connector's response body, or null, is
			// handed to onPostExecute.
			HttpGetConnector conn = new HttpGetConnector(Url, mContext);
			result = conn.getResponseData();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d(TAG, "Logout response" + result);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			// Only an empty response counts as success: the whole preference file is cleared, the
			// drawer is rebuilt so LOGIN returns, and the dialog leads back home. A null or
			// non-empty response only dismisses the HUD.
			if (result != null) {
				if (result.equalsIgnoreCase("")) {
					SharedPreferences.Editor e = mLoginPref.edit();
					e.clear();
					e.commit();
					setupDrawer();
					showMessageDialog(mContext,
							"You are successfully logged out.");
				}
			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

	}

	private void rateUs()
	{
		// Opens the store listing for this package; the flags keep it out of history and in its
		// own task, and without an app for the market scheme it falls back to the store's web
		// page.
		Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
		        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
		        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    startActivity(new Intent(Intent.ACTION_VIEW,
		        Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
		}
	
	}
	
	/**
	 * Searches with the query suffix passed to the constructor; url is a field so onPostExecute
	 * can forward the exact request to the results screen.
	 */
	class GetBannerRelatedDishTash extends
			AsyncTask<Void, Void, FilterResultListing> implements

			DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog = null;
		String url = "",link;

		GetBannerRelatedDishTash(String link) {
			this.link=link;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Searching For Dishes and Chefs...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected FilterResultListing doInBackground(Void... params) {

			FilterResultListing listing = null;

			
			// link is appended after the "?" as given, so it must already be a query string, such
			// as the one built in displayView case 2.
			url = "https://www.ordering-service.example/api/v1/product/search/?"+link;

			// contains("") holds for every string, so the replace of "p.date_added" with
			// "date_added" runs on each url.
			if(url.contains("")){
				url=url.replace("p.date_added", "date_added");
			}
			// FilterResultListParser does the fetch and parse in this background call and returns
			// the listing, or null.
			FilterResultListParser parser = new FilterResultListParser(url,
					mContext);
			listing = parser.getParseData();
			return listing;
		}

		@Override
		protected void onPostExecute(FilterResultListing result) {
			super.onPostExecute(result);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			// A null result shows nothing; an error shows its message; null lists show a
			// connection dialog; two empty lists show a dialog for message code 2 or a short
			// message otherwise. Example: 0 products and 5 vendors is not both empty, so
			// FilterResultActivity opens.
			if (result != null) {
				if (!result.isErrors()) {
					if (result.getPlist() != null && result.getVlist() != null) {
						if (result.getPlist().size() == 0
								&& result.getVlist().size() == 0) {
							if (result.getMsg() == 2) {
								Utility.showMessageDialog(mContext,"Unable to find the suggested Dish. Please contact us on : +91 5550100100",null);
							} else {
								Utility.showMessage(mContext,
										"No result found matching your criteria.");
							}
						} else {
							System.out.println("product list :: "
									+ result.getPlist().size());
							System.out.println("vendor list :: "
									+ result.getVlist().size());
							mIntent = new Intent(mContext,
									FilterResultActivity.class);
							Bundle b = new Bundle();
							// The request url travels as an extra and the parsed listing as a
							// Serializable in the bundle, so the results screen gets both.
							mIntent.putExtra("url", url);
							b.putSerializable("filterResult", result);
							mIntent.putExtras(b);
							startActivity(mIntent);
						}
					} else {
						Utility.showMessageDialog(mContext,
								"No result found. Please check your internet connection.",null);
					}
				} else {
					Utility.showMessageDialog(mContext, result.getMessage(),null);
				}
			}
		}

		/**
		 * Left empty; the HUD is non-cancelable, so the task always runs to onPostExecute.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}
}
