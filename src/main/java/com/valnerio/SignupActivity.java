/*
 * Runs the sign-up screen: it collects name, email, phone, password and an email confirmation,
 * checks them locally, then chains background tasks before it registers the user. A phone check on
 * the app server leads either straight to a missed-call request or, when a referral code is
 * entered, to a promo check first. The missed-call request opens a 90-second countdown dialog
 * while runVerify, posted on handlerVerify, polls the verification status every 2 seconds. When a
 * poll reads VERIFIED, isVerified and mobnum record the number, so a later tap can go straight to
 * SignupTask. Country, state and city lists load into shared list fields that feed pick-list
 * dialogs, and the country list is cached in SetupTable.
 */
package com.valnerio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valnerio.datamodels.City;
import com.valnerio.datamodels.CityListing;
import com.valnerio.datamodels.Country;
import com.valnerio.datamodels.CountryListing;
import com.valnerio.datamodels.FacebookInfo;
import com.valnerio.datamodels.LoginData;
import com.valnerio.datamodels.Zone;
import com.valnerio.datamodels.ZoneListing;
import com.valnerio.dbmanager.SetupTable;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.parser.CityListParser;
import com.valnerio.parser.CountryListParser;
import com.valnerio.parser.LoginParser;
import com.valnerio.parser.ZoneListParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One onClick serves every view registered with this listener, telling them apart by comparing the
 * clicked view with the stored fields.
 */
public class SignupActivity extends BaseActivity implements android.view.View.OnClickListener{
	// Log tag.
	private static final String TAG = SignupActivity.class.getSimpleName();

	
	// -------------------------------------------------------
	// View items
	// -------------------------------------------------------
	private CoordinatorLayout layoutMaster;
	private LinearLayout mParentLayout;
	private RelativeLayout layoutHeader;
	private ImageView imageViewBack;
	private Button mSignupBtn,btnAlreadyLogin;
	private TextView textViewTitle;
	private EditText editTextFirstName,editTextLastName,editTextEmail,editTextMobileNumber,
			 editTextPassword,editTextConfirm,editReferralCode,editTextAddress_1,editPostcode,editCountry,editZone,editCity;
	
	private CheckBox mTermConditionCheckBox;
	
	private TextView mTermConditionTextView;
	
	private Context mContext;
	
	// -------------------------------------------------------
	// Class Member items
	// -------------------------------------------------------
	
	private String strCountryId,strZoneId,strCityId;
	/**
	 * Starts from the cached setup entry read in onCreate and is replaced by GetContryList; the
	 * country dialog opens only when this holds at least one entry.
	 */
	private ArrayList<Country> countryList = null;
	/**
	 * Set by GetZoneList only when the server returns a non-empty list without errors, so a failed
	 * or empty fetch leaves the earlier value in place.
	 */
	private ArrayList<Zone> zoneList = null;
	/**
	 * Set by GetCityList under the same rule as zoneList: errors or an empty list leave the
	 * earlier value untouched.
	 */
	private ArrayList<City> cityList = null;
	private Intent mIntent = null;
	
	/**
	 * Opened in onCreate and cleared by LogoutTask when the logout response is an empty string.
	 */
	private SharedPreferences mLoginPref = null;
	
	private SharedPreferences mGuestPref = null;
	
	FoodOrderingApp foodOrderingApp;
	/**
	 * Analytics tracker taken from FoodOrderingApp; onCreate sends the screen view and onClick
	 * sends the button events.
	 */
	Tracker t;
	String category="";
	/**
	 * Stays null when getInstance throws either of the two exceptions caught in onCreate;
	 * SignupTask reads it on a successful registration.
	 */
	CleverTapAPI cleverTap;
	/**
	 * Shared by showMessageDialog and showVerificationDialog; each call replaces it, and the click
	 * handlers dismiss whichever dialog it holds at that moment.
	 */
	AlertDialog dialog=null;

	/**
	 * Local table that caches the raw country response under the key "country"; onCreate reads it
	 * and GetContryList writes it.
	 */
	SetupTable setup=null;
	/**
	 * Assigned each time showVerificationDialog runs, and updated later by GetNumberVerifiedTask
	 * when a poll reports VERIFIED.
	 */
	private TextView dialog_txtNumber,dialog_txtTimer,dialog_txtTimerText,dialog_txtCancel,dialog_txtCall,dialog_txtMissedCallNumber;
	/**
	 * Session id and call-in number from the missed-call request; the id builds every status poll
	 * URL and the number is dialled by the Call Now button.
	 */
	String dial2verify_SSID="",dial2verify_misscalNum="";
	
