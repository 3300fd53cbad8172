/*
 * Collects a guest shopper's contact and address details, checks them, posts them to the
 * guest-checkout endpoint and then moves on to the delivery step. On creation the screen records
 * an analytics view, sends a background logout request, and loads the state list into the shared
 * InformationStorage singleton unless it is already there. Picking a state stores its id, clears
 * the city and starts a city fetch that fills zoneList, which the city dialog reads. Continue runs
 * checkValidation and then BackgroundProcess. On an empty response the details are saved to the
 * "guestPref" preferences, and GetShippingMethodListTask loads shipping methods before opening the
 * screen chosen by the shipping-address checkbox.
 */
package com.valnerio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.datamodels.City;
import com.valnerio.datamodels.CityListing;
import com.valnerio.datamodels.Country;
import com.valnerio.datamodels.CountryListing;
import com.valnerio.datamodels.ShippingMethodListing;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.CityListParser;
import com.valnerio.parser.CountryListParser;
import com.valnerio.parser.ShippingMethodListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

public class GuestCheckoutInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set to this activity in onCreate and used as the context for dialogs, messages and network
	 * helpers, including from inside the background tasks.
	 */
	private static Context mContext;
	private static final String	TAG	= GuestCheckoutInfoActivity.class.getSimpleName();
	private LinearLayout mParentLayout, mCartLayout;
	private Intent mIntent;
	private Activity mReferenceActivity;
	/**
	 * Shared by GetContryList, BackgroundProcess and GetShippingMethodListTask. When
	 * BackgroundProcess succeeds, the dialog it showed stays up until GetShippingMethodListTask
	 * finishes and dismisses it.
	 */
	ProgressHUD mProgressDialog;
	private EditText editTextFirstName, editTextLastName, editTextEmail, editTextMobileNumber, editTextAddress_1, editTextAddress_2,
	editPostcode,editCountry,editZone,editTextConfirm, editTextPassword;
	private CheckBox checkBoxShippingAddress;
	private Button mSignupBtn;
	private ImageView imageViewBack;
	private TextView textViewTitle, txtAlreadyLogin;
	private SharedPreferences guestPref;
	/**
	 * strCountryId is set when a state is picked and strZoneId when a city is picked. Both stay
	 * null until then and are sent in the guest POST; validation checks only the visible text
	 * fields.
	 */
	private String strCountryId, strZoneId;
	/**
	 * Null until GetCityList returns for the current state, and reset to null whenever a new state
	 * is picked.
	 */
	private ArrayList<City> zoneList = null;
	private SharedPreferences mLoginPref = null;
	
	FoodOrderingApp foodOrderingApp;
	 Tracker t;
	 /**
	  * Category attached to every analytics event sent from this screen; assigned in onCreate.
	  */
	 String category= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_checkout_info);
		
		mContext = this;
		// mContext must be assigned before initUI, because initUI may start GetContryList, whose
		// onPreExecute builds its progress dialog from mContext.
		initUI();
		
		guestPref = getSharedPreferences("guestPref", Context.MODE_PRIVATE);
		
		/*************** Start Google Analytics*****************/
		 foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp
				.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);

		t.setScreenName("Guest detail screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_guest_detail_Screen";
		
		// Runs on every creation; the response is only logged.
		new LogoutTask().execute();
		
	}
	
	 /**
	  * Method to initialize all components
	  */
	private void initUI() {	
		
		LinearLayout layout	= (LinearLayout)findViewById(R.id.guestcheckoutinfo_parentlayout);
		TextView mCartSizeTextView = (TextView)findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton)findViewById(R.id.secondryheader_carticon);
		// The cart icon and count from the shared header layout are hidden on this screen.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);
		
		editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
		editTextLastName = (EditText) findViewById(R.id.editTextLastName);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		editTextMobileNumber = (EditText) findViewById(R.id.editTextMobileNumber);
		editTextAddress_1 = (EditText) findViewById(R.id.editTextAddress_1);
		editTextAddress_2 = (EditText) findViewById(R.id.editTextAddress_2);
		editPostcode = (EditText) findViewById(R.id.editPostcode);
		editCountry = (EditText) findViewById(R.id.editCountry);
		editZone = (EditText) findViewById(R.id.editZone);
		editCountry.setOnClickListener(this);
		editZone.setOnClickListener(this);
		
		// With no key listener the state and city fields cannot be typed into, so their text comes
		// only from the selection dialogs opened by their click listeners.
		editCountry.setKeyListener(null);
		editZone.setKeyListener(null);
		
		checkBoxShippingAddress = (CheckBox) findViewById(R.id.checkboxShippingAddress);
		mSignupBtn = (Button) findViewById(R.id.buttonContinue);
		mSignupBtn.setOnClickListener(this);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		txtAlreadyLogin = (TextView) findViewById(R.id.txtAlreadyLogin);
		txtAlreadyLogin.setText("Already a member? " + Html.fromHtml("<font color=\""+"c5c5c5"+"\">Login</font>"));
		
		imageViewBack.setOnClickListener(this);
		txtAlreadyLogin.setOnClickListener(this);
		
		textViewTitle.setText(" Guest Detail");
		
		// The state list is fetched only when the cached list is null or empty; otherwise the copy
		// already in InformationStorage is reused.
		if (InformationStorage.getInstance().getmCountrtyList() == null || InformationStorage.getInstance().getmCountrtyList().size() == 0)
		{
			new GetContryList().execute();
		}

	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Once the flag shows an order has been placed, coming back to this screen closes it.
		if(Constants.isOrderPlace){
			finish();
		}
	}
	
	/**
	 * Override method to handle click events.
	 */
	@Override
	public void onClick( View v ) {

		// Check for signup button click
			if( v == mSignupBtn ) {
				t.send(new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction("Click")
				.setLabel("User clicked on Continue button.")
				.build());
				
				// On invalid input checkValidation has already shown a message, and no request is
				// sent.
				if( checkValidation() ) {
					
					new BackgroundProcess().execute();
				}
			}else if(v==imageViewBack){
				finish();
			}
			else if(v==editCountry){
				openCountrySpiner();
			}else if(v==editZone){
				openZoneSpiner();
			}
		
	}
	
	/**
	 * Method to validate data.
	 */
	private boolean checkValidation() {

		Log.d( TAG, "Inside checkValidation()" );
		boolean success = false;

		if( editTextFirstName.getText().toString().equalsIgnoreCase( "" ) ) {					
			Utility.showMessage( mContext, "Enter your first name." );					
			editTextFirstName.requestFocus();
		}else if( editTextLastName.getText().toString().equalsIgnoreCase( "" ) ) {
			Utility.showMessage( mContext, "Enter your last name." );					
			editTextLastName.requestFocus();
		}else if( editTextEmail.getText().toString().equalsIgnoreCase( "" ) ) {
			Utility.showMessage( mContext, "Enter your email id." );					
			editTextEmail.requestFocus();
		}else if( !isValidEmail(  editTextEmail.getText().toString() )) {
			Utility.showMessage( mContext, "Enter valid email id." );					
			editTextEmail.requestFocus();
		}else if( editTextMobileNumber.getText().toString().equalsIgnoreCase( "" ) ) {
			Utility.showMessage( mContext, "Enter your mobile number." );					
			editTextMobileNumber.requestFocus();
		}else if( editTextAddress_1.getText().toString().equalsIgnoreCase( "" ) ) {
			Utility.showMessage( mContext, "Enter your address." );					
			editTextAddress_1.requestFocus();
		}else if( editPostcode.getText().toString().equalsIgnoreCase( "" ) ) {
			Utility.showMessage( mContext, "Enter your postcode." );					
			editPostcode.requestFocus();
		}else if( editCountry.getText().toString().equalsIgnoreCase( "" ) ) {
			Utility.showMessage( mContext, "Select your state." );					
			editCountry.requestFocus();
		}else if( editZone.getText().toString().equalsIgnoreCase( "" ) ) {
			Utility.showMessage( mContext, "Select your city" );					
			editZone.requestFocus();
		}
		else {
			Log.d( TAG, "Exitting checkValidation()" );
			success = true;
		}

		return success;
	}

	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	private void openCountrySpiner()
	{
		// If the list is null or empty, for example while GetContryList is still running or after
		// it failed, tapping the field does nothing.
		final ArrayList<Country> clist = InformationStorage.getInstance().getmCountrtyList();
		int expcount = 0;
		if(clist != null && clist.size() > 0)
		{
			expcount = clist.size();
			String arr[] = new String[clist.size()];
			
				for (int i=0; i<expcount; i++) { 
					arr[i] = clist.get(i).getName();
				}
				
				// Click listener for click actions of dialog box
				DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which ) {
						
						// arr was filled in clist order, so the tapped index maps straight back to
						// the same Country.
						strCountryId = clist.get(which).getCountry_id();
						editCountry.setText(clist.get(which).getName());
						// Clearing the city text and list makes the user pick a city again for the
						// new state. GetCityList reads strCountryId when it runs, so the id must
						// be set first.
						editZone.setText("");
						zoneList = null;
						new GetCityList().execute();
					}
				};

				AlertDialog.Builder expbuilder = new AlertDialog.Builder( mContext );
				expbuilder.setTitle( "Select State" );

				expbuilder.setItems( arr, expDialogListener );

				AlertDialog expdialog = expbuilder.create();
				expdialog.show();	
				
		}
		
	}
	
	/**
	 * Method to open city selection dialog
	 */
	private void openZoneSpiner()
	{
		int expcount = 0;
		// Until GetCityList has returned a non-empty list, tapping the city field shows nothing.
		if(zoneList != null && zoneList.size() > 0)
		{
			expcount = zoneList.size();
			String arr[] = new String[zoneList.size()];
			
				for (int i=0; i<expcount; i++) {
					
					arr[i] = zoneList.get(i).getName();
				}
				
				// Click listener for click actions of dialog box
				DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick( DialogInterface dialog, int which ) {
						
						editZone.setText(zoneList.get(which).getName());
						strZoneId = zoneList.get(which).getCity_id();
					}
				};

				AlertDialog.Builder expbuilder = new AlertDialog.Builder( mContext );
				expbuilder.setTitle( "Select City" );

				expbuilder.setItems( arr, expDialogListener );

				AlertDialog expdialog = expbuilder.create();
				expdialog.show();	
				
		}
		
	}
	
	/**
	 * Sends the logout GET with no progress dialog; onPostExecute only logs the response.
	 */
	class LogoutTask extends AsyncTask<Void, Void, String> {
		
		ProgressDialog mProgressDialog = null;
		
		protected void onPreExecute() {
			super.onPreExecute();
					
		}
		
		@Override
		protected String doInBackground( Void... arg0 ) {
			
			HttpGetConnector conn = new HttpGetConnector("https://www.ordering.example/api/v1/account/logout", mContext);
			String result = conn.getResponseData();
			
			return result;
		}
	
		@Override
		protected void onPostExecute( String result ) {
			
			super.onPostExecute( result );
			
			Log.d( TAG, "Logout response" + result );
			
			if( result != null && result.equalsIgnoreCase( "" ) ) {}
		}

	}
	
	private class GetContryList extends AsyncTask<String, String, CountryListing> implements DialogInterface.OnCancelListener{
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			mProgressDialog= ProgressHUD.show(mContext, "Loading State & City List...", true,true, this);
			// The loading dialog cannot be dismissed by back or outside taps, so the user waits
			// for the list.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			
		}
		
		@Override
		protected CountryListing doInBackground(String... f_url) {
			CountryListParser clistParser = new CountryListParser("https://www.ordering.example/api/v1/common/countryfc?access_token=YOUR_ACCESS_TOKEN", mContext);
			
			CountryListing clistData = clistParser.getParseData();
			
			return clistData;
			
			
		}
		@Override
		protected void  onProgressUpdate(String... progress) {
			
		}
		
		
		@Override
		protected void onPostExecute(CountryListing clistData) {
			
			if(mProgressDialog!=null)
				mProgressDialog.dismiss();
						
			
			// A null result closes the dialog without any message. A result with no list shows the
			// server's message.
			if(clistData!=null){
				if(clistData.getClist() != null){
					
					InformationStorage.getInstance().setmCountrtyList(clistData.getClist());
					
				}else{
					Constants.showAlertDialog(clistData.getMessage(), mContext);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
		
	}
	
	/**
	 * Loads the cities of the chosen state into zoneList, as the address screen does.
	 */
	private class GetCityList extends AsyncTask<String, String, CityListing> {

		@Override
		protected CityListing doInBackground(String... f_url) {
			// strCountryId is appended as the last path segment, for example ".../country/12" when
			// the picked state has id 12.
			return new CityListParser("https://www.ordering.example/api/v1/common/country/" + strCountryId, mContext).getParseData();
		}

		@Override
		protected void onPostExecute(CityListing clistData) {
			// A null result, or one without a list, leaves zoneList null, so the city dialog stays
			// closed.
			zoneList = clistData != null ? clistData.getCityList() : null;
		}
	}

	private class GetShippingMethodListTask extends AsyncTask<String, String, ShippingMethodListing>{
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
		
		@Override
		protected ShippingMethodListing doInBackground(String... f_url) {
			ShippingMethodListParser clistParser = new ShippingMethodListParser("https://www.ordering.example/api/v1/checkout/shipping_method?access_token=YOUR_ACCESS_TOKEN", mContext);
			
			ShippingMethodListing clistData = clistParser.getParseData();
			
			return clistData;
			
		}
		@Override
		protected void  onProgressUpdate(String... progress) {
			
		}
		
		
		@Override
		protected void onPostExecute(ShippingMethodListing clistData) {
			
			// This dismiss ends the progress dialog that BackgroundProcess opened and left
			// showing.
			if(mProgressDialog!=null)
				mProgressDialog.dismiss();
			
			if(clistData!=null){
				if(clistData.getShippingAMethodList() != null){
					
					InformationStorage.getInstance().setmShippingMethodList(clistData.getShippingAMethodList());
					
					if(mProgressDialog!=null)
						mProgressDialog.dismiss();
					
					if(checkBoxShippingAddress.isChecked()){
						mIntent = new Intent(mContext, DeliveryMethodActivity.class);
						InformationStorage.getInstance().setmDeliveryAddress(editTextAddress_1.getText().toString());
						mIntent.putExtra("guest", true);
						
						startActivity(mIntent);
					}else{
						mIntent = new Intent(mContext, GuestShippingDetailActivity.class);
						mIntent.putExtra("guest", true);
						startActivity(mIntent);
					}
					
					
					
				}else{
					
					if(mProgressDialog!=null)
						mProgressDialog.dismiss();
					Constants.showAlertDialog(clistData.getMessage(), mContext);
				}
			}
		}
		
	}
	
	private class BackgroundProcess extends AsyncTask<String, String, String> implements DialogInterface.OnCancelListener {
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();	

			mProgressDialog= ProgressHUD.show(mContext, "Processing Guest Detail...", true,true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			
		}
		
		@Override
		protected String doInBackground(String... f_url) {
			
			// Runs off the UI thread but reads the field texts directly. The city and zone_id
			// parameters both carry strZoneId, and country_id carries the picked state's id.
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			nameValueParams.add( new BasicNameValuePair( "firstname", editTextFirstName.getText().toString() ) );
			nameValueParams.add( new BasicNameValuePair( "lastname", editTextLastName.getText().toString() ) );
			nameValueParams.add( new BasicNameValuePair( "email", editTextEmail.getText().toString() ) );
			nameValueParams.add( new BasicNameValuePair( "telephone",  editTextMobileNumber.getText().toString()) );
			nameValueParams.add( new BasicNameValuePair( "address_1",  editTextAddress_1.getText().toString()) );
			nameValueParams.add( new BasicNameValuePair( "address_2",  editTextAddress_2.getText().toString()) );
			nameValueParams.add( new BasicNameValuePair( "city",  strZoneId) );
			nameValueParams.add( new BasicNameValuePair( "postcode",  editPostcode.getText().toString()) );
			nameValueParams.add( new BasicNameValuePair( "country_id",  strCountryId) );
			nameValueParams.add( new BasicNameValuePair( "zone_id",  strZoneId) );
			// Sent as the text "true" or "false".
			nameValueParams.add( new BasicNameValuePair( "shipping_address",  String.valueOf(checkBoxShippingAddress.isChecked())) );
			nameValueParams.add(new BasicNameValuePair("frm_mobile", "1"));
			
			HttpPostConnector loginParser = new HttpPostConnector("https://www.ordering.example/api/v1/checkout/guest", nameValueParams, mContext);
			String result = loginParser.getResponseData();
			
			
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
				
				super.onPostExecute(result);
				
				// Only an empty response body counts as success; any other text goes to the error
				// branch and is logged.
				if(result.equalsIgnoreCase("")){
					
					// Saves the displayed state and city names rather than their ids, together
					// with the contact and address text, and sets guestStatus to true.
					SharedPreferences.Editor e = guestPref.edit();
					e.putBoolean("guestStatus", true);
					e.putString("firstName", editTextFirstName.getText().toString());
					e.putString("lastName", editTextLastName.getText().toString());
					e.putString("useremail", editTextEmail.getText().toString());
					e.putString("userphone", editTextMobileNumber.getText().toString());
					e.putString("usercity", editZone.getText().toString());
					e.putString("userstate", editCountry.getText().toString());
					e.putString("userpostcode", editPostcode.getText().toString());
					e.putString("address1", editTextAddress_1.getText().toString());
					e.putString("address2", editTextAddress_2.getText().toString());
					// commit writes synchronously, so the saved details are in place before the
					// shipping-method task starts.
					e.commit();
					
					//Read shipping method detail
					new GetShippingMethodListTask().execute();
					
				}else{
					
					// On failure the dialog is closed here, because no further task runs to
					// dismiss it.
					if(mProgressDialog!=null)
						mProgressDialog.dismiss();
					Log.d(TAG, "result :: "+result);
					
					Utility.showMessageDialog(mContext, "Sorry! something went wrong, Please try again later.", GuestCheckoutInfoActivity.this);
				}
			}
		
		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	}

}
