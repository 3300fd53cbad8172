/*
 * Collects a card number, expiry month and year, CVV and cardholder name, then charges the card
 * for the amount held in InformationStorage. Pressing Pay Now runs checkValidation, shows a
 * progress HUD and starts GetBill for that amount. Its callback either passes the bill JSON to
 * cardpay or passes the error straight to processresponse. cardpay builds a Bill, a Card and a
 * UserDetails, charges through PG, and hands the result to processresponse. processresponse closes
 * the HUD and either opens WebPage at the returned redirectUrl or shows the text in a toast. The
 * back icon and the hardware back key both return to PaymentModeActivity.
 */
package com.valnerio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.card.Card;
import com.citrus.mobile.Callback;
import com.citrus.payment.Bill;
import com.citrus.payment.PG;
import com.citrus.payment.UserDetails;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogInterface.OnCancelListener so the activity itself can be handed to
 * ProgressHUD.show as the cancel listener.
 */
public class CardDetailActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
	
	EditText editTextCardNum, editTextName, editTextCVV;
	TextView textViewExpiryMonth, textViewExpiryYear;
	Button btnPayNow;
	/**
	 * Card type received in the "cardtype" intent extra and passed unchanged as the last Card
	 * argument; it becomes null if the extra is absent.
	 */
	String cardtype = "";
	/**
	 * Category string attached to every analytics event this screen sends.
	 */
	String category="";
	private static final String TAG = CardDetailActivity.class.getSimpleName();
	public static final String BILL_URL = "https://www.meals.example/cbill/billGenerator.php";
	private ImageView mBackImageView;
	private Context mContext;
	private Intent mIntent;
	private RelativeLayout layoutParent;
	FoodOrderingApp foodOrderingApp;
	ProgressHUD mProgressDialog;
	Tracker t;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);
		mContext = this;
		foodOrderingApp = new FoodOrderingApp();
    	t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
    	
    	t.setScreenName("Cart Detail screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category="category_card_detail_Screen";
		initUI();
		// The card type is read after initUI, so the views exist before any intent data is
		// handled.
		if (getIntent() != null) {
			cardtype = getIntent().getStringExtra("cardtype");
		}
	}
	
	/**
	 * Finds the form views, hides the cart icon and count of the shared secondary header, and
	 * makes this activity the click listener for Pay Now, the back icon and both expiry fields.
	 */
	private void initUI() {
		
	
		layoutParent=(RelativeLayout)findViewById(R.id.carddetail_parentlayout);
		
		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);
		
		((TextView) findViewById(R.id.textViewTitle)).setText("Card Detail");
		
		editTextCardNum = (EditText) findViewById(R.id.carddetail_cardnum);
		editTextName = (EditText) findViewById(R.id.carddetail_nameoncard);
		editTextCVV = (EditText) findViewById(R.id.carddetail_cvv);
		textViewExpiryMonth = (TextView) findViewById(R.id.carddetail_expirymonth);
		textViewExpiryYear = (TextView) findViewById(R.id.carddetail_expiryyear);
		textViewExpiryMonth.setOnClickListener(this);
		textViewExpiryYear.setOnClickListener(this);
		
		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);
		
		btnPayNow = (Button) findViewById(R.id.carddetail_paybtn);
		btnPayNow.setOnClickListener(this);
		
		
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
		// Views are matched by identity, so each branch fires only for the exact view that initUI
		// registered.
		if(v==btnPayNow)
		{
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click").setLabel("User clicked on PayNow button.").build());
			// The Pay Now event is sent before validation, so taps with invalid input are counted
			// too.
			if (checkValidation()) {
					// The HUD cannot be dismissed by the user; only processresponse closes it, on
					// both the success and the error path.
					mProgressDialog = ProgressHUD.show(mContext, "Processing Card...", true, true, this);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
					
					Log.d(TAG, "amount to pay :: "+Double.valueOf(InformationStorage.getInstance().getmAmoutToPay()));
					// The amount string is parsed with Double.valueOf, so a non-numeric stored
					// amount throws NumberFormatException here, before any request starts.
					GetBill getbill = new GetBill(BILL_URL, Double.valueOf(InformationStorage.getInstance().getmAmoutToPay()), new Callback() {
						
						@Override
						public void onTaskexecuted(String jsonbill, String error) {
							// An empty error means success, and the first argument then holds the
							// bill JSON that cardpay passes to the Bill constructor.
							if(TextUtils.isEmpty(error))
							{
								cardpay(jsonbill);
							}
							else
							{
								// A null response sends processresponse into its error branch,
								// which shows the error text in a toast.
								processresponse(null, error);
							}
						}
						
					});
					getbill.execute();
			}
		}
		else if (v == textViewExpiryMonth) {
			openMonthSpiner();
		} else if (v == textViewExpiryYear) {
			openYearSpiner();
		}
		else if (v == mBackImageView) {
			// Returns to the payment mode screen explicitly and finishes this activity, so it is
			// not left on the back stack.
			mIntent = new Intent(mContext, PaymentModeActivity.class);
			startActivity(mIntent);
			CardDetailActivity.this.finish();
		}
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its message and
	 * focuses that field. The card number must be at least 16 characters; for example 15 digits
	 * are rejected, while longer entries pass. Expiry fields only need to be non-empty, which the
	 * pickers guarantee once a value is chosen.
	 */
	private boolean checkValidation() {
		boolean ret = false;
		if(editTextCardNum.getText().toString().equalsIgnoreCase(""))
		{
			Utility.showMessage(mContext, "Please enter card number.");
			editTextCardNum.requestFocus();
		}
		else if (editTextCardNum.getText().toString().length()<16) 
		{
			Utility.showMessage(mContext, "Please enter a valid card number.");
			editTextCardNum.requestFocus();
		}
		
		else if(textViewExpiryMonth.getText().toString().equalsIgnoreCase(""))
		{
			Utility.showMessage(mContext, "Please select xard expiry month.");
			textViewExpiryMonth.requestFocus();
		}
		else if(textViewExpiryYear.getText().toString().equalsIgnoreCase(""))
		{
			Utility.showMessage(mContext, "Please select xard expiry year.");
			textViewExpiryYear.requestFocus();
		}
		else if(editTextCVV.getText().toString().equalsIgnoreCase(""))
		{
			Utility.showMessage(mContext, "Please enter CVV number.");
			editTextCVV.requestFocus();
		}
		else if(editTextName.getText().toString().equalsIgnoreCase(""))
		{
			Utility.showMessage(mContext, "Please enter the name on card.");
			editTextName.requestFocus();
		}
		else
		{
			ret=true;
		}
		
		return ret;
	}
	
	/**
	 * Runs only after GetBill succeeds, with the bill JSON that GetBill returned.
	 */
	private void cardpay(String bill_string)
	{
		// substring(2) below needs an expiry year of at least two characters. Years from
		// getYearList are four digits, so a picked value always satisfies this.
		Bill bill=new Bill(bill_string);
		Log.d(TAG, "expiry mionth :: " + textViewExpiryMonth.getText().toString().trim() + " :: expiry year :: " + textViewExpiryYear.getText().toString().trim().substring(2));
		// The expiry year is passed as its last two digits
		Card card=new Card(editTextCardNum.getText().toString(), textViewExpiryMonth.getText().toString().trim(), textViewExpiryYear.getText().toString().trim().substring(2), editTextCVV.getText().toString().trim(), editTextName.getText().toString().trim(), cardtype);
		// Customer details come from the same InformationStorage singleton that supplied the
		// amount to pay.
		UserDetails userdetails = new UserDetails(InformationStorage.getInstance().getmCitrusCustomerinfo());
		PG paymentgateway = new PG(card, bill, userdetails);
		// The charge result, whether a response or an error, goes to processresponse.
		paymentgateway.charge(new Callback() {
			
			@Override
			public void onTaskexecuted(String response, String error) {
				processresponse(response,error);
			}
		});
    }

	/**
	 * Shared endpoint for bill failures (response null) and charge results. An empty response
	 * means failure, and the error text is shown instead.
	 */
	private void processresponse(String response, String error) {
    	
    	// Null when no HUD has been shown yet; otherwise this closes the HUD opened in onClick.
    	if (mProgressDialog != null)
    		mProgressDialog.dismiss();
    	
    	// TextUtils.isEmpty treats null and "" alike, so both go to the error toast.
    	if (!TextUtils.isEmpty(response)) {
    		try {
				// A non-JSON response, or one without a redirectUrl key, throws JSONException.
				// That is caught, the raw response is shown, and no page opens.
				final JSONObject redirect=new JSONObject(response);

		    	final Intent i = new Intent(this, WebPage.class);
		    	// An empty redirectUrl shows the whole raw response as a toast instead of
		    	// navigating.
		    	if(!TextUtils.isEmpty(redirect.getString("redirectUrl")))
		    	{
		    		// The Handler posts to the looper of the thread running this method and opens
		    		// the page after 200 ms.
		    		new Handler().postDelayed(new Runnable() {   

			    		public void run() { 

				    		// The key was already read successfully above, so this getString is
				    		// not expected to throw.
				    		try {
								i.putExtra("url",redirect.getString("redirectUrl"));
				    		} catch (JSONException e) {
								e.printStackTrace();
							}
				    		startActivity(i);
				    		CardDetailActivity.this.finish();
				    	} 
				    }, 200);
		    	}
		    	else
		    	{
	    			Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
		    	}
    		} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
			}
    	}
    	else
    	{

			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    	}
    }
	
	/**
	 * Shows the twelve months as a list dialog and writes the chosen one into the expiry month
	 * field.
	 */
	private void openMonthSpiner() {
		
		final ArrayList<String> clist = getMonthList();
		if (clist != null && clist.size() > 0) {
			int expcount=clist.size();
			// AlertDialog.Builder.setItems takes an array, so the list is copied into one; the
			// click index addresses the same list.
			final String arr[] = new String[clist.size()];
			for(int i=0;i<expcount;i++)
			{
				arr[i] = clist.get(i);
			}
			
			android.content.DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Months are stored as "1" to "12" with no leading zero, and cardpay passes
					// them to Card exactly as shown.
					textViewExpiryMonth.setText(clist.get(which));
				}
			};
			AlertDialog.Builder expbuilder = new AlertDialog.Builder(this);
			expbuilder.setTitle("Select Expiry Month");
			expbuilder.setItems(arr, expDialogListener);

			AlertDialog expdialog = expbuilder.create();
			expdialog.show();
		}
	}
	
	/**
	 * Same flow as openMonthSpiner, using the year list.
	 */
	private void openYearSpiner() {
		
		final ArrayList<String> clist = getYearList();
		if (clist != null && clist.size() > 0) {
			int expcount=clist.size();
			final String arr[] = new String[clist.size()];
			for(int i=0;i<expcount;i++)
			{
				arr[i] = clist.get(i);
			}
			
			android.content.DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					textViewExpiryYear.setText(clist.get(which));
				}
			};
			AlertDialog.Builder expbuilder = new AlertDialog.Builder(this);
			expbuilder.setTitle("Select Expiry Year");
			expbuilder.setItems(arr, expDialogListener);

			AlertDialog expdialog = expbuilder.create();
			expdialog.show();
		}
	}
	
	/**
	 * Returns month numbers as plain strings in calendar order.
	 */
	private ArrayList<String> getMonthList() {
		ArrayList<String> monthList = new ArrayList<String>();
		monthList.add("1");
		monthList.add("2");
		monthList.add("3");
		monthList.add("4");
		monthList.add("5");
		monthList.add("6");
		monthList.add("7");
		monthList.add("8");
		monthList.add("9");
		monthList.add("10");
		monthList.add("11");
		monthList.add("12");

		return monthList;
	}
	
	/**
	 * For current year Y this yields Y through Y+20 inclusive, 21 four-digit strings, which
	 * cardpay shortens to their last two digits.
	 */
	private ArrayList<String> getYearList() {
		ArrayList<String> yearList = new ArrayList<String>();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int y = year; y <= year + 20; y++) {
			yearList.add(y + "");
		}
		return yearList;
	}
	/**
	 * Passed to ProgressHUD.show as its cancel listener; it does nothing.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}
	
	/**
	 * Overrides the default back action to reopen PaymentModeActivity, matching the back icon.
	 */
	@Override
	public void onBackPressed() {
		mIntent = new Intent(mContext, PaymentModeActivity.class);
		startActivity(mIntent);
		CardDetailActivity.this.finish();
	}
	
}