	/**
	 * Created in onCreate on the main thread, so runVerify and its reposts run on the UI thread,
	 * where AsyncTask.execute must be called.
	 */
	Handler handlerVerify;
	/**
	 * isVerified plus mobnum let onClick skip a second verification, but only while the typed
	 * number still matches the one that was verified.
	 */
	boolean isVerified=false,isThreadRunning=false;
	/**
	 * The number as it was typed when the VERIFIED poll started, set in GetNumberVerifiedTask.
	 */
	String mobnum="";
	 ProgressHUD mProgressDialog;
	
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_signup_new);
		 mContext=this;
		 getSupportActionBar().hide();
		 // Must exist before any verification starts, because GetMissCallNumberTask, the countdown
		 // and onDestroy all use it.
		 handlerVerify=new Handler();
		
		 setup=new SetupTable(mContext);
		
		 // Loads the cached country list before initUI runs, so initUI can skip the network fetch
		 // when the cache already holds entries.
		 countryList = new CountryListParser(null,mContext).getParsedCountryData(setup.getSetupInfo("country")).getClist();
		
		 foodOrderingApp= new FoodOrderingApp();
		 t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		 // Store Screen Name in Google Analytics
		 t.setScreenName("Signup Screen");
		 // One screen-view hit per creation of this activity.
		 t.send(new HitBuilders.AppViewBuilder().build());
		 category = "category_Signup_Screen";
		 
		 try
			{
				// Debug level 1 is set only when getInstance succeeds; a failure is printed and
				// the screen carries on without CleverTap.
				cleverTap = CleverTapAPI.getInstance(getApplicationContext());
				CleverTapAPI.setDebugLevel(1);
			}catch(CleverTapMetaDataNotFoundException e)
			{
				e.printStackTrace();
			}catch(CleverTapPermissionsNotSatisfied e)
			{
				e.printStackTrace();
			}

			// This items are used for check whether user is logged or not and it's also used store user information.
			mLoginPref = mContext.getSharedPreferences("loginPref", 0);
			mGuestPref = mContext.getSharedPreferences("guestPref", 0);

			// A logout request is sent each time this screen is created, so any stored login can
			// be cleared before a new account is made.
			new LogoutTask().execute();

			// Call func "initUI" to initialize the UI.
			initUI();
			
			// Extras may carry a FacebookInfo under "fbinfo"; when present, its names, email and
			// phone prefill the form. This must come after initUI, because the EditText fields are
			// null until initUI finds them.
			if(getIntent() != null && getIntent().getExtras() != null){
				FacebookInfo fbinfo = (FacebookInfo) getIntent().getExtras().getSerializable("fbinfo");
				if(fbinfo != null){
					editTextFirstName.setText(fbinfo.getFirst_name());
					editTextLastName.setText(fbinfo.getLast_name());
					editTextEmail.setText(fbinfo.getEmail());
					editTextMobileNumber.setText(fbinfo.getPhone());
				}
			}
		 
	 }
	 
	 
	 /**
		 * This function is use to initialize all UI object.
		 */
		private void initUI() {

			// This items are used to initialize all items of this screen.
			layoutMaster=(CoordinatorLayout) findViewById(R.id.coordinatorLayout);
			mParentLayout =(LinearLayout) findViewById(R.id.signup_parentlayout);
			
			layoutHeader = (RelativeLayout) findViewById(R.id.secondryheader_layoutParent);

			// The header and the cart controls are shared layout parts, so the cart icon and its
			// count are hidden on this screen.
			layoutHeader.setBackgroundResource(R.drawable.header);
			
			TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
			
			ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);

			mCartBtn.setVisibility(View.GONE);
			mCartSizeTextView.setVisibility(View.GONE);
			
			editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
			editTextLastName = (EditText) findViewById(R.id.editTextLastName);
			editTextEmail = (EditText) findViewById(R.id.editTextEmail);
			editTextMobileNumber = (EditText) findViewById(R.id.editTextMobileNumber);
			editTextPassword = (EditText) findViewById(R.id.editTextPassword);
			editTextConfirm = (EditText) findViewById(R.id.editTextConfirm);
			editTextAddress_1=(EditText) findViewById(R.id.editTextAddress_1);
			editPostcode=(EditText) findViewById(R.id.editPostcode);
			editCountry=(EditText) findViewById(R.id.editCountry);
			editReferralCode = (EditText) findViewById(R.id.editTextReferralCode);
		    mTermConditionCheckBox = (CheckBox) findViewById(R.id.paymentmethod_termconditioncheckbox);
			mTermConditionTextView = (TextView) findViewById(R.id.paymentmethod_termconditionTextView);
			// The HTML colours the terms sentence; the tap is handled by the listener below, not
			// by the anchor.
			mTermConditionTextView.setText(Html.fromHtml("I have read and agreed to the <font color='#A72A30'><a href='#'>Terms and Conditions.</a></font>"));
			mTermConditionTextView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// Opens the terms page in whatever app handles ACTION_VIEW for the URI,
					// usually a browser.
					Intent intent = new Intent(Intent.ACTION_VIEW, 
							Uri.parse("http://www.orderhost.example/index.php?route=information/information&information_id=5"));
					startActivity(intent);
				}
			});
		
			
			mSignupBtn = (Button) findViewById(R.id.buttonSignup);
			// Sign-up, back and "already a member" clicks all go to this activity's onClick.
			mSignupBtn.setOnClickListener(this);
			
			imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
			
			textViewTitle = (TextView) findViewById(R.id.textViewTitle);

			btnAlreadyLogin = (Button) findViewById(R.id.btnAlreadyLogin);
			btnAlreadyLogin.setText("Already a member? "+Html.fromHtml("<font color=\"c5c5c5\">Login</font>"));

			imageViewBack.setOnClickListener(this);
		    btnAlreadyLogin.setOnClickListener(this);
			
			textViewTitle.setText(" Sign up");


			// The network fetch runs only when the cache gave nothing; when it succeeds,
			// GetContryList stores the response for the next launch.
			if(countryList == null || countryList.size() == 0){
				// Fetch the country list from the server.
				new GetContryList().execute();
			}

		}
		
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	
	@Override
	public void onClick(View arg0) {

		// BUTTON: Handles button clicks
		if(arg0 ==mSignupBtn) {

			// Each sign-up tap is logged as a Click event under category_Signup_Screen before
			// validation, so taps that fail validation are counted too.
			t.setScreenName("Signup Screen");
			t.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction("Click")
			.setLabel("User clicked on Connect button.")
			.build());
			
			// checkValidation shows its own message on failure, so a false result needs nothing
			// more here.
			if(checkValidation()){
				// Verification carries over only for the same number, compared after trimming. For
				// example, a verified "9876543210" retyped as " 9876543210 " skips to SignupTask,
				// while "9876543211" starts the whole check again.
				if(isVerified && mobnum.trim().equalsIgnoreCase(editTextMobileNumber.getText().toString().trim()))
				{
					new SignupTask().execute();
				}
				else
				{
					// Starts the chain CheckPhoneTask, then CheckPromoTask when a referral code is
					// typed, then GetMissCallNumberTask, and finally the verification dialog.
					new CheckPhoneTask().execute();
				}
			}
		} 	else if(arg0 == imageViewBack)
		{
			onBackPressed();
		}else if(arg0 == btnAlreadyLogin){

			t.setScreenName("Signup Screen");
			t.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction("Click")
			.setLabel("User clicked on Already a Member text.")
			.build());

			// finish() follows, so Back on the login screen does not return to this form.
			Intent intentLogin = new Intent(SignupActivity.this,LoginActivity.class);
			startActivity(intentLogin);
			finish();
		}else if(arg0 == editCountry){
			// Each pick-list opens only when its list holds entries, so a tap before the list
			// loads does nothing.
			openCountrySpiner();
		} else if(arg0 == editZone){
			openZoneSpiner();
		} else if(arg0 == editCity){
			openCitySpiner();
		}
		
	}
	
	/**
	 * This function is use for check Validation.
	 */

	private boolean checkValidation() 
	{
		// Checks run in a fixed order and stop at the first failure, which shows a message,
		// focuses that field and returns false. true comes back only when every check passes.
		Log.d(TAG, "Inside checkValidation()");
		boolean result = false;
		if(editTextFirstName.getText().toString().trim().equalsIgnoreCase(""))
		{
			Utility.showMessageDialog(mContext, "Enter your first name.", null);
			editTextFirstName.requestFocus();
		}else if(editTextLastName.getText().toString().trim().equalsIgnoreCase(""))
		{
			Utility.showMessageDialog(mContext, "Enter your last name.", null);
			editTextLastName.requestFocus();
		}	
		else if(editTextEmail.getText().toString().trim().equalsIgnoreCase(""))
		{
			Utility.showMessageDialog(mContext, "Enter your email id.", null);
			editTextEmail.requestFocus();
		}else if(!isValidEmail(editTextEmail.getText().toString().trim()))
		{
			Utility.showMessageDialog(mContext, "Enter valid email id.", null);
			editTextEmail.requestFocus();
		}else if(editTextMobileNumber.getText().toString().trim().equalsIgnoreCase(""))
		{
			Utility.showMessageDialog(mContext, "Enter your mobile number.", null);
			editTextMobileNumber.requestFocus();		
		}
		else if(editTextPassword.getText().toString().trim().equalsIgnoreCase(""))
		{
			Utility.showMessageDialog(mContext, "Enter your password.", null);
			editTextPassword.requestFocus();
		}
		else if(editTextConfirm.getText().toString().trim().equalsIgnoreCase(""))
		{
			Utility.showMessageDialog(mContext, "Enter your confirm Email.", null);
			editTextConfirm.requestFocus();		
		}		
		else if(editTextConfirm.getText().toString().trim().equalsIgnoreCase(""))
		{
			Utility.showMessageDialog(mContext, "Enter your confirm Email.", null);
			editTextConfirm.requestFocus();		
		}

		else if(!isCheckGraetereight(editTextPassword.getText().toString().trim()))
		{
			// isCheckGraetereight accepts trimmed lengths from 6 to 25. For example, "abc12" (5
			// characters) is rejected and "abc123" (6) is accepted.
			Utility.showMessageDialog(mContext, "Your password must be be at least 6 characters in length.", null);
			editTextPassword.requestFocus();		
		}

		else if(!editTextEmail.getText().toString().trim().equals(editTextConfirm.getText().toString().trim()))
		{
			Utility.showMessageDialog(mContext, "Email does not match.", null);
			editTextEmail.requestFocus();		
		}

		else if(!mTermConditionCheckBox.isChecked())
		{
			// Registration is blocked until the terms checkbox is ticked.
			Utility.showMessageDialog(mContext, "You must agree to the Terms & Conditions!", null);
			mTermConditionCheckBox.requestFocus();
		}
		else
		{
			Log.d(TAG, "Exitting checkValidation()");
			return true;

		}
		// Still false at this point, because the only way out with true is the final else branch.
		return result;

	}
	
	/**
	 * Returns false for null; otherwise the whole sequence must match the platform's
	 * Patterns.EMAIL_ADDRESS, a partial match is not enough.
	 */
	@SuppressLint("NewApi")
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		}
		return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();

	}
	
	/**
	 * Names are copied into the array in list order, so the index the dialog passes to onClick
	 * picks the same Country from clist.
	 */
	private void openCountrySpiner() {
		if(countryList !=null && countryList.size() > 0){
			final ArrayList<Country> clist = countryList;
			int expcount = clist.size();
			String[] arr = new String[clist.size()];
			for (int i = 0; i < expcount; i++)
			{
				arr[i] = clist.get(i).getName();	
			}
			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Picking a country stores its id, clears the typed state and city, and
					// fetches the states for that country.
					strCountryId = clist.get(which).getCountry_id();
					editCountry.setText(clist.get(which).getName());
					editZone.setText("");
					editCity.setText("");
					new GetZoneList(strCountryId).execute();
					
				}
			};

			AlertDialog.Builder expbuilder = new AlertDialog.Builder(SignupActivity.this);
			expbuilder.setTitle("Select Country");
			expbuilder.setItems((CharSequence[]) arr, expDialogListener);
			AlertDialog expdialog = expbuilder.create();
			 
			expdialog.show();
		}
	}

	/**
	 * Builds the state dialog the same way as the country dialog, with array index equal to list
	 * index.
	 */
	private void openZoneSpiner() {
		if(zoneList !=null && zoneList.size() > 0){
			final ArrayList<Zone> clist = zoneList;
			int expcount = clist.size();
			String[] arr = new String[clist.size()];
			for (int i = 0; i < expcount; i++)
			{
				arr[i] = clist.get(i).getName();	
			}
			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The value getCountry_id returns for the chosen zone becomes strZoneId and is
					// the key for the city fetch.
					strZoneId = zoneList.get(which).getCountry_id();
					new GetCityList(strZoneId).execute();
					editZone.setText(zoneList.get(which).getName());
					
				}
			};

			AlertDialog.Builder expbuilder = new AlertDialog.Builder(SignupActivity.this);
			expbuilder.setTitle("Select State");
			expbuilder.setItems((CharSequence[]) arr, expDialogListener);
			AlertDialog expdialog = expbuilder.create();
			 
			expdialog.show();
		}
	}

	/**
	 * Reads cityList directly, so a GetCityList that finishes while the dialog is open changes
	 * which list the chosen index is looked up in.
	 */
	private void openCitySpiner() {
		if(cityList !=null && cityList.size() > 0){
			int expcount = cityList.size();
			String[] arr = new String[cityList.size()];
			for (int i = 0; i < expcount; i++)
			{
				arr[i] = cityList.get(i).getName();	
			}
			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Only the id and the shown name are stored; SignupTask sends neither the city
					// nor the state or country.
					strCityId = cityList.get(which).getCity_id();
					editCity.setText(cityList.get(which).getName());
					
				}
			};

			AlertDialog.Builder expbuilder = new AlertDialog.Builder(SignupActivity.this);
			expbuilder.setTitle("Select City");
			expbuilder.setItems((CharSequence[]) arr, expDialogListener);
			AlertDialog expdialog = expbuilder.create();
			 
			expdialog.show();
		}
	}

	/**
	 * Returns false below 6 or above 25 characters, so 6 and 25 are both accepted.
	 */
	private boolean isCheckGraetereight(String string) {
		if(string.length()<6 || string.length() > 25){
			return false;
		}
		return true;
	}

	public boolean containUppercase(String text){
		int counter = 0;
		boolean digit = false;
		boolean character = false;
		for (int i = 0; i < text.length() && counter < 26; i++) {

			if(!digit){
				if (Character.isDigit(text.charAt(i)))
				{
					digit = true;
					counter++;
				}
			}
			String n = String.valueOf(text.charAt(i));
			if(!character){
				if (n.matches("[A-Z]*"))
				{
					character = true;
					counter++;	
				} 
			}
		}	

		if(digit && character){
			return true;	
		} else {
			return false;
		}
	}


	public boolean containLowercase(String text){
		int counter = 0;
		boolean digit = false;
		boolean character = false;
		for (int i = 0; i < text.length() && counter < 26; i++) {

			if(!digit){
				if (Character.isDigit(text.charAt(i)))
				{
					digit = true;
					counter++;
				}
			}
			String n = String.valueOf(text.charAt(i));
			if(!character){
				if (n.matches("[a-z]*"))
				{
					character = true;
					counter++;	
				} 
			}
		}	

		if(digit && character){
			return true;	
		} else {
			return false;
		}
	}
	
	
	/**
	 * Closes this screen and returns to whatever activity opened it.
	 */
	private void goBackToCart(){
		finish();
	}
	
	@Override
	public void onBackPressed() {
		
		// When opened with "startLogin", Back goes to StartActivity and closes this screen;
		// otherwise the screen just finishes.
		if(getIntent().getBooleanExtra("startLogin", false)){
			mIntent = new Intent(mContext, StartActivity.class);
			startActivity(mIntent);
			finish();
		}else{
			goBackToCart();
		}
		
	}
	
	/**
	 * This class is used to get country list from server.
	 */
	private class GetContryList extends AsyncTask<String, String, CountryListing> implements DialogInterface.OnCancelListener {

		/**
		 * Each task keeps its own progress dialog, so overlapping fetches do not dismiss each
		 * other's spinner.
		 */
		ProgressHUD mProgressDialog=null;

		/**
		 * Holds the raw server text so onPostExecute can cache it only after parsing shows it held
		 * a country list.
		 */
		String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The HUD is shown as cancelable but then made non-cancelable, so the empty onCancel
			// is never reached by a back press or an outside touch.
			mProgressDialog = ProgressHUD.show(mContext, "Loading Country List...",true, true,this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Show progress dialog.

			mProgressDialog.show();

		}

		/**
		 * This function is used to fetch data from server.
		 */
		@Override
		protected CountryListing doInBackground(String... f_url) {
			CountryListParser clistParser = new CountryListParser("https://www.orderhost.example/api/v1/common/countryfc?access_token=YOUR_ACCESS_TOKEN",mContext);

			// The raw response is fetched separately and given to the parser, so the same string
			// can be cached and parsed.
			response =  new HttpGetConnector("https://www.orderhost.example/api/v1/common/countryfc",mContext).getResponseData();
			
			CountryListing clistData = clistParser.getParsedCountryData(response);
			return clistData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * This function is used to store the received list.
		 */
		@Override
		protected void onPostExecute(CountryListing clistData) {
			// A null result only dismisses the spinner and shows no message.
			if (mProgressDialog != null) mProgressDialog.dismiss();
			if(clistData != null){
				if(clistData.getClist() != null) { 
					// Cached only on success, so a failure never overwrites an earlier good list
					// that onCreate can still load.
					setup.insertSetupInfo("country", response);
					// set data on variable
					countryList = clistData.getClist();	
				}else{
					// show message why it is failure.
					Utility.showMessageDialog(mContext, clistData.getMessage(), null);
				}
			} 
		}

		@Override
		public void onCancel(DialogInterface arg0) {
		}
	}

	/**
	 * This class is used to get zone list from server.
	 */
	private class GetZoneList extends AsyncTask<String, String, ZoneListing> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog=null;
		/**
		 * Country id given by openCountrySpiner and added to the request path.
		 */
		String cid ="";


		GetZoneList(String cid){
			this.cid = cid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = ProgressHUD.show(mContext, "Loading State List...",true, true,this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Show progress dialog.

			mProgressDialog.show();

		}

		/**
		 * This function is used to fetch data from server.
		 */
		@Override
		protected ZoneListing doInBackground(String... f_url) {
			// The parser both fetches and parses, so doInBackground makes a single call.
			ZoneListParser clistParser = new ZoneListParser("https://www.orderhost.example/api/v1/common/countryfc/"+cid,mContext);
			ZoneListing clistData = clistParser.getParseData();
			return clistData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * This function is used to store the received list.
		 */
		@Override
		protected void onPostExecute(ZoneListing clistData) {
			if (mProgressDialog != null) mProgressDialog.dismiss();
			if(clistData != null){
				// An error flag or an empty list leaves zoneList unchanged and shows no message.
				if(!clistData.isErrors()) { 
					if(clistData.getZoneList() != null && clistData.getZoneList().size()>0){
						// set data on variable
						zoneList = clistData.getZoneList();	
					}
				}
			} 
		}

		@Override
		public void onCancel(DialogInterface arg0) {
		}
	}


	/**
	 * This class is used to get city list from server.
	 */
	private class GetCityList extends AsyncTask<String, String, CityListing> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog=null;
		/**
		 * The id from the chosen state, appended to the request path.
		 */
		String cid="";


		GetCityList(String cid){
			this.cid=cid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = ProgressHUD.show(mContext, "Loading City List...",true, true,this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Show progress dialog.

			mProgressDialog.show();

		}

		/**
		 * This function is used to fetch data from server.
		 */
		@Override
		protected CityListing doInBackground(String... f_url) {
			// Fetch and parse happen inside CityListParser, off the UI thread.
			CityListParser clistParser = new CityListParser("https://www.orderhost.example/api/v1/common/country/"+cid,mContext);
			CityListing clistData = clistParser.getParseData();
			return clistData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		/**
		 * This function is used to store the received list.
		 */
		@Override
		protected void onPostExecute(CityListing clistData) {
			if (mProgressDialog != null) mProgressDialog.dismiss();
			if(clistData != null){
				if(!clistData.isErrors()) { 
					if(clistData.getCityList() != null && clistData.getCityList().size() > 0){
						// set data on variable
						cityList = clistData.getCityList();	
					}
				}
			} 
		}

		@Override
		public void onCancel(DialogInterface arg0) {
		}
	}

	/**
	 * Runs without a progress dialog; its mProgressDialog field is never assigned.
	 */
	class LogoutTask extends AsyncTask<Void, Void, String>
	{
		ProgressDialog mProgressDialog=null;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		/**
		 * This function is used to get data from server.
		 */
		@Override
		protected String doInBackground(Void... arg0) 
		{
			
			// The reply is returned as raw text and handled in onPostExecute.
			HttpGetConnector conn=new HttpGetConnector("https://www.orderhost.example/api/v1/account/logout", SignupActivity.this);
			
			String result=conn.getResponseData();
			
			return result;
			
		}

		/**
		 * This function handles the server response.
		 */
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			
			Log.d(TAG, "Logout response"+result);
			
			// Login preferences are cleared only when the reply is non-null and exactly empty; any
			// other reply leaves them as they are.
			if(result!=null && result.equalsIgnoreCase(""))
			{

				// Clear the shared preference value.
				SharedPreferences.Editor e = mLoginPref.edit();
				e.clear();
				e.commit();
			}
		}
	}	
	/**
	 * First step after validation: asks the server whether the typed number can be used for a new
	 * account.
	 */
	class CheckPhoneTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog=null;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "",true, true,this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Show progress dialog.
			mProgressDialog.show();

		}

		/**
		 * This function is used to get data from server.
		 */
		@Override
		protected String doInBackground(Void... arg0) 
		{
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
		    // The raw text of the field is sent untrimmed.
		    nameValueParams.add(new BasicNameValuePair("telephone", editTextMobileNumber.getText().toString()));
		    
			HttpPostConnector con = new HttpPostConnector("https://www.orderhost.example/api/v1/module/checkphone", nameValueParams, mContext);
			String resp = con.getResponseData();
			return resp;
		}

		/**
		 * This function handles the server response.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) mProgressDialog.dismiss();
			
			// A null or empty reply dismisses the spinner and stops the chain without any message.
			if (result != null && !result.equalsIgnoreCase("")) {
				try {
					JSONObject response = new JSONObject(result);
					if (response != null) {
						if (response.has("msg")) {
							// Only this exact sentence, trimmed and compared without case, lets
							// the chain go on; any other msg is shown to the user and the chain
							// stops.
							if (response.getString("msg").trim().equalsIgnoreCase("Entered mobile number is valid.")) {
								// With no referral code the promo check is skipped; otherwise
								// CheckPromoTask must accept the code first.
								if(editReferralCode.getText().toString().equalsIgnoreCase(""))
								{

									new GetMissCallNumberTask().execute();
								}
								else if(!editReferralCode.getText().toString().equalsIgnoreCase(""))
								{
									new CheckPromoTask().execute();
								}
							}
							else if (response.getString("msg").trim().equalsIgnoreCase("Entered mobile number already exist.")) {
								if (mProgressDialog != null) mProgressDialog.dismiss();
								Utility.showMessageDialog(mContext, response.getString("msg"), null);
							}
							else {
								// Any other server message is shown as it stands.
								Utility.showMessageDialog(mContext, response.getString("msg"), null);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Malformed JSON or a missing field ends up here with a generic retry message.
					Utility.showMessageDialog(mContext, "Unable to verify mobile number. Please try again.", null);
				}
			}
			
			
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			
		}
	}	
	/**
	 * Runs only when a referral code is entered; it goes on to the missed-call request when the
	 * server accepts the code.
	 */
	class CheckPromoTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog=null;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "",true, true,this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Show progress dialog.
			mProgressDialog.show();

		}

		/**
		 * This function is used to get data from server.
		 */
		@Override
		protected String doInBackground(Void... arg0) 
		{
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
		    // The code is sent untrimmed, exactly as typed.
		    nameValueParams.add(new BasicNameValuePair("promo", editReferralCode.getText().toString()));
		    
			HttpPostConnector con = new HttpPostConnector("https://www.orderhost.example/api/v1/account/validpromo", nameValueParams, mContext);
			String resp = con.getResponseData();
			return resp;
		}

		/**
		 * This function handles the server response.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) mProgressDialog.dismiss();
			
			if (result != null && !result.equalsIgnoreCase("")) {
				try {
					JSONObject response = new JSONObject(result);
					if (response != null) {
						if (response.has("msg")) {
							// An empty msg means the promo is valid; any non-empty msg is shown
							// and the chain stops.
							if (response.getString("msg").equalsIgnoreCase("")) {
								new GetMissCallNumberTask().execute();
							
							}
							else
							{
								if (mProgressDialog != null) mProgressDialog.dismiss();
								Utility.showMessageDialog(mContext, response.getString("msg"), null);
							}
						}
					}
				} catch (Exception e) {
					// A bad reply is only printed, so the spinner closes and nothing else happens.
					e.printStackTrace();
				}
			}
			
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			
		}
	}	
	/*
	 * Requests a missed-call number to verify the mobile number
	 */
	
	class GetMissCallNumberTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener
	{
		/**
		 * Read from the field on the UI thread in onPreExecute, so doInBackground does not touch
		 * the view.
		 */
		String num;
		ProgressHUD mProgressDialog=null;
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "",true, true,this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Show progress dialog.
			mProgressDialog.show();
			num=editTextMobileNumber.getText().toString();
		}

		/**
		 * This function is used to get data from server.
		 */
		@Override
		protected String doInBackground(Void... arg0) 
		{
			String encodedNum;
			try {
				// The number is URL-encoded for the query; for example "+91 98" becomes
				// "%2B91+98". UTF-8 is always supported on Java, so the fallback is not expected
				// to run.
				encodedNum = URLEncoder.encode(num, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodedNum = num;
			}
			// The reply is expected to be JSON holding SID and VerificationNode.
			String url="https://api.dial2verify.com/UserLayer/GetImageAPIV2.dvf?phone_number="+encodedNum+"&NOTIFY=&API_SECRET=YOUR_API_SECRET&CN=";
			HttpGetConnector con=new HttpGetConnector(url,mContext);
			String resp=con.getResponseData();
			return resp;
		}

		/**
		 * This function handles the server response.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) mProgressDialog.dismiss();
			
			if (result != null && !result.equalsIgnoreCase("")) {
				try {
					JSONObject json = new JSONObject(result);
					if (json != null) {
						if (json.has("SID")) {
							// A key missing from the reply leaves the value from an earlier
							// request in place.
							dial2verify_SSID=json.getString("SID");
						}
						if (json.has("VerificationNode")) {
							dial2verify_misscalNum=json.getString("VerificationNode");
						}
						if(!dial2verify_SSID.equalsIgnoreCase("") && !dial2verify_misscalNum.equalsIgnoreCase(""))
						{
							//after 5 seconds call again
							handlerVerify.postDelayed(runVerify, 5000);
							// The first poll is posted 5 seconds ahead, before the dialog is
							// built; showVerificationDialog runs in the same main-thread pass and
							// assigns timer, so timer is set before any poll result can cancel it.
							showVerificationDialog(num,dial2verify_misscalNum);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {
			
		}

	}	
	/**
	 * Tracks the call state while the verification number is dialled, marking a call as active on
	 * ringing or off-hook and clearing the mark when the phone returns to idle.
	 */
	private class PhoneCallListener extends PhoneStateListener {

	    /**
	     * Set by RINGING or OFFHOOK so that the next IDLE can tell a finished call from the IDLE
	     * state the listener gets when it is first registered.
	     */
	    private boolean isPhoneCalling = false;

	    String LOG_TAG = "LOGGING 123";

	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {
	        if (TelephonyManager.CALL_STATE_RINGING == state) {
	            // phone ringing
	            Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
	            isPhoneCalling=true;
	           
	        }

	        if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
	            // active
	            Log.i(LOG_TAG, "OFFHOOK");
	            isPhoneCalling = true;
	        }

	        if (TelephonyManager.CALL_STATE_IDLE == state) {
	            // run when class initial and phone call ended, need detect flag
	            // from CALL_STATE_OFFHOOK
	            Log.i(LOG_TAG, "IDLE");

	            // IDLE only counts as the end of a call when an earlier state set the flag; the
	            // flag is then reset for the next call.
	            if (isPhoneCalling) {

	                Log.i(LOG_TAG, "restart app");

	                isPhoneCalling = false;
	            }

	        }
	    }
	}
	
	/**
	 * Polls the verification status every 2 seconds.
	 */
	Runnable runVerify=new Runnable() {
		
		// Reposts itself in finally, so polling carries on every 2 seconds even if starting the
		// task throws. Only removeCallbacks stops it: on timeout, Cancel, a VERIFIED reply or
		// onDestroy. With the first run at 5 seconds, about 43 polls fit in the 90-second
		// countdown.
		@Override
		public void run() {
			try{
				isThreadRunning=true;
				// Each run starts a new status poll without waiting for the last one, so replies
				// may arrive out of order.
				new GetNumberVerifiedTask().execute();
			}finally{
				handlerVerify.postDelayed(runVerify, 2000);
			}
		}
	};	
