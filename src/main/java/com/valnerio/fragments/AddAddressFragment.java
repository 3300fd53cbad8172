/*
 * Lets a user pick, add, edit or delete a delivery address, then moves checkout on to choosing a
 * delivery method. Views, picked ids and one shared progress dialog live in static fields, so the
 * nested tasks and the static methods selectAddress, editAddress and deleteAddress work on the
 * same state; initUI must run before any of them. On start it loads the saved addresses into a
 * swipeable list. Picking one posts it as payment address, then as shipping address, then fetches
 * shipping methods and opens DeliveryMethodActivity. The add/edit form fills country, state and
 * city from three chained pickers, each pick fetching the next list and storing the id the add and
 * edit requests send.
 */
package com.valnerio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.DeliveryMethodActivity;
import com.valnerio.FoodOrderingApp;
import com.valnerio.R;
import com.valnerio.adapter.AddAddressListAdapterNew;
import com.valnerio.adapter.AddressListAdapter;
import com.valnerio.adapter.PlacesAutoCompleteAdapter;
import com.valnerio.datamodels.Address;
import com.valnerio.datamodels.AddressListing;
import com.valnerio.datamodels.City;
import com.valnerio.datamodels.CityListing;
import com.valnerio.datamodels.Country;
import com.valnerio.datamodels.CountryListing;
import com.valnerio.datamodels.ShippingMethodListing;
import com.valnerio.datamodels.Zone;
import com.valnerio.datamodels.ZoneListing;
import com.valnerio.dbmanager.SetupTable;
import com.valnerio.networkmgr.HttpDeleteConnector;
import com.valnerio.networkmgr.HttpGetConnector;
import com.valnerio.networkmgr.HttpPostConnector;
import com.valnerio.networkmgr.HttpPutConnector;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.AddressListParser;
import com.valnerio.parser.CityListParser;
import com.valnerio.parser.CountryListParser;
import com.valnerio.parser.ShippingMethodListParser;
import com.valnerio.parser.ZoneListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ListViewSwipeGesture;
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
 * Also acts as the click listener for the form fields and buttons wired in initUI; its own
 * onCancel does nothing.
 */
public class AddAddressFragment extends Fragment implements View.OnClickListener, DialogInterface.OnCancelListener{
	
	   private static final String TAG = AddAddressFragment.class.getSimpleName();
	   /**
	    * Held statically so the static tasks and static methods can reach them; each stays null
	    * until initUI looks it up, and is replaced on the next onActivityCreated.
	    */
	   private static Button mAddAddressBtn,mAddNewAddressBtn,mCancelBtn;
	  private static EditText editTextFirstName,editTextLastName,editTextEmail,editTextCompany,
	                          editTextAddress_1,editTextAddress_2,editTextPhone,editPostcode,
	                          editCountry,editZone,editCity;
	  private static AutoCompleteTextView autoTextDeliveryLoc;
	  private static LinearLayout mAddAddressLayout,mSelectAddressLayout;
	  private static ListView mAddressListView;
	  private static Activity mRefrenceActivity;
	  private static Context mContext;
	   private static Intent mIntent;
	  /**
	   * Together with strCountryId and strZoneId, holds an id picked in the pickers or copied from
	   * an address by editAddress; the add and edit requests send these ids, not the visible text.
	   */
	  private static String strCityId = "";
	  /**
	   * Id of the address being edited, set by editAddress and appended to the PUT URL in
	   * EditAddressTask.
	   */
	  private static String editAddressId = "";
	  private static SharedPreferences mLoginPref = null;
	   private static ArrayList<Address> mAddressList = null;
	   /**
	    * Last address handed to selectAddress or editAddress.
	    */
	   private static Address mAddressObj = null;
	   private static TextView textviewSelectAddress;

	   private static AddressListAdapter listAdapter;
	   /**
	    * Set from the fromHome argument in initUI; when true, tapping an address in selectAddress
	    * starts no checkout requests.
	    */
	   static boolean fromHome=false;
	   FoodOrderingApp foodOrderingApp;
	   Tracker t;
	   String category = "";

	   /**
	    * Picker choices: countryList starts from the cached SetupTable entry, while zoneList and
	    * cityList are filled by GetZoneList and GetCityList.
	    */
	   private ArrayList<Country> countryList=null;
	   private ArrayList<Zone> zoneList=null;
	   private ArrayList<City> cityList=null;
	   /**
	    * The subset built by openCountrySpiner, kept as a field so the dialog's click listener
	    * indexes the same list the dialog shows.
	    */
	   ArrayList<Country> clist = null;
	   SetupTable setup = null;
	   /**
	    * Copied from the arguments and passed on as an extra when DeliveryMethodActivity is
	    * started; it keeps its old static value when a later argument set lacks it.
	    */
	   static String max_order_time;
	   boolean guest;
	   private RelativeLayout mParentLayout;
	   
	   private static String strCountryId,strZoneId;

	   ImageButton mCartBtn;
	   /**
	    * One dialog shared by most tasks. Each onPreExecute overwrites it, so whichever task
	    * finishes last dismisses the dialog shown last. GetShippingAddressTask and GetAddressTask
	    * declare their own field of the same name and leave this one alone.
	    */
	   static ProgressHUD mProgressDialog = null;
	   private static AddAddressListAdapterNew listAdapter1;
	   /**
	    * The list behind mAddressListView; swipe positions index into it, and it is only assigned
	    * when a non-empty list loads.
	    */
	   static ArrayList<Address> basiclist;


