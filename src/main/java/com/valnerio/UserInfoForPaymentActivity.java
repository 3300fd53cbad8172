/*
 * Collects the buyer's name, contact details and address before online payment. The fields are
 * prefilled from the saved login or guest preferences, and then from any address already chosen in
 * the shared InformationStorage singleton. On Continue, every field is read into one JSON object,
 * which is handed to InformationStorage for the payment step, and PaymentModeActivity opens. The
 * back arrow and the system Back key both return to CheckoutActivity. Each transition calls
 * finish(), so this screen does not remain under the next one. Analytics records a screen view on
 * create and a click event on Continue.
 */
package com.valnerio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.networkmgr.InformationStorage;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoForPaymentActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = UserInfoForPaymentActivity.class.getSimpleName();
	private RelativeLayout layoutParent;
	private EditText editTextFirstName;
	private EditText editTextLastName;
	private EditText editTextEmail;
	private EditText editTextPhone;
	private Context mContext;
	/**
	 * Created once in onCreate. filluserDetails writes the same keys into it, so each field maps
	 * to exactly one key at the moment Continue is pressed.
	 */
	private JSONObject customer;
	private ImageView mBackImageView;
	private Button mContinueBtn;
	private Intent mIntent;
	private SharedPreferences mLoginPref;
	private SharedPreferences mGuestPref;
	private EditText editTextAddress1;
	private EditText editTextAddress2;
	private EditText editTextState;
	private EditText editTextCity;
	private EditText editTextCountry;
	private EditText editTextPostCode;
	private FoodOrderingApp foodOrderingApp;
	private Tracker t;
	/**
	 * Used as the event category for the Continue click sent in onClick.
	 */
	private String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_for_payment);
		mContext = this;
		mLoginPref = getSharedPreferences("loginPref", MODE_PRIVATE);
		mGuestPref = getSharedPreferences("guestPref", MODE_PRIVATE);
		customer = new JSONObject();

		foodOrderingApp = new FoodOrderingApp();
		// The same tracker sends the screen view below and the Continue click event in onClick.
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("User Info For Online Payment screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_user_info_for_online_payment_Screen";
		initUI();
	}

	private void initUI() {
		Log.d(TAG, "inside initUI()");
		layoutParent = (RelativeLayout) findViewById(R.id.userinfoforpayment_parentlayout);

		TextView mCartSizeTextView;
		ImageButton mCartBtn;
		mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		// The secondary header's cart icon and cart count are hidden on this screen.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		mCartSizeTextView.setVisibility(View.GONE);

		// Set Header Title
		TextView mHeader_Title = (TextView) findViewById(R.id.textViewTitle);
		mHeader_Title.setText("User Info");

		editTextFirstName = (EditText) findViewById(R.id.editTextFirstName);
		editTextLastName = (EditText) findViewById(R.id.editTextLastName);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		editTextAddress1 = (EditText) findViewById(R.id.editTextAddress1);
		editTextAddress2 = (EditText) findViewById(R.id.editTextAddress2);
		editTextState = (EditText) findViewById(R.id.editTextState);
		editTextCity = (EditText) findViewById(R.id.editTextCity);
		editTextCountry = (EditText) findViewById(R.id.editTextCountry);
		editTextPostCode = (EditText) findViewById(R.id.editTextPostcode);

		// Retrieve user login info
		if (mLoginPref != null && mLoginPref.getBoolean("loginStatus", false)) {
			editTextFirstName.setText(mLoginPref.getString("firstName", ""));
			editTextLastName.setText(mLoginPref.getString("lastName", ""));
			editTextEmail.setText(mLoginPref.getString("useremail", ""));
			editTextPhone.setText(mLoginPref.getString("userphone", ""));
		} else if (mGuestPref != null && mGuestPref.getBoolean("guestStatus", false)) {
			editTextFirstName.setText(mGuestPref.getString("firstName", ""));
			editTextLastName.setText(mGuestPref.getString("lastName", ""));
			editTextEmail.setText(mGuestPref.getString("useremail", ""));
			editTextPhone.setText(mGuestPref.getString("userphone", ""));
			editTextAddress1.setText(mGuestPref.getString("address1", ""));
			editTextAddress2.setText(mGuestPref.getString("address2", ""));
			editTextState.setText(mGuestPref.getString("userstate", ""));
			editTextCity.setText(mGuestPref.getString("usercity", ""));
			editTextPostCode.setText(mGuestPref.getString("userpostcode", ""));
			editTextCountry.setText("India");
		}

		// This runs after the preference branch, so a selected address replaces the address fields
		// the guest branch may have filled, while name, email and phone are left alone. For
		// example, if the guest city is saved as A and the selected city is B, the field shows B.
		if (InformationStorage.getInstance().getmSelectedAddress() != null) {
			editTextAddress1.setText(InformationStorage.getInstance().getmSelectedAddress().getAddress_1());
			editTextAddress2.setText(InformationStorage.getInstance().getmSelectedAddress().getAddress_2());
			editTextState.setText(InformationStorage.getInstance().getmSelectedAddress().getZone());
			editTextCity.setText(InformationStorage.getInstance().getmSelectedAddress().getCity());
			editTextPostCode.setText(InformationStorage.getInstance()
					.getmSelectedAddress().getPostcode());
			editTextCountry.setText("India");
		}

		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);

		mContinueBtn = (Button) findViewById(R.id.userinfoforpayment_continueBtn);
		mContinueBtn.setOnClickListener(this);

	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees when this screen becomes
        // visible and when it is hidden.
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }
	
	
	@Override
	public void onClick(View v) {
		if (v == mContinueBtn) {
			t.send(new HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction("Click")
			.setLabel("User clicked on Continue button.")
			.build());
			// This must run before the object is stored, so that the stored JSON holds the current
			// text of the fields.
			filluserDetails();
			InformationStorage.getInstance().setmCitrusCustomerinfo(customer);
			mIntent = new Intent(mContext, PaymentModeActivity.class);
			startActivity(mIntent);
			// Closing this screen means Back from the payment-mode screen does not return here.
			finish();
		}
		else if (v==mBackImageView) {
			mIntent = new Intent(mContext, CheckoutActivity.class);
			startActivity(mIntent);
			finish();
		}
	}

	/**
	 * Copies each field's trimmed text into customer under the keys the payment step reads.
	 * Nothing is validated, so an empty field is stored as an empty string. If a JSONException
	 * occurs, the remaining keys are skipped, and onClick still continues to the next screen.
	 */
	private void filluserDetails() {
		try {
			customer.put("firstName", editTextFirstName.getText().toString()
					.trim());
			customer.put("lastName", editTextLastName.getText().toString()
					.trim());
			customer.put("email", editTextEmail.getText().toString().trim());
			customer.put("mobileNo", editTextPhone.getText().toString().trim());
			customer
					.put("street1", editTextAddress1.getText().toString().trim());
			customer
					.put("street2", editTextAddress2.getText().toString().trim());
			customer.put("city", editTextCity.getText().toString().trim());
			customer.put("state", editTextState.getText().toString().trim());
			// The value is whatever is in the field, whether it was prefilled or typed by the
			// user.
			customer.put("country", editTextCountry.getText().toString().trim());
			customer
					.put("zip", editTextPostCode.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onBackPressed() {
		mIntent = new Intent(mContext, CheckoutActivity.class);
		startActivity(mIntent);
		finish();
	}
}
