/*
 * Collects a mobile number during checkout, sends it to a server for SMS verification, then checks
 * the entered code before opening DeliveryMethodActivity. Two panels share one screen: the number
 * panel shows first, a successful submit swaps it for the code panel, and the regenerate button
 * swaps back. The "guest" intent extra picks the path. For guests, the submit response itself is
 * the code, which is stored in number and compared on the device; for other users, the code and
 * number go to a second endpoint whose reply is parsed into LoginData. The three inner AsyncTasks
 * read the activity's fields and views directly, and each shows a progress dialog that cannot be
 * dismissed until its result arrives.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.LoginData;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.parser.LoginParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks itself for the back image and the three buttons; initUI registers this activity
 * as their listener.
 */
public class MobileVerificationForCheckoutActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = MobileVerificationForCheckoutActivity.class.getSimpleName();
	
	private LinearLayout layoutVerifyCode, layoutMobileNum;
	private ImageView mBackImageView;
	private Button btnVerifyCode, btnSubmitMobileNum,btnRegenerate;
	private EditText edittextCode, edittextMobilNum;

	private Context mContext;
	private Intent mIntent;
	private RelativeLayout layoutParent;

	private SharedPreferences mLoginPref;
	public SharedPreferences mGuestPref;
	/**
	 * category is the Analytics event category for every click event; mobileNum keeps the number
	 * as typed at the last submit that passed validation, and SMSCodeVerificationTask sends it
	 * later.
	 */
	String category = "", mobileNum = "";
	/**
	 * Set from the "guest" intent extra in initUI, defaulting to false when the extra is absent.
	 */
	boolean guest = false;
	/**
	 * Holds the code returned by GuestSubmitMobileNoTask and stays empty until that task succeeds.
	 */
	String number = "";
	FoodOrderingApp foodOrderingApp;
	/**
	 * Used for the screen view in onCreate and for the click events, so it must be set before any
	 * click can arrive.
	 */
	Tracker t;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_verification_for_checkout);

		mContext = this;
		mLoginPref = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
		mGuestPref = getSharedPreferences("guestPref", Context.MODE_PRIVATE);
		foodOrderingApp=new FoodOrderingApp();
		// The screen name is set before the send so the view hit carries it.
		t=foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Mobile Verification Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category="category_Mobile_Verification_Screen";
		initUI();
	}

	private void initUI() 
	{
		layoutParent = (RelativeLayout) findViewById(R.id.mobileverificationcheckout_layoutParent);
		
		TextView mCartSizeTextView=(TextView)findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn=(ImageButton)findViewById(R.id.secondryheader_carticon);
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);
		
		TextView tvTitle=(TextView)findViewById(R.id.textViewTitle);
		tvTitle.setText("Update Mobile");
		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);
		
		layoutVerifyCode = (LinearLayout) findViewById(R.id.mobileverificationcheckout_layoutcodeVerify);
		layoutMobileNum = (LinearLayout) findViewById(R.id.mobileverificationcheckout_layoutMobileno);
		
		edittextCode = (EditText) findViewById(R.id.mobileverificationcheckout_editTextSMSCode);
		edittextMobilNum = (EditText) findViewById(R.id.mobileverificationcheckout_edittextMobileNum);
		btnVerifyCode = (Button) findViewById(R.id.mobileverificationcheckout_btnVerifyCode);
		btnSubmitMobileNum = (Button) findViewById(R.id.mobileverificationcheckout_btnsubmitMobilenum);
		
		btnRegenerate = (Button) findViewById(R.id.mobileverificationcheckout_btnRegenerateCode);

		btnVerifyCode.setOnClickListener(this);
		btnSubmitMobileNum.setOnClickListener(this);
		btnRegenerate.setOnClickListener(this);

		// The screen starts on the number panel, and the code panel appears only after a submit
		// succeeds.
		layoutMobileNum.setVisibility(View.VISIBLE);
		layoutVerifyCode.setVisibility(View.GONE);
		if (getIntent() != null) 
		{
			guest = getIntent().getBooleanExtra("guest", false);
		}
	}
	
	@Override
    protected void onStart() 
	{
        super.onStart();
        // Paired with reportActivityStop in onStop so Analytics can measure time spent on this
        // screen.
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }

	@Override
	protected void onResume() 
	{
		super.onResume();

		// Close this screen once the order has been placed
		if(Constants.isOrderPlace)
		finish();
	}

	@Override
	public void onClick(View v) 
	{
		// Views are told apart by identity against the fields bound in initUI.
		if (v == btnVerifyCode) 
		{
			// The tracker keeps this screen name for later hits, including any submit clicks sent
			// after it.
			t.setScreenName("SMS Code Verification Screen");
			t.send(new HitBuilders.EventBuilder()
	    	.setCategory(category)
	    	.setAction("Click")
	    	.setLabel("User clicked on Verify button.")
	    	.build());
			
			if (edittextCode.getText().toString().equalsIgnoreCase("")) 
			{
				Utility.showMessageDialog(mContext, "Please enter verification code.", MobileVerificationForCheckoutActivity.this);
			} 
			else {
				if (guest) {
					// Guests are checked against the code returned by the server
					Log.d(TAG, "checking guest verification code");
					// If number holds "4821" and the field holds " 4821 ", trimming both makes
					// them equal and the user moves on.
					if (number.trim().equalsIgnoreCase(edittextCode.getText().toString().trim())) {
						mIntent = new Intent(mContext,
								DeliveryMethodActivity.class);
						startActivity(mIntent);
						// On the guest path this screen is removed from the back stack; the
						// non-guest success in SMSCodeVerificationTask does not call finish.
						finish();
					} else {
						Utility.showMessageDialog(mContext, "Wrong confirmation code, Please enter correct code.", MobileVerificationForCheckoutActivity.this);
					}
				} else {
					new SMSCodeVerificationTask().execute();
				}

			}
		}
		else if (v == btnSubmitMobileNum) 
		{
			t.send(new HitBuilders.EventBuilder()
	    	.setCategory(category)
	    	.setAction("Click")
	    	.setLabel("User clicked on Submit button.")
	    	.build());
			// The emptiness check comes first, then a check on the trimmed length. For example,
			// "98765" (5 characters) is rejected, while any input of 10 or more characters passes,
			// including longer ones.
			if (edittextMobilNum.getText().toString().equalsIgnoreCase("")) 
			{
				Utility.showMessageDialog(mContext, "Please enter your mobile number.", MobileVerificationForCheckoutActivity.this);
			} 
			else if (edittextMobilNum.getText().toString().trim().length() < 10) 
			{
				Utility.showMessageDialog(mContext, "Mobile number must be of 10 digits.", MobileVerificationForCheckoutActivity.this);
				return;
			} else {
				// Stored untrimmed; SMSCodeVerificationTask trims it when sending.
				mobileNum = edittextMobilNum.getText().toString();
				if (guest) {
					new GuestSubmitMobileNoTask().execute();
				} else {
					new SubmitMobileNoTask().execute();
				}
			}
		}
		else if(v == btnRegenerate)
		{
			// Only switches panels; no request is sent until the user submits again.
			layoutMobileNum.setVisibility(View.VISIBLE);
			layoutVerifyCode.setVisibility(View.GONE);
			
		}else if(v == mBackImageView)
		{
			finish();
		}
	}

	/**
	 * Guest path: posts the typed number and treats the raw response body as the verification
	 * code.
	 */
	class GuestSubmitMobileNoTask extends
			AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener 
	{

		ProgressHUD mProgressDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Submitting Mobile Number For Verification...", true,true, this);
			// The dialog cannot be dismissed by back or by an outside touch, so the user waits for
			// the request to finish.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			String strUrl = "https://www.foodordering.example/api/v1/module/phoneverificationguest";
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			// Reads the field at run time rather than mobileNum, so it sends whatever the field
			// holds when the task runs.
			nameValueParams.add(new BasicNameValuePair("telephone", edittextMobilNum.getText().toString()));
			HttpPostConnector loginParser = new HttpPostConnector(strUrl, nameValueParams, mContext);
			// getResponseData returns the response body as a plain string and does no JSON
			// parsing.
			String loginData = loginParser.getResponseData();
			// The response is the verification code itself, so it is not logged
			Log.d(TAG, "mobile verification response received");
			
			System.out.println("guest mobile verification response received");
			return loginData;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// When the result is null, the dialog closes and nothing else happens, so the number
			// panel stays visible.
			if (result != null) {
				// An empty body or "0" counts as failure. Any other value is kept as the code; for
				// example, "0" shows the retry dialog.
				if (!result.equalsIgnoreCase("") && !result.equalsIgnoreCase("0")) {
					number = result;
					layoutMobileNum.setVisibility(View.GONE);
					layoutVerifyCode.setVisibility(View.VISIBLE);
				} else {
					Utility.showMessageDialog(mContext, "Request failed! Please try again.", null);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}

	/**
	 * Non-guest path: posts the typed number and expects a JSON reply that either lists errors or
	 * carries a message.
	 */
	class SubmitMobileNoTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener
	{
		ProgressHUD mProgressDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Submitting Mobile Number For Verification...", true,true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			String strUrl = "https://www.foodordering.example/api/v1/module/phoneverification";
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			nameValueParams.add(new BasicNameValuePair("telephone",edittextMobilNum.getText().toString()));
			HttpPostConnector loginParser = new HttpPostConnector(strUrl,
					nameValueParams, mContext);
			String loginData = loginParser.getResponseData();
			Log.d(TAG, "mobile verification response :: " + loginData);
			return loginData;
		}

		@Override
		protected void onPostExecute(String loginData) 
		{
			super.onPostExecute(loginData);

			if (mProgressDialog != null) 
			{
				mProgressDialog.dismiss();
			}
			try 
			{
				// A null or empty body is ignored without any feedback.
				if (loginData != null && !loginData.equalsIgnoreCase("")) 
				{
					JSONObject jsonResp = new JSONObject(loginData);
					if (jsonResp.has("errors")) 
					{
						
						// Only the first entry's message is shown; an empty errors array throws
						// and falls through to the catch below.
						JSONArray errorarray = jsonResp.getJSONArray("errors");
						Utility.showMessage(mContext, errorarray.getJSONObject(0).getString("message"));
					} else
					{
						// Only this exact message (ignoring case) moves the user to the code
						// panel. Any other message leaves the number panel showing without
						// feedback, and a missing "message" key throws into the catch.
						if (jsonResp.getString("message").equalsIgnoreCase("please verify your number"))
						{
							layoutMobileNum.setVisibility(View.GONE);
							layoutVerifyCode.setVisibility(View.VISIBLE);
						}

					}
				}
			} catch (Exception e) {
				// Reached by invalid JSON, a missing key or an empty errors array; each case shows
				// the same retry dialog.
				Log.e(TAG, "mobile verification response could not be read", e);
				Utility.showMessageDialog(mContext, "Request failed! Please try again.", null);
			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}

	
	/**
	 * Non-guest code check: sends the code with the submitted number and branches on the parsed
	 * LoginData.
	 */
	class SMSCodeVerificationTask extends AsyncTask<Void, Void, LoginData> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Verifying Code...", true,true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected LoginData doInBackground(Void... params) {
			String strUrl = "https://www.foodordering.example/api/v1/module/codeverification";
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			// Both values are trimmed, and the number comes from mobileNum, so it is the one
			// captured at submit, not the field's current text.
			nameValueParams.add(new BasicNameValuePair("sms_confirmation_code",edittextCode.getText().toString().trim()));
			nameValueParams.add(new BasicNameValuePair("telephone",mobileNum.trim()));
			// LoginParser posts the parameters and builds the LoginData that onPostExecute
			// inspects.
			LoginParser loginParser = new LoginParser(strUrl, mContext);
			LoginData loginData = loginParser.getParseData(nameValueParams);
			Log.d(TAG, "coode verification response :: " + loginData);
			return loginData;
		}

		@Override
		protected void onPostExecute(LoginData loginData) {
			super.onPostExecute(loginData);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (loginData != null) {
				// A server-flagged error shows the server's own message.
				if (loginData.isErrors()) {
					Utility.showMessageDialog(mContext, loginData.getMessage(), MobileVerificationForCheckoutActivity.this);
				} else {
					// The exact text, ignoring case, selects the wrong-code dialog.
					if (loginData.getMessage().equalsIgnoreCase("Wrong confirmation code.")) {
						Utility.showMessageDialog(mContext, "Wrong confirmation code, Please enter correct code.", MobileVerificationForCheckoutActivity.this);
					} else if (loginData.getMessage().equalsIgnoreCase("")&& !loginData.getCustomer_id().equalsIgnoreCase("")) {
						mIntent = new Intent(mContext, DeliveryMethodActivity.class);
						// The activity is not finished here, so going back from the delivery
						// screen returns to this one unless onResume finds the order already
						// placed.
						startActivity(mIntent);
					}
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}

	}
}