	   /**
	    * Only inflates; the views are looked up later through the activity in initUI, once this
	    * view is attached.
	    */
	   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    	  View view = inflater.inflate(R.layout.fragment_add_address_new, container, false);
			return  view ;
		}

		public void onActivityCreated(@Nullable Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// Stored statically because the static tasks build dialogs, parsers and connectors
			// from mContext.
			mRefrenceActivity = getActivity();
			mContext = (Context)mRefrenceActivity;

			setup =new SetupTable(mContext);
			// Seeds the country picker from the response GetContryList cached under the key
			// "country"; if that yields no countries, initUI starts a fresh download.
			countryList=new CountryListParser(null, mContext).getParsedCountryData(setup.getSetupInfo("country")).getClist();

			foodOrderingApp = new FoodOrderingApp();
			// Reports one screen view per creation; category then tags every click event sent from
			// onClick.
			t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
			t.setScreenName("Address Screen");
			t.send(new HitBuilders.AppViewBuilder().build());
			category = "category_Address_Screen";
			
			mLoginPref = mContext.getSharedPreferences("loginPref", Context.MODE_PRIVATE);
			if(getArguments() != null){
				if(getArguments().getString("max_order_time") != null)
					max_order_time = getArguments().getString("max_order_time");
			}
			// Must come before the visibility changes below, which use the views initUI assigns.
			initUI();
			
			if(getArguments()!=null){
				if (getArguments().getBoolean("fromHome")) {
					textviewSelectAddress.setVisibility(View.GONE);
				} else {
					textviewSelectAddress.setVisibility(View.VISIBLE);
				}
			}
			
			// A guest goes straight to the empty form instead of the address list.
			if (getArguments()!=null && getArguments().getBoolean("guest")) {
				mSelectAddressLayout.setVisibility(View.GONE);
				mAddAddressLayout.setVisibility(View.VISIBLE);
				editTextAddress_1.setText("");
				editTextPhone.setText("");
				editTextAddress_2.setText("");
				editPostcode.setText("");
				editCountry.setText("");
				editZone.setText("");
				mAddAddressBtn.setText("Add New Address");
			}


			// Without a connection no address list is requested.
			if(Utility.isConnectiongToInternet(mContext))
				new GetShippingAddressTask().execute();
			}




		/**
		 * Looks up every view through the activity, sets this fragment as their click listener,
		 * attaches place autocomplete and the swipe gesture to the list, and downloads the
		 * countries when none came from the cache.
		 */
		private void initUI() {
	        mParentLayout = (RelativeLayout)mRefrenceActivity.findViewById(R.id.addaddressfragment_parentlayout);
	        textviewSelectAddress=(TextView)mRefrenceActivity.findViewById(R.id.selectAddressText);
	        mCartBtn = (ImageButton)mRefrenceActivity.findViewById(R.id.secondryheader_carticon);
	        editTextFirstName = (EditText)mRefrenceActivity.findViewById(R.id.editTextFirstName);
	        editTextLastName = (EditText)mRefrenceActivity.findViewById(R.id.editTextLastName);
	        editTextEmail = (EditText)mRefrenceActivity.findViewById(R.id.editTextEmail);
	        editTextCompany = (EditText)mRefrenceActivity.findViewById(R.id.editTextCompany);
	        editTextAddress_1 = (EditText)mRefrenceActivity.findViewById(R.id.editTextAddress1);
	        editTextAddress_2 = (EditText)mRefrenceActivity.findViewById(R.id.editTextAddress2);
	        editTextPhone = (EditText)mRefrenceActivity.findViewById(R.id.editTextPhone);
	        editPostcode = (EditText)mRefrenceActivity.findViewById(R.id.editTextPostcode);
	        editCountry = (EditText)mRefrenceActivity.findViewById(R.id.editTextCountry);
	        editZone = (EditText)mRefrenceActivity.findViewById(R.id.editTextState);
	        editCity = (EditText)mRefrenceActivity.findViewById(R.id.editTextCity);
	        autoTextDeliveryLoc = (AutoCompleteTextView)mRefrenceActivity.findViewById(R.id.actvDeliveryLoc);
	        mAddAddressBtn = (Button)mRefrenceActivity.findViewById(R.id.addAddressBtn);
	        mAddNewAddressBtn = (Button)mRefrenceActivity.findViewById(R.id.addNewAddressBtn);
	        mCancelBtn = (Button)mRefrenceActivity.findViewById(R.id.CancelBtn);
	        mAddAddressLayout = (LinearLayout)mRefrenceActivity.findViewById(R.id.addAddressLayout);
	        mSelectAddressLayout = (LinearLayout)mRefrenceActivity.findViewById(R.id.SelectAddressLayout);
	        mAddressListView = (ListView)mRefrenceActivity.findViewById(R.id.addressListView);
	        // With no key listener, country and state can't be typed, so their text and ids only
	        // change through the pickers opened in onClick; editCity keeps typing enabled as well
	        // as its picker.
	        editCountry.setKeyListener(null);
	        editZone.setKeyListener(null);
	        
	       
	        editCountry.setOnClickListener(this);
	        editZone.setOnClickListener(this);
	        editCity.setOnClickListener(this);
	        mAddAddressBtn.setOnClickListener(this);
	        mAddNewAddressBtn.setOnClickListener(this);
	        mCancelBtn.setOnClickListener(this);
	        mCartBtn.setOnClickListener(this);
	        // Static, so this value also governs later calls to selectAddress.
	        fromHome = getArguments() != null && getArguments().getBoolean("fromHome");

	        autoTextDeliveryLoc.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), android.R.layout.simple_list_item_1));
	        // Tapping a suggestion replaces the typed text with the suggestion string.
	        autoTextDeliveryLoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> adapterview, View arg1, int position, long arg3) {
	                String addr = (String) adapterview.getItemAtPosition(position);

	                autoTextDeliveryLoc.setText(addr);

	            }

	        });
	        
	          // Swipes on the address list are routed to swipeListener below.
	          ListViewSwipeGesture touchListener1 = new ListViewSwipeGesture(mAddressListView, swipeListener, mRefrenceActivity);
		        touchListener1.SwipeType = ListViewSwipeGesture.Double;
		        mAddressListView.setOnTouchListener(touchListener1);
			
					
			// The same empty-list check runs again before the form opens from onClick, so a failed
			// download is retried there.
			if (countryList == null || countryList.size() == 0)
	        new GetContryList().execute();

		}

	    /**
	     * A full swipe deletes and a half swipe opens the edit form; both look the row up in
	     * basiclist, so they rely on a list having loaded first.
	     */
	    ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {
	        @Override
	        public void FullSwipeListView(int position) {
	            System.out.println("Inside ondelete listener: :  "+basiclist.get(position).getAddress_id());
	        	// Row 0 is treated as the default address and is never deleted; any other row's id
	        	// goes to deleteAddress.
	        	if(position == 0)
            		Utility.showMessageDialog(mContext, "This is your default address. You can not delete this.", null);
            	else
	            deleteAddress(basiclist.get(position).getAddress_id());

	        }

	        @Override
	        public void HalfSwipeListView(int position) {
	            editAddress(basiclist.get(position));
	        }

	        @Override
	        public void OnClickListView(int position) {
	        }

	        @Override
	        public void onDismiss(ListView listview, int[] reverseSortedPositions) {
	        }

			@Override
			public void LoadDataForScroll(int count) {
			}
	    };
	    
	    @Override
		public void onStart() {
			super.onStart();
			// Reports the activity start and stop to Google Analytics in step with this fragment's
			// lifecycle.
			GoogleAnalytics.getInstance(mContext).reportActivityStart(mRefrenceActivity);
		}


		@Override
		public void onStop() {
			super.onStop();
			GoogleAnalytics.getInstance(mContext).reportActivityStop(mRefrenceActivity);
		}

	   /**
	    * Builds the delivery address text, stores it and the address in InformationStorage, then
	    * starts the checkout chain with PostPaymentAddress. Each getter used here must return a
	    * non-null string. Example: address_1 "12 Park Rd", address_2 "", city "Noida", zone "Uttar
	    * Pradesh", country "India" gives "12 Park Rd\nNoida, Uttar Pradesh\nIndia".
	    */
	   public     static  void selectAddress(Address maddress){
	    	   if(!fromHome){
	    		   mAddressObj = maddress;
				System.out.println("inside else of onitem click");
				String adrs = maddress.getAddress_1();
		           // A blank second line adds nothing, not even the comma.
		           if(!maddress.getAddress_2().equalsIgnoreCase("")){
		        	   adrs = adrs+", "+maddress.getAddress_2();
		        	   System.out.println("address 2 : "+maddress.getAddress_2());
		           }
		           if(!maddress.getCity().equalsIgnoreCase("")){
		        	   adrs = adrs+"\n"+maddress.getCity();
		        	   System.out.println("city  : "+maddress.getCity());
		        	   // The zone sits inside the city branch, so an address with an empty city
		        	   // shows no zone either.
		        	   if(!maddress.getZone().equalsIgnoreCase("")){
		        		   adrs = adrs+", "+maddress.getZone();
		        		   System.out.println("zoen  : "+maddress.getZone());
		        	   }
		           }
		           if(!maddress.getCountry().equalsIgnoreCase("")){
		        	   adrs = adrs+"\n"+maddress.getCountry();
		        	   System.out.println("country  : "+maddress.getCountry());
		           }
		           InformationStorage.getInstance().setmDeliveryAddress(adrs);
		           InformationStorage.getInstance().setmSelectedAddress(maddress);
	    		   
	    		   // Passing a null list makes PostPaymentAddress build an "existing" payment
	    		   // address from maddress.
	    		   new PostPaymentAddress(null, maddress).execute();
	    	   }else{
	    		   // With fromHome set, a tap changes nothing.
	    		   System.out.println("inside else of onitem click");
	    	   }
	       
	   }

		@Override
		public void onClick(View v) {
	    	
	        if(v == mAddAddressBtn){
	        	if(checkValidation()){
	        		// The button label is the mode flag: editAddress sets it to "Update", while
	        		// opening a blank form, cancelling or a finished save set it back to "Add New
	        		// Address".
	        		if(mAddAddressBtn.getText().toString().equalsIgnoreCase("Update")){

	                    t.setScreenName("Address Screen");
	        			t.send(new HitBuilders.EventBuilder()
	                    .setCategory(category)
	                    .setAction("Click")
	                    .setLabel("User clicked on Edit Address button.")
	                    .build());

						new EditAddressTask().execute();
	        		}
	        		else{

	                    t.setScreenName("Address Screen");
	        			t.send(new HitBuilders.EventBuilder()
	                    .setCategory(category)
	                    .setAction("Click")
	                    .setLabel("User clicked on Add Address button.")
	                    .build());

	        			new AddAddressTask().execute();
	        		}
	        	
	        	}
	        }
	        else if (v == mAddNewAddressBtn) {

                t.setScreenName("Address Screen");
    			t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("Click")
                .setLabel("User clicked on Add New Address button.")
                .build());

	        	 // Opens a blank form. The stored ids in strCountryId, strZoneId and strCityId are
	        	 // not cleared, but the emptied country, state and city fields must be filled
	        	 // again before checkValidation passes.
	        	 mSelectAddressLayout.setVisibility(View.GONE);
			     mAddAddressLayout.setVisibility(View.VISIBLE);
	             
			     editTextFirstName.setText("");
			     editTextLastName.setText("");
			     editTextEmail.setText("");
			     editTextCompany.setText("");
			     editTextAddress_1.setText("");
			     editTextAddress_2.setText("");
			     editTextPhone.setText("");
			     editPostcode.setText("");
			     editCountry.setText("");
			     editZone.setText("");
			     editCity.setText("");
			     autoTextDeliveryLoc.setText("");
		     	 mAddAddressBtn.setText("Add New Address");
		     	 
		     	 // Retries the country download when the earlier attempt left the list empty.
		     	 if (countryList == null || countryList.size() == 0)
		   	        new GetContryList().execute();
		        }
	        
	        else if (v == mCartBtn) {

                t.setScreenName("Address Screen");
    			t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction("Click")
                .setLabel("User clicked on Add New Address button.")
                .build());

	        	 // The cart icon opens the same blank form as the Add New Address button and sends
	        	 // the same event label.
	        	 mSelectAddressLayout.setVisibility(View.GONE);
			     mAddAddressLayout.setVisibility(View.VISIBLE);
	             
			     editTextFirstName.setText("");
			     editTextLastName.setText("");
			     editTextEmail.setText("");
			     editTextCompany.setText("");
			     editTextAddress_1.setText("");
			     editTextAddress_2.setText("");
			     editTextPhone.setText("");
			     editPostcode.setText("");
			     editCountry.setText("");
			     editZone.setText("");
			     editCity.setText("");
			     autoTextDeliveryLoc.setText("");
		     	 mAddAddressBtn.setText("Add New Address");
		     	 
		     	 if (countryList == null || countryList.size() == 0)
		   	        new GetContryList().execute();
		        }
	        else if(v == mCancelBtn){
	        	// Cancel only switches back to the list; the form's text stays until it is next
	        	// cleared or filled.
	        	mSelectAddressLayout.setVisibility(View.VISIBLE);
			    mAddAddressBtn.setText("Add New Address");
	        	mAddAddressLayout.setVisibility(View.GONE);
	        		        }
	        
	        else if(v == editCountry){
	        	openCountrySpiner();
	        }
	        else if(v == editZone) {
            	openZoneSpiner();
            }
	        else if(v == editCity) {
            	openCitySpiner();
            }
	    }

		/**
		 * Checks the fields in a fixed order and stops at the first problem, showing one message
		 * and focusing that field. Email may be blank, but if filled it must pass
		 * Constants.isValidEmail; company and the second address line are never checked. Country,
		 * state and city are judged by their visible text, not by the stored ids.
		 */
		private  boolean checkValidation() {
				Log.d(TAG, "Inside checkValidation()");
				boolean ret = true;
				if (editTextFirstName.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext,	 "Enter your First Name.");
					editTextFirstName.requestFocus();
					ret = false;
				}
				else if (editTextLastName.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext,  "Enter your Last Name.");
					editTextLastName.requestFocus();
					ret = false;
				}
				else if (!editTextEmail.getText().toString().equalsIgnoreCase("") && !Constants.isValidEmail(editTextEmail.getText().toString())) {
					Utility.showMessage(mContext,   "Enter your valid Email.");
					editTextEmail.requestFocus();
					ret = false;
				}
				
				else if (editTextPhone.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext, "Enter your Phone no.");
					editTextPhone.requestFocus();
					ret = false;
				}
				else if (editTextAddress_1.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext,  "Enter your address.");
					editTextAddress_1.requestFocus();
					ret = false;
				}
				else if (editCountry.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext, "Select your Country.");
					editCountry.requestFocus();
					ret = false;
				}
				else if (editZone.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext, "Select your State.");
					editZone.requestFocus();
					ret = false;
				}
				else if (editCity.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext, "Select your City.");
					editCity.requestFocus();
					ret = false;
				}
				else if (editPostcode.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext, "Enter your Postcode.");
					editPostcode.requestFocus();
					ret = false;
				}
				else if (autoTextDeliveryLoc.getText().toString().equalsIgnoreCase("")) {
					Utility.showMessage(mContext, "Enter your delivery location.");
					autoTextDeliveryLoc.requestFocus();
					ret = false;
				}
				else {
					Log.d(TAG, "Exitting checkValidation()");
				}

			return ret;
		}
		
		/**
		 * A null or empty id is ignored; otherwise DeleteAddressTask sends the delete and reloads
		 * the list.
		 */
		public static void deleteAddress(String Id){
			System.out.println("inside del function");
			if(Id != null && !Id.equalsIgnoreCase("")){
				System.out.println("inside if function");
				new DeleteAddressTask(Id).execute();
			}
			
		}
		
		/**
		 * Switches to the form in Update mode and fills it from the address, copying its address
		 * id and its zone, city and country ids into the static fields EditAddressTask sends. A
		 * null address does nothing.
		 */
		public static void editAddress(Address mAddress){
			System.out.println("inside del function");
			if(mAddress != null ){
				System.out.println("inside if function");
				mAddressObj = mAddress;
				mSelectAddressLayout.setVisibility(View.GONE);
				mAddAddressLayout.setVisibility(View.VISIBLE);
				mAddAddressBtn.setText("Update");
				editTextFirstName.setText(mAddressObj.getFirstname());
				editTextLastName.setText(mAddressObj.getLastname());
				editTextEmail.setText(mAddressObj.getEmail());
				editTextCompany.setText(mAddressObj.getCompany());
				editPostcode.setText(mAddressObj.getPostcode());
				editTextPhone.setText(mAddressObj.getPhone_no());
				editTextAddress_1.setText(mAddressObj.getAddress_1());
				editTextAddress_2.setText(mAddressObj.getAddress_2());
				editAddressId = mAddress.getAddress_id();
				editCountry.setText(mAddressObj.getCountry());
				editZone.setText(mAddressObj.getZone());
				editCity.setText(mAddressObj.getCity());
				autoTextDeliveryLoc.setText(mAddressObj.getDelivery_location());
				editCountry.setEnabled(true);//Change to false in case no need to edit country/state/city fields
				editZone.setEnabled(true);
				editCity.setEnabled(true);
				strZoneId = mAddressObj.getZone_id();
				strCityId = mAddressObj.getCity_id();
				strCountryId = mAddressObj.getCountry_id();
			}
			
		}
		
	/**
	 * Sends the DELETE for one address id and ignores the response body; GetAddressTask then
	 * reloads the list whatever the outcome.
	 */
	static class DeleteAddressTask extends AsyncTask<Void, Void, Void>
	 	             implements DialogInterface.OnCancelListener {

		private String Id = "";
		public DeleteAddressTask(String Id) {
			this.Id = Id;
		}
		protected void onPreExecute() {
			
	        super.onPreExecute();
			// Not cancelable by back press or outside touch, so the user waits for the request to
			// finish.
			mProgressDialog = ProgressHUD.show(mContext, "Deleting Address...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			System.out.println("id::"+Id);
	    }
		
		protected Void doInBackground(Void... arg0) {
			HttpDeleteConnector loginParser = new HttpDeleteConnector("https://www.orders.example/api/v1/account/address/"+Id,
					 		mContext);
			loginParser.getResponseData();
			return null;
		}

		protected void onPostExecute(Void address) {
			super.onPostExecute(address);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// Reloads from the account address endpoint, not the checkout one
			// GetShippingAddressTask uses.
			new GetAddressTask().execute();
			
		}

		@Override
		public void onCancel(DialogInterface arg0) {
		}
	}
	
	/**
	 * Sends the form as a PUT for editAddressId. Then the list reloads and the form closes, unless
	 * the request fails or the server refuses it: that is shown, and the form stays open.
	 */
	static class EditAddressTask extends AsyncTask<Void, Void, String>
 	             implements DialogInterface.OnCancelListener {

		protected void onPreExecute() {
	        super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Updating Address...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		System.out.println("Inside the edit task");
	    }
		
		/**
		 * Builds the PUT body from the form as it stands; unlike AddAddressTask it sends email
		 * even when blank.
		 */
		protected String doInBackground(Void... arg0) {
			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
			nameValueParams.add(new BasicNameValuePair("firstname",editTextFirstName.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("lastname",editTextLastName.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("email",editTextEmail.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("phone",editTextPhone.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("address_1",editTextAddress_1.getText().toString()));
			// Both branches send address_2, so a blank second line goes as an empty string.
			if(!editTextAddress_2.getText().toString().equalsIgnoreCase(""))
				 nameValueParams.add(new BasicNameValuePair("address_2",editTextAddress_2.getText().toString()));
			else
				nameValueParams.add(new BasicNameValuePair("address_2",""));
			nameValueParams.add(new BasicNameValuePair("pac-input",autoTextDeliveryLoc.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("city",editCity.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("postcode",editPostcode.getText().toString()));
			// The picked country's id goes as country_id_fc, the state id as country_id and the
			// city id as zone_id; GetCityList likewise fetches cities from the country path with
			// the state id.
			nameValueParams.add(new BasicNameValuePair("country_id_fc",strCountryId));
			nameValueParams.add(new BasicNameValuePair("country_id",strZoneId));
			nameValueParams.add(new BasicNameValuePair("zone_id",strCityId));
			nameValueParams.add(new BasicNameValuePair("company",editTextCompany.getText().toString()));
			// company_id and tax_id go empty and default goes as "false", so an edit never asks
			// for the address to become the default.
			nameValueParams.add(new BasicNameValuePair("company_id",""));
			nameValueParams.add(new BasicNameValuePair("tax_id",""));
			nameValueParams.add(new BasicNameValuePair("default","false"));
			
			System.out.println("namvelueparam :: "+nameValueParams.toString());
			
			HttpPutConnector loginParser = new HttpPutConnector("https://www.orders.example/api/v1/account/address/"+editAddressId,
					nameValueParams, mContext);
			String loginData = loginParser.getResponseData();
			System.out.println("edit response :: "+ loginData);
			return loginData;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			if (Utility.showResponseError(mContext, result)) {
				return;
			}
			// Reloads from the checkout endpoint, the same list onActivityCreated loads.
			new GetShippingAddressTask().execute();
			mSelectAddressLayout.setVisibility(View.VISIBLE);
			mAddAddressBtn.setText("Add New Address");
			 mAddAddressLayout.setVisibility(View.GONE);
		}

		@Override
		public void onCancel(DialogInterface arg0) {
		}
	}
	
	/**
	 * Second checkout step, started by PostPaymentAddress: posts the chosen address as the
	 * shipping address and on success starts GetShippingMethodListTask. It shows no dialog of its
	 * own, so the one PostPaymentAddress opened stays up.
	 */
	static class PostShippingAddress extends AsyncTask<Void, Void, String>
 	             implements DialogInterface.OnCancelListener{
		ArrayList<NameValuePair> namevalueparam;
		Address mAddress;
		
		public PostShippingAddress(ArrayList<NameValuePair> namevalueparam, Address mAddress){
			this.namevalueparam = namevalueparam;
			this.mAddress = mAddress;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// A null list means an existing address: only address_id, the delivery charge and the
			// landmark carry values, and every other field goes empty.
			if(namevalueparam == null){
				namevalueparam = new ArrayList<NameValuePair>();
				namevalueparam.add(new BasicNameValuePair("shipping_address","existing"));
				namevalueparam.add(new BasicNameValuePair("firstname",""));
				namevalueparam.add(new BasicNameValuePair("lastname",""));
				
				namevalueparam.add(new BasicNameValuePair("address_id",mAddress.getAddress_id()));
				
				namevalueparam.add(new BasicNameValuePair("address_1",""));
				namevalueparam.add(new BasicNameValuePair("address_2",""));
				namevalueparam.add(new BasicNameValuePair("city",""));
				namevalueparam.add(new BasicNameValuePair("postcode",""));
				namevalueparam.add(new BasicNameValuePair("country_id",""));
				namevalueparam.add(new BasicNameValuePair("zone_id",""));
				namevalueparam.add(new BasicNameValuePair("company",""));
				namevalueparam.add(new BasicNameValuePair("pac-input",""));
				
				// Concatenating with "" turns the charge into its string form.
				namevalueparam.add(new BasicNameValuePair("distance_delivery_charges",mAddress.getDelivery_charges()+""));
				System.out.println("Delivery Charges :: "+mAddress.getDelivery_charges());
				// The landmark key carries the address id, so id "42" gives google_landmark_42;
				// adding "" turns a null location into the text "null".
				namevalueparam.add(new BasicNameValuePair("google_landmark_"+mAddress.getAddress_id(),mAddress.getDelivery_location()+""));
			}
			
			HttpPostConnector loginParser = new HttpPostConnector("https://www.orders.example/api/v1/checkout/shipping_address",
					namevalueparam, mContext);
			String result = loginParser.getResponseData();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d(TAG, "inside onpostexecute of post shipping address");
			Log.d(TAG, "post shipping address response :: "+result);
			// Only a null or empty response moves on to the shipping methods; a non-empty one is
			// read for an errors array.
			if(result != null && !result.equalsIgnoreCase("")){
				try {
					JSONObject jsonresponse = new JSONObject(result);
					if(jsonresponse.has("errors")){
						// Only the first error is shown; two known server messages are replaced
						// with text telling the user to swipe the row to edit it, and any other is
						// shown as sent.
						JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if(errorobj.getString("message").contains("Please provide your phone number"))
							Utility.showMessageDialog(mContext, "Please provide your phone number to complete billing address. Swipe left to edit/update the address.",mRefrenceActivity);
						else if(errorobj.getString("message").contains("Please provide complete address"))
							Utility.showMessageDialog(mContext, "Please provide complete address. Swipe left to edit/update the address.",mRefrenceActivity);
						else
							Utility.showMessageDialog(mContext, errorobj.getString("message"),mRefrenceActivity);
					} 
				} catch (Exception e) {
					// A body that is not JSON, or an error entry without a message, lands here and
					// only closes the dialog.
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				}
			
			} else{
				new GetShippingMethodListTask().execute();
			}
				
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
		
	}
	
	/**
	 * First checkout step: posts either a new payment address from supplied fields or an existing
	 * one built from selectedAddress, then on success hands the same address to
	 * PostShippingAddress.
	 */
	static class PostPaymentAddress extends AsyncTask<Void, Void, String>
	             implements DialogInterface.OnCancelListener{
	ArrayList<NameValuePair> namevalueparam;
	Address selectedAddress;
	
	
	public PostPaymentAddress(ArrayList<NameValuePair> namevalueparam, Address selectedAddress){
		this.namevalueparam = namevalueparam;
		this.selectedAddress = selectedAddress;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// This dialog stays up through PostShippingAddress and is closed by
		// GetShippingMethodListTask or by an error branch.
		mProgressDialog = ProgressHUD.show(mContext, "Adding Address...", true, true, this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = "";

		// A non-empty list with no selected address is posted as a new payment address; every
		// other case takes the existing-address branch, which reads selectedAddress.
		if(namevalueparam != null && namevalueparam.size() > 0 && selectedAddress==null){
			namevalueparam.add(new BasicNameValuePair("payment_address","new"));
			HttpPostConnector loginParser = new HttpPostConnector("https://www.orders.example/api/v1/checkout/payment_address",
					namevalueparam, mContext);
			result = loginParser.getResponseData();
		}else{
			namevalueparam = new ArrayList<NameValuePair>();
			namevalueparam.add(new BasicNameValuePair("payment_address","existing"));
			namevalueparam.add(new BasicNameValuePair("firstname",selectedAddress.getFirstname()));
			namevalueparam.add(new BasicNameValuePair("lastname",selectedAddress.getLastname()));
			namevalueparam.add(new BasicNameValuePair("email",selectedAddress.getEmail()));
			namevalueparam.add(new BasicNameValuePair("company",selectedAddress.getCompany()));
			
			namevalueparam.add(new BasicNameValuePair("address_id",selectedAddress.getAddress_id()));
			
			namevalueparam.add(new BasicNameValuePair("address_1",selectedAddress.getAddress_1()));
			namevalueparam.add(new BasicNameValuePair("address_2",selectedAddress.getAddress_2()));
			namevalueparam.add(new BasicNameValuePair("city",selectedAddress.getCity()));
			namevalueparam.add(new BasicNameValuePair("postcode",selectedAddress.getPostcode()));
			// The address's zone id goes as country_id and its city id as zone_id, the same
			// pairing the add and edit forms send.
			namevalueparam.add(new BasicNameValuePair("country_id",selectedAddress.getZone_id()));
			namevalueparam.add(new BasicNameValuePair("zone_id",selectedAddress.getCity_id()));
			namevalueparam.add(new BasicNameValuePair("pac-input",""));
			namevalueparam.add(new BasicNameValuePair("company",""));
			HttpPostConnector loginParser = new HttpPostConnector("https://www.orders.example/api/v1/checkout/payment_address",
					namevalueparam, mContext);
			result = loginParser.getResponseData();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d(TAG, "inside onpostexecute of post payment address");
		Log.d(TAG, "post payment address response :: "+result);
		// As in PostShippingAddress, only a null or empty response advances, and the next step
		// receives the same selectedAddress.
		if(result != null && !result.equalsIgnoreCase("")){
			try {
				JSONObject jsonresponse = new JSONObject(result);
				if(jsonresponse.has("errors")){
					JSONObject errorobj = jsonresponse.getJSONArray("errors").getJSONObject(0);
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					if(errorobj.getString("message").contains("Please provide your phone number"))
						Utility.showMessageDialog(mContext, "Please provide your phone number to complete billing address. Swipe left to edit/update the address.",mRefrenceActivity);
					else if(errorobj.getString("message").contains("Please provide complete address"))
						Utility.showMessageDialog(mContext, "Please provide complete address. Swipe left to edit/update the address.",mRefrenceActivity);
					else
						Utility.showMessageDialog(mContext, errorobj.getString("message"),mRefrenceActivity);
				} 
			} catch (Exception e) {
				e.printStackTrace();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		
		}else{
			new PostShippingAddress(null, selectedAddress).execute();
		}
}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
	
	/**
	 * Last checkout step: fetches the shipping methods for the current checkout, stores them in
	 * InformationStorage and opens DeliveryMethodActivity carrying max_order_time.
	 */
	private static class GetShippingMethodListTask extends AsyncTask<String, String, ShippingMethodListing>{
		
		@Override
		protected void onPreExecute() {
			Log.d(TAG, "inside onpostexecute of get shipping metthod");
			super.onPreExecute();
			
		}

		@Override
		protected ShippingMethodListing doInBackground(String... f_url) {
			Log.d(TAG, "inside doin of get shipping metthods");
			ShippingMethodListParser clistParser=new ShippingMethodListParser("https://www.orders.example/api/v1/checkout/shipping_method", mContext);

			ShippingMethodListing clistData=clistParser.getParseData();

			return clistData;
		}

		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute( ShippingMethodListing clistData) {
			Log.d(TAG, "inside onpostexecute of get shipping metthod");
			// Closes the shared dialog left up by PostPaymentAddress before the result is checked,
			// so a null listing closes it and shows nothing else.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			
			if(clistData!=null) {
				if(clistData.getShippingAMethodList()!=null) {
					
					InformationStorage.getInstance().setmShippingMethodList(clistData.getShippingAMethodList());
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

					
					
					mIntent = new Intent(mContext,DeliveryMethodActivity.class);
		    		   mIntent.putExtra("max_order_time",max_order_time); 
					   mRefrenceActivity.startActivity(mIntent);
				}
				else { 
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

					// A listing without methods shows its own message and does not open the next
					// screen.
					Constants.showAlertDialog(clistData.getMessage(), mContext);
				} 
			} 
		}
	}
	
	/**
	 * Non-static because it writes countryList and setup on this fragment instance.
	 */
	private class GetContryList extends AsyncTask<String, String, CountryListing>
          implements DialogInterface.OnCancelListener{
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext,"Loading Country List...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		String response;
		@Override
		protected CountryListing doInBackground(String... f_url) {
			CountryListParser clistParser=new CountryListParser("https://www.orders.example/api/v1/common/countryfc?access_token=YOUR_ACCESS_TOKEN", mContext);

			// The text is fetched here and handed to the parser, and kept in response so
			// onPostExecute can cache it.
			response = new HttpGetConnector("https://www.orders.example/api/v1/common/countryfc", mContext).getResponseData();
            CountryListing clistData=clistParser.getParsedCountryData(response);

			return clistData;
		}

		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute( CountryListing clistData) {

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			
			if(clistData!=null) {
				if(clistData.getClist()!=null) {
					
					// Caches the raw response under "country" so the next onActivityCreated can
					// build the picker without a download.
					if(setup!=null)
						setup.insertSetupInfo("country", response);
					
					countryList=clistData.getClist();
				}
				
				
				else { 
					// A listing without countries shows its message and leaves countryList as it
					// was.
					Constants.showAlertDialog(clistData.getMessage(), mContext);
				}
				
				
				
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
	
	/**
	 * Loads the addresses from the checkout endpoint and shows them; its own mProgressDialog field
	 * hides the shared static one, so the two dialogs never close each other.
	 */
	static class GetShippingAddressTask extends AsyncTask<Void, Void, AddressListing>
	         implements DialogInterface.OnCancelListener{
		
		ProgressHUD mProgressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Loading Address List...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected AddressListing doInBackground(Void... params) {
			AddressListParser shippingParser = new AddressListParser("https://www.orders.example/api/v1/checkout/shipping_address", mContext);
			AddressListing loginData = shippingParser.getParseDataGetAddresses();
			return loginData;
		}
		
		protected void onPostExecute(AddressListing addressListing) {
			super.onPostExecute(addressListing);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if(addressListing != null){
				// An error response shows the server message and leaves the list as it was.
				if(addressListing.isErrors())
					Utility.showMessage(mContext, addressListing.getMessage());
				else{
					 mAddressList = addressListing.getAddressList();
	                	  // A non-empty list becomes both basiclist and the adapter's data, so
	                	  // swipe positions match the rows shown.
	                	  if(mAddressList != null && mAddressList.size()>0){
	                          basiclist = addressListing.getAddressList();
	                          mSelectAddressLayout.setVisibility(View.VISIBLE);
	                          listAdapter1 = new AddAddressListAdapterNew(mContext,addressListing.getAddressList(),true);
	                          mAddressListView.setAdapter(listAdapter1);
	                          textviewSelectAddress.setVisibility(View.VISIBLE);


	                      }
	                	  else
	                	  {
	                		  textviewSelectAddress.setVisibility(View.GONE);
	                		  // With no saved addresses, the Add New Address click handler runs,
	                		  // opening the blank form and logging its event.
	                		  mAddNewAddressBtn.performClick();
	                	  }
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

	}
	
	/**
	 * Shows addresses like GetShippingAddressTask but reads the account endpoint, and a null or
	 * empty list leaves the previous rows, basiclist and layout untouched instead of opening the
	 * form.
	 */
	static class GetAddressTask extends AsyncTask<Void, Void, AddressListing>
 	             implements DialogInterface.OnCancelListener{
		
		ProgressHUD mProgressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Loading Address List...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected AddressListing doInBackground(Void... params) {
			AddressListParser loginParser = new AddressListParser("https://www.orders.example/api/v1/account/address", mContext);
			AddressListing loginData = loginParser.getParseDataGetAddresses();
			return loginData;
		}
		
		protected void onPostExecute(AddressListing addressListing) {
			super.onPostExecute(addressListing);

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if(addressListing != null){
				if(addressListing.isErrors())
					Utility.showMessage(mContext, addressListing.getMessage());
				else{
					 mAddressList = addressListing.getAddressList();
	                  if(mAddressList != null){
	                	  if(mAddressList.size()>0){
	                          basiclist = addressListing.getAddressList();
	                          mSelectAddressLayout.setVisibility(View.VISIBLE);
	                          listAdapter1 = new AddAddressListAdapterNew(mContext,addressListing.getAddressList(),true);
	                          mAddressListView.setAdapter(listAdapter1);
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
	 * Posts the form as a new account address through AddressListParser; on success it reloads the
	 * checkout list and returns to it.
	 */
	class AddAddressTask extends AsyncTask<Void, Void, AddressListing>
				  implements DialogInterface.OnCancelListener{
		
		ArrayList<NameValuePair> nameValueParams;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Adding Address...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected AddressListing doInBackground(Void... params) {
			
			nameValueParams = new ArrayList<NameValuePair>();
			nameValueParams.add(new BasicNameValuePair("firstname",editTextFirstName.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("lastname",editTextLastName.getText().toString()));
			// Email is sent only when filled, matching checkValidation, where it is optional.
			if(!editTextEmail.getText().toString().equalsIgnoreCase(""))
				 nameValueParams.add(new BasicNameValuePair("email",editTextEmail.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("phone",editTextPhone.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("address_1",editTextAddress_1.getText().toString()));
			if(!editTextAddress_2.getText().toString().equalsIgnoreCase(""))
				 nameValueParams.add(new BasicNameValuePair("address_2",editTextAddress_2.getText().toString()));
			else
				nameValueParams.add(new BasicNameValuePair("address_2",""));
			nameValueParams.add(new BasicNameValuePair("pac-input",autoTextDeliveryLoc.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("city",editCity.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("postcode",editPostcode.getText().toString()));
			// Same id pairing as EditAddressTask: country id, then the state id as country_id and
			// the city id as zone_id.
			nameValueParams.add(new BasicNameValuePair("country_id_fc",strCountryId));
			nameValueParams.add(new BasicNameValuePair("country_id",strZoneId));
			nameValueParams.add(new BasicNameValuePair("zone_id",strCityId));
			nameValueParams.add(new BasicNameValuePair("company",editTextCompany.getText().toString()));
			nameValueParams.add(new BasicNameValuePair("company_id",""));
			nameValueParams.add(new BasicNameValuePair("tax_id",""));
			nameValueParams.add(new BasicNameValuePair("default","false"));
			
		
			System.out.println("namvelueparam :: "+nameValueParams.toString());
			AddressListParser loginParser = new AddressListParser("https://www.orders.example/api/v1/account/address", mContext);
			AddressListing loginData = loginParser.getParseDataPostAddress(nameValueParams);
			return loginData;
		}
		
		protected void onPostExecute(AddressListing addressListing) {
			super.onPostExecute(addressListing);

			// Every outcome closes the shared dialog before any message is shown.
			if(addressListing == null && mProgressDialog != null)
				mProgressDialog.dismiss();
			if(addressListing != null){
				if(addressListing.isErrors()){
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// A message containing "user is not logged in", in any letter case, becomes a
					// session-expired dialog; other errors are shown as sent.
					if(addressListing.getMessage().toLowerCase().contains("user is not logged in"))
						Utility.showMessageDialog(mContext, "Session expired. Please login again.",mRefrenceActivity);
					else
						Utility.showMessage(mContext, addressListing.getMessage());
				}
				else{
							
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					// The success path reuses the edit task's reset: reload, show the list, label
					// the button for adding.
					Utility.showMessage(mContext, "Address Added Successfully.");
					new GetShippingAddressTask().execute();
					mSelectAddressLayout.setVisibility(View.VISIBLE);
					mAddAddressBtn.setText("Add New Address");
					 mAddAddressLayout.setVisibility(View.GONE);
				}
				
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
		
	}
	
	/**
	 * Fetches the states of the picked country and keeps only the ones named below in zoneList; on
	 * an error or an empty result zoneList keeps its previous contents.
	 */
	private class GetZoneList extends AsyncTask<String, String, ZoneListing>
    implements DialogInterface.OnCancelListener{
		
		String cid = "";
		
		GetZoneList(String cid){
			this.cid = cid;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Loading State List...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected ZoneListing doInBackground(String... f_url) {
			ZoneListParser clistParser=new ZoneListParser("https://www.orders.example/api/v1/common/countryfc/"+cid, mContext);

			ZoneListing clistData=clistParser.getParseData();

			return clistData;
		}

		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute( ZoneListing clistData) {

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// Names are compared ignoring case; a country with none of the four listed states
			// leaves zoneList empty, so openZoneSpiner then opens nothing.
			if(clistData!=null && !clistData.isErrors() && clistData.getZoneList()!=null && clistData.getZoneList().size()>0) {
					zoneList = new ArrayList<Zone>();
					// only the supported delivery states are offered
					for(int i=0; i<clistData.getZoneList().size(); i++) {
						if(clistData.getZoneList().get(i).getName().equalsIgnoreCase("Delhi") || clistData.getZoneList().get(i).getName().equalsIgnoreCase("Haryana") || clistData.getZoneList().get(i).getName().equalsIgnoreCase("Uttar Pradesh") || clistData.getZoneList().get(i).getName().equalsIgnoreCase("West Bengal")) {
							zoneList.add(clistData.getZoneList().get(i));
						}
					}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
}
	
/**
 * Fetches the cities for the picked state id from the country path and filters them as described
 * below.
 */
private class GetCityList extends AsyncTask<String, String, CityListing>
    implements DialogInterface.OnCancelListener{
		
		String cid = "";
		
		GetCityList(String cid){
			this.cid = cid;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressHUD.show(mContext, "Loading City List...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected CityListing doInBackground(String... f_url) {
			CityListParser clistParser=new CityListParser("https://www.orders.example/api/v1/common/country/"+cid, mContext);

			CityListing clistData=clistParser.getParseData();

			return clistData;
		}

		protected void onProgressUpdate(String... progress) {
		}

		@Override
		protected void onPostExecute( CityListing clistData) {

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if(clistData!=null && !clistData.isErrors() && clistData.getCityList()!=null && clistData.getCityList().size()>0) {
					// A fresh list is made before filtering, so an error keeps the old cities
					// while a fully filtered-out result leaves none.
					cityList = new ArrayList<City>();
					// When the listing's country id is the string "255" and its name is Delhi,
					// every city is kept; any other listing keeps only the cities named below. For
					// example, a listing named Haryana keeps Faridabad and Gurgaon if present and
					// drops the rest.
					if(clistData.getCountry_id().equalsIgnoreCase("255") && clistData.getName().equalsIgnoreCase("Delhi"))
	        	cityList=clistData.getCityList();
	        else {
						// only the supported delivery cities are offered
						for(int i=0; i<clistData.getCityList().size(); i++) {
							if(clistData.getCityList().get(i).getName().equalsIgnoreCase("Dwarka")  || clistData.getCityList().get(i).getName().equalsIgnoreCase("East Delhi") || clistData.getCityList().get(i).getName().equalsIgnoreCase("North Delhi") || clistData.getCityList().get(i).getName().equalsIgnoreCase("South Delhi") || clistData.getCityList().get(i).getName().equalsIgnoreCase("West Delhi") || clistData.getCityList().get(i).getName().equalsIgnoreCase("Faridabad") || clistData.getCityList().get(i).getName().equalsIgnoreCase("Gurgaon") || clistData.getCityList().get(i).getName().equalsIgnoreCase("Noida") || clistData.getCityList().get(i).getName().equalsIgnoreCase("Ghaziabad") || clistData.getCityList().get(i).getName().equalsIgnoreCase("Kolkata")) {
								cityList.add(clistData.getCityList().get(i));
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
		 * Offers only countries named India, compared ignoring case, in a single-choice dialog;
		 * when no such country is loaded, nothing opens.
		 */
		private void openCountrySpiner(){
			
			 clist = new ArrayList<Country>();
			if(countryList != null && countryList.size()>0)
			{	
				for(int i=0;i<countryList.size();i++)
				{
					if(countryList.get(i).getName().equalsIgnoreCase("India"))
					 clist.add(countryList.get(i)) ;
				}
			}
			if(clist != null && clist.size()>0){
  	    	  int expcount = clist.size();
  	    	  String []arr= new String[clist.size()];
  	    	  for(int i=0;i<expcount;i++){
  	    		  arr[i] = clist.get(i).getName();
  	    	  }
  	    	  DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
  	              public void onClick(DialogInterface dialogInterface, int i) {
  	            	
  	            	// A new country clears the state and city text and fetches its states; until
  	            	// that fetch fills zoneList, the state picker still offers the previous list.
  	            	strCountryId = clist.get(i).getCountry_id();
  	            	editCountry.setText(clist.get(i).getName());
  	            	editZone.setText("");
  	            	editCity.setText("");
  	            	new GetZoneList(strCountryId).execute();
  	              }
  	          };
  	    	  AlertDialog.Builder expbuilder = new AlertDialog.Builder(mContext);
  	          expbuilder.setTitle("Select Country");
  	          expbuilder.setItems(arr, expDialogListener);
  	          AlertDialog expdialog = expbuilder.create();
  	          expdialog.show();
  	      }
		}
		
		/**
		 * Shows the filtered states; with an empty or unloaded list nothing opens, so a country
		 * must be picked first.
		 */
		private void openZoneSpiner(){
			if(zoneList != null && zoneList.size()>0){
  	    	  int expcount = zoneList.size();
  	    	  String []arr= new String[zoneList.size()];
  	    	  for(int i=0;i<expcount;i++){
  	    		  arr[i] = zoneList.get(i).getName();
  	    	  }
  	    	  DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
  	              public void onClick(DialogInterface dialogInterface, int i) {
  	            	
  	            	// The state's getCountry_id value is the id GetCityList appends to the country
  	            	// path and that the forms send as country_id.
  	            	strZoneId = zoneList.get(i).getCountry_id();
  	            	new GetCityList(strZoneId).execute();
  	            	editZone.setText(zoneList.get(i).getName());
  	            	// Clearing the city text makes checkValidation reject the form until a city is
  	            	// entered again.
  	            	editCity.setText("");
  	              }
  	          };
  	    	  AlertDialog.Builder expbuilder = new AlertDialog.Builder(mContext);
  	          expbuilder.setTitle("Select State");
  	          expbuilder.setItems(arr, expDialogListener);
  	          AlertDialog expdialog = expbuilder.create();
  	          expdialog.show();
  	      }
		}
		
		/**
		 * Shows the filtered cities and stores the picked one's id in strCityId; with no cities
		 * loaded nothing opens.
		 */
		private void openCitySpiner(){
			if(cityList != null && cityList.size()>0){
  	    	  int expcount = cityList.size();
  	    	  String []arr= new String[cityList.size()];
  	    	  for(int i=0;i<expcount;i++){
  	    		  arr[i] = cityList.get(i).getName();
  	    	  }
  	    	  DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
  	              public void onClick(DialogInterface dialogInterface, int i) {
  	            	
  	            	strCityId = cityList.get(i).getCity_id();
  	            	editCity.setText(cityList.get(i).getName());
  	              }
  	          };
  	    	  AlertDialog.Builder expbuilder = new AlertDialog.Builder(mContext);
  	          expbuilder.setTitle("Select City");
  	          expbuilder.setItems(arr, expDialogListener);
  	          AlertDialog expdialog = expbuilder.create();
  	          expdialog.show();
  	      }
		}

		/**
		 * Required by DialogInterface.OnCancelListener; does nothing.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
		}
}