/**
 * Custom one-button dialog shown after a successful registration; the OK button both dismisses it
 * and decides where the app goes next.
 */
public void showMessageDialog(final Context mContext,String msg)
{
	final TextView link,txt_ok,message2;	
	LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Inflate the layout for the dialog
	final View customlayout = factory.inflate(R.layout.custom_dialoguenew, null);
		
	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
	myAlertDialog.setView(customlayout);		
	// Replaces the shared dialog field, which the OK listener later dismisses.
	dialog =myAlertDialog.create();
	link=(TextView) customlayout.findViewById(R.id.message1);
	message2=(TextView)customlayout.findViewById(R.id.message2);
	txt_ok=(TextView)customlayout.findViewById(R.id.txt_ok);
	link.setText(Html.fromHtml("<font color='#A72A30'><a href='#'>Resend verification link...</a></font>"));
	// The resend link in this layout is filled in but hidden.
	link.setVisibility(View.GONE);
	message2.setText(msg);
	txt_ok.setText("OK");
	txt_ok.setTextColor(mContext.getResources().getColor(R.color.theme_color));
	dialog.show();
	txt_ok.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			dialog.dismiss();

			// "homeLogin" just closes the screen, "startLogin" opens MainActivity first, and with
			// neither extra the form stays open.
			if(getIntent().getBooleanExtra("homeLogin", false))
			{
				finish();
			} else if(getIntent().getBooleanExtra("startLogin", false)){
				mIntent = new Intent(mContext, MainActivity.class);
				mContext.startActivity(mIntent);
				finish();
			}

		}
	});
}
/**
 * msg is the number being verified and tollnum is the number to call; both are shown as text in
 * the dialog.
 */
