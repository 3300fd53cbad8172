/*
 * Lets the user pick how to pay an order. Credit or debit card opens CardDetailActivity with a
 * "cardtype" extra, while net banking reveals a bank picker. Choosing a bank shows a progress HUD,
 * stores the bank code and asks GetBill for a bill covering the amount held in InformationStorage.
 * The returned bill JSON feeds a Citrus PG charge built from a Bank and a UserDetails made from
 * the stored customer info. A failed bill and every charge result both end in processresponse,
 * which dismisses the HUD and then either opens WebPage or shows a toast. strBankCode and
 * mProgressDialog are fields shared by these callbacks, so bankpay relies on the code set when the
 * bank was chosen.
 */
package com.valnerio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.mobile.Config;
import com.citrus.netbank.Bank;
import com.citrus.payment.Bill;
import com.citrus.payment.PG;
import com.citrus.payment.UserDetails;
import com.valnerio.datamodels.BankDetail;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModeActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener
{
	/**
	 * Endpoint passed to GetBill when a bank is chosen; being public and static, it can also be
	 * read from other classes.
	 */
	public static final String BILL_URL 		= "https://www.orders.example/cbill/billGenerator.php";
	private static final String TAG 			= PaymentModeActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Stays empty until a bank is picked in the dialog, and bankpay reads it later when building
	 * the Bank.
	 */
	private String strBankCode 					= "";
	/**
	 * Created anew for each bank choice and dismissed in processresponse, which checks it for null
	 * first.
	 */
	private ProgressHUD mProgressDialog;
	private TextView textViewSelectBank;
	private RadioButton radioCreditCard, radioDebitCard, radioNetBanking;
	private RelativeLayout layoutParent;
	private LinearLayout layoutBankSelect;
	private ImageView mBackImageView;
	/**
	 * Reused by every navigation branch; each branch overwrites it before starting the next
	 * screen.
	 */
	private Intent mIntent;

	FoodOrderingApp foodOrderingApp;
	/**
	 * Tracker used by onClick to send click events under the category below.
	 */
	Tracker t;
	String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_mode);

		mContext = this;
		// A screen view hit is sent once per creation of this activity, through the tracker taken
		// from this FoodOrderingApp instance.
		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("Online Payment Mode screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		// Every click event in onClick uses this category, and it is set here before any listener
		// is attached.
		category = "category_online_payment_mode_Screen";


		// Citrus configuration is applied before initUI attaches the listeners that can lead to a
		// bill request or charge.
		init();	
		initUI();
	}


	// Configures the Citrus payment SDK environment and credentials
	private void init()
	{
		Config.setEnv("production");
		Config.setupSignupId(mContext.getString(R.string.citrus_signup_id));
		Config.setupSignupSecret(mContext.getString(R.string.citrus_signup_secret));
		Config.setSigninId(mContext.getString(R.string.citrus_signin_id));
		Config.setSigninSecret(mContext.getString(R.string.citrus_signin_secret));
	}


	private void initUI()
	{  
		layoutParent = (RelativeLayout) findViewById(R.id.paymentmode_parentlayout);

		TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);

		// The cart icon and count in the shared header are hidden on this screen.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);

		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setText("Payment Mode");

		radioCreditCard = (RadioButton) findViewById(R.id.radioCreditCard);
		radioDebitCard = (RadioButton) findViewById(R.id.radioDebitCard);
		radioNetBanking = (RadioButton) findViewById(R.id.radioNetBanking);
		layoutBankSelect = (LinearLayout) findViewById(R.id.banklayout);

		textViewSelectBank = (TextView) findViewById(R.id.selectBank);
		textViewSelectBank.setOnClickListener(this);

		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);

		radioCreditCard.setOnClickListener(this);
		radioDebitCard.setOnClickListener(this);
		radioNetBanking.setOnClickListener(this);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
	}

	@Override
	public void onClick(View v)
	{
		// One listener serves all clickable views, so the source is matched by reference identity.
		if(v == textViewSelectBank)
		{
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
					.setLabel("User selected bank..").build());
			openBankSpiner();
		}
		else if(v == radioCreditCard)
		{
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
					.setLabel("User opted Credit card for payment.").build());

			// finish() after starting the card screen removes this activity, so it is not left
			// behind the card screen.
			layoutBankSelect.setVisibility(View.GONE);
			mIntent = new Intent(mContext, CardDetailActivity.class);
			mIntent.putExtra("cardtype", "credit");
			startActivity(mIntent);
			finish();
		}
		else if(v == radioDebitCard)
		{
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
					.setLabel("User opted Debit Card for payment.").build());


			layoutBankSelect.setVisibility(View.GONE);
			mIntent = new Intent(mContext, CardDetailActivity.class);
			mIntent.putExtra("cardtype", "debit");
			startActivity(mIntent);
			finish();
		}

		else if(v == radioNetBanking)
		{
			t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
					.setLabel("User opted Net Banking for payment.").build());

			// isChecked is read after the click has been applied, so the bank section shows only
			// while net banking is checked.
			if(radioNetBanking.isChecked())
				layoutBankSelect.setVisibility(View.VISIBLE);
			else
				layoutBankSelect.setVisibility(View.GONE);
		}
		else if(v == mBackImageView)
		{
			// The header back button goes explicitly to UserInfoForPaymentActivity, the same as
			// onBackPressed, rather than relying on the back stack.
			mIntent = new Intent(mContext, UserInfoForPaymentActivity.class);
			startActivity(mIntent);
			finish();		
		}
	}

	private void openBankSpiner()
	{
		// When the list is null or empty, nothing happens: no dialog opens and no bill is
		// requested.
		final ArrayList<BankDetail> clist = Utility.getBankList();

		if(clist != null && clist.size() > 0)
		{
			int expcount = clist.size();
			// Names are stored at the same index as in clist, so the dialog's "which" position
			// maps back to the matching BankDetail.
			String arr[] = new String[clist.size()];

			for(int i=0; i<expcount; i++)
				arr[i] = clist.get(i).getBankName();

			DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// The HUD cannot be cancelled, and it stays up until processresponse dismisses
					// it after the bill or charge result.
					mProgressDialog = ProgressHUD.show(mContext, "Processing...", true, true, PaymentModeActivity.this);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();

					// Stored before the bill request starts, because bankpay runs later in a
					// callback and reads only this field.
					strBankCode = clist.get(which).getBankCode();
					textViewSelectBank.setText(clist.get(which).getBankName());

					// Fetch a signed bill for the amount, then start the net banking payment
					GetBill getbill = new GetBill(BILL_URL, Double.valueOf(InformationStorage.getInstance().getmAmoutToPay()), new com.citrus.mobile.Callback() {

						@Override
						public void onTaskexecuted(String jsonobj, String error) {
							// An empty bill body goes to processresponse with a null response, so
							// only the error text is shown; any other body is taken as bill JSON.
							if(TextUtils.isEmpty(jsonobj))
								processresponse(null, error);
							else
								bankpay(jsonobj);
						}
					});
					getbill.execute();
				}
			};

			// Picking a row fires expDialogListener with that row's index.
			AlertDialog.Builder expbuilder = new AlertDialog.Builder(this);
			expbuilder.setTitle("Select Bank");
			expbuilder.setItems(arr, expDialogListener);
			AlertDialog expdialog = expbuilder.create();
			expdialog.show();
		}
	}

	private void bankpay(String bill_string)
	{
		// The raw bill JSON from GetBill is turned straight into the Citrus Bill.
		Bill bill = new Bill(bill_string);

		Log.d(TAG, "bank code :: " + strBankCode);
		Bank netbank = new Bank(strBankCode);

		// Customer details come from InformationStorage, so they must have been stored by an
		// earlier screen.
		UserDetails userDetails = new UserDetails(InformationStorage.getInstance().getmCitrusCustomerinfo());
		PG paymentgateway = new PG(netbank, bill, userDetails);

		// Both outcomes of the charge reach processresponse, which closes the HUD and decides what
		// to show.
		paymentgateway.charge(new com.citrus.mobile.Callback() {

			@Override
			public void onTaskexecuted(String success, String error) {
				processresponse(success, error);
			}
		});
	}

	/**
	 * An empty response shows the error text. Otherwise the response is parsed as JSON. A
	 * non-empty redirectUrl opens WebPage and finishes this screen. An empty one shows the raw
	 * response. getString throws JSONException when the key is absent, and then the raw response
	 * is shown.
	 */
	private void processresponse(String response, String error)
	{
		// Dismissed first so the HUD closes on every outcome, including a bill failure that never
		// reached the charge.
		if(mProgressDialog != null)
			mProgressDialog.dismiss();	

		if(!TextUtils.isEmpty(response))
		{
			try {
				JSONObject redirect = new JSONObject(response);
				
				Intent i = new Intent(this, WebPage.class);
				
				// For example, {"redirectUrl":""} fails this test, so the toast shows the full
				// JSON text.
				if(!TextUtils.isEmpty(redirect.getString("redirectUrl")))
				{
					i.putExtra("url", redirect.getString("redirectUrl"));
					startActivity(i);
					finish();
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
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed()
	{
		// System back follows the same route as the header back button.
		mIntent = new Intent(mContext, UserInfoForPaymentActivity.class);
		startActivity(mIntent);
		finish();
	}
	/**
	 * Needed because ProgressHUD.show receives this activity as its cancel listener; a cancel does
	 * nothing here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
