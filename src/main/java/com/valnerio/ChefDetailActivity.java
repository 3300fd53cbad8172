/*
 * Shows one chef's profile, today's hours, leave status and dishes, starting from a Vendor passed
 * in the launching Intent. initUI fills the header from that Vendor, then GetChefDetail fetches
 * fresh details; its onPostExecute always starts DownloadProducts and, when a vendor comes back,
 * replaces the field and redraws the header. DownloadProducts stores the vendor in the
 * InformationStorage singleton, fetches the dish list, and hands it to showProductList, which
 * builds the grouped list that showFood later indexes. Clicks in onClick open the contact, review,
 * write-review and cart screens or two in-place dialogs, all reading the shared vendor field.
 * Google Analytics and CleverTap record the screen view, the write-review click and a "Chef
 * Viewed" event.
 */
package com.valnerio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valnerio.adapter.ChefAvailibilityListAdapter;
import com.valnerio.adapter.ChefProductListAdapter;
import com.valnerio.datamodels.CheffProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.datamodels.Vendor;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.ChefProductListParser;
import com.valnerio.parser.VendorListParser;
import com.valnerio.utils.CircularImageView;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Activity behind the chef detail screen; it is its own click listener, and onClick tells views
 * apart by reference equality against the fields below.
 */
public class ChefDetailActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext = null;
	private Intent mIntent = null;
	/**
	 * Starts as the Intent's "Vendor" extra and is replaced by the first vendor from the detail
	 * request; every screen opened from here receives whichever value it holds at click time.
	 */
	public Vendor vendor;
	private RelativeLayout mParentLayout;
	private TextView mCartSizeTextView;
	private ImageButton mCartBtn;
	private ArrayList<ProductData> mProductList = new ArrayList<ProductData>();
	private Bitmap bitmap;
	/**
	 * Google Analytics tracker, used for the screen view in onCreate and the write-review event in
	 * onClick.
	 */
	Tracker t;
    FoodOrderingApp foodOrderingApp;
    CleverTapAPI cleverTap;

	private TextView textViewTitle, textViewAddress, textViewChefName, txtChefContact,
	txtChefDesc, txtReviewsCount, txtOrderBefore, txtMinimumOrder,txtTodayTime,txtAvalibility;
	private RatingBar rateChef;
	/**
	 * Static, so one reference is shared by every instance of this activity and points at the view
	 * of the one created last.
	 */
	private static TextView viewDetailTextView;
	private ImageView imgEditRating, imgFssai, imageViewChef, imageViewBack,imgAvailibilityIndicator;
	private LinearLayout rating;
	private LinearLayout layoutReviews,layoutTimeAvailibility;
	private ExpandableListView orderList;
	View viewHeader;
	/**
	 * Static, so it is shared across instances; showProductList sets it and showFood reads it by
	 * group and child position.
	 */
	private static ArrayList<CheffProductCategoryData> chefProductWithCategoryList;
	private ArrayList<ProductData> plist;
	/**
	 * Shared by the availability dialog and the detail dialog; each OK or close listener dismisses
	 * whatever this holds when it is tapped.
	 */
	AlertDialog dialog = null;
	/**
	 * Category string attached to the analytics events sent from onClick.
	 */
	String category = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chefdetail);
		mContext = this;
		
        // A new FoodOrderingApp is created here only to get the app tracker, and a screen-view hit
        // is sent at once.
        foodOrderingApp = new FoodOrderingApp();
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Chef Detail Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Chef_Detail_Screen";
         
        try {
            // On either CleverTap exception the stack trace is printed and setup still goes on to
            // initUI.
            cleverTap = CleverTapAPI.getInstance(getApplicationContext());
            CleverTapAPI.setDebugLevel(1);

        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            e.printStackTrace();
        }
		initUI();
	}

	private void initUI() {
		// The header is inflated without a parent and added to the list before showProductList
		// sets any adapter, which older ListView versions require.
		viewHeader = getLayoutInflater().inflate(
				R.layout.header_chef_detail, null);
		orderList = (ExpandableListView) findViewById(R.id.ordderList);
		orderList.addHeaderView(viewHeader);
		mParentLayout = (RelativeLayout) findViewById(R.id.chefdetail_parentlayout);
		mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		viewDetailTextView = (TextView) findViewById(R.id.chefdetail_viewdetail);
		rating = (LinearLayout) findViewById(R.id.chefdetail_layoutRating);
		rating.setOnClickListener(this);
		viewDetailTextView.setOnClickListener(this);
		mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setOnClickListener(this);
		// The cart badge is drawn before the vendor is read, since it depends only on the shared
		// cart list.
		updateCartSize();
		// Read before displayDetail so the header shows the passed-in data while the network
		// request runs; displayTime is not called until fresh data arrives.
		vendor = (Vendor) getIntent().getSerializableExtra("Vendor");
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewAddress = (TextView) findViewById(R.id.textViewChefAddress);
		imgEditRating = (ImageView) findViewById(R.id.chefdetail_imgEditRating);
		imgEditRating.setOnClickListener(this);
		rateChef = (RatingBar) findViewById(R.id.rateChef);
		textViewChefName = (TextView) findViewById(R.id.textViewChefName);
		txtChefContact = (TextView) findViewById(R.id.chefdetail_txtChefContact);
		txtChefContact.setOnClickListener(this);
		imgFssai = (ImageView) findViewById(R.id.chefdetail_imgFssai);
		imgFssai.setVisibility(View.GONE);
		txtChefDesc = (TextView) findViewById(R.id.chefdetail_txtDesc);
		txtTodayTime=(TextView)findViewById(R.id.chefdetail_txtTodayTime);
		imgAvailibilityIndicator =(ImageView)findViewById(R.id.chefdetail_imgAvailable);
		txtAvalibility =(TextView)findViewById(R.id.chefdetail_txtAvailable);
		layoutTimeAvailibility =(LinearLayout)findViewById(R.id.chefdetail_layoutTimeAvailibility);
		layoutTimeAvailibility.setOnClickListener(this);
		txtReviewsCount = (TextView) findViewById(R.id.chefdetail_txtReviewsCount);
		txtOrderBefore = (TextView) findViewById(R.id.chefdetail_txtOrderBefore);
		txtMinimumOrder = (TextView) findViewById(R.id.chefdetail_txtMinimumOrder);
		layoutReviews = (LinearLayout) findViewById(R.id.chefdetail_layoutReviews);
		layoutReviews.setOnClickListener(this);
		imageViewChef = (ImageView) findViewById(R.id.imageViewChef);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener(this);
		textViewTitle.setText(" Chef Detail");
		displayDetail();
		// Without a connection no request starts, so neither the fresh details nor the dish list
		// are loaded.
		if (Utility.isConnectiongToInternet(mContext)) {
			new GetChefDetail().execute();
		} else {
			Utility.showMessageDialog(mContext,
					"No internet connection! Please try again later.", null);
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are reported as a pair so Google Analytics can track when the activity is
        // visible.
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }
    
	/**
	 * Opens ProductDetailActivity for the dish at the given group and child position; with no list
	 * loaded yet nothing happens.
	 */
	public void showFood(int group, int child) {
		if (chefProductWithCategoryList != null
				&& chefProductWithCategoryList.size() > 0) {
			Bundle bd = new Bundle();
			bd.putSerializable("productDetail",
					(Serializable) chefProductWithCategoryList.get(group).getProductList()
							.get(child));
			mIntent = new Intent(mContext, ProductDetailActivity.class);
			mIntent.putExtras(bd);
			mContext.startActivity(mIntent);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When Constants.isOrderPlace is set, this screen closes itself on return; updateCartSize
		// still runs because finish does not stop onResume.
		if (Constants.isOrderPlace) {
			finish();
		}
		updateCartSize();

	}

	@Override
	public void onClick(View v) {
		// Every branch compares the clicked view with a field, so a view must be both stored in
		// its field and given this listener in initUI to be handled.
		if (v == imageViewBack) {
			finish();
		} else if (v == textViewChefName) {
			mIntent = new Intent(mContext, ChefDetailActivity.class);
			mIntent.putExtra("vendor_id", vendor.getVendor_id());
			startActivity(mIntent);
		} else if (v == txtChefContact) {
			mIntent = new Intent(mContext, ChefContactActivity.class);
			mIntent.putExtra("chefid", vendor.getVendor_id());
			Bundle b = new Bundle();
			b.putSerializable("vendor", vendor);
			mIntent.putExtras(b);
			startActivity(mIntent);
		} else if(v == mCartBtn){
			// The cart opens only when the shared selection has items; this activity then
			// finishes, so Back from the cart skips it.
			if (InformationStorage.getInstance().getmSelectedProductList()
					.size() > 0) {
				mIntent = new Intent(
						mContext,
						CartActivity.class);
				startActivity(mIntent);
				finish();
			} else {
				Utility.showMessage(mContext,
						"Cart is empty");
			}
		}else if (v == rating) {
			mIntent = new Intent(mContext, ChefReviewsActivity.class);
			mIntent.putExtra("chefid", vendor.getVendor_id());
			Bundle b = new Bundle();
			b.putSerializable("vendor", vendor);
			mIntent.putExtras(b);
			startActivity(mIntent);
		} else if (v == layoutReviews) {
			mIntent = new Intent(mContext, ChefReviewsActivity.class);
			mIntent.putExtra("chefid", vendor.getVendor_id());
			Bundle b = new Bundle();
			b.putSerializable("vendor", vendor);
			mIntent.putExtras(b);
			startActivity(mIntent);
		} else if (v == imgEditRating) {
			// Sends a click event to analytics before opening the review form, with the vendor
			// passed both as a Serializable and by id.
			t.setScreenName("Chef Detail Screen");
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click").setLabel("User clicked on Write Review button.").build());
			mIntent = new Intent(mContext, WriteReviewActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("vendor", vendor);
			mIntent.putExtras(b);
			mIntent.putExtra("vendor_id", vendor.getVendor_id());
			startActivity(mIntent);
		} else if(v == viewDetailTextView){
			showMessageDialog(mContext);
		}else if(v==layoutTimeAvailibility){
				displayAvailibilityDialog();
		} 
	}
	
	/**
	 * Picks out today's hours from the vendor's time list and sets the availability text and icon
	 * to one of three states: on leave, available, or not available.
	 */
	private void displayTime(){
		if(vendor==null){
			return;
		}
		String today="";
		// The day stored on each entry is lowercased and matched with contains against
		// Utility.getCurrentDay(); if several entries match, the last one wins.
		if (vendor.getTimeList()!=null && vendor.getTimeList().size()>0) {
			for(int i=0;i<vendor.getTimeList().size();i++){
				if(Utility.getCurrentDay().contains(vendor.getTimeList().get(i).getDay().toLowerCase())){
				// Built from the entry's sh, sp, eh and ep values, for example 9, AM, 6, PM gives
				// "Today: 9 AM To 6 PM".
				today="Today: "+vendor.getTimeList().get(i).getSh()+" "+vendor.getTimeList().get(i).getSp()+" To "+vendor.getTimeList().get(i).getEh()+" "+vendor.getTimeList().get(i).getEp();
					System.out.println("today :: "+today+" day :: "+vendor.getTimeList().get(i).getDay());
				}
			}
		}
		// A day with no matching entry counts as not available, and leave is then not checked.
		if(!today.equalsIgnoreCase("")){
			// checkLeaveStatus rewrites the vendor's end date to dd-MM-yyyy, which is why the end
			// date can be parsed below with that pattern; it must run first.
			boolean isOnLeave = checkLeaveStatus();
			if (isOnLeave) {
				txtTodayTime.setText(today);
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				Date d = sdf.parse(vendor.getVendor_date_end(), new ParsePosition(0));
				// Reformats the end date with a short month name for display on two lines under
				// "On leave till".
				String date = new SimpleDateFormat("dd-MMM-yyyy").format(d);
				txtAvalibility.setText("On leave till " + "\n" + date);
				imgAvailibilityIndicator.setImageResource(R.drawable.offline_icon);
			} else {
				txtTodayTime.setText(today);
				txtAvalibility.setText("Available");
				imgAvailibilityIndicator.setImageResource(R.drawable.available);
			}
		}else{
			txtAvalibility.setText("Not Available");
			txtTodayTime.setText("Today: Not Available");
			imgAvailibilityIndicator.setImageResource(R.drawable.not_available);
		}
	}
	
	/**
	 * Lists the whole weekly time list in a dialog; with no vendor or an empty list the click does
	 * nothing.
	 */
	private void displayAvailibilityDialog(){
		if(vendor!=null && vendor.getTimeList()!=null && vendor.getTimeList().size()>0){
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View customlayout = inflater.inflate(R.layout.dialogue_chef_availibility, null);
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
			TextView txtok = (TextView) customlayout.findViewById(R.id.txt_ok);
			ListView listviewTime=(ListView)customlayout.findViewById(R.id.dialogchefAvailibility_listview);
			listviewTime.setAdapter(new ChefAvailibilityListAdapter(mContext, R.layout.row_chef_availibility_time, vendor.getTimeList()));
			myAlertDialog.setView(customlayout);
			dialog = myAlertDialog.create();
			dialog.show();
			// The OK text dismisses through the shared dialog field, which holds this dialog until
			// another one replaces it.
			txtok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Only a non-empty list replaces the adapter; an empty one leaves the previously shown dishes
	 * in place.
	 */
	private void showProductList(ArrayList<ProductData> productList) {

		if (productList != null && productList.size() > 0) {
			plist = productList;
			// The result of Utility.getChefProductList is kept in the static field so showFood can
			// look up the tapped dish by position.
			chefProductWithCategoryList = Utility
					.getChefProductList(productList);
			orderList.setAdapter(new ChefProductListAdapter(mContext, getLayoutInflater(), 
					chefProductWithCategoryList, orderList,this));

		}
		// The old list object is cleared, then mProductList is pointed at the argument itself, so
		// it aliases plist.
		mProductList.clear();
		mProductList = productList;
	}

	/**
	 * Fills the header; it runs once with the Intent's vendor and again after the detail request,
	 * so every field is overwritten each time.
	 */
	private void displayDetail() {
		if (vendor != null) {
			textViewTitle.setText(" Chef Detail");
			textViewAddress.setText(vendor.getAddress());
			textViewChefName.setText(vendor.getName());
			// An empty rating leaves the bar as is; otherwise the text is parsed, for example
			// "4.5" gives four and a half stars.
			if (!vendor.getRating().equals(""))
				rateChef.setRating(Float.parseFloat(vendor.getRating()));
			txtChefDesc.setText(vendor.getDescription());
			// An empty review count is shown as "0".
			if (vendor.getReview_count().equalsIgnoreCase("")) {
				txtReviewsCount.setText("0");
			} else {
				txtReviewsCount.setText(vendor.getReview_count());
			}
			txtOrderBefore.setText(vendor.getOrder_before() + " Hrs");
			txtMinimumOrder.setText(vendor.getMinimum_order_amount());
			Log.d("Chef Detail", "fssai_number :: "+vendor.getFssai_number());
			// The FSSAI badge shows only for a non-null number that is neither "0" nor blank after
			// trimming.
			if (vendor.getFssai_number() != null
					&& !vendor.getFssai_number().trim().equalsIgnoreCase("0")
					&& !vendor.getFssai_number().trim().equalsIgnoreCase("")) {
				imgFssai.setVisibility(View.VISIBLE);
			} else {
				imgFssai.setVisibility(View.GONE);
			}
			try {
				// Spaces become %20; a path without "http" is treated as relative and prefixed
				// with the image host, for example "img/a b.jpg" loads as the host plus
				// "img/a%20b.jpg".
				String imgurl = vendor.getThumb().replaceAll(" ", "%20");
				System.out.println("inside if means https exist :: "+imgurl);
				if(imgurl.contains("http") || imgurl.contains("https")){
					Picasso.with(mContext)
					.load(imgurl).placeholder(R.drawable.chef_default_icon)
					.error(R.drawable.chef_default_icon).into(imageViewChef);
					System.out.println("inside if means https exist :: "+imgurl);
				}else{
					// Relative thumbnail paths are resolved against the image host
					System.out.println("inside else means https not exist :: https://www.chefmarket.example/"+imgurl);
					Picasso.with(mContext)
					.load("https://www.chefmarket.example/"+imgurl.replace(" ", "%20")).placeholder(R.drawable.chef_default_icon)
					.error(R.drawable.chef_default_icon).into(imageViewChef);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("delivery within :: "+vendor.getDelivery_within());
			System.out.println("order before :: "+vendor.getOrder_before());
		}

	}

	/**
	 * The badge count is the size of the shared selected-product list; INVISIBLE keeps the badge's
	 * space in the layout when the cart is empty.
	 */
	public void updateCartSize() {
		if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
			mCartSizeTextView.setVisibility(View.VISIBLE);
			mCartSizeTextView.setText(""+InformationStorage.getInstance()
					.getmSelectedProductList().size());
		} else {
			mCartSizeTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the chef's full profile in a custom dialog; the parameter shadows the mContext field,
	 * so inflation and image loading use the caller's context.
	 */
	public void showMessageDialog(final Context mContext) {
		
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customlayout = inflater.inflate(R.layout.chefdetail_dialog, null);
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		TextView mDialogtextViewChefName, mDialogtextViewChefAddress, mDialogchefdetail_txtDesc, 
		mDialogchefdetail_txtClose, txtReviewsCount, txtOrderBefore, txtMinimumOrder;
		mDialogtextViewChefName = (TextView) customlayout
				.findViewById(R.id.textViewChefName);
		mDialogtextViewChefAddress = (TextView) customlayout
				.findViewById(R.id.textViewChefAddress);
		mDialogchefdetail_txtDesc = (TextView) customlayout
				.findViewById(R.id.chefdetail_txtDesc);
		mDialogchefdetail_txtClose = (TextView) customlayout
				.findViewById(R.id.chefdetail_txtClose);
			
		// These locals shadow the activity fields of the same names and point at views inside the
		// dialog layout, not the header.
		RatingBar rateChef = (RatingBar) customlayout.findViewById(R.id.rateChef);
		txtReviewsCount = (TextView) customlayout
				.findViewById(R.id.chefdetail_txtReviewsCount);
		txtOrderBefore = (TextView) customlayout
				.findViewById(R.id.chefdetail_txtOrderBefore);
		txtMinimumOrder = (TextView) customlayout
				.findViewById(R.id.chefdetail_txtMinimumOrder);

		CircularImageView imageViewChef = (CircularImageView) customlayout
				.findViewById(R.id.imageViewChef);
		if (vendor != null) {
			try {
				String imgurl = vendor.getThumb().replaceAll(" ", "%20");
				System.out.println("inside if means https exist :: "+imgurl);
				// Same URL rule as displayDetail, but with the profile drawable as placeholder and
				// error image.
				if(imgurl.contains("http") || imgurl.contains("https")){
					Picasso.with(mContext)
					.load(imgurl).placeholder(R.drawable.profile)
					.error(R.drawable.profile).into(imageViewChef);
					System.out.println("inside if means https exist :: "+imgurl);
				}else{
					System.out.println("inside else means https not exist :: https://www.chefmarket.example/"+imgurl);
					Picasso.with(mContext)
					.load("https://www.chefmarket.example/"+imgurl.replace(" ", "%20")).placeholder(R.drawable.profile)
					.error(R.drawable.profile).into(imageViewChef);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mDialogtextViewChefAddress.setText(vendor.getAddress());
			mDialogtextViewChefName.setText(vendor.getName());
			if (!vendor.getRating().equals(""))
				rateChef.setRating(Float.parseFloat(vendor.getRating()));
			mDialogchefdetail_txtDesc.setText(vendor.getDescription());
			if (vendor.getReview_count().equalsIgnoreCase("")) {
				txtReviewsCount.setText("0");
			} else {
				txtReviewsCount.setText(vendor.getReview_count());
			}
			txtOrderBefore.setText(vendor.getOrder_before() + " Hrs");
			txtMinimumOrder.setText(vendor.getMinimum_order_amount());

		}
		myAlertDialog.setView(customlayout);
		dialog = myAlertDialog.create();
		dialog.show();
		// Colors the positive button black if the dialog has one; this dialog is closed by its own
		// close text instead.
		Button dialogBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
	    if(dialogBtn != null){
	       dialogBtn.setTextColor(Color.parseColor("#000000"));
	    }

		mDialogchefdetail_txtClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Converts the vendor's leave dates from yyyy-MM-dd to dd-MM-yyyy and
	 * checks whether today falls within the leave period.
	 */
	private boolean checkLeaveStatus(){
		// No vendor, a null or empty start date, or the zero date "0000-00-00" all mean the chef
		// is not on leave.
		if(vendor==null || vendor.getVendor_date_start()==null || vendor.getVendor_date_start().equalsIgnoreCase("")){
			return false;
		}
		if(vendor.getVendor_date_start().equalsIgnoreCase("0000-00-00")){
			return false;
		}
		// Calendar.MONTH counts from zero, hence m + 1; parsing this string back gives today at
		// midnight, so the comparisons below are by whole day.
		Calendar cal = Calendar.getInstance();
		int m = cal.get(Calendar.MONTH);
		String cd = cal.get(Calendar.DATE) + "-" + (m + 1) + "-" + cal.get(Calendar.YEAR);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date cdate = sdf.parse(cd, new ParsePosition(0));
		System.out.println("current date :: "+cdate);
		// Splits on "-" and reverses the three parts, turning yyyy-MM-dd into dd-MM-yyyy, and
		// writes the result back into the vendor, so later readers get the reordered form.
		String[] str = vendor.getVendor_date_start().split("-");
		String sl = str[2] + "-" + str[1] + "-" + str[0];
		vendor.setVendor_date_start(sl);
		System.out.println("string date of start leave :: "+sl);
		Date sdate = sdf.parse(vendor.getVendor_date_start(), new ParsePosition(0));
		System.out.println("leave date :: "+sdate);
		// The end date is reordered and stored the same way; displayTime depends on this to parse
		// it.
		String[] str1 = vendor.getVendor_date_end().split("-");
		String el = str1[2] + "-" + str1[1] + "-" + str1[0];
		vendor.setVendor_date_end(el);
		// True only when start is on or before today and end is on or after today, so both
		// boundary days count as leave.
		if (cdate.compareTo(sdf.parse(vendor.getVendor_date_start(), new ParsePosition(0))) >= 0) {
			Date edate = sdf.parse(vendor.getVendor_date_end(), new ParsePosition(0));
			if (edate.compareTo(cdate) >= 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Background Async Task to Load the Chef Detail by making HTTP Request
	 * */
	private class GetChefDetail extends AsyncTask<String, String, VendorListing>
			implements DialogInterface.OnCancelListener {
		/**
		 * Progress HUD shown for the detail request; it is made non-cancelable so the user waits
		 * for the response.
		 */
		ProgressHUD mProgressDialog = null;
		VendorListParser vlistParser;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Loading Chef Detail...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		/**
		 * Getting Chef Detail from API
		 * */
		@Override
		protected VendorListing doInBackground(String... f_url) {
			// The request URL ends with the vendor id taken from the Intent's Vendor, so that
			// extra must be present.
			vlistParser = new VendorListParser("https://www.chefmarket.example/api/v1/module/chefdetail/"
					+ vendor.getVendor_id(), mContext);

			VendorListing listData = vlistParser.getParseData();

			return listData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(VendorListing listData) {
			super.onPostExecute(listData);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// The dish download starts before the response is examined, so dishes are requested
			// even when this request failed.
			new DownloadProducts().execute();
			if (listData != null) {
				if (listData.getVendorList() != null
						&& listData.getVendorList().size() > 0) {
					// Only the first vendor of the response is used; it replaces the field before
					// displayTime and displayDetail read it.
					vendor = listData.getVendorList().get(0);
					displayTime();
					displayDetail();
					// Analytics properties sent with the "Chef Viewed" event, taken from the
					// freshly fetched vendor.
					HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();

			        prodViewedAction.put("Chef Name", vendor.getName());
			        prodViewedAction.put("Description", vendor.getDescription());
			        prodViewedAction.put("Rating", vendor.getRating());
			        prodViewedAction.put("Reviews", vendor.getReview_count());
			        prodViewedAction.put("Categories", vendor.getCategories());
			        prodViewedAction.put("Id", vendor.getVendor_id());
			        prodViewedAction.put("City", vendor.getCity());
			       
			        cleverTap.event.push("Chef Viewed", prodViewedAction);

				} else {
					// A response with no vendors shows an alert and keeps the Intent's vendor on
					// screen.
					Constants.showAlertDialog("Chef detail not found", mContext);
				}
			} else {
				// A null listing is reported as a connection problem.
				Utility.showMessageDialog(
						mContext,
						"Something went wrong!! Please check your internet connection and try again later.",
						null);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Dismisses the HUD if a cancel reaches this listener.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
		}
	}

	/**
	 * Background Async Task to Download the chef's Products by making HTTP
	 * Request
	 * */
	private class DownloadProducts extends
			AsyncTask<String, String, ProductListing> implements
			DialogInterface.OnCancelListener {
		/**
		 * Progress HUD shown while the dish list downloads; like the detail HUD it cannot be
		 * cancelled by the user.
		 */
		ProgressHUD mProgressDialog;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Loading chef Dishes...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		/**
		 * Downloading the chef's Product List
		 * */
		@Override
		protected ProductListing doInBackground(String... f_url) {
			// Stores the current vendor and the Intent's "chefofmonth" flag, defaulting to false,
			// in the shared InformationStorage before the request so other screens can read them.
			InformationStorage.getInstance().setmChefDetailInfo(vendor);
			InformationStorage.getInstance().setmChefOfMonth(getIntent().getBooleanExtra("chefofmonth", false));

			Log.d("ChefDetailActivity", "vendor_id :: "+vendor.getVendor_id());
			// The dish request carries the vendor id as the cid query parameter.
			ChefProductListParser plistParser = new ChefProductListParser(
					"https://www.chefmarket.example/api/v1/module/chefproducts?access_token=YOUR_ACCESS_TOKEN"
							+ "&cid="
							+ vendor.getVendor_id(), mContext);

			ProductListing listData = plistParser.getParseData();

			return listData;

		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(ProductListing listData) {
			// The HUD is dismissed in every case before the result is checked.
			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			// A null listing shows nothing here; a listing without products shows the message the
			// server returned.
			if (listData != null) {
				if (listData.getPlist() != null) {
					showProductList(listData.getPlist());
				} else {
					Constants.showAlertDialog(listData.getMessage(), mContext);
				}
			} 

		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}

}