public void showVerificationDialog(String msg,String tollnum)
{
	LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// Inflate the layout for the dialog
	final View customlayout = factory.inflate(R.layout.dialog_dial2verify, null);
		
	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
	myAlertDialog.setView(customlayout);	
	// Not cancelable, so the dialog closes only through Cancel or Continue or when the activity
	// leaves.
	myAlertDialog.setCancelable(false);
	dialog =myAlertDialog.create();
	dialog_txtNumber=(TextView)customlayout.findViewById(R.id.dialog_dial2verify_txtNumber);
	dialog_txtTimerText=(TextView)customlayout.findViewById(R.id.dialog_dial2verify_txtTimerText);
	dialog_txtTimer=(TextView)customlayout.findViewById(R.id.dialog_dial2verify_txtTimer);
	dialog_txtCancel=(TextView)customlayout.findViewById(R.id.dialog_dial2verify_txtCancel);
	dialog_txtCall=(TextView)customlayout.findViewById(R.id.dialog_dial2verify_txtCall);
	dialog_txtMissedCallNumber=(TextView)customlayout.findViewById(R.id.dialog_dial2verify_txtMissedCallNumber);
	
	dialog_txtNumber.setText(""+msg);
	dialog_txtMissedCallNumber.setText(""+tollnum);
	
	dialog.show();

	// Countdown of 90 seconds for the missed-call verification
	timer = new CountDownTimer(90000, 1000) {
	    // Integer division drops the fraction; for example 45300 ms left shows "45 Seconds".
	    public void onTick(long millisUntilFinished) {
	    	dialog_txtTimer.setText(millisUntilFinished/1000+" Seconds");
	    }
	    // On timeout, polling stops and "Verification Failed" is shown; 2 seconds later the screen
	    // leaves according to the same extras as showMessageDialog.
	    public void onFinish() {
	    	dialog_txtTimerText.setVisibility(View.GONE);
			dialog_txtTimer.setText("Verification Failed");
			handlerVerify.removeCallbacks(runVerify);
			Handler  handler=new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					if(getIntent().getBooleanExtra("homeLogin", false))
					{
						finish();
					} else if(getIntent().getBooleanExtra("startLogin", false)){
						mIntent = new Intent(mContext, MainActivity.class);
						mContext.startActivity(mIntent);
						finish();
					}
				}
			}, 2000);
	    }
	};
	timer.start();
	
	dialog_txtCall.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The button text acts as the dialog's state: "Call Now!" before verification and
			// "Continue" after GetNumberVerifiedTask changes it.
			if(dialog_txtCall.getText().toString().trim().equalsIgnoreCase("Call Now!"))
			{
			    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			    // Any earlier listener is removed first, so repeated taps keep only one listener
			    // registered.
			    if (phoneCallListener != null) telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
				phoneCallListener = new PhoneCallListener();
			    telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

				// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
				// permission.
				mIntent = new Intent(Intent.ACTION_CALL);
				mIntent.setData(Uri.parse("tel:"+dial2verify_misscalNum));
				startActivity(mIntent);	
			}
			else if(dialog_txtCall.getText().toString().trim().equalsIgnoreCase("Continue"))
			{
				// Registration starts only after a VERIFIED poll has set the Continue state.
				dialog.dismiss();
				new SignupTask().execute();	
			}
		}
	});
	
	
	dialog_txtCancel.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Stops both the countdown and the polling; isVerified stays as it was, so a later
			// Sign Up tap starts verification again unless the number was already verified.
			timer.cancel();
			handlerVerify.removeCallbacks(runVerify);
			dialog.dismiss();
		}
	});
}
/**
 * Sends the registration form and reacts to the parsed server reply; it is reached directly from
 * onClick or from the Continue button.
 */
