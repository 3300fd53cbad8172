/*
 * Collects a guest's shipping address, posts it to the checkout service, and moves on to the
 * delivery method screen. On creation the state list is loaded into the shared InformationStorage
 * singleton unless it is already cached there. Picking a state clears the city and fetches that
 * state's cities into zoneList, and picking a city sets strZoneId. Continue validates the fields
 * in a fixed order, then PostGuestShippingTask posts the form; on an empty response it chains
 * GetShippingMethodListTask, which stores the methods and address before starting
 * DeliveryMethodActivity. The progress HUD in mProgressDialog stays open across that chain and is
 * dismissed by whichever task ends it.
 */
package com.valnerio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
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

public class GuestShippingDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = GuestShippingDetailActivity.class
			.getSimpleName();

	private EditText editTextFirstName;
	private EditText editTextLastName;
	private EditText editTextEmail;
	private EditText editTextMobileNumber;
	private EditText editTextAddress_1;
	private EditText editPostcode;
	/**
	 * Shows the chosen state's name; initUI disables key input, so it changes only through the
	 * picker dialog, which also sets strCountryId.
	 */
	private EditText editCountry;
	private EditText editZone;

	private Button mContinueBtn;

	private Intent mIntent;

	/**
	 * Cities of the chosen state; null until GetCityList returns, and reset to null whenever a new
	 * state is picked, so the city picker shows nothing in between.
	 */
	private ArrayList<City> zoneList = null;

	/**
	 * Ids of the chosen state and city sent with the shipping post; they are set only from the
	 * picker dialogs, never from typed text.
	 */
	private String strCountryId;
	private String strZoneId;
	
	/**
	 * Shared by the state-list load and the shipping post chain; each task that shows a HUD stores
	 * it here, so later dismiss calls act on the most recent one.
	 */
	ProgressHUD mProgressDialog;

	private Context mContext;
	private LinearLayout mParentLayout;
	private Activity mReferenceActivity;
	private LinearLayout mCartLayout;
	private ImageView imageViewBack;
	private TextView textViewTitle;
	private EditText editTextPassword;
	private EditText editTextConfirm;
	
	private EditText editCity;

	private SharedPreferences mLoginPref = null;
	
	// Analytics tracking
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	/**
	 * Event category for the Continue button click event, assigned in onCreate.
	 */
	String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_shipping_detail);
		mContext = this;
		initUI();
		
		foodOrderingApp = new FoodOrderingApp();
		// Obtains the app analytics tracker and sends one screen-view hit each time the activity
		// is created.
		t = foodOrderingApp
				.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Guest shipping detail screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		category = "category_guest_shipping_detail_Screen";
	}

	/**
	 * 
	 * @Description : Initialize all the UI compnents from Layout
	 */
	private void initUI() {
		mParentLayout = (LinearLayout) findViewById(R.id.guestshippingdetail_parentlayout);
		
		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);

		// The cart icon and count in the shared header are hidden on this screen.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);

		editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
		editTextLastName = (EditText) findViewById(R.id.editTextLastName);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		editTextMobileNumber = (EditText) findViewById(R.id.editTextMobileNumber);
		editTextAddress_1 = (EditText) findViewById(R.id.editTextAddress_1);
		editPostcode = (EditText) findViewById(R.id.editPostcode);
		editCountry = (EditText) findViewById(R.id.editCountry);
		editZone = (EditText) findViewById(R.id.editZone);

		editCountry.setOnClickListener(this);
		editZone.setOnClickListener(this);

		// Without a key listener these fields cannot be typed into but still receive clicks, which
		// open the state and city pickers.
		editCountry.setKeyListener(null);
		editZone.setKeyListener(null);

		mContinueBtn = (Button) findViewById(R.id.buttonContinue);
		mContinueBtn.setOnClickListener(this);

		imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
		textViewTitle = (TextView)findViewById(R.id.textViewTitle);
		
		imageViewBack.setOnClickListener(this);
		textViewTitle.setText(" Shipping Detail");
		
		// The state list is cached in the InformationStorage singleton, so it is fetched only when
		// the cache is null or empty; if another screen already loaded it, no network call is
		// made.
		if (InformationStorage.getInstance().getmCountrtyList() == null
				|| InformationStorage.getInstance().getmCountrtyList().size() == 0) {
			new GetContryList().execute();
		} 
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Constants.isOrderPlace is a global flag; once it is set, returning to this screen closes
		// it instead of showing the form again.
		if (Constants.isOrderPlace) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mContinueBtn) {
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction("Click")
					.setLabel("User clicked on Continue button.").build());
			// Only a fully valid form starts the post; otherwise checkValidation has already shown
			// a message.
			if (checkValidation()) {
				new PostGuestShippingTask().execute();
			}
		} else if (v == imageViewBack) {
			
			finish();
			
		} else if (v == editCountry) {
			openCountrySpiner();

		} else if (v == editZone) {
			openZoneSpiner();
		}
	}
	/**
	 * 
	 * @Description : Method to check all the validations. Return true if all the things are validate with given inputs.
	 * @Return true all the inputs are valid.
	 * 
	 */
	private boolean checkValidation() {
		// Checks run top to bottom and stop at the first failure, which shows one message and
		// focuses that field; feedback stays false unless every check passes. Empty means exactly
		// "", so a field holding only spaces passes.
		boolean feedback = false;
		Log.d(TAG, "Inside checkValidation()");
		
		if (editTextFirstName.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your first name.");
			editTextFirstName.requestFocus();
		} else if (editTextLastName.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your last name.");
			editTextLastName.requestFocus();
		} else if (editTextEmail.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your email id.");
			editTextEmail.requestFocus();
		} else if (!isValidEmail(editTextEmail.getText().toString())) {
			Utility.showMessage(mContext, "Enter valid email id.");
			editTextEmail.requestFocus();
		} else if (editTextMobileNumber.getText().toString()
				.equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your mobile number.");
			editTextMobileNumber.requestFocus();
		} else if (editTextAddress_1.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your address.");
			editTextAddress_1.requestFocus();
		} else if (editPostcode.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your postcode.");
			editPostcode.requestFocus();
		} else if (editCountry.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Select your state.");
			editCountry.requestFocus();
		} else if (editZone.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Select your city");
			editZone.requestFocus();
		} else {
			Log.d(TAG, "Exitting checkValidation()");

			feedback = true;
		}

		return feedback;
	}
	

	/**
	 * Checks whether the given text is a well-formed email address.
	 */
	@SuppressLint("NewApi")
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		}
		return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	/**
	 * 
	 * @Description : Method to show the state list in dialog.
	 * 
	 */
	private void openCountrySpiner() {
		// Reads the cached state list; while it is null or empty, for example before GetContryList
		// has stored anything, tapping the field does nothing.
		ArrayList<Country> clist = InformationStorage.getInstance()
				.getmCountrtyList();
		
		if (clist != null && clist.size() > 0) {
			
			int expcount = clist.size();
			// Dialog item positions match list indices, so which in the listener indexes straight
			// back into clist.
			final String[] arr = new String[clist.size()];
			
			for (int i = 0; i < expcount; i++) {
				arr[i] = clist.get(i).getName();
			}

			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Choosing a state clears the city text and zoneList before the fetch, so a
					// city from the previous state cannot stay selected and the city picker stays
					// closed until the new list arrives.
					strCountryId = clist.get(which).getCountry_id();
					editCountry.setText(clist.get(which).getName());
					editZone.setText("");
					zoneList = null;
					new GetCityList().execute();
				}
			};
			AlertDialog.Builder expbuilder = new AlertDialog.Builder(
					mContext);
			expbuilder.setTitle("Select State");
			expbuilder.setItems(arr, expDialogListener);
			AlertDialog expdialog = expbuilder.create();
			expdialog.show();
		}
	}

	/**
	 * @Description : Method to show the city list in dialog.
	 * 
	 */
	private void openZoneSpiner() {
		// Does nothing until a state has been chosen and its city fetch has returned a non-empty
		// list.
		if (zoneList != null && zoneList.size() > 0) {
			int expcount = zoneList.size();
			final String[] arr = new String[zoneList.size()];
			for (int i = 0; i < expcount; i++) {
				arr[i] = zoneList.get(i).getName();
			}
			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					editZone.setText(zoneList.get(which).getName());
					// The displayed name and the id come from the same list entry, which keeps the
					// field and strZoneId in step.
					strZoneId = zoneList.get(which).getCity_id();
				}
			};
			AlertDialog.Builder expbuilder = new AlertDialog.Builder(
					mContext);
			expbuilder.setTitle("Select City");
			expbuilder.setItems(arr, expDialogListener);
			AlertDialog expdialog = expbuilder.create();
			expdialog.show();
		}
	}
	
	/**
	 * 
	 * @Description : Asynchronus call to load the cities of the chosen state, as the address
	 *              screen does.
	 * 
	 */
	private class GetCityList extends AsyncTask<String, String, CityListing> {

		@Override
		protected CityListing doInBackground(String... f_url) {
			// Appends strCountryId, read when the task runs, to the request path; the parser makes
			// the network call and parses the result on the background thread.
			return new CityListParser(
					"https://www.foodordering.example/api/v1/common/country/" + strCountryId, mContext).getParseData();
		}

		@Override
		protected void onPostExecute(CityListing clistData) {
			// A null result leaves zoneList null, so the city picker simply stays closed and no
			// error is shown.
			zoneList = clistData != null ? clistData.getCityList() : null;
		}
	}

	/**
	 * 
	 * @Description : Asynchronus call to post guest shipping.
	 * 
	 */
	private class PostGuestShippingTask extends AsyncTask<String, String, String>
			implements DialogInterface.OnCancelListener {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The HUD is made non-cancelable, so the user waits until this task or the following
			// shipping-method task dismisses it.
			mProgressDialog = ProgressHUD.show(mContext,
					"Adding Shipping Detail...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... f_url) {
			// Field text is read when the background work runs, so the values posted are those
			// present at that moment.
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			nameValueParams.add(new BasicNameValuePair("firstname",
					editTextFirstName.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("lastname",
					editTextLastName.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("email", editTextEmail
					.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("telephone",
					editTextMobileNumber.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("address_1",
					editTextAddress_1.getText().toString()));
			// Both the city and zone_id parameters carry the city id chosen in the picker, not
			// typed text.
			nameValueParams.add(new BasicNameValuePair("city",
					strZoneId));
			nameValueParams.add(new BasicNameValuePair("postcode", editPostcode
					.getText().toString()));
			nameValueParams
					.add(new BasicNameValuePair("country_id", strCountryId));
			nameValueParams.add(new BasicNameValuePair("zone_id", strZoneId));
			nameValueParams.add(new BasicNameValuePair("frm_mobile", "1"));
			
			HttpPostConnector loginParser = new HttpPostConnector(
					"https://www.foodordering.example/api/v1/checkout/guest_shipping", nameValueParams,
					mContext);
			String result = loginParser.getResponseData();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// An empty response string counts as success: it chains the shipping-method fetch and
			// leaves the HUD open. Any other text dismisses the HUD and shows a generic error
			// dialog.
			if (result.equalsIgnoreCase("")) {
				new GetShippingMethodListTask().execute();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				Utility.showMessageDialog(mContext,
						"Sorry! something went wrong, Please try again later.", GuestShippingDetailActivity.this);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}

	/**
	 * 
	 * @Description : Asynchronus call to fetch Shipping method list
	 * 
	 */
	private class GetShippingMethodListTask extends
			AsyncTask<String, String, ShippingMethodListing> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ShippingMethodListing doInBackground(String... f_url) {
			ShippingMethodListParser clistParser = new ShippingMethodListParser(
					"https://www.foodordering.example/api/v1/checkout/shipping_method?access_token=YOUR_ACCESS_TOKEN", mContext);
			ShippingMethodListing clistData = clistParser.getParseData();
			return clistData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(ShippingMethodListing clistData) {
			// Closes the HUD left open by PostGuestShippingTask, whatever the outcome.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null listing ends the flow with no message; a listing without methods shows its
			// server message instead.
			if (clistData != null) {
				if (clistData.getShippingAMethodList() != null) {
					InformationStorage.getInstance().setmShippingMethodList(
							clistData.getShippingAMethodList());
					// The typed address is stored with the methods so the next screen can read
					// both from InformationStorage.
					InformationStorage.getInstance().setmDeliveryAddress(editTextAddress_1.getText().toString());
					mIntent = new Intent(mContext, DeliveryMethodActivity.class);
					// Both extras are set to true for DeliveryMethodActivity.
					mIntent.putExtra("shipping", true);
					mIntent.putExtra("guest", true);
					startActivity(mIntent);
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					Constants.showAlertDialog(clistData.getMessage(), mContext);
				}
			}
		}
	}

	/**
	 * 
	 * @Description : Asynchronus call to fetch Country list with all zones(cities).
	 * 
	 */
	private class GetContryList extends
			AsyncTask<String, String, CountryListing> implements
			DialogInterface.OnCancelListener {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This assignment replaces mProgressDialog, so the field holds whichever HUD was shown
			// last.
			mProgressDialog = ProgressHUD.show(mContext,
					"Loading State & City List...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected CountryListing doInBackground(String... f_url) {
			CountryListParser clistParser = new CountryListParser(
					"https://www.foodordering.example/api/v1/common/countryfc?access_token=YOUR_ACCESS_TOKEN", mContext);
			CountryListing clistData = clistParser.getParseData();
			return clistData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute(CountryListing clistData) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (clistData != null) {
				if (clistData.getClist() != null) {
					// Fills the shared cache read by openCountrySpiner and by later openings of
					// this screen; a listing without a list shows its server message and leaves
					// the cache unchanged.
					InformationStorage.getInstance().setmCountrtyList(
							clistData.getClist());
				} else {
					Constants.showAlertDialog(clistData.getMessage(), mContext);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}
	
}
