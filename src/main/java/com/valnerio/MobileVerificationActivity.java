/*
 * Collects a mobile number, confirms it through a missed-call check, then saves the account
 * returned by the app server and routes onward based on the launch intent's extras. Submit runs
 * CheckPhoneTask, and a "valid" reply chains into GetMissCallNumberTask, which stores a session id
 * and a number to dial, schedules runVerify and opens the call dialog. runVerify starts
 * GetNumberVerifiedTask again and again on the main-thread handler until the status reads
 * verified, the 90-second timer runs out or the user cancels. After verification, the dialog's
 * Continue action runs UpdateMobileNoTask, whose success path writes the login and guest
 * preferences before leaving the screen.
 */
package com.valnerio;

import android.app.AlertDialog;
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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.LoginData;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.parser.LoginParser;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles clicks only from the submit button; each view inside the dialog gets its own anonymous
 * listener.
 */
public class MobileVerificationActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = MobileVerificationActivity.class
			.getSimpleName();
	private EditText edittextMobilNum;
	private Button btnSubmitMobileNum;
	private LinearLayout layoutMobileNum;
	private EditText edittextCode;
	private LinearLayout layoutVerifyCode;
	private Intent mIntent;
	private Context mContext;
	private SharedPreferences mLoginPref;
	private RelativeLayout layoutParent;
	/**
	 * Event category attached to the submit-click analytics hit sent from onClick.
	 */
	String category = "";
	/**
	 * Bound only inside showVerificationDialog, so these stay null until a missed-call number has
	 * been obtained.
	 */
	private TextView dialog_txtNumber,dialog_txtTimerText,dialog_txtTimer,dialog_txtCancel,dialog_txtCall,dialog_txtMissedCallNumber;
	/**
	 * Filled from the service reply in GetMissCallNumberTask; both must be non-empty before
	 * polling starts, and each keeps its earlier value when a later reply lacks the key.
	 */
	String dial2verify_SSID = "";
	String dial2verify_misscalNum = "";
	/**
	 * Created fresh on each showVerificationDialog call; onFinish, Cancel, a verified result and
	 * onDestroy all cancel it.
	 */
	CountDownTimer timer;
	AlertDialog dialog = null;
	/**
	 * Set by GetNumberVerifiedTask once the service reports VERIFIED.
	 */
	boolean isVerified = false;
	boolean isThreadRunning = false;
	/**
	 * Posts runVerify; it is created in onCreate on the UI thread, so every poll and every task it
	 * starts begins on the main thread.
	 */
	Handler handlerVerify;
	/**
	 * Created lazily on the first "Call Now!" tap and reused after that, so repeated taps register
	 * the same instance, which onDestroy unregisters.
	 */
	private PhoneCallListener callListener;
	public SharedPreferences mGuestPref;
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	/**
	 * Receives the number that was in the field when verification succeeded.
	 */
	String mobnum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_verification);

		mContext = MobileVerificationActivity.this;
		
		handlerVerify = new Handler();

		// Mode 0 is MODE_PRIVATE; UpdateMobileNoTask writes the login state into this file and the
		// guest state into the next one.
		mLoginPref = getSharedPreferences("loginPref", 0);
		mGuestPref = getSharedPreferences("guestPref", 0);

		// Sends a screen-view hit once per creation; onStart and onStop report the activity
		// lifecycle separately.
		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Mobile Verification Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		category = "category_Mobile_Verification_Screen";

		/** For mObile Verification **/
		initUI();
	}

	private void initUI() {
		layoutParent = (RelativeLayout) findViewById(R.id.mobileverification_layoutParent);

		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		// The shared header's cart icon and count are hidden on this screen.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);

		TextView mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
		mTitleTextView.setText("Update Mobile");

		layoutMobileNum = (LinearLayout) findViewById(R.id.mobileverification_layoutMobileno);
		edittextMobilNum = (EditText) findViewById(R.id.mobileverification_edittextMobileNum);
		btnSubmitMobileNum = (Button) findViewById(R.id.mobileverification_btnsubmitMobilenum);
		btnSubmitMobileNum.setOnClickListener(this);

		layoutMobileNum.setVisibility(View.VISIBLE);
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
	protected void onDestroy() {
		// Stopping the timer, the poll loop and the call-state listener keeps onFinish, runVerify
		// and the telephony callback from firing after the activity is gone; runVerify would
		// otherwise keep reposting itself.
		if (timer != null) {
			timer.cancel();
		}
		handlerVerify.removeCallbacks(runVerify);
		if (callListener != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}
	

	@Override
	public void onClick(View v) {
		if (v == btnSubmitMobileNum) {
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction("Click")
					.setLabel("User clicked on Submit button.").build());

			if (edittextMobilNum.getText().toString()
					.equalsIgnoreCase("")) {
				Utility.showMessageDialog(mContext,
						"Please enter your mobile number.", this);
			} else if (edittextMobilNum.getText().toString().length() < 10) {
				Utility.showMessageDialog(mContext,
						"Please enter a valid mobile number.", this);
			} else {
				new CheckPhoneTask().execute();
			}
		}
	}

	/**
	 * Builds the non-cancelable missed-call dialog, shows msg (the entered number) and tollnum
	 * (the number to dial), and starts a 90-second countdown ticking each second. Call it on the
	 * UI thread after dial2verify_misscalNum is set, because the Call action dials that field
	 * rather than tollnum.
	 */
	public void showVerificationDialog(String msg,String tollnum)
	{
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customlayout = layoutInflater.inflate(R.layout.dialog_dial2verify, null);

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setView(customlayout);
		myAlertDialog.setCancelable(false);
		dialog = myAlertDialog.create();

		dialog_txtNumber = (TextView) customlayout.findViewById(R.id.dialog_dial2verify_txtNumber);
		dialog_txtTimerText = (TextView) customlayout.findViewById(R.id.dialog_dial2verify_txtTimerText);
		dialog_txtTimer = (TextView) customlayout.findViewById(R.id.dialog_dial2verify_txtTimer);
		dialog_txtCancel = (TextView) customlayout.findViewById(R.id.dialog_dial2verify_txtCancel);
		dialog_txtCall = (TextView) customlayout.findViewById(R.id.dialog_dial2verify_txtCall);
		dialog_txtMissedCallNumber = (TextView) customlayout.findViewById(R.id.dialog_dial2verify_txtMissedCallNumber);

		dialog_txtNumber.setText(""+msg);
		dialog_txtMissedCallNumber.setText(""+tollnum);

		dialog.show();
		
		timer = new CountDownTimer(90000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division gives whole seconds left, for example 89500 ms shows "89
				// Seconds".
				dialog_txtTimer.setText( millisUntilFinished / 1000+" Seconds");
			}
		
			// On timeout, polling stops and the dialog stays up showing the failure. Two seconds
			// later the activity finishes if homeLogin is set, or opens MainActivity and finishes
			// if fromStart is set; with neither extra it stays open.
			public void onFinish() {
				dialog_txtTimerText.setVisibility(View.GONE);
				dialog_txtTimer.setText("Verification Failed");
				
				handlerVerify.removeCallbacks(runVerify);	
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (getIntent().getBooleanExtra("homeLogin", false)) {
							
							finish();
						} else if (getIntent().getBooleanExtra("fromStart", false)) {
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
			public void onClick(View v) {
				// The label picks the action: "Call Now!" places the call, and "Continue", which
				// GetNumberVerifiedTask sets once the number is verified, dismisses the dialog and
				// saves the number.
				if(dialog_txtCall.getText().toString().trim().equalsIgnoreCase("Call Now!")){
					if (callListener == null) {
						callListener = new PhoneCallListener();
					}
					
					 // The listener is registered before dialing, so it receives this call's
					 // OFFHOOK and IDLE transitions.
					 TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					 telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
					
					
					// ACTION_CALL dials straight away without the dialer's confirmation and needs
					// the CALL_PHONE permission.
					mIntent = new Intent(Intent.ACTION_CALL);
					mIntent.setData(Uri.parse("tel:"+dial2verify_misscalNum));
					startActivity(mIntent);
					
				}
				else if(dialog_txtCall.getText().toString().trim().equalsIgnoreCase("Continue")){
					dialog.dismiss();
					
					new UpdateMobileNoTask().execute();
				}
			}
		});
		
		dialog_txtCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel stops the timer and polling but leaves the activity open, so the user can
				// submit again and start a new session.
				timer.cancel();
				handlerVerify.removeCallbacks(runVerify);
				dialog.dismiss();
			}
		});

	}
	

	/**
	 * setIntent is not called, so later getIntent() checks of homeLogin, fromStart and fromCart
	 * still read the launch intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "on new intent received");
	}

	/**
	 * Sends the entered number to the app server's phone verification endpoint through LoginParser
	 * and, on success, records the returned account as logged in. A null result closes the
	 * progress dialog and shows nothing.
	 */
	class UpdateMobileNoTask extends
			AsyncTask<Void, Void, LoginData> implements
			DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Updating Mobile Number...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected LoginData doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();

			nameValueParams.add(new BasicNameValuePair("telephone",
					edittextMobilNum.getText().toString()));

			LoginParser loginParser = new LoginParser(
					"https://www.foodordering.example/api/v1/module/phoneverificationfb", mContext);

			LoginData loginData = loginParser.getParseData(nameValueParams);

			Log.d(TAG, "mobile verification response :: " + loginData);

			return loginData;
		}

		@Override
		protected void onPostExecute(LoginData loginData) {
			super.onPostExecute(loginData);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// Error replies show the server's own message; only a non-error reply updates the
			// stored state and navigates.
			if (loginData != null) {
				if (loginData.isErrors()) { // If mobile number is wrong.
					Utility.showMessageDialog(mContext,
							loginData.getMessage(),
							MobileVerificationActivity.this);

				} else { // If mobile number correct.
					

					// commit writes synchronously, so the stored login is in place before finish()
					// runs or the next activity reads it.
					SharedPreferences.Editor e = mLoginPref.edit();
					e.putBoolean("loginStatus", true);
					e.putString("UserId", loginData.getCustomer_id());
					e.putString("firstName", loginData.getFirstname());
					e.putString("lastName", loginData.getLastname());
					e.putString("useremail", loginData.getEmail());
					e.putString("userphone", loginData.getTelephone());
					e.putString("mobileVerificationStatus",
							loginData.getVerification_status());
					e.commit();
					
					// Guest mode is switched off in the same step that sets loginStatus.
					SharedPreferences.Editor eg = mGuestPref.edit();
					eg.putBoolean("guestStatus", false);
					eg.commit();

					// homeLogin returns RESULT_OK to the caller and echoes forAccount; otherwise
					// fromStart opens MainActivity and fromCart opens AddAddressActivity. The
					// first matching extra wins, and with none set the activity stays open.
					if (getIntent().getBooleanExtra("homeLogin", false)) {
						mIntent = new Intent();
						if (getIntent().getBooleanExtra("forAccount", false)) {
							mIntent.putExtra("forAccount", true);
						}

						setResult(RESULT_OK, mIntent);

						finish();

					} else if (getIntent().getBooleanExtra("fromStart", false)) { 
						mIntent = new Intent(mContext, MainActivity.class);
						startActivity(mIntent);

						finish();

					} else if (getIntent().getBooleanExtra("fromCart", false)) { 
						mIntent = new Intent(mContext, AddAddressActivity.class);
						startActivity(mIntent);

						finish();
					}

				}

			}

		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}

	/**
	 * Tracks whether a call was in progress: RINGING or OFFHOOK sets isPhoneCalling, and the next
	 * IDLE clears it and logs. It only logs; the verification result comes from polling, not from
	 * this listener.
	 */
	private class PhoneCallListener extends PhoneStateListener {

        private boolean isPhoneCalling = false;

        String LOG_TAG ="LOGGING 123";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);
                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active   
                Log.i(LOG_TAG, "OFFHOOK");

                isPhoneCalling = true;
            }

            if (TelephonyManager.CALL_STATE_IDLE == state) {
                // run when class initial and phone call ended, 
                // need detect flag from CALL_STATE_OFFHOOK
                Log.i(LOG_TAG, "IDLE");

                if (isPhoneCalling) {
                    Log.i(LOG_TAG, "restart app");

                    isPhoneCalling = false;
                }

            }
        }
    }
	
	/**
	 * Makes one poll of the service's status for dial2verify_SSID. It shows no progress dialog,
	 * since runVerify starts it every two seconds.
	 */
	class GetNumberVerifiedTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog = null;

		String num = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Captured on the UI thread before the request, so mobnum gets the number as it stood
			// when this poll began.
			num = edittextMobilNum.getText().toString();

		}
		
		@Override
		protected String doInBackground(Void... params) {

			String url = "https://api.dial2verify.com/UserLayer/DataFeed_APIV2.dvf?SID="+dial2verify_SSID;

			HttpGetConnector con = new HttpGetConnector(url, mContext);

			String resp = con.getResponseData();

			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			

			System.out.println("verification response :: "+result);
			
			// Null, empty or unparsable replies, and any status other than VERIFIED
			// (case-insensitive), change nothing, so the next poll simply tries again.
			if (result != null && !result.equalsIgnoreCase("")) {
				try {
					JSONObject json = new JSONObject(result);					
					
					if(json != null && json.has("VerificationStatus")){
						if(json.getString("VerificationStatus").equalsIgnoreCase("VERIFIED")){
							
							isVerified = true;
							mobnum = num;
							
							// Stopping the timer and the poll loop first keeps onFinish from later
							// overwriting "Number Verified" with the failure text.
							timer.cancel();
							handlerVerify.removeCallbacks(runVerify);
																					
							dialog_txtTimerText.setVisibility(View.GONE);
							dialog_txtTimer.setText("Number Verified");
							dialog_txtTimer.setTextColor(Color.GREEN);
							
							dialog_txtCall.setText("Continue");

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {		
		}
	}
	
	/**
	 * Asks the missed-call service for a session id (SID) and a number to dial (VerificationNode)
	 * for the entered phone number, then starts polling and opens the dialog.
	 */
	class GetMissCallNumberTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog = null;

		String num = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = ProgressHUD.show(mContext, "", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

			num = edittextMobilNum.getText().toString();

		}
		
		@Override
		protected String doInBackground(Void... params) {

			// Uri.encode escapes characters such as "+" in the phone number so the query string
			// stays intact.
			String url = "https://api.dial2verify.com/UserLayer/GetImageAPIV2.dvf?phone_number="+Uri.encode(num)
					+"&NOTIFY=&API_SECRET=YOUR_API_SECRET&CN=";

			HttpGetConnector con = new HttpGetConnector(url, mContext);

			String resp = con.getResponseData();

			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// A null or empty reply closes the progress dialog and shows no message.
			if (result != null && !result.equalsIgnoreCase("")) {
				try {
					JSONObject json = new JSONObject(result);
					
					if(json != null){

						if(json.has("SID"))
							dial2verify_SSID = json.getString("SID");
						
						if(json.has("VerificationNode"))
							dial2verify_misscalNum = json.getString("VerificationNode");
						
						// Polling is posted five seconds ahead before the dialog is built; both
						// happen in this same UI-thread call, so the dialog's views are bound
						// before the first poll touches them.
						if(!dial2verify_SSID.equalsIgnoreCase("") && !dial2verify_misscalNum.equalsIgnoreCase("")){
							
							handlerVerify.postDelayed(runVerify, 5000);
							
							showVerificationDialog(num,dial2verify_misscalNum);
						} else {
							Utility.showMessageDialog(mContext,
									"Unable to start mobile verification. Please try again.", null);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Utility.showMessageDialog(mContext,
							"Unable to start mobile verification. Please try again.", null);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	}
	
	/**
	 * Asks the app server whether the entered number may be used. The reply's msg is trimmed and
	 * compared, ignoring case, with two fixed sentences; any other msg, a missing msg or an empty
	 * reply leads to no action.
	 */
	class CheckPhoneTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog = ProgressHUD.show(mContext, "", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();

			nameValueParams.add(new BasicNameValuePair("telephone", edittextMobilNum.getText().toString()));

			HttpPostConnector con = new HttpPostConnector(
					"https://www.foodordering.example/api/v1/module/checkphone", nameValueParams,
					mContext);

			String resp = con.getResponseData();

			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (result != null && !result.equalsIgnoreCase("")) {
				try {
					JSONObject response = new JSONObject(result);
					
					if(response != null){
						if(response.has("msg")){
							// Only this exact message chains into the missed-call request, which
							// shows its own progress dialog.
							if(response.getString("msg").trim().equalsIgnoreCase("Entered mobile number is valid.")){
								new GetMissCallNumberTask().execute();
							}
							else if(response.getString("msg").trim().equalsIgnoreCase("Entered mobile number already exist.")){
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
								}
								Utility.showMessageDialog(mContext,
										response.getString("msg"), null);
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Utility.showMessageDialog(mContext,
							"Unable to verify mobile number. Please try again.", null);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			
		}
	}
	
	 // Polls the verification status every 2 seconds until removed
	 Runnable runVerify = new Runnable() {
		// The finally block reposts even if starting the task throws, so the loop ends only
		// through removeCallbacks in onFinish, Cancel, a verified result or onDestroy. Each run
		// starts a fresh task, so a slow reply can overlap the next poll.
		public void run() {
			try{
			
				isThreadRunning = true;
					
				new GetNumberVerifiedTask().execute();
			}
			finally{

				handlerVerify.postDelayed(runVerify, 2000); 
			}
		}                   
	}; 
}