private class SignupTask extends AsyncTask<String, String, LoginData> implements DialogInterface.OnCancelListener
{

	ProgressHUD mProgressDialog;

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		mProgressDialog = ProgressHUD.show(mContext, "Registering User...",true, true,this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Show progress dialog.

		mProgressDialog.show();
	}
	@Override
	protected LoginData doInBackground(String... f_url) {
		
		// Add your data
		ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
	    // Values go as typed, untrimmed, even though validation trimmed them for its checks.
	    nameValueParams.add(new BasicNameValuePair("firstname", editTextFirstName.getText().toString()));
	    nameValueParams.add(new BasicNameValuePair("lastname", editTextLastName.getText().toString()));
	    nameValueParams.add(new BasicNameValuePair("email", editTextEmail.getText().toString()));
	    nameValueParams.add(new BasicNameValuePair("telephone", editTextMobileNumber.getText().toString()));
	    nameValueParams.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
	    // The confirmation field is sent as confirm_email, matching the email check in
	    // checkValidation.
	    nameValueParams.add(new BasicNameValuePair("confirm_email", editTextConfirm.getText().toString()));
	    nameValueParams.add(new BasicNameValuePair("promo", editReferralCode.getText().toString()));
	    // Marks this registration as coming from the mobile app.
	    nameValueParams.add(new BasicNameValuePair("frm_mobile", "1"));
		LoginParser loginParser = new LoginParser("https://www.orderhost.example/api/v1/account/register?access_token=YOUR_ACCESS_TOKEN",SignupActivity.this);
		// The parser posts the parameters and turns the reply into LoginData.
		LoginData loginData = loginParser.getParseData(nameValueParams);
		return loginData;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
	}

