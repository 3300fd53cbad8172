/*
 * Lets a user send an enquiry to one chef, whose Vendor record arrives in the intent extras. Name,
 * email and phone are prefilled from the "loginPref" preferences, and any prefilled field is
 * locked. The chef's name and thumbnail are shown. Submit runs checkValidation, then
 * SubmitEnquiryTask posts the chef's details and the form fields to the contact endpoint through
 * TalkToUsParser. The result is shown in a message dialog, and the enquiry text is cleared on
 * success. Both local dialogs share the dialog field; showMessageDialog's OK closes the activity,
 * and showInfoDialog's OK only closes its dialog.
 */
package com.valnerio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valnerio.datamodels.TalkToUsListing;
import com.valnerio.datamodels.Vendor;
import com.valnerio.parser.TalkToUsParser;
import com.valnerio.utils.CircularImageView;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Cancel, the back icon and the OK button of showMessageDialog all end the screen with finish().
 */
public class ChefContactActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ChefContactActivity.class.getSimpleName();
	private Context mContext;
	private EditText mFirstNameEditText, mEmailEditText, mPhoneEditText, mEnquiryEditText;
	private Button mSubmitEnquiryBtn, btnCancel;
	private Intent mIntent;
	private ImageButton imgbtnBack, imgbtnInfo;
	private TextView txtTitle;
	private CircularImageView imgChef;
	private TextView txtChefName;
	/**
	 * Copied from the "chefid" extra in onCreate.
	 */
	String mChefId="";
	/**
	 * Must be non-null before submitting: SubmitEnquiryTask reads its name, phone, id and email
	 * with no null check.
	 */
	private Vendor vendor;
	/**
	 * Private preferences that supply the prefilled name, email and phone.
	 */
	private SharedPreferences mLoginPref = null;
	String category="";
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	/**
	 * Holds whichever dialog was created last, by showMessageDialog or by showInfoDialog; each OK
	 * handler dismisses the one held at click time.
	 */
	private AlertDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chef_contact_new);
		
		
		mContext=this;
		foodOrderingApp = new FoodOrderingApp();
    	t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
    	t.setScreenName("Chef Contact Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category="category_Chef_Contact_Screen";
		// Loaded before initUI, which reads it to prefill the form.
		mLoginPref = getSharedPreferences("loginPref", Context.MODE_PRIVATE);
		if(getIntent()!=null)
		{
			mChefId=getIntent().getStringExtra("chefid");
			// getExtras() and the "vendor" entry must exist; a missing extras bundle throws
			// NullPointerException here.
			vendor = (Vendor)getIntent().getExtras().getSerializable("vendor");
		}
		initUI();

	}

	/**
	 * Binds views and wires clicks, prefills and locks the contact fields, then shows the chef's
	 * name and image.
	 */
	private void initUI() {
		
		Log.d(TAG, "Inside initUI()");
		
		imgbtnBack=(ImageButton)findViewById(R.id.chefcontact_imgbtnBack);
		txtTitle=(TextView)findViewById(R.id.chefcontact_txtTitle);
		imgbtnInfo=(ImageButton)findViewById(R.id.chefcontact_imgbtnInfo);
		
		imgbtnBack.setOnClickListener(this);
		imgbtnInfo.setOnClickListener(this);
		txtTitle.setText(" Contact Chef");
		
		imgChef=(CircularImageView) findViewById(R.id.chefcontact_imgChef);
		txtChefName=(TextView)findViewById(R.id.chefcontact_txtChefName);
		
	
		
		mFirstNameEditText = (EditText) findViewById(R.id.chefcontact_name);
		mEmailEditText = (EditText) findViewById(R.id.chefcontact_email);
		mPhoneEditText = (EditText) findViewById(R.id.chefcontact_phone);
		mEnquiryEditText = (EditText) findViewById(R.id.chefcontact_comment);
		mSubmitEnquiryBtn = (Button) findViewById(R.id.chefcontact_submitBtn);
		
		btnCancel=(Button)findViewById(R.id.chefcontact_cancelBtn);
		btnCancel.setOnClickListener(this);
		mSubmitEnquiryBtn.setOnClickListener(this);
		
		
		// Prefill known user details and lock those fields
		if (mLoginPref != null) {
			// The name is prefilled only when both first and last names are stored, joined by one
			// space, for example "A" and "B" give "A B".
			if (!mLoginPref.getString("firstName", "").equalsIgnoreCase("") && !mLoginPref.getString("lastName", "").equalsIgnoreCase(""))
				mFirstNameEditText.setText(mLoginPref.getString("firstName", "")+" "+mLoginPref.getString("lastName", ""));
			if (!mLoginPref.getString("useremail", "").equalsIgnoreCase(""))
				mEmailEditText.setText(mLoginPref.getString("useremail", ""));
			if (!mLoginPref.getString("userphone", "").trim().equalsIgnoreCase(""))
				mPhoneEditText.setText(mLoginPref.getString("userphone", ""));
			// Locking is based on the resulting text, so a field stays editable when nothing was
			// prefilled.
			if(!mFirstNameEditText.getText().toString().trim().equalsIgnoreCase(""))
			{
				 mFirstNameEditText.setEnabled(false);
				 
			}
			if(!mEmailEditText.getText().toString().trim().equalsIgnoreCase(""))
			{
				 mEmailEditText.setEnabled(false);
				 
			}
			if(!mPhoneEditText.getText().toString().trim().equalsIgnoreCase(""))
			{
				 mPhoneEditText.setEnabled(false);
				 
			}
		}
		
		// Without a vendor, the chef name and image stay as the layout defines them.
		if(vendor!=null)
		{
			txtChefName.setText(vendor.getName());
			
			try
			{
			// Spaces are encoded as %20 so Picasso gets a usable URL; a null thumb throws
			// NullPointerException here, which the catch below absorbs.
			String imgurl= vendor.getThumb().replaceAll(" ", "%20");
				System.out.println("inside if means https exist :: " + imgurl);
				// "https" already contains "http", so the first test alone decides the branch.
				if (imgurl.contains("http") || imgurl.contains("https")) {
					Picasso.with(mContext)
							.load(imgurl)
							.placeholder(R.drawable.chef_default_icon)
							.error(R.drawable.chef_default_icon).into(imgChef);
					System.out.println("inside if means https exist :: "
							+ imgurl);
				} else {
					// Relative image paths are resolved against the site root
					System.out
							.println("inside else means https not exist :: https://www.meals.example/"
									+ imgurl + "");
					// For example "img/a b.png" becomes "img/a%20b.png" appended to the site root;
					// the second replace finds no spaces left.
					Picasso.with(mContext)
							.load("https://www.meals.example/"
									+ imgurl.replace(" ", "%20"))
							.placeholder(R.drawable.chef_default_icon)
							.error(R.drawable.chef_default_icon).into(imgChef);
				}
			}
			
			catch(Exception e)
			{
				// Any failure while loading the image only prints a stack trace; the screen still
				// opens.
				e.printStackTrace();
			}
			
		}
	
		Log.d(TAG, "Exitting initUI()");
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		
		
		if (v == mSubmitEnquiryBtn) {
			// The submit analytics event is sent only after validation passes.
			if (checkValidation()) {
				t.setScreenName("Chef Contact Screen");
				t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click").setLabel("User clicked on Submit button.").build());
					SubmitEnquiryTask enquiryTask = new SubmitEnquiryTask();
					enquiryTask.execute();
			}
		}else if (v == btnCancel) {
			this.finish();
		} 
		else if (v == imgbtnInfo)
		{
			showInfoDialog();
			
		} else if (v == imgbtnBack) {
			this.finish();
		}
	
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, showing a message and focusing
	 * that field. The phone must be at least ten characters long, for example nine characters are
	 * rejected; the text is not checked for digits.
	 */
	private boolean checkValidation() {
		boolean ret = false;
		Log.d(TAG, "Inside checkValidation()");
		if (mFirstNameEditText.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your name.");
			mFirstNameEditText.requestFocus();
		}
		else if (mEmailEditText.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your email id.");
			mEmailEditText.requestFocus();
		}
		else if (!isValidEmail(mEmailEditText.getText().toString())) {
			Utility.showMessage(mContext, "Enter valid email id.");
			mEmailEditText.requestFocus();
		}
		else if (mPhoneEditText.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your phone number.");
			mPhoneEditText.requestFocus();
		}
		else if (mPhoneEditText.getText().toString().length()<10) {
			Utility.showMessage(mContext, "Enter your valid phone number.");
			mPhoneEditText.requestFocus();
		}
		else if (mEnquiryEditText.getText().toString().equalsIgnoreCase("")) {
			Utility.showMessage(mContext, "Enter your comment.");
			mEnquiryEditText.requestFocus();
		} else {
			Log.d(TAG, "Exitting checkValidation()");
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns true only when the whole string matches Patterns.EMAIL_ADDRESS; null returns false.
	 */
	@SuppressLint("NewApi")
	public boolean isValidEmail(CharSequence target) {
	    if (target == null) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}

	/**
	 * Inner class so it can read the activity's fields and the form's views. It shows a HUD, sends
	 * the form in the background, and shows the server message.
	 */
	class SubmitEnquiryTask extends AsyncTask<Void, Void, TalkToUsListing> implements DialogInterface.OnCancelListener {
		
		ProgressHUD mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The HUD cannot be cancelled by the user; onPostExecute dismisses it, whatever the
			// result.
			mProgressDialog = ProgressHUD.show(mContext, "Sending Message...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected TalkToUsListing doInBackground(Void... params) {
			// The first four parameters describe the chef from the vendor extra; the last four are
			// the user's form entries, sent as typed.
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			nameValueParams.add(new BasicNameValuePair("chef", vendor.getName()));
			nameValueParams.add(new BasicNameValuePair("vendor_telephone",vendor.getPhone()));
			nameValueParams.add(new BasicNameValuePair("vendor_id",vendor.getVendor_id()));
			nameValueParams.add(new BasicNameValuePair("vendor_email",vendor.getEmail()));
			nameValueParams.add(new BasicNameValuePair("name", mFirstNameEditText.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("email", mEmailEditText.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("phonenumber", mPhoneEditText.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("enquiry", mEnquiryEditText.getText().toString()));
			
			// The call and parsing run inside doInBackground, on the AsyncTask worker thread.
			TalkToUsParser parser = new TalkToUsParser("https://www.meals.example/api/v1/module/contactus", mContext);
			TalkToUsListing response = parser.getParseDataGetAddresses(nameValueParams);

			return response;
		}

		@Override
		protected void onPostExecute(TalkToUsListing result) {
			super.onPostExecute(result);

			if (mProgressDialog != null)
				mProgressDialog.dismiss();

			// A null result only closes the HUD; the user sees no message.
			if (result != null) {
				
				// Error and success messages both go through Utility.showMessageDialog with this
				// activity as the last argument.
				if (result.isErrors()) {
					Utility.showMessageDialog(mContext, result.getMessage(),ChefContactActivity.this);
				} else {
					// On success an empty message shows no dialog, but the enquiry text is still
					// cleared.
					if (!result.getMessage().equalsIgnoreCase(""))
						Utility.showMessageDialog(mContext, result.getMessage(),ChefContactActivity.this);
					mEnquiryEditText.setText("");
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}
	
	/**
	 * Inflates custom_dialoguenew with its link line hidden, shows msg, and finishes the activity
	 * when OK is tapped.
	 */
	public void showMessageDialog(Context mContext, String msg) {

		LayoutInflater mlayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View customlayout = mlayoutInflater.inflate(R.layout.custom_dialoguenew, null);

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setView(customlayout);
		dialog = myAlertDialog.create();

		TextView link = (TextView) customlayout.findViewById(R.id.message1);
		TextView message = (TextView) customlayout.findViewById(R.id.message2);
		TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);
		// The link text is set but then hidden, so only the message and OK are visible.
		link.setText(Html.fromHtml("<font color='#A72A30'><a href='#'>Resend verification link...</a></font>"));
		link.setVisibility(View.GONE);
		message.setText(msg);
		txt_ok.setText("OK");
		txt_ok.setTextColor(mContext.getResources().getColor(R.color.theme_color));

		dialog.show();

		// The listener is attached after show(), which is fine because it only reacts to a later
		// tap.
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChefContactActivity.this.finish();
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Shows the static chef contact information layout with a single OK button.
	 */
	public void showInfoDialog() {

		LayoutInflater mlayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View customlayout = mlayoutInflater.inflate(R.layout.dialogue_chef_contact_info, null);

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setView(customlayout);
		// Not cancelable, so back and outside taps do not close it; only OK does.
		myAlertDialog.setCancelable(false);
		dialog = myAlertDialog.create();

		
		TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);
		txt_ok.setText("OK");
		txt_ok.setTextColor(mContext.getResources().getColor(R.color.theme_color));

		dialog.show();

		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
