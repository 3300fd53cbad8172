/*
 * Drives the sign-in screen: an email and password form, a Facebook sign-in path, a
 * forgotten-password dialog, and dialogs for unverified accounts and forced upgrades. Each network
 * call runs in an AsyncTask inner class whose doInBackground reads activity fields such as email,
 * password, mDialogUserEmail, fbinfo and str_vercode, so those fields must be set before the task
 * is executed. The Facebook path chains the Facebook login, a Graph request and FBLoginTask, and
 * then runs the same LoginTask the form uses. A successful login writes the profile to the
 * loginPref preferences, turns the guest flag off and routes onward according to the boolean
 * extras the activity was started with. Progress HUDs and the most recently built custom dialog
 * are held in shared fields that several tasks show and dismiss.
 */
package com.valnerio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valnerio.datamodels.FacebookInfo;
import com.valnerio.datamodels.LoginData;
import com.valnerio.networkmgr.HttpGetConnector;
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
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
	private EditText editTextEmail;
	private EditText editTextPassword;
	
	private Button buttonLogin;
	private Button btnForgotPassword;
	private Button buttonSignup;
	private ImageView imgFBLogin;
	private TextView textViewTitle;
	private ImageView imageViewBack;
	private RelativeLayout mParentLayout;
	private Intent mIntent;
	
	FoodOrderingApp foodOrderingApp;
	
	private CallbackManager callbackManager;
    private AccessToken accessToken;

	private Context mContext;
	
	/**
	 * mLoginPref holds the signed-in profile, which LoginTask writes and LogoutTask clears.
	 * mGuestPref only has its guestStatus flag turned off when a login succeeds.
	 */
	private SharedPreferences mLoginPref;
	private SharedPreferences mGuestPref;
	FacebookInfo fbinfo;
	
	/**
	 * Shared by ForgotPswdRecoveryTask, FBLoginTask and LoginTask. Each assigns it in onPreExecute
	 * and dismisses it in onPostExecute, so the task started last owns it. LogoutTask and
	 * ResendVerificationLinkTask declare their own field with this name, which hides this one
	 * inside them.
	 */
	ProgressHUD mProgressDialog;

	Tracker t;
	/**
	 * Event category attached to the analytics click events sent from onClick; it is set in
	 * onCreate.
	 */
	String category="";	
	/**
	 * Holds whichever of the forgot-password, unverified-account or upgrade dialogs was created
	 * last. ResendVerificationLinkTask dismisses it when its request returns.
	 */
	AlertDialog dialog = null;
	/**
	 * Copied from the forgot-password dialog before ForgotPswdRecoveryTask starts, because the
	 * task reads it on the background thread.
	 */
	private String mDialogUserEmail="";
	
	/**
	 * Credentials that LoginTask posts. They are filled either from the form in onClick or from
	 * the fblogin response in FBLoginTask, each time before LoginTask is executed.
	 */
	String email = "";
	String password = "";
	
	CleverTapAPI cleverTap;
	/**
	 * str_vercode is sent as latestversion with every login. It stays null if the package lookup
	 * in initUI fails.
	 */
	String str_vercode;
	int verCode ;
	boolean fbLogin = false;
	
	/**
	 * Graph "me" request built when the activity object is constructed, before onCreate assigns
	 * accessToken. The login callback in onCreate sets the token and the requested fields before
	 * it runs the request.
	 */
	GraphRequest request = GraphRequest.newMeRequest(accessToken,new GraphRequest.GraphJSONObjectCallback() {
		
		@Override
		public void onCompleted(JSONObject user, GraphResponse graphResponse) {
			// A null user, as from a failed Graph call, is ignored without any message.
			if(user != null) {
				Log.d(TAG, "user ::  "+user.toString());
				Log.d(TAG, "user ::  "+user.toString());
				Log.d(TAG, "email:: "+user.optString("email"));
				
				// optString yields an empty string for a missing key, so an account that did not
				// share its email reaches the "Email not found" branch below instead of throwing.
				fbinfo = new FacebookInfo();
				fbinfo.setEmail(user.optString("email"));
				fbinfo.setFirst_name(user.optString("first_name"));
				fbinfo.setLast_name(user.optString("last_name"));
				fbinfo.setPhone(user.optString("user_mobile_phone"));
				
				if(fbinfo != null) {
					if(!fbinfo.getEmail().equalsIgnoreCase("")) {
						
						// FBLoginTask reads fbinfo in doInBackground, which is why fbinfo is
						// filled completely before the task starts.
						new FBLoginTask().execute();
					} else {
						Utility.showMessageDialog(mContext, "Email not found from facebook." , LoginActivity.this);
					}
				} else {
					Utility.showMessageDialog(mContext, "Facebook verification failed", LoginActivity.this);
				}
			}
			
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new2);
		
		mContext = this;
		foodOrderingApp = new FoodOrderingApp();
		t=foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Login Screen");
        t.send( new HitBuilders.AppViewBuilder().build());

        category ="category_Login_Screen";
        
        // Gets the SDK instance that LoginTask later uses to push the user profile; setup
        // exceptions are only printed.
        try {
			cleverTap = CleverTapAPI.getInstance(getApplicationContext());
			CleverTapAPI.setDebugLevel(1);
		} catch (CleverTapMetaDataNotFoundException e) {
			e.printStackTrace();
		} catch (CleverTapPermissionsNotSatisfied e) {
			e.printStackTrace();
		}
        
        mLoginPref = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
        mGuestPref = getSharedPreferences("guestPref", Context.MODE_PRIVATE);
		
		initUI();
		
		// The SDK is initialised before the login manager is used. callbackManager must exist
		// before onActivityResult can forward anything to it.
		FacebookSdk.sdkInitialize(getApplicationContext());
        accessToken = AccessToken.getCurrentAccessToken();
        callbackManager = CallbackManager.Factory.create();
		
		// onSuccess only starts the Graph request; the Facebook path continues in that request's
		// onCompleted callback. Cancel and error are only logged and leave the screen as it was.
		LoginManager.getInstance().registerCallback(callbackManager,
    			new FacebookCallback<LoginResult>() {
    		@Override
    		public void onSuccess(LoginResult loginResult) {
    			
    			Log.d(TAG, "onSuccess :: ");
    			
    			 request.setAccessToken(loginResult.getAccessToken());
					Bundle parameters = new Bundle();
					parameters.putString("fields", "id,first_name,last_name,email");
					request.setParameters(parameters);
					request.executeAsync();
    		}

    		@Override
    		public void onCancel() {
    			Log.d(TAG, "Oncancel :: ");
    		}

    		@Override
    		public void onError(FacebookException exception) {
    			Log.d(TAG, "onError :: "+exception.getMessage());
    		}
        });
		
		// A logout request is sent every time this screen is created. When the server answers with
		// an empty body, the stored login profile is cleared.
		new LogoutTask().execute();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initUI() {
		RelativeLayout layoutHeaderCart = (RelativeLayout)findViewById(R.id.secondryheader_layoutCart);
		layoutHeaderCart.setVisibility(View.GONE);
		
		RelativeLayout layoutHeaderParent = (RelativeLayout)findViewById(R.id.secondryheader_layoutParent);
		layoutHeaderParent.setBackgroundColor(android.R.color.transparent);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setVisibility(View.GONE);
		ImageView logImgHeader = (ImageView)findViewById(R.id.secondryheader_imgLogo);
		logImgHeader.setVisibility(View.VISIBLE);
		// This parseColor call replaces the transparent background set a few lines above.
		layoutHeaderParent.setBackgroundColor(Color.parseColor("#F9A5A5"));
		
		
		mParentLayout = (RelativeLayout)findViewById(R.id.login_parentlayout);
		editTextEmail = (EditText) findViewById(R.id.editTextEmail);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		
		buttonLogin = (Button) findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(this);

		imgFBLogin = (ImageView) findViewById(R.id.buttonFBLogin);
		imgFBLogin.setOnClickListener(this);

		btnForgotPassword = (Button) findViewById(R.id.buttonForgotPassword);
		btnForgotPassword.setOnClickListener(this);

		buttonSignup = (Button) findViewById(R.id.buttonSignup);
		buttonSignup.setText(Html.fromHtml("Not a member? <font color='#3898D2'>Create an account</font>"));
		buttonSignup.setOnClickListener(this);
		
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.setImageResource(R.drawable.backarrowblack);
		imageViewBack.setOnClickListener(this);
		
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pInfo.versionName;
			verCode = pInfo.versionCode;
			// the version sent with the login is the package version code plus two
			verCode = verCode + 2;
			str_vercode = Integer.toString(verCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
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
		if(v == buttonLogin) {
			t.setScreenName("Login Screen");
            t.send( new HitBuilders.EventBuilder().setCategory(category).setAction("Click").setLabel("User clicked on Login button.").build());
            
			// validate only checks that the password box is not empty. The email is trimmed and
			// posted as typed, and the server decides whether it is valid.
			if(validate(LoginActivity.this)){
				 email = editTextEmail.getText().toString().trim();
				 password = editTextPassword.getText().toString().trim();
				new LoginTask().execute();
				
			}
			
		} else if(v == imgFBLogin) {
			// Opens the Facebook login flow. Its result comes back through onActivityResult to the
			// callback registered in onCreate.
			LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
			
			t.setScreenName("Login Screen");
            t.send( new HitBuilders.EventBuilder().setCategory(category).setAction("Click").setLabel("User clicked on Signup text.").build());
            
		} else if(v == imageViewBack) {
			// With startLogin, the start screen is reopened before this one finishes. With
			// homeLogin, and in the default case, the activity just finishes and returns to its
			// caller.
			if(getIntent().getBooleanExtra("homeLogin", false)) {
				finish();
			} else if(getIntent().getBooleanExtra("startLogin", false)) {
				mIntent = new Intent(mContext, StartActivity.class);
				startActivity(mIntent);
				finish();
			} else {
				finish();
			}
		} else if(v == btnForgotPassword) {
			showMessageDialog(mContext);
		} else if(v == buttonSignup) {
			mIntent = new Intent(mContext, SignupActivity.class);
			// The entry extras are passed on to SignupActivity so it can route the same way after
			// sign-up, and this screen then finishes.
			if(getIntent().getBooleanExtra("homeLogin", false)) {
				mIntent.putExtra("homeLogin", true);
			} else if(getIntent().getBooleanExtra("startLogin", false)) {
				mIntent.putExtra("startLogin", true);
				mIntent.putExtra("homeLogin", false);
			} else {
				mIntent.putExtra("homeLogin", false);
			}
			startActivity(mIntent);
			finish();
		}
    }
	/**
	 * Returns true only when the password text is non-empty; otherwise it shows an alert and
	 * returns false. The context argument is not used.
	 */
	boolean validate(Context cont) {
		
		boolean status=false;
		if(editTextPassword.getText().toString()!=null&& !editTextPassword.getText().toString().equals("")){
			status= true;
		}else{
			Constants.showAlertDialog("Please enter your password.", LoginActivity.this);
		}
		return status;
	}
	
	/**
	 * Sends a GET to the logout endpoint with no progress display. An empty response body is
	 * treated as success and wipes loginPref; null or any other body leaves it untouched.
	 */
	class LogoutTask extends AsyncTask<Void, Void, String> {
		ProgressDialog mProgressDialog = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpGetConnector conn = new HttpGetConnector("https://www.dishly.example/api/v1/account/logout", mContext);
			String result = conn.getResponseData();
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d(TAG, "Logout response" + result);
			if (result != null) {
				if (result.equalsIgnoreCase("")) {
					SharedPreferences.Editor e = mLoginPref.edit();
					e.clear();
					e.commit();
				}
			}
		}
	}
	/**
	 * Posts mDialogUserEmail to the forgotten-password endpoint behind a HUD that cannot be
	 * cancelled. As with the other tasks here, an empty body means success; null or any other text
	 * shows the failure message.
	 */
	class ForgotPswdRecoveryTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener{
		boolean ReqResult = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Verifying User Email...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params){
			ArrayList<NameValuePair> namevalueparam = new ArrayList<NameValuePair>();
			namevalueparam.add(new BasicNameValuePair("email", mDialogUserEmail));
			HttpPostConnector conn = new HttpPostConnector("https://www.dishly.example/api/v1/account/forgotten", namevalueparam, mContext);
			String result = conn.getResponseData();		
			return result;		
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mProgressDialog!=null)
				mProgressDialog.dismiss();
			
			if(result != null && result.equalsIgnoreCase("")) {
			    Utility.showMessageDialog(mContext, "Please check your inbox, an email has been sent to your registered email id." , LoginActivity.this);
			} else {
				Utility.showMessage(mContext, "Forgot password request failed due to some connection proble, please try again later.");
			}
		}

		/**
		 * Kept empty; the HUD is made non-cancelable in onPreExecute, so back presses do not
		 * dismiss it.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
	
	/**
	 * Builds the forgot-password dialog from a custom layout. The layout's own submit button, not
	 * a dialog button, starts the request. The parameter hides the mContext field inside this
	 * method.
	 */
	public void showMessageDialog(Context mContext) {
		View customlayout = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forgot_password_dialog, null);
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		Button mDialogSubmitBtn =  (Button)customlayout.findViewById(R.id.forgotpswd_submitbtnn);
		final EditText mDialogUserNameBox = (EditText)customlayout.findViewById(R.id.forgotpswd_email);
		myAlertDialog.setTitle("dishly");
		myAlertDialog.setIcon(R.drawable.app_icon);
		myAlertDialog.setView(customlayout);
		dialog = myAlertDialog.create();
		dialog.show();
		
		// The builder is given no positive button, so this lookup can return null, which is why it
		// is guarded.
		Button dialogBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if(dialogBtn != null) {
			dialogBtn.setTextColor(Color.parseColor("#000000"));
		}
		
		mDialogSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On empty input or with no connection the dialog stays open so the user can
				// retry. It is dismissed only after the recovery task has been started.
				if(!mDialogUserNameBox.getText().toString().equalsIgnoreCase("")) {
					mDialogUserEmail  = mDialogUserNameBox.getText().toString();
					if(Utility.isConnectiongToInternet(mContext)) {
						new ForgotPswdRecoveryTask().execute();
						dialog.dismiss();
					} else {
						Utility.showMessage(mContext, "No Internet Connection, Please Try again later.");
					}
				} else {
					Utility.showMessage(mContext, "Please enter your email.");
				}
			}
		});
	}
	
	/**
	 * Informational dialog whose OK button moves on to MobileVerificationActivity, forwarding the
	 * homeLogin and forAccount extras, and finishes this screen.
	 */
	public void showMessageDialog(String msg) {
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setTitle("Dishly");
		myAlertDialog.setMessage(msg);
		myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mIntent = new Intent(mContext, MobileVerificationActivity.class);
				mIntent.putExtra("homeLogin", getIntent().getBooleanExtra("homeLogin", false));
				mIntent.putExtra("forAccount", getIntent().getBooleanExtra("forAccount", false));
				startActivity(mIntent);
				finish();
			}
		});
		AlertDialog dialog = myAlertDialog.create();
		dialog.show();
	}
	
	/**
	 * Posts the Facebook email and names to the fblogin endpoint. A JSON reply whose success value
	 * is "true" supplies an email and password, which are copied into the shared fields and run
	 * through LoginTask, so Facebook users finish on the normal login path.
	 */
	private class FBLoginTask extends AsyncTask<String, String, String> implements DialogInterface.OnCancelListener{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Logging In...", true,
					true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... f_url) {
			
			Log.d(TAG, "email :: "+fbinfo.getEmail()+" :: first name :: "+fbinfo.getFirst_name()+" :: last name :: "+fbinfo.getLast_name());
			
			 ArrayList<NameValuePair> nameValueParams= new ArrayList<NameValuePair>();
			nameValueParams.add(new BasicNameValuePair("email", fbinfo.getEmail()));
			nameValueParams.add(new BasicNameValuePair("firstname", fbinfo.getFirst_name()));
			nameValueParams.add(new BasicNameValuePair("lastname", fbinfo.getLast_name()));
			
			HttpPostConnector connector = new HttpPostConnector("https://www.dishly.example/api/v1/module/fblogin", nameValueParams, mContext);
			String resp = connector.getResponseData();
			
			return resp;

		}
		@Override
        protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			
			// Unlike the other tasks, this one treats an empty body as failure, because a JSON
			// object is needed to continue.
			if(result==null||result.equalsIgnoreCase("")){
				Utility.showMessageDialog(mContext, "Facebook login failed! Please try again later." , LoginActivity.this);
			} else {
				try {
					JSONObject resObj = new JSONObject(result);
					if(resObj.has("success") && resObj.getString("success").equalsIgnoreCase("true")) {
						// If a key is missing from the response, the field keeps whatever an
						// earlier login attempt put there.
						if(resObj.has("email")) {
							email = resObj.getString("email");
						}
						if(resObj.has("password")) {
							password = resObj.getString("password");
						}
						// LoginTask starts only when both credentials are non-empty; otherwise
						// nothing further is shown.
						if(!email.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {
							new LoginTask().execute();
						}
					} else if(resObj.has("error")) {
						Utility.showMessageDialog(mContext, resObj.getString("error") , LoginActivity.this);
					}
					
				} catch(Exception e) {
					e.printStackTrace();
					Utility.showMessageDialog(mContext, "Facebook login failed! Please try again later." , LoginActivity.this);
				}
			} 

		}
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
		
	/**
	 * Posts email, password and latestversion through LoginParser. The parsed LoginData leads to
	 * one of three error dialogs, a mobile-verification step, or a stored session followed by
	 * navigation. A null LoginData only dismisses the HUD.
	 */
	private class LoginTask extends AsyncTask<String, String, LoginData> implements DialogInterface.OnCancelListener{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Logging In...", true,
					true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		@Override
		protected LoginData doInBackground(String... f_url) {
			
			 ArrayList<NameValuePair> nameValueParams= new ArrayList<NameValuePair>();
				nameValueParams.add(new BasicNameValuePair("email", email));
			 nameValueParams.add(new BasicNameValuePair("password", password));
			 nameValueParams.add(new BasicNameValuePair("latestversion", str_vercode));
			LoginParser loginParser = new LoginParser("https://www.dishly.example/api/v1/account/login", LoginActivity.this);
			LoginData loginData = loginParser.getParseData(nameValueParams);
			return loginData;
		}
		@Override
        protected void onProgressUpdate(String... progress) {
        }
		@Override
        protected void onPostExecute(final LoginData loginData) {
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if(loginData != null) {
				if(loginData.isErrors()) {
					// The error branch is chosen by matching text in the server message, so a
					// change in the server's wording sends it to the generic dialog. For example,
					// a message containing "Your account email is not verified" opens
					// showLoginDialog with the verification code so that the link can be resent.
					if(loginData.getMessage().contains("Your account email is not verified")) {
						showLoginDialog(mContext, loginData.getMessage(), loginData.getVerification_code());
					}else if(loginData.getMessage().trim().contains("There is new version of this application available, kindly upgrade to new version.")){
					    
					    showDialogForUpdate(loginData.getMessage());
					} else {
						Utility.showMessageDialog(mContext, loginData.getMessage(), LoginActivity.this);
					}
				} else {
					// A known customer with no telephone must verify a mobile number first.
					// Nothing is saved to loginPref in that case, and the entry extras go along,
					// with startLogin passed on as fromStart.
					if(!loginData.getCustomer_id().equalsIgnoreCase("") && loginData.getTelephone().equalsIgnoreCase("")) {
						mIntent = new Intent(mContext, MobileVerificationActivity.class);
						mIntent.putExtra("homeLogin", getIntent().getBooleanExtra("homeLogin", false));
						mIntent.putExtra("forAccount", getIntent().getBooleanExtra("forAccount", false));
						mIntent.putExtra("fromCart", getIntent().getBooleanExtra("fromCart", false));
						mIntent.putExtra("fromStart", getIntent().getBooleanExtra("startLogin", false));
						startActivity(mIntent);
						finish();
					} else {
						// Both preference files are written with commit, which saves synchronously
						// before any navigation. The login editor is committed after the analytics
						// profile push.
						SharedPreferences.Editor e = mLoginPref.edit();
						e.putBoolean("loginStatus", true);
						e.putString("UserId",loginData.getCustomer_id());
						e.putString("firstName", loginData.getFirstname());
						e.putString("lastName", loginData.getLastname());
						e.putString("useremail", loginData.getEmail());
						e.putString("userphone", loginData.getTelephone());
						e.putString("mobileVerificationStatus", loginData.getVerification_status());
						
						// Builds the analytics profile: the name is first and last name joined by
						// a space, the customer id is the identity, and email and push messages
						// are allowed while SMS is not.
						HashMap<String,Object> profileUpdate = new HashMap<String, Object>();
						
						profileUpdate.put("Name",loginData.getFirstname()+" "+loginData.getLastname());
						profileUpdate.put("Identity",loginData.getCustomer_id());
						profileUpdate.put("Email",loginData.getEmail());
						profileUpdate.put("Phone",loginData.getTelephone());
						profileUpdate.put("MSG-email", true);
						profileUpdate.put("MSG-push", true); 
						profileUpdate.put("MSG-sms", false);
						cleverTap.profile.push(profileUpdate);
						e.commit();
						
						SharedPreferences.Editor eg = mGuestPref.edit();
						eg.putBoolean("guestStatus", false);
						eg.commit();
						
						// After login, homeLogin returns RESULT_OK to the caller with the
						// forAccount and forFrnd flags. startLogin opens MainActivity,
						// cuisineActivity opens ReferAFrndActivity, and any other entry opens
						// AddAddressActivity as a non-guest.
						if(getIntent().getBooleanExtra("homeLogin", false)) {
							mIntent = new Intent();
							if(getIntent().getBooleanExtra("forAccount", false)) {
								mIntent.putExtra("forAccount", true);
							}
							mIntent.putExtra("forFrnd", getIntent().getBooleanExtra("forFrnd", false));
							setResult(Activity.RESULT_OK, mIntent);
							finish();
						} else if(getIntent().getBooleanExtra("startLogin", false)) {
							mIntent = new Intent(mContext, MainActivity.class);
							startActivity(mIntent);
							finish();
						} else{
							if(getIntent().getBooleanExtra("cuisineActivity", false)) {
							mIntent = new Intent(mContext, ReferAFrndActivity.class);
							startActivity(mIntent);
							finish();	
							}else{
							mIntent = new Intent(mContext, AddAddressActivity.class);
							mIntent.putExtra("guest", false);
							startActivity(mIntent);
							finish();
						}
					}
					}
				}
			} 
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}

	/**
	 * Unverified-account dialog that shows the server message with a visible resend link. The code
	 * is captured for the link's click handler, which runs ResendVerificationLinkTask. The dialog
	 * stays open until that task returns or OK is pressed.
	 */
	public void showLoginDialog(Context mContext, String msg2, final String code) {
		
		View customlayout = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_dialoguenew, null);
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setView(customlayout);
		dialog = myAlertDialog.create();
		
		TextView link = (TextView) customlayout.findViewById(R.id.message1);
		TextView message2 = (TextView) customlayout.findViewById(R.id.message2);
		TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);
		
		link.setText(Html.fromHtml("<font color='#A72A30'><a href='#'>Resend verification link...</a></font>"));

		link.setVisibility(View.VISIBLE);
		message2.setText(msg2);
		txt_ok.setText("OK");
		txt_ok.setTextColor(mContext.getResources().getColor(R.color.theme_color));
		
		dialog.show();
		
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ResendVerificationLinkTask(code).execute();
			}
		});
	}
	
	/**
	 * Reuses the unverified-account layout with the resend link hidden. OK dismisses the dialog
	 * and opens the store page for this app's package.
	 */
	public void showDialogForUpdate(String msg2) {
	    View customlayout = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_dialoguenew, null);
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
        myAlertDialog.setView(customlayout);
        dialog = myAlertDialog.create();
        
        TextView link = (TextView) customlayout.findViewById(R.id.message1);
        TextView message2 = (TextView) customlayout.findViewById(R.id.message2);
        TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);
        
        link.setText(Html.fromHtml("<font color='#A72A30'><a href='#'>Resend verification link...</a></font>"));
        link.setVisibility(View.GONE);
        message2.setText(msg2);
        txt_ok.setText("OK");
        txt_ok.setTextColor(mContext.getResources().getColor(R.color.theme_color));
        
        dialog.show();
        
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Utility.openPlayStoreToUpdate(mContext, mContext.getPackageName());
            }
        });
	}
	
	/**
	 * Sends the verification code as the verify query parameter of a GET. An empty body dismisses
	 * the shared dialog and shows a confirmation; any other text only dismisses it; null leaves
	 * the dialog open.
	 */
	class ResendVerificationLinkTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener{
		ProgressHUD mProgressDialog = null;
		String code = "";
		
		ResendVerificationLinkTask(String code) {
			this.code = code;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,
					"Resending Verification Link...", true, true,this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params){
			HttpGetConnector con = new HttpGetConnector("https://www.dishly.example/api/v1/account/emailverification?verify="+code, mContext);
			String resp = con.getResponseData();
			
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
			}
			if(result != null) {
				if(result.equalsIgnoreCase("")) {
					if(dialog != null) {
						dialog.dismiss();
					}
					Utility.showMessageDialog(mContext, "Verification link is sent to your mail. Please check your inbox and verify your account.", null);
				} else {
					if(dialog != null) {
						dialog.dismiss();
					}
				}
			}
			
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}

	@Override
	public void onBackPressed() {
		if(getIntent().getBooleanExtra("startLogin", false)) {
			mIntent = new Intent(mContext, StartActivity.class);
			startActivity(mIntent);
			finish();
		}else{
		super.onBackPressed();
		}
	}
}