	@Override
	protected void onPostExecute(LoginData loginData) {
		if (mProgressDialog != null) mProgressDialog.dismiss();
		
		if(loginData.isErrors())
		{
			// show message why it is failure.
			Utility.showMessageDialog(mContext, loginData.getMessage(), null);
		}else{
			// Success is recognised only when the message contains this exact thank-you text; any
			// other message without the error flag is shown as a plain dialog.
			if(loginData.getMessage().contains("Thank you for registering with Foodcloud App")){

				HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
				prodViewedAction.put("First Name", editTextFirstName.getText().toString());
				prodViewedAction.put("Last Name", editTextLastName.getText().toString());
				prodViewedAction.put("Email", editTextEmail.getText().toString());
				prodViewedAction.put("Phone", editTextMobileNumber.getText().toString());
				if(!editReferralCode.getText().toString().equalsIgnoreCase(""))
				{
					prodViewedAction.put("Referral Code", editReferralCode.getText().toString());
				}
				
				
				// The event map is built from the fields before they are cleared below, so this
				// order must stay.
				cleverTap.event.push("User Registered", prodViewedAction);
				
				editTextFirstName.setText("");
				editTextLastName.setText("");
				editTextEmail.setText("");
				editTextMobileNumber.setText("");
				editTextPassword.setText("");
				editTextConfirm.setText("");
				editReferralCode.setText("");
				
				// The custom dialog is used here because its OK button also moves on from this
				// screen.
				showMessageDialog(mContext,loginData.getMessage());
			} else {
				Utility.showMessageDialog(mContext, loginData.getMessage(), null);
			}
		}

	}
	@Override
	public void onCancel(DialogInterface arg0) {
	}

}


