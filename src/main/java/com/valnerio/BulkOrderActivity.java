/*
 * Collects a bulk meal order through a form and posts it to the server. Tapping the people, meal
 * and location fields opens fixed pick lists that fill them in. The date field opens a picker
 * whose earliest day depends on the current hour, and the picker refuses 26 January. The radio
 * listeners store menu and forr as 1 or 2, where 0 means no choice yet. Submit runs
 * checkValidation and checks the connection, then SubmitBulkOrderRequestTask reads every field and
 * posts them; a reply with a msg key shows a contact dialog whose OK closes the screen.
 */
package com.valnerio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class BulkOrderActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = BulkOrderActivity.class
			.getSimpleName();
	/**
	 * Set to this activity in onCreate and used for the dialogs, the connectivity check and the
	 * network call.
	 */
	private Context mContext;
	private EditText edtName, edtAddress, edtPhone, edtEmail,edtBudget,edtPeopleToServe,edtMeal,edtlocation,edtDate,edtSpecialInstructions;
	private RadioButton radioVeg,radionNonVeg,radioHome,radioOffice;
	private Button btnSubmit;
	/**
	 * Menu preference sent as the menu parameter: 0 until a radio is checked, then 1 for veg and 2
	 * for non-veg. checkValidation refuses 0.
	 */
	int menu=0;
	/**
	 * Required-for value sent as the for parameter: 0 until chosen, then 1 for home and 2 for
	 * office. checkValidation refuses 0.
	 */
	int forr=0;
	private ImageButton imgbtnBack;
	Calendar cal;
	Calendar selectedCal;
	int verCode;
	String month = "";
	String day = "";
	/**
	 * Zero-padded dd/MM/yyyy text of the accepted pick, emptied when the pick is refused; the
	 * request sends the date field's text rather than this value.
	 */
	String dateTosend = "";
	String order_before = "";
	/**
	 * These five fields hold the current date and time parts. They are read again each time the
	 * date field is tapped and compared in onClick to work out the picker's minimum date.
	 */
	int yyear = 0;
	int mmonth = 0;
	int dday = 0;
	int hhour = 0;
	int mminute = 0;
	String max_order_time;
	/**
	 * Contact dialog built by showMessageDialog, kept as a field so its OK listener can dismiss
	 * it.
	 */
	AlertDialog dialog =null;
	/**
	 * The picked date, parsed at midnight, so it can be compared with 26 January of the same year.
	 */
	Date selectDateObj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bulk_order);
		mContext = this;
		cal = null;
	
		initUI();

	}
	/**
	 * Binds the form views and sends taps on back, the three pick-list fields, the date field and
	 * submit to onClick.
	 */
	private void initUI(){
		imgbtnBack=(ImageButton)findViewById(R.id.bulkorder_imgbtnBack);
		edtName=(EditText)findViewById(R.id.bulkorder_edtName);
		edtAddress=(EditText)findViewById(R.id.bulkorder_edtAddress);
		edtPhone=(EditText)findViewById(R.id.bulkorder_edtPhone);
		edtEmail=(EditText)findViewById(R.id.bulkorder_edtEmail);
		edtBudget=(EditText)findViewById(R.id.bulkorder_edtbudget);
		edtPeopleToServe=(EditText)findViewById(R.id.bulkorder_edtPeopleToServe);
		edtMeal=(EditText)findViewById(R.id.bulkorder_edtMealOption);
		edtlocation=(EditText)findViewById(R.id.bulkorder_edtSelectLocation);
		edtDate=(EditText)findViewById(R.id.bulkorder_edtDateOfDelivery);
		edtDate.setOnClickListener(this);
		edtSpecialInstructions=(EditText)findViewById(R.id.bulkorder_edtSpecialInstruction);
		radioVeg=(RadioButton)findViewById(R.id.bulkorder_radioVeg);
		radionNonVeg=(RadioButton)findViewById(R.id.bulkorder_radioNonVeg);
		radioHome=(RadioButton)findViewById(R.id.bulkorder_radioHome);
		radioOffice=(RadioButton)findViewById(R.id.bulkorder_radioOffice);
		btnSubmit=(Button)findViewById(R.id.bulkorder_btnSumit);
		imgbtnBack.setOnClickListener(this);
		edtPeopleToServe.setOnClickListener(this);
		edtMeal.setOnClickListener(this);
		edtlocation.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		
		
		// Only the button being checked writes its value, so forr holds the current choice; the veg
		// pair below works the same way for menu.
		radioHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked)
				forr=1;
			}
		});
		
		radioOffice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				forr=2;
				
			}
		});
		
		
		
		radioVeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (isChecked)
				menu=1;
			}
		});
		
		radionNonVeg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				menu=2;
				
			}
		});
		
		
		}

	@Override
	public void onClick(View v) {
		if (v==imgbtnBack) {
			finish();
		}
		if (v==edtPeopleToServe) {
			openPeopleToServeSpinner();
		}
		
		if (v==edtMeal) {
			SelectMealSpinner();
		}
		
		if (v==edtlocation) {
			SelectLocationSpinner();
		}
		else if(v==btnSubmit){
			if(checkValidation()){
				if(Utility.isConnectiongToInternet(mContext)){
					new SubmitBulkOrderRequestTask().execute();
				}else{
					Utility.showMessageDialog(mContext, "No internet connection!! Please try again later.", null);
				}
			}
		}
		// Opens a picker that starts on today; its minimum date is set below before show, so days
		// before the earliest allowed day are disabled.
		if (v==edtDate) {
			final Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			Calendar ccc = Calendar.getInstance();
			
			yyear = ccc.get(Calendar.YEAR);
			mmonth = ccc.get(Calendar.MONTH);
			dday = ccc.get(Calendar.DAY_OF_MONTH);
			hhour = ccc.get(Calendar.HOUR_OF_DAY);
			mminute = ccc.get(Calendar.MINUTE);

			DatePickerDialog dpd = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
							
							
							// monthOfYear is zero-based, so i is the calendar month. Day and month
							// are zero-padded, so 5 March 2025 becomes 05/03/2025.
							int i=monthOfYear+1;
							if (i < 10) {
								month = "0" + i;
							} else {
								month = i + "";
							}

							if (dayOfMonth < 10) {
								day = "0" + dayOfMonth;
							} else {
								day = dayOfMonth + "";
							}
							System.out.println(day);

							// The field text and dateTosend are set before the holiday check, and
							// are cleared again below when the pick is refused.
							edtDate.setText(day + "/" + month + "/"+ String.valueOf(year));
							dateTosend = day + "/" + month + "/"+ String.valueOf(year);
							
			 // The unpadded form, such as 5/3/2025, still parses with dd/MM/yyyy, because
			 // SimpleDateFormat ignores the count of pattern letters for numbers between
			 // separators.
			 String date = dayOfMonth+"/"+(i)+"/"+year;
			 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			 // Parsing with a ParsePosition returns null on failure instead of throwing.
			 selectDateObj=sdf.parse(date,new ParsePosition(0));						
			   Date azadiDate=null;
			   try {
				  azadiDate=sdf.parse("26/01/"+year,new ParsePosition(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			   // Both dates are parsed at midnight, so compareTo is 0 only when the pick is 26
			   // January. For example, 26/1/2025 matches 26/01/2025, the field is cleared, and
			   // validation will then ask for a date again.
			   if (selectDateObj.compareTo(azadiDate) == 0) {
				 Utility.showMessageDialog(mContext, "Sorry! we are not delivering orders on Independence day.", null);   
				 edtDate.setText("");
				 dateTosend = "";
			   }else{
				// selectedCal keeps the accepted pick as a Calendar.
				selectedCal = Calendar.getInstance();
				try {
					selectedCal.setTime(sdf.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			   }
						}
						
					}, mYear, mMonth, mDay);
			Log.d(TAG, "inside else of date picker");
			yyear = ccc.get(Calendar.YEAR);
			mmonth = ccc.get(Calendar.MONTH);
			dday = ccc.get(Calendar.DAY_OF_MONTH);
			hhour = ccc.get(Calendar.HOUR_OF_DAY);
			mminute = ccc.get(Calendar.MINUTE);
			Log.d(TAG, "year :: " + yyear + " :: month :: " + mmonth
					+ " :: day :: " + dday + " :: hour :: " + hhour
					+ " :: minute :: " + mminute);
			// ccc does not change between these reads and the ones above, so nmonth equals mmonth
			// and ndday equals dday; the minimum then depends on the hour alone.
			int ndday = ccc.get(Calendar.DAY_OF_MONTH);
			int nhhour = ccc.get(Calendar.HOUR_OF_DAY);
			int nmonth = ccc.get(Calendar.MONTH);
			Log.d(TAG, " :: ndday :: " + ndday + " :: hour :: " + nhhour);

			// From 22:00 on, the earliest selectable delivery date moves to the next day
			if (nmonth == mmonth) {
				if (ndday > dday && nhhour < 22) {
					ccc.set(yyear, nmonth, (dday + (ndday - dday)));
					dpd.getDatePicker().setMinDate(
							ccc.getTimeInMillis() - 1000);
				} else if (ndday > dday && nhhour >= 22) {
					ccc.set(yyear, nmonth, (dday + ((ndday - dday) + 1)));
					dpd.getDatePicker().setMinDate(
							ccc.getTimeInMillis() - 1000);
				} else if (dday == ndday && nhhour >= 22) {
					// Example: at 22:30 on 31 May, day 32 of May rolls over to 1 June because
					// Calendar is lenient, keeping the time of day. One second before that instant
					// becomes the minimum, so 1 June is the first day the user can pick.
					ccc.set(yyear, nmonth, (dday + 1));
					dpd.getDatePicker().setMinDate(
							ccc.getTimeInMillis() - 1000);
				} else {
					// Before 22:00 the minimum is now less one second, so today stays selectable.
					dpd.getDatePicker().setMinDate(
							System.currentTimeMillis() - 1000);
				}
			} else if (nmonth > mmonth) {
				if (nhhour < 22) {
					ccc.set(yyear, nmonth, (dday + (ndday - dday)));
					dpd.getDatePicker().setMinDate(
							ccc.getTimeInMillis() - 1000);
				} else if (nhhour >= 22) {
					ccc.set(yyear, nmonth, (dday + ((ndday - dday) + 1)));
					dpd.getDatePicker().setMinDate(
							ccc.getTimeInMillis() - 1000);
				} else {
					dpd.getDatePicker().setMinDate(
							System.currentTimeMillis() - 1000);
				}
			}
			// show comes after setMinDate so the limit is already in place when the picker
			// appears.
			dpd.show();
		}
		
	}
	
	/**
	 * Checks the fields in on-screen order and stops at the first failure, showing its message and
	 * returning false. It returns true only when every required text field, the date, menu and
	 * forr are set. The phone check rejects fewer than 10 characters but accepts longer input;
	 * email format is left to Constants.isValidEmail.
	 */
	private boolean checkValidation(){
		boolean b = false;
		   if(edtName.getText().toString().equalsIgnoreCase("")){
		    Utility.showMessageDialog(mContext, "Please enter your name.", null);
		   }else if(edtAddress.getText().toString().equalsIgnoreCase("")){
		    Utility.showMessageDialog(mContext, "Please enter your address.", null);
		   }else if(edtPhone.getText().toString().equalsIgnoreCase("")){
		    Utility.showMessageDialog(mContext, "Please enter your phone number.", null);
		   }else if(edtPhone.getText().toString().length()<10){
		    Utility.showMessageDialog(mContext, "Please enter valid phone number.", null);
		   }else if(edtEmail.getText().toString().equalsIgnoreCase("")){
		    Utility.showMessageDialog(mContext, "Please enter you email.", null);
		   }else if(!Constants.isValidEmail(edtEmail.getText().toString())){
		    Utility.showMessageDialog(mContext, "Please enter valid email.", null);
		   }else if(edtBudget.getText().toString().equalsIgnoreCase("")){
			   Utility.showMessageDialog(mContext, "Please enter your budget per persion.", null);  
		   }else if(edtPeopleToServe.getText().toString().equalsIgnoreCase("")){
			   Utility.showMessageDialog(mContext, "Please select number of people to serve.", null);    
		   }else if(edtMeal.getText().toString().equalsIgnoreCase("")){
			   Utility.showMessageDialog(mContext, "Please select Meal Option", null);
		   }else if(edtlocation.getText().toString().equalsIgnoreCase("")){
			   Utility.showMessageDialog(mContext, "Please select Location", null);    
		   }else if(edtDate.getText().toString().equalsIgnoreCase("")){
			   Utility.showMessageDialog(mContext, "Please select Delivery Date", null);    
		   }else if(menu==0){
			   Utility.showMessageDialog(mContext, "Please select menu preference.", null);    
		   }else if(forr==0){
				  Utility.showMessageDialog(mContext, "Please select required for.", null); 
		   }
		 
		   else{
		    
		    b = true;
		   }
		   return b;
		}
	
	/**
	 * Shows a list dialog of head-count ranges; the tapped index which picks the matching entry of
	 * clist, and that text fills the field.
	 */
	private void openPeopleToServeSpinner(){
		final ArrayList<String> clist=new ArrayList<String>();
		
		clist.add("10-20");
		clist.add("20-40");
		clist.add("40-60");
		clist.add("60-80");
		clist.add("80-100");
		clist.add("100 & above");
		
		if(clist!=null && clist.size()>0){
			final int expcount=clist.size();
			final String[] arr=new String[clist.size()];
			for(int i=0;i<expcount;i++){
				arr[i]=clist.get(i);
			}
			 DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				 @Override
			        public void onClick(DialogInterface dialog, int which) {
					 edtPeopleToServe.setText(clist.get(which));
			         System.out.println("server people :: "+clist.get(which));
				 }
			 };
			    AlertDialog.Builder expbuilder = new AlertDialog.Builder(this);
			    expbuilder.setTitle("Number Of People To Serve");
			    expbuilder.setItems(arr, expDialogListener);
			    AlertDialog expdialog = expbuilder.create();
			    expdialog.show();
		}
		
	}
	/**
	 * Same pattern as the head-count list: the tapped meal name fills edtMeal.
	 */
	private void SelectMealSpinner(){
		final ArrayList<String> dlist=new ArrayList<String>();
		
		dlist.add("Breakfast");
		dlist.add("Lunch");
		dlist.add("Snacks");
		dlist.add("Dinner");
		if(dlist!=null && dlist.size()>0){
			final int expcount=dlist.size();
			final String[] arr=new String[dlist.size()];
			for(int i=0;i<expcount;i++){
				arr[i]=dlist.get(i);
			}
			 DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				 @Override
			        public void onClick(DialogInterface dialog, int which) {
					 edtMeal.setText(dlist.get(which));
					 System.out.println("Your Meal:: "+dlist.get(which));
				 
				 }
			 };
			    AlertDialog.Builder expbuilder = new AlertDialog.Builder(this);
			    expbuilder.setTitle("Please Select your Meal");
			    expbuilder.setItems(arr, expDialogListener);
			    AlertDialog expdialog = expbuilder.create();
			    expdialog.show();
		}
		
	}
	/**
	 * Same pattern again: the tapped city fills edtlocation, which checkValidation then sees as
	 * non-empty.
	 */
	private void SelectLocationSpinner(){
		final ArrayList<String> elist=new ArrayList<String>();
		
		elist.add("Kolkata");
		elist.add("Delhi NCR");
		if(elist!=null && elist.size()>0){
			final int expcount=elist.size();
			final String[] arr=new String[elist.size()];
			for(int i=0;i<expcount;i++){
				arr[i]=elist.get(i);
			}
			 DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
				 @Override
			        public void onClick(DialogInterface dialog, int which) {
					 edtlocation.setText(elist.get(which));
					 System.out.println("Your Location :: "+elist.get(which));
				 
				 }
			 };
			    AlertDialog.Builder expbuilder = new AlertDialog.Builder(this);
			    expbuilder.setTitle("Please Select your Location");
			    expbuilder.setItems(arr, expDialogListener);
			    AlertDialog expdialog = expbuilder.create();
			    expdialog.show();
		}
		
	}
	/**
	 * Shows the contact dialog after a successful submission. Only its OK closes it, and OK also
	 * finishes the activity, so the form is left once the user confirms. Tapping the email line
	 * opens a mail chooser addressed to the order inbox, and tapping the phone line starts a call.
	 */
	public void showMessageDialog() {

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customlayout = inflater.inflate(R.layout.dialogue_chef_contact_info,  null);

		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
		myAlertDialog.setView(customlayout);
		// Non-cancelable, so back and outside taps do nothing and OK is the way out.
		myAlertDialog.setCancelable(false);

		dialog = myAlertDialog.create();
		TextView txtEmail = (TextView) customlayout.findViewById(R.id.dialogbulk_txtEmail);
		TextView txtPhone = (TextView) customlayout.findViewById(R.id.dialogbulk_txtphone);
		TextView txt_ok = (TextView) customlayout.findViewById(R.id.txt_ok);
		txtEmail.setText(Html.fromHtml("Email: <font color='#A72A30'><a href='#'>orders@mealservice.example</a></font>"));
		txt_ok.setText("OK");
		txt_ok.setTextColor(mContext.getResources().getColor(R.color.theme_color));
		dialog.show();
		
		txt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		
		txtEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { "orders@mealservice.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, "");
				email.putExtra(Intent.EXTRA_TEXT, "");

				// need this to prompts email client only
				email.setType("message/rfc822");

				startActivity(Intent.createChooser(email,
						"Choose an Email client :"));
			}
		});
		
		 txtPhone.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {
			        // ACTION_CALL dials at once instead of opening the dialer; Android allows it
			        // only with the call-phone permission.
			        Intent mIntent = new Intent(Intent.ACTION_CALL);
			        mIntent.setData(Uri.parse("tel:"+"+910000000000"));
			        startActivity(mIntent); 
			    }
			});
	}
	
	/**
	 * Posts the form on a background thread while a non-cancelable progress HUD is shown, then
	 * turns the JSON reply into a success dialog or an error message.
	 */
	class SubmitBulkOrderRequestTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {
		ProgressHUD mProgressDialog = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mProgressDialog = ProgressHUD.show(mContext, "Submitting Request...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			
			// Each form value goes as one POST pair. menu and forr go as their digits, and
			// delivery_time carries the date field's dd/MM/yyyy text.
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			nameValueParams.add(new BasicNameValuePair("name", edtName.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("address", edtAddress.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("phone", edtPhone.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("email", edtEmail.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("budget", edtBudget.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("people_serve", edtPeopleToServe.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("meal", edtMeal.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("location", edtlocation.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("delivery_time", edtDate.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("menu", ""+menu));
			nameValueParams.add(new BasicNameValuePair("for", ""+forr));
			nameValueParams.add(new BasicNameValuePair("instruction", edtSpecialInstructions.getText().toString()));
			
			HttpPostConnector con = new HttpPostConnector("https://www.mealservice.example/api/v1/module/bulkorder", nameValueParams, mContext);

			// The response body as text; onPostExecute treats a null or empty value as no reply.
			String resp = con.getResponseData();
			
			
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The HUD is dismissed first, whatever the outcome.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null or empty reply ends the task with no message.
			if (result != null && !result.equalsIgnoreCase("")) {
				try {
					JSONObject jsonresponse = new JSONObject(result);

					if (jsonresponse != null) {
						// Any msg key counts as success, whatever its value. Otherwise an errors
						// array shows its first message, and a reply with neither key shows
						// nothing.
						if (jsonresponse.has("msg")) {
							showMessageDialog();
						} else {
							if (jsonresponse.has("errors")) {
								// Only the first entry of errors is shown, using its message
								// string as the dialog text.
								JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);

								Utility.showMessageDialog(mContext, errorobj.getString("message"), null);
							}
						}
					}
				} catch (Exception e) {
					
					// Parse failures, including an empty "errors" array, are printed and a
					// generic message is shown.
					e.printStackTrace();
					Utility.showMessageDialog(mContext, "Something went wrong. Please try again later.", null);
				}
			}

		}

		/**
		 * Left empty; onPreExecute makes the HUD non-cancelable.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			
		}

	}
}
