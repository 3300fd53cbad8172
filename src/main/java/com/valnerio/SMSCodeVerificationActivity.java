/*
 * Lets the user enter an SMS confirmation code and verifies it with the server. The Verify button
 * logs an analytics event and, if the field is not empty, starts SMSCodeVerificationTask, which
 * posts the code through LoginParser in the background. On success, the returned customer fields
 * are written to the loginPref preferences with loginStatus set to true. The activity then either
 * simply finishes or moves on to AddAddressActivity, depending on the homeLogin extra.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.LoginData;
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

public class SMSCodeVerificationActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout layoutParent;
	private TextView textViewTitle;
	private ImageView imageViewBack;
	private Intent mIntent;
	private Context mContext;
	private EditText edittextCode;
	private Button mVerifyBtn;
	private SharedPreferences mLoginPref;
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smscode_verification);

		mContext = this;
		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp
				.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("SMS Code Verification Screen");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		
		category = "category_SMS_Code_Verification_Screen";
		
		// Mode 0 is MODE_PRIVATE; this same loginPref file receives the session fields after a
		// successful verification.
		mLoginPref = mContext.getSharedPreferences("loginPref", 0);

		initUI();
	}

	private void initUI() {
		layoutParent = (RelativeLayout) findViewById(R.id.smscodeverification_parentlayout);
		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		final ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		// The shared secondary header includes a cart icon and count; both are hidden on this
		// screen.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener(this);

		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText("Verification");

		edittextCode = (EditText) findViewById(R.id.editTextSMSCode);

		mVerifyBtn = (Button) findViewById(R.id.buttonVerifyCode);
		mVerifyBtn.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mVerifyBtn) {
			t.setScreenName("SMS Code Verification Screen");
			t.send(new HitBuilders.EventBuilder()
					.setCategory(category)
					.setAction("Click")
					.setLabel("User clicked on Verify button.").build());

			// An empty field is rejected locally with no request made; whitespace-only input still
			// passes this check.
			if (!edittextCode.getText().toString().equalsIgnoreCase("")) {
				new SMSCodeVerificationTask().execute();
			} else {
				Utility.showMessageDialog(mContext,
						"Please enter sms verification code.", this);
			}
		} else if (v == imageViewBack) {
			this.finish();
		}
	}

	class SMSCodeVerificationTask extends
			AsyncTask<Void, Void, LoginData> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Verifying Code...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected LoginData doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();

			// The code is sent as the only form field, named sms_confirmation_code.
			nameValueParams.add(new BasicNameValuePair(
					"sms_confirmation_code", edittextCode.getText()
							.toString()));

			LoginParser loginParser = new LoginParser(
					"https://www.mealhub.example/api/v1/account/verification?access_token=YOUR_ACCESS_TOKEN",
					SMSCodeVerificationActivity.this);

			LoginData loginData = loginParser.getParseData(nameValueParams);
			return loginData;
		}

		@Override
		protected void onPostExecute(LoginData loginData) {
			super.onPostExecute(loginData);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// There are three outcomes: server-reported errors show the server message; a
			// non-empty customer id counts as success; anything else also shows the server
			// message.
			if (loginData.isErrors()) {
				Constants.showAlertDialog(loginData.getMessage(),
						SMSCodeVerificationActivity.this);
			} else if (!loginData.getCustomer_id().equals("")) {

				Constants.showAlertDialog("Register succesfully!",
						SMSCodeVerificationActivity.this);

				// commit() writes synchronously before navigating, so the next screen already sees
				// loginStatus true and the user fields.
				SharedPreferences.Editor e = mLoginPref.edit();
				e.putBoolean("loginStatus", true);
				e.putString("UserId", loginData.getCustomer_id());
				e.putString("firstName",
						loginData.getFirstname());
				e.putString("lastName",
						loginData.getLastname());
				e.putString("userphone",
						loginData.getTelephone());
				e.putString("useremail",
						loginData.getEmail());

				e.commit();

				// With homeLogin true, the activity only finishes and returns to whatever started
				// it. Otherwise, including when the extra is absent, the user goes on to
				// AddAddressActivity.
				if (getIntent() != null) {
					if (getIntent()
							.getBooleanExtra("homeLogin", false)) {
						finish();
					} else {
						mIntent = new Intent(mContext, AddAddressActivity.class);
						startActivity(mIntent);
						finish();
					}
				} else {
					mIntent = new Intent(mContext, AddAddressActivity.class);
					startActivity(mIntent);
					finish();
				}
			} else {
				Constants.showAlertDialog(loginData.getMessage(),
						SMSCodeVerificationActivity.this);
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

	}
}
