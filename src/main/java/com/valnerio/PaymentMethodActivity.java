/*
 * Loads the cart, reads the user's credit balance, lets the user apply or remove credit on the
 * order, and then posts the chosen payment method before opening the checkout screen. onCreate
 * starts GetCart. Its result sets cartAmount, totalAmount and appliedCredit from the cart's total
 * lines. It then either starts RemoveCreditTask for credit that breaks the limits or starts
 * GetCreditListTask. That task reads the balance and calls adjustCredit, or initPaymentMethodList
 * and showMethodList directly. Applying or removing credit zeroes appliedCredit and totalAmount
 * and restarts GetCart, so amounts are reloaded from the server cart. The tasks share the
 * activity's fields and one progress dialog, and their callbacks run on the UI thread.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.CartListing;
import com.valnerio.datamodels.FoodCloudCreditListing;
import com.valnerio.datamodels.PaymentMethod;
import com.valnerio.datamodels.Total;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.CarttListParser;
import com.valnerio.parser.FoodCloudCreditListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so the back, continue and apply/remove controls share one
 * onClick, which tells them apart by comparing view references.
 */
public class PaymentMethodActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PaymentMethodActivity.class.getSimpleName();
	private Context mContext;
	private ProgressHUD mProgressDialog;
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private CheckBox mTermConditionCheckBox;
	private TextView mTermConditionTextView;
	/**
	 * Rows currently shown. initPaymentMethodList refills it from either the free-checkout list or
	 * the stored list, and each entry's checked flag drives its radio button in showMethodList.
	 */
	private ArrayList<PaymentMethod> paymentMethodList = new ArrayList<PaymentMethod>();
	/**
	 * An empty string means nothing is chosen. It is reset to empty each time the method list is
	 * rebuilt, so the user must pick again after the credit changes.
	 */
	String selectedMethodCode = "";
	private EditText edtComment;
	private RelativeLayout layoutContinue;
	private TextView txtAvailableCredit;
	private TextView txtAmountToPay;
	private TextView txtApplyCredit;
	private EditText edtCreditAmount;
	private LinearLayout layoutMethodContainer;
	private LinearLayout layoutCredit;
	private Intent mIntent;
	/**
	 * Taken from the testOrder intent extra and sent as key_tst when the payment method is posted.
	 */
	private boolean isTesting = false;
	ArrayList<Total> totalList = null;
	int avialableAredit = 0;
	/**
	 * Grand total minus applied credit. A value of zero switches the list to the free-checkout
	 * methods.
	 */
	float amountToPay = 0;
	/**
	 * Kept as a positive magnitude. GetCart strips the minus sign the cart total line carries.
	 */
	int appliedCredit = 0;
	/**
	 * Grand total before credit. GetCart adds any applied credit back onto the cart's last total
	 * line.
	 */
	float totalAmount = 0;
	/**
	 * Value of the cart's first total line. It is compared against 300 and 200 to cap how much
	 * credit may be applied.
	 */
	float cartAmount = 0;
	/**
	 * Whole-unit credit balance parsed by GetCreditListTask.
	 */
	int balance = 0;
	/**
	 * True means the button reads Apply and the amount field is editable. False means the button
	 * reads Remove and the field is locked.
	 */
	private boolean isApplyEnabled = false;
	private ArrayList<PaymentMethod> methodList = new ArrayList<>();
	private CartListing mCartListing;
	private ListView listviewPaymentMethod;
	private FoodCloudCreditListing creditListing;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_method);
		mContext = this;
		// Defaults to false when the extra is absent.
		this.isTesting = getIntent().getBooleanExtra("testOrder", false);
		initUI();
		

		// Started only after initUI, because every callback in the task chain writes into the
		// views found there.
		new GetCart().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
			// onResume also runs on first start. Whenever the shared Constants.isOrderPlace flag
			// is set, this screen closes itself instead of showing again.
			if (Constants.isOrderPlace) {
				finish();
			}
	}

	private void initUI() {
		TextView mCartSizeTextView=(TextView)findViewById(R.id.secondryheader_cartsizetext);
		ImageButton mCartBtn=(ImageButton)findViewById(R.id.secondryheader_carticon);
		// The cart shortcut in the shared header is hidden on this screen.
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView.setVisibility(View.GONE);
		
		mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
		mTitleTextView.setText(" Payment Detail");
		mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
		mBackImageView.setOnClickListener(this);

		layoutCredit = (LinearLayout) findViewById(R.id.paymentmethod_layoutCredit);
		layoutCredit.setVisibility(View.GONE);
		txtAvailableCredit = (TextView) findViewById(R.id.paymentmethodtext_txtAvailableCredit);
		txtAmountToPay = (TextView) findViewById(R.id.paymentmethod_txtAmountToPay);
		txtApplyCredit = (TextView) findViewById(R.id.paymentmethod_txtApplyCredit);
		edtCreditAmount = (EditText) findViewById(R.id.paymentmethod_edtCreditAmmount);
		layoutMethodContainer = (LinearLayout) findViewById(R.id.paymentmethod_layoutMethods);
		listviewPaymentMethod = (ListView) findViewById(R.id.paymentmethod_listviewPaymentMethod);
		edtComment = (EditText) findViewById(R.id.paymentmethod_edtComment);
		layoutContinue = (RelativeLayout) findViewById(R.id.paymentmethod_layoutContinue);
		layoutContinue.setOnClickListener(this);
		txtApplyCredit.setOnClickListener(this);
		mTermConditionCheckBox=(CheckBox)findViewById(R.id.paymentmethod_termconditioncheckbox);
		mTermConditionTextView=(TextView)findViewById(R.id.paymentmethod_termconditionTextView);
         // Html.fromHtml renders the colour and anchor markup. The anchor only styles the text,
         // and the TextView's own click listener below opens the terms page in a browser.
         String htmlString="I have read and agree to the <font color='#A72A30'><a href='#'>Terms and Conditions</a></font>";
         mTermConditionTextView.setText(Html.fromHtml(htmlString));
         mTermConditionTextView.setOnClickListener(new View.OnClickListener() 
         {
			@Override
			public void onClick(View v) 
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.orderapp.example/index.php?route=information/information&information_id=5"));
				startActivity(browserIntent);
			}
		});
		
		// The field's focusability and the button label follow isApplyEnabled. adjustCredit sets
		// both again once the balance is known.
		if(isApplyEnabled) {
			edtCreditAmount.setFocusable(true);
			edtCreditAmount.setFocusableInTouchMode(true);
			txtApplyCredit.setText("Apply");
		}
		else {
			edtCreditAmount.setFocusable(false);
			edtCreditAmount.setFocusableInTouchMode(false);
			txtApplyCredit.setText("Remove");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBackImageView) {
			finish();
		} else if (v == layoutContinue) {

			// Terms acceptance is checked before the method selection, so the terms message wins
			// when both are missing.
			if(!mTermConditionCheckBox.isChecked())
			{
				Utility.showMessageDialog(mContext,"You must agree to the Terms & Conditions!", null);
				mTermConditionCheckBox.requestFocus();
				
			}else if(selectedMethodCode != null && !selectedMethodCode.equalsIgnoreCase(""))
			{
				new PostPaymentMethod(selectedMethodCode).execute();
			} 
			else {
				Utility.showMessageDialog(mContext,"Please select a payment method.", null);
			}
		} else if(v == txtApplyCredit) {
			if(isApplyEnabled) {
				// Checks run in order: empty, "0", more than the balance, more than cartAmount,
				// then more than 200 on a cart under 300. For example, with cartAmount 250 and
				// balance 500, entering 220 passes the first four and fails the last, while 150
				// starts ApplyCreditTask.
				if(edtCreditAmount.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessageDialog(mContext,"Please enter valid credit amount.", null);
					edtCreditAmount.requestFocus();
				}
				else if(edtCreditAmount.getText().toString().equalsIgnoreCase("0")) {
					Utility.showMessageDialog(mContext,"Please enter valid credit amount.", null);
					edtCreditAmount.requestFocus();
				}
				else if(Integer.parseInt(creditListing.getBalance().substring(2).trim().replace(",", "")) < Integer.parseInt(edtCreditAmount.getText().toString())) {
					Utility.showMessageDialog(mContext,"You have insufficient credit.", null);
					edtCreditAmount.requestFocus();
				}
				else if(Integer.parseInt(edtCreditAmount.getText().toString()) > cartAmount) {
					Utility.showMessageDialog(mContext,"Applied value can not be greater then your cart value.", null);
					edtCreditAmount.requestFocus();
				}
				else if(cartAmount < 300 && Integer.parseInt(edtCreditAmount.getText().toString()) > 200) {
					Utility.showMessageDialog(mContext,"You can apply max 200 credit for this order.", null);
					edtCreditAmount.requestFocus();
				}
				else {
					new ApplyCreditTask().execute();
				}
			}
			else {
				// In Remove mode the user explicitly removes credit, so the task shows its own
				// progress dialog.
				new RemoveCreditTask(true).execute();
			}
		}
	}

	/**
	 * Stores the method object and its title in the InformationStorage singleton for later
	 * screens, and keeps the code locally for the continue check in onClick.
	 */
	public void setSelectedMethod(PaymentMethod methodObject) {
		System.out.println("selected payment method :: " + methodObject.getCode());
		
		InformationStorage.getInstance().setSelectedPaymentMethod(methodObject);
		InformationStorage.getInstance().setmPaymentMethod(methodObject.getTitle());
		selectedMethodCode = methodObject.getCode();
	}

	/**
	 * Rebuilds every row from paymentMethodList on each call. Selection goes through the row click
	 * listener, not the radio button, and each click rebuilds the list to show the new checked
	 * state.
	 */
	private void showMethodList() {
		Log.d(TAG,"Inside showMethodList");
		LinearLayout containerInvites = new LinearLayout(mContext);
		containerInvites.setOrientation(LinearLayout.VERTICAL);

		System.out.println("amount to pay :: " + amountToPay);
			if (paymentMethodList != null && paymentMethodList.size() > 0) {
				Log.d(TAG,"Inside showMethodList if");
				for (int i = 0; i < paymentMethodList.size(); i++) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View footerview = inflater.inflate(R.layout.row_payment_method_list, null);
					LinearLayout layoutRow = (LinearLayout) footerview.findViewById(R.id.addresslayoutParent);
					TextView textViewTitle = (TextView) footerview.findViewById(R.id.addressListRowTitle);
					ImageView imgIcon = (ImageView) footerview.findViewById(R.id.paymentmethodrow_imgIcon);
					RadioButton textViewPrice = (RadioButton) footerview.findViewById(R.id.addressListEditBtn);

					// The row index is kept as a string tag and as the view id. Each rebuild
					// assigns ids starting from zero.
					textViewPrice.setTag(i + "");
					textViewPrice.setId(i);
					// Codes are compared case-insensitively. One code gets a specific drawable, a
					// second only makes the icon view visible with whatever image the layout gives
					// it, and all others hide the icon.
					if (paymentMethodList.get(i).getCode().equalsIgnoreCase("paytm")) {
						textViewTitle.setText(paymentMethodList.get(i).getTitle());
						imgIcon.setVisibility(View.VISIBLE);
						imgIcon.setImageResource(R.drawable.paytm);
					} else if (paymentMethodList.get(i).getCode().equalsIgnoreCase("payu")) {
						textViewTitle.setText(paymentMethodList.get(i).getTitle());
						imgIcon.setVisibility(View.VISIBLE);
					} else {
						textViewTitle.setText(paymentMethodList.get(i).getTitle());
						imgIcon.setVisibility(View.GONE);
					}

					if (paymentMethodList.get(i).isChecked()) {
						textViewPrice.setChecked(true);
					} else {
						textViewPrice.setChecked(false);
					}

					layoutRow.setTag(i + "");
					layoutRow.setOnClickListener(new View.OnClickListener() 
					{

						@Override
						public void onClick(View v) 
						{
							// Reads the index back from the tag set on layoutRow below. Only that
							// entry is checked and recorded as the selection, and every other
							// entry is unchecked.
							int pos = Integer.parseInt(v.getTag().toString());
							for (int i = 0; i < paymentMethodList.size(); i++) {
								if (i == pos) {
									paymentMethodList.get(i).setChecked(true);
									setSelectedMethod(paymentMethodList.get(i));
								} else {
									paymentMethodList.get(i).setChecked(false);
								}
							}

							// Rebuilding is what moves the visible radio check, because the rows'
							// radio buttons are only set from the list's checked flags.
							showMethodList();
						}
					});
					containerInvites.addView(footerview);
				}
			}

		// The old rows are removed first, so repeated calls replace the list instead of stacking
		// copies.
		layoutMethodContainer.removeAllViews();
		layoutMethodContainer.addView(containerInvites);
	}

	 
	/**
	 * Sets up the credit panel for the current amounts, then rebuilds the method list because
	 * amountToPay may have changed.
	 */
	private void adjustCredit() {
		
		// appliedCredit comes from the cart's total lines, so zero means the server cart carries
		// no credit. In that case the field is prefilled with a suggestion, and amountToPay stays
		// at the full totalAmount.
		if(appliedCredit == 0 ) {
			//Not applied credit
			
			if(balance > cartAmount) {
				//Cart Value is less
				if(cartAmount < 300) {
					//Auto selecting credit amount
					txtAvailableCredit.setText("(Available: " + mContext.getString(R.string.Rs) + balance + ")");
					// A cart under 300 gets a suggested credit of 200, whatever the balance.
					edtCreditAmount.setText("200");
					amountToPay = totalAmount;
					txtAmountToPay.setText("Amount to Pay: " + totalAmount);
					edtCreditAmount.setFocusable(true);
					edtCreditAmount.setFocusableInTouchMode(true);
					edtCreditAmount.requestFocus();
					txtApplyCredit.setText("Apply");
					txtApplyCredit.setFocusable(true);
					isApplyEnabled = true;
				}
				else if(cartAmount >= 300) {
					txtAvailableCredit.setText("(Available: " + mContext.getString(R.string.Rs) + balance + ")");
					// When the balance exceeds the cart, the suggestion is the whole cart value
					// truncated to an int. For example, a balance of 500 on a cart of 400.75
					// suggests 400.
					edtCreditAmount.setText("" + (int) cartAmount);
					amountToPay = totalAmount;
					txtAmountToPay.setText("Amount to Pay: " + totalAmount);
					edtCreditAmount.setFocusable(true);
					edtCreditAmount.setFocusableInTouchMode(true);
					edtCreditAmount.requestFocus();
					txtApplyCredit.setText("Apply");
					txtApplyCredit.setFocusable(true);
					isApplyEnabled = true;
				}
			}
			else {
				//Cart Value is more
				if(cartAmount < 300) {
					//User can apply at most 200 credit
					txtAvailableCredit.setText("(Available: " + mContext.getString(R.string.Rs) + balance + ")");
					edtCreditAmount.setText("200");
					amountToPay = totalAmount;
					txtAmountToPay.setText("Amount to Pay: " + totalAmount);
					edtCreditAmount.setFocusable(true);
					edtCreditAmount.setFocusableInTouchMode(true);
					edtCreditAmount.requestFocus();
					txtApplyCredit.setText("Apply");
					txtApplyCredit.setFocusable(true);
					isApplyEnabled = true;
				}
				else if(cartAmount >= 300) {
					//User can use full credit
					txtAvailableCredit.setText("(Available: " + mContext.getString(R.string.Rs) + balance + ")");
					// When the balance does not exceed the cart, the suggestion is the whole
					// balance. For example, a balance of 150 on a cart of 400 suggests 150.
					edtCreditAmount.setText("" + balance);
					amountToPay = totalAmount;
					txtAmountToPay.setText("Amount to Pay: " + totalAmount);
					edtCreditAmount.setFocusable(true);
					edtCreditAmount.setFocusableInTouchMode(true);
					edtCreditAmount.requestFocus();
					txtApplyCredit.setText("Apply");
					txtApplyCredit.setFocusable(true);
					isApplyEnabled = true;
				}
			}
		}
		else if(appliedCredit != 0) {
			//if credit applied
			
			if(balance > cartAmount) {
				//Cart Value is less
					txtAvailableCredit.setText("(Available: " + mContext.getString(R.string.Rs) + (balance - appliedCredit) + ")");
					edtCreditAmount.setText(appliedCredit + "");
					// For example, a totalAmount of 450 with 200 applied gives an amountToPay of
					// 250. That 250 is the cart's last total line before GetCart added the credit
					// back.
					amountToPay = totalAmount - appliedCredit;
					txtAmountToPay.setText("Amount to Pay: " + (totalAmount - appliedCredit) );
					edtCreditAmount.setFocusable(false);
					edtCreditAmount.setFocusableInTouchMode(false);
					txtApplyCredit.setText("Remove");
					txtApplyCredit.setFocusable(false);
					isApplyEnabled = false;
			}
			else {
				//Cart Value is more
					txtAvailableCredit.setText("(Available: " + mContext.getString(R.string.Rs) + (balance - appliedCredit) + ")");
					edtCreditAmount.setText(appliedCredit + "");
					amountToPay =totalAmount - appliedCredit;
					txtAmountToPay.setText("Amount to Pay: " + (totalAmount - appliedCredit));
					edtCreditAmount.setFocusableInTouchMode(false);
					txtApplyCredit.setText("Remove");
					txtApplyCredit.setFocusable(false);
					isApplyEnabled = false;
			}
		}
		
		// amountToPay must be set before this call, because initPaymentMethodList picks the list
		// from it.
		initPaymentMethodList();
		showMethodList();
	}

	
	/**
	 * Chooses the list by amountToPay. Zero gives the free-checkout methods and a positive amount
	 * gives the stored methods. A negative amount matches neither branch, so the list is left as
	 * it was. Both branches clear the current selection.
	 */
	private void initPaymentMethodList() {
		if(amountToPay == 0)
		{
			if(paymentMethodList != null)
			{
				paymentMethodList.clear();
			}
			// Used when credit covers the whole order.
			paymentMethodList.addAll(Utility.getFreeCheckoutPaymentMethod());
			selectedMethodCode="";
		}
		else if(amountToPay > 0)
		{
			if (paymentMethodList != null) 
			{
				 paymentMethodList.clear();
			}
			System.out.println("list size :: " + InformationStorage.getInstance().getmPaymentMethodList().size());
			// Methods held by the InformationStorage singleton.
			paymentMethodList.addAll(InformationStorage.getInstance().getmPaymentMethodList());
			
			// The stored methods are shared objects, so every one of them is unchecked.
			for (PaymentMethod method : paymentMethodList) {
				method.setChecked(false);
			}
			selectedMethodCode="";
		}
	}

	/**
	 * Fetches the server cart and derives the amounts the rest of the screen works from. On
	 * success it hands off to either RemoveCreditTask or GetCreditListTask.
	 */
	class GetCart extends AsyncTask<Void, Void, CartListing> implements DialogInterface.OnCancelListener {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// GetCart dismisses this dialog only when the cart cannot be loaded. Otherwise it is
			// closed by GetCreditListTask, or by RemoveCreditTask when that runs without its own dialog.
			mProgressDialog = ProgressHUD.show(mContext, "Processing...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CartListing doInBackground(Void... arg0) {
			CartListing result = null;
			String urlString = "https://www.orderapp.example/api/v1/cart/cart";
			CarttListParser parser = new CarttListParser(urlString, mContext);
			result = parser.getParseData(null);
			return result;
		}

		@Override
		protected void onPostExecute(CartListing result) {
			super.onPostExecute(result);

			// Dismissed only on failure. On success the dialog stays up while the follow-on task
			// runs.
			if (mProgressDialog != null && (result == null || result.isErrors() || result.getCartlist() == null || result.getCartlist().size() == 0)) {
				mProgressDialog.dismiss();
			}

			if (result != null) 
			{
				if (!result.isErrors()) 
				{
					if (result.getCartlist() != null && result.getCartlist().size() > 0) 
					{
						mCartListing = result;
						totalList = mCartListing.getTotalList();
						
						if(totalList != null && totalList.size() > 0)
						{
							// The last total line is taken as the grand total and the first as the
							// cart value. Both are parsed as floats.
							totalAmount = Float.parseFloat(totalList.get(totalList.size() - 1).getValue());
							cartAmount = Float.parseFloat(totalList.get(0).getValue());

							// Check for credit applied
							for (int i = 0; i < totalList.size(); i++) {
								// Every title containing the credit label is checked, so if
								// several match, the last one wins.
								if (totalList.get(i).getTitle().contains("FoodCloud Credit")) {
									appliedCredit = Integer.parseInt(totalList.get(i).getValue());
								}
							}

							// Strips a leading minus from the parsed value. For example, "-150"
							// parses to -150, and the digits after the sign give 150.
							if (String.valueOf(appliedCredit).contains("-")) {
								appliedCredit = Integer.parseInt(String.valueOf(appliedCredit).substring(1));
							}

							if(appliedCredit > 0) {
								// Adds the credit back so totalAmount is the pre-credit total. For
								// example, a grand total of 250 with 150 credit gives 400, and
								// adjustCredit later subtracts the 150 again.
								totalAmount = appliedCredit + totalAmount; 
							}
							System.out.println("Total ammount :: " + totalAmount + " :: credited amount :: " + appliedCredit);
						}
						
						// && binds tighter than ||, so credit is removed when a cart under 300 has
						// more than 200 applied, or when the applied credit exceeds the cart. For
						// example, a cart of 250 with 220 applied triggers removal.
						// RemoveCreditTask(false) relies on this task's dialog still being shown.
						if (cartAmount < 300 && appliedCredit > 200 || cartAmount < appliedCredit) {
							new RemoveCreditTask(false).execute();
						} 
						else {
							new GetCreditListTask(1).execute();
						}
					} 
					else {
						Utility.showMessageDialog(mContext, "Product List Not Found", null);
					}
				}
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}

	/**
	 * Fetches the credit listing for the given page. It shows no dialog of its own and closes the
	 * one GetCart left open.
	 */
	class GetCreditListTask extends AsyncTask<Void, Void, FoodCloudCreditListing> implements DialogInterface.OnCancelListener {
		int page = 0;
		GetCreditListTask(int page) {
			this.page = page;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected FoodCloudCreditListing doInBackground(Void... arg0) {
			FoodCloudCreditListing result = null;
			String urlString = "https://www.orderapp.example/api/v1/account/credit" +"?page=" + page;
			FoodCloudCreditListParser parser = new FoodCloudCreditListParser(urlString, mContext);
			result = parser.getParseData();
			return result;
		}

		@Override
		protected void onPostExecute(FoodCloudCreditListing result) {
			super.onPostExecute(result);

			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			
			if (result != null) {
				if (!result.isErrors()) {
					
					Log.d(TAG,"Inside postexecuteof credit means result is not error");
					
					if (result.getCreditList() != null) {
						
						creditListing = result;
						// Whatever two leading characters the balance text has are dropped. An
						// empty remainder counts as 0, and commas are removed before parsing, so
						// "1,250" after the prefix becomes 1250.
						String bal = result.getBalance().substring(2).trim();
						balance = bal.equalsIgnoreCase("") ? 0 : Integer.parseInt(bal.replace(",", ""));
						
						System.out.println("balance :: " + bal);
						// A zero balance hides the credit panel and disables the button, and the
						// full totalAmount is charged.
						if(bal.equalsIgnoreCase("") || bal.equalsIgnoreCase("0")) {
							
							layoutCredit.setVisibility(View.GONE);
							txtApplyCredit.setEnabled(false);
							txtAvailableCredit.setText("(Available: " + mContext.getString(R.string.Rs) + "0" + ")");
							edtCreditAmount.setText("0");
							amountToPay = totalAmount;
							txtAmountToPay.setText("Amount to Pay: " + mContext.getString(R.string.Rs) + totalAmount);
							
							initPaymentMethodList();
							showMethodList();
						}
						else {
							layoutCredit.setVisibility(View.VISIBLE);
							adjustCredit();
						}
					} 
					else {
						
						// Without a credit list, the full total is charged and the stored payment
						// methods are shown.
						amountToPay = totalAmount;
						initPaymentMethodList();
						showMethodList();
					}
				} else {
					// The server's message is shown as is when the listing reports errors.
					Utility.showMessageDialog(mContext, result.getMessage(), null);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}

	/**
	 * Posts the amount typed in the credit field. It uses its own progress dialog held in a task
	 * field that shadows the activity's.
	 */
	class ApplyCreditTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog;

		ApplyCreditTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Applying Credit...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(Void... param) {

			String resultFromPost = "";
			String urlString = "https://www.orderapp.example/api/v1/checkout/applycredit";

			ArrayList<NameValuePair> namevalueparam = new ArrayList<NameValuePair>();
			namevalueparam.add(new BasicNameValuePair("amount", edtCreditAmount.getText().toString()));
			HttpPostConnector conn = new HttpPostConnector(urlString, namevalueparam, mContext);
			resultFromPost = conn.getResponseData();
			Log.d(TAG, "post payment response :: " + resultFromPost);

			return resultFromPost;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (result != null && !result.equalsIgnoreCase("")) {

				try {
					JSONObject jsonresponse = new JSONObject(result);
					if (jsonresponse != null) {
						if (jsonresponse.has("success")) {

							// Only this exact success text, compared case-insensitively, counts as
							// applied. Any other success text is shown to the user as a message.
							if (jsonresponse.getString("success").equalsIgnoreCase("Credit Applied Successfully.")) {
								isApplyEnabled = false;
								edtCreditAmount.setFocusable(false);
								txtApplyCredit.setText("Remove");

								// The amounts are zeroed and the cart is reloaded, so GetCart
								// recomputes them from the server's updated totals.
								appliedCredit=0;
								totalAmount=0;
								new GetCart().execute();
								
							} 
							else {
								Utility.showMessageDialog(mContext, jsonresponse.getString("success"), null);
							}
						} else if (jsonresponse.has("error")) {
							Utility.showMessageDialog(mContext, jsonresponse.getString("error"), null);
						}
					}
				} catch (Exception e) {
					// Any JSON parse failure ends here. A response with neither key does nothing.
					Utility.showMessageDialog(mContext, "Unable to apply credit. Please try again.", null);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}

	/**
	 * Posts a request to drop the applied credit. showDialog is false when GetCart starts it,
	 * because GetCart's dialog is still on screen.
	 */
	class RemoveCreditTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {

		ProgressHUD mProgressDialog;
		boolean showDialog = true;
		RemoveCreditTask(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if(showDialog) {
				mProgressDialog = ProgressHUD.show(mContext, "Removing Credit...", true, true, this);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			}

		}

		@Override
		protected String doInBackground(Void... param) {

			String resultFromPost = "";
			String urlString = "https://www.orderapp.example/api/v1/checkout/removecredit";
			ArrayList<NameValuePair> namevalueparam = new ArrayList<NameValuePair>();
			// The request's only parameter is remove=1.
			namevalueparam.add(new BasicNameValuePair("remove", "1"));
			HttpPostConnector conn = new HttpPostConnector(urlString, namevalueparam, mContext);
			resultFromPost = conn.getResponseData();
			Log.d(TAG, "post payment response :: " + resultFromPost);

			return resultFromPost;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// Without its own dialog, close the one still shown by the cart task
			if(!showDialog && PaymentMethodActivity.this.mProgressDialog != null) {
				PaymentMethodActivity.this.mProgressDialog.dismiss();
			}

			if (result != null && result.equalsIgnoreCase("")) {

				isApplyEnabled = true;
				edtCreditAmount.setFocusable(true);
				edtCreditAmount.setFocusableInTouchMode(true);
				edtCreditAmount.requestFocus();
				txtApplyCredit.setText("Apply");

				// Same reset as after applying credit: the amounts are rebuilt from a fresh
				// GetCart.
				appliedCredit=0;
				totalAmount=0;
				new GetCart().execute();
			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}
	
	/**
	 * Posts the chosen method code together with the order comment, the test flag and a mobile-app
	 * marker, then opens the checkout screen.
	 */
	class PostPaymentMethod extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener 
	{

		ProgressHUD mProgressDialog;
		String code="";

		public PostPaymentMethod(String codename) 
		{
			this.code=codename;
			Log.d(TAG,"Inside PostPaymentMethod");
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Adding Payment Method...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(Void... param) 
		{

			String resultFromPost = "";
			String urlString = "https://www.orderapp.example/api/v1/checkout/payment_method";

			ArrayList<NameValuePair> namevalueparam = new ArrayList<NameValuePair>();
			namevalueparam.add(new BasicNameValuePair("payment_method", code));
			namevalueparam.add(new BasicNameValuePair("comment", edtComment.getText().toString()));
			// Sent as the string "true" or "false".
			namevalueparam.add(new BasicNameValuePair("key_tst", String.valueOf(isTesting)));
			namevalueparam.add(new BasicNameValuePair("frm_mobile_app", "1"));
			HttpPostConnector conn = new HttpPostConnector(urlString, namevalueparam, mContext);
			resultFromPost = conn.getResponseData();
			Log.d(TAG, "post payment response :: " + resultFromPost);

			return resultFromPost;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (result != null && !result.equalsIgnoreCase("")) {
				
				JSONObject jsonresponse;
				try 
				{
					jsonresponse = new JSONObject(result);
					if(jsonresponse.has("errors"))
					{
						// Only the first entry of the errors array is shown.
						JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						Utility.showMessageDialog(mContext, errorobj.getString("message"), null);
					}
				} catch (Exception e) {
					Utility.showMessageDialog(mContext, "Unable to set payment method. Please try again.", null);
				}
				
			} else {
				mIntent = new Intent(mContext, CheckoutActivity.class);
				// The chosen code is passed on as the paymethod extra.
				mIntent.putExtra("paymethod", code);
				startActivity(mIntent);

			}
		}

		@Override
		public void onCancel(DialogInterface arg0) {

		}
	}
}