/**
 * One status poll for the current SID; started by runVerify on each tick, without a progress
 * dialog.
 */
class GetNumberVerifiedTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener
{
	String num;
	ProgressHUD mProgressDialog=null;
	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		// Captured when the poll starts, so mobnum records the number as it was typed at that
		// moment.
		num=editTextMobileNumber.getText().toString();
	}

	/**
	 * This function is used to get data from server.
	 */
	@Override
	protected String doInBackground(Void... arg0) 
	{
		// Uses whatever SID the last missed-call request stored.
		String url="https://api.dial2verify.com/UserLayer/DataFeed_APIV2.dvf?SID="+dial2verify_SSID;
		HttpGetConnector con=new HttpGetConnector(url,mContext);
		String resp=con.getResponseData();
		return resp;
	}

	/**
	 * This function handles the server response.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		System.out.println("verification response :: " + result);
		if (result != null && !result.equalsIgnoreCase("")) {
			try {
				JSONObject json = new JSONObject(result);
				if (json != null) {
					if (json.has("VerificationStatus")) {
						// Only a VERIFIED status, compared without case, changes anything; every
						// other status leaves polling going.
						if(json.getString("VerificationStatus").equalsIgnoreCase("VERIFIED"))
						{
							isVerified=true;
							mobnum=num;
							// Stopping the timer and the polling here keeps onFinish from
							// overwriting the verified state with a failure.
							timer.cancel();
							handlerVerify.removeCallbacks(runVerify);
							dialog_txtTimerText.setVisibility(View.GONE);
							dialog_txtTimer.setText("Number Verified");
							dialog_txtTimer.setTextColor(Color.GREEN);
							// Changes the dialog's button into its Continue state, which the click
							// listener reads.
							dialog_txtCall.setText("Continue");
						}
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		
	}

}
/**
 * Assigned in showVerificationDialog and cancelled on verification, Cancel or onDestroy.
 */
CountDownTimer timer;
/**
 * Registered only after Call Now is tapped; onDestroy unregisters it.
 */
private PhoneCallListener phoneCallListener;
/**
 * Stops the countdown, the polling and the call listener, so none of them keeps running after the
 * activity is gone.
 */
@Override
protected void onDestroy() {
	if (timer != null) {
		timer.cancel();
	}
	handlerVerify.removeCallbacks(runVerify);
	if (phoneCallListener != null) {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
		phoneCallListener = null;
	}
	super.onDestroy();
}
/**
 * Only logs; getIntent still returns the first intent, so the extras that onBackPressed and the
 * dialogs read do not change.
 */
@Override
protected void onNewIntent(Intent intent) {
	Log.d(TAG,"on new intent received");
}
}
