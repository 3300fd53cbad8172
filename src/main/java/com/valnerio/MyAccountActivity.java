/*
 * Runs a three-tab account screen for editing profile details, changing the password and managing
 * saved delivery addresses. onCreate loads the cached country list, sets up analytics and binds
 * the views, then starts GetAddressTask to fill the address list. onClick sends each button
 * through a validation method and then to one of the inner AsyncTask classes; each task shows a
 * progress dialog, makes one HTTP call in doInBackground and updates the views in onPostExecute.
 * Adding and editing share one address form: editAddress fills it and sets the button text to
 * "Update", and onClick reads that text to choose between EditAddressTask and AddAddressTask. The
 * country, state and city pickers store their ids in static fields, which the address tasks send
 * to the server. A profile edit with a changed phone number runs CheckPhoneTask before
 * EditAccountTask, and a successful edit rewrites the "loginPref" preferences.
 */
package com.valnerio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.adapter.AddAddressListAdapterNew;
import com.valnerio.adapter.AddressListAdapter;
import com.valnerio.adapter.PlacesAutoCompleteAdapter;
import com.valnerio.datamodels.Address;
import com.valnerio.datamodels.AddressListing;
import com.valnerio.datamodels.City;
import com.valnerio.datamodels.CityListing;
import com.valnerio.datamodels.Country;
import com.valnerio.datamodels.CountryListing;
import com.valnerio.datamodels.LoginData;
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
import com.valnerio.parser.EditAccountParser;
import com.valnerio.parser.ZoneListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ListViewSwipeGesture;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick serves every view registered in initUI
 * and initAddressUI. Many address widgets and lists are static, so they hold whatever the most
 * recent initAddressUI call bound, and the tasks read them when they finish.
 */
public class MyAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mParentLayout,layoutEditAcount, layoutChangePassword, layoutModifyAddress,
			layoutEditAccountContainer, layoutChangePasswordContainer,layoutEditAccountContinue,layoutChangePasswordContinue;
	/**
	 * Container of the add/edit address form. It is shown when a form opens and hidden again, with
	 * mSelectAddressLayout shown, after a cancel or a successful save.
	 */
	private static LinearLayout mAddAddressLayout;
	private LinearLayout layoutEditAddressContainer;
	private EditText edittextFirstName, edittextLastName, edittextEmai,
			edittextTelephone, edittextFax,edittextPassword,edittextPasswordConfirm;
    private LinearLayout layoutAddressList,layoutAddAdress;
    boolean guest;
    private Context mContext;
    ImageButton mCartBtn;
    private TextView txt_accountdetail,txt_changepassword,txt_modifyaddress;
    private ImageButton imgbtnBack;
    private static AutoCompleteTextView autoTextDeliveryLoc;
    private static EditText editTextFirstName, editTextLastName,
            editTextEmail, editTextCompany, editTextAddress_1,
            editTextAddress_2, editTextPhone;
    private LinearLayout addaddress;
    private static EditText editCountry, editZone , editCity , editPostcode;
    private static AddressListAdapter listAdapter;
    private static AddAddressListAdapterNew listAdapter1;
    /**
     * Container of the saved address list. It is toggled opposite to mAddAddressLayout, and
     * GetAddressTask makes it visible whenever a non-empty list arrives.
     */
    private static RelativeLayout mSelectAddressLayout;
    /**
     * The text of mAddAddressBtn doubles as the form's mode flag: "Update" means an existing
     * address is being edited, and any other text means a new one is being added.
     */
    private static Button mAddAddressBtn, mAddNewAddressBtn, mCancelBtn;
    private SharedPreferences mLoginPref = null;
    private SharedPreferences mGuestPref = null;
    SetupTable setup = null;

    private static final String TAG = MyAccountActivity.class.getSimpleName();
    /**
     * Progress dialog shared by DeleteAddressTask, EditAddressTask and AddAddressTask, none of
     * which declares its own field. The other tasks declare a field with the same name, which
     * hides this one inside them.
     */
    static ProgressHUD mProgressDialog;
    private Activity mReferenceActivity;
    /**
     * Both lists are replaced only when GetAddressTask receives a non-empty list. basiclist is
     * what the swipe callbacks index by row position, so it must stay in step with the adapter set
     * at the same moment.
     */
    private static ArrayList<Address> mAddressList = null;
    static ArrayList<Address> basiclist;
    private static ListView mAddressListView;
    private static Address mAddressObj = null;
    /**
     * strCountryId, strZoneId and strCityId are set by the picker dialogs or copied from an
     * address in editAddress, and the add and update tasks send them as form values. strCountryId
     * and strZoneId start as null until one of those paths sets them. editAddressId names the
     * address that EditAddressTask updates.
     */
    private static String strCountryId, strZoneId, editAddressId = "",
            strCityId = "";
    FoodOrderingApp foodOrderingApp;
    Tracker tracker;
    /**
     * Filled in onCreate from the cached country response, or later by GetContryList. When it is
     * null or empty, the country picker shows nothing.
     */
    private ArrayList<Country> countryList = null;
    /**
     * zoneList and cityList stay null until GetZoneList or GetCityList first succeeds. A failed or
     * empty fetch leaves the previous list in place.
     */
    private ArrayList<Zone> zoneList = null;
    private ArrayList<City> cityList = null;
    /**
     * Category attached to every analytics click event sent from onClick.
     */
    String category = "";
    /**
     * Receives swipe gestures from the ListViewSwipeGesture attached to the address list in
     * initAddressUI. Each position is an index into basiclist, which GetAddressTask sets together
     * with the adapter, so rows and entries line up.
     */
    ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {

        // A full swipe asks for deletion. Row 0 is refused and every other row goes to
        // deleteAddress with that entry's id.
        public void FullSwipeListView(int position) {

            System.out.println("Inside ondelete listener: :  "+basiclist.get(position).getAddress_id());

            // the first address is the default one and cannot be removed
            if(position ==0){
                Utility.showMessageDialog(mContext, "This is your default address. You can not delete this.",null);
            }else{

                // deleteAddress starts DeleteAddressTask, which reloads the list through
                // GetAddressTask after the request returns.
                deleteAddress(basiclist.get(position).getAddress_id());

            }
        }

        public void OnClickListView(int position) {

        }

        public void onDismiss(ListView listView, int[] reverseSortedPositions) {
        }

        // A half swipe opens the shared form in update mode, prefilled with that row's address.
        public void HalfSwipeListView(int position) {

            editAddress(basiclist.get(position));

        }

        public void LoadDataForScroll(int count) {

        }

    };

    /**
     * The order of these steps matters. The preferences and SetupTable must exist before the
     * country parse and before initUI, because initUI calls manageTab(1), which reads mLoginPref
     * through displayAccountData.
     */
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_new);
		mReferenceActivity = this;
		mContext = mReferenceActivity;
        mLoginPref = mContext.getSharedPreferences("loginPref", MODE_PRIVATE);
        mGuestPref = mContext.getSharedPreferences("guestPref", MODE_PRIVATE);
        setup = new SetupTable(mContext);
        // Parses the raw country response that GetContryList cached under the "country" key. If
        // nothing has been cached yet, countryList may end up empty, and opening a new address
        // form then triggers GetContryList.
        countryList = new CountryListParser(null, mContext)
                .getParsedCountryData(
                        setup.getSetupInfo("country"))
                .getClist();
        foodOrderingApp = new FoodOrderingApp();
        // One analytics screen view is sent per creation. The click handlers later reuse this
        // tracker for their events.
        tracker = foodOrderingApp
                .getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        tracker.setScreenName("My Account Acreen");
        tracker.send(new HitBuilders.AppViewBuilder().build());
        category = "category_my_account_Screen";
        // permitAll builds a thread policy that StrictMode does not flag for anything, and it is
        // installed on the thread that runs onCreate, which is the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
		initUI();
        initAddressUI();
	}

    /**
     * Switches back to the account details tab each time the screen resumes. When the user is
     * logged in, this also reloads the profile fields from preferences, replacing any typed but
     * unsaved values.
     */
    public void onResume(){
        super.onResume();
        manageTab(1);
    }
    /**
     * Binds the tab headers, the tab containers and the profile and password fields, and registers
     * this activity as their click listener. The final manageTab(1) makes the account details tab
     * the starting view.
     */
    private void initUI() {
        imgbtnBack = (ImageButton) findViewById(R.id.myaccount_imgbtnBack);
        imgbtnBack.setOnClickListener(this);
		mParentLayout = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutParent);
		layoutEditAcount = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutEditAccount);
		layoutChangePassword = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutChangePassword);
		layoutModifyAddress = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutModifyAddress);
		layoutEditAccountContainer = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutEditAccountContainer);
		layoutChangePasswordContainer = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutChangePasswordContainer);
		layoutEditAddressContainer = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutEditAddressContainer);
		layoutEditAccountContinue = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutEditAccountContinue);
		layoutChangePasswordContinue = (LinearLayout) mReferenceActivity
				.findViewById(R.id.myaccount_layoutChangePasswordContinue);
		txt_accountdetail=(TextView)mReferenceActivity
				.findViewById(R.id.txt_accountdetail);
		txt_changepassword=(TextView)mReferenceActivity
				.findViewById(R.id.txt_changepassword);
		txt_modifyaddress=(TextView)mReferenceActivity
				.findViewById(R.id.txt_modifyaddress);

		layoutEditAcount.setOnClickListener(this);
		layoutChangePassword.setOnClickListener(this);
		layoutModifyAddress.setOnClickListener(this);
		layoutEditAccountContinue.setOnClickListener(this);
		layoutChangePasswordContinue.setOnClickListener(this);
		
		edittextPassword= (EditText) mReferenceActivity
                .findViewById(R.id.myaccount_edittextPassword);
		edittextPasswordConfirm= (EditText) mReferenceActivity
                .findViewById(R.id.myaccount_edittextPasswordConfirm);
		edittextFirstName = (EditText) mReferenceActivity
                .findViewById(R.id.myaccount_edittextFirstname);
		edittextLastName = (EditText) mReferenceActivity
				.findViewById(R.id.myaccount_edittextLastname);
		edittextEmai = (EditText) mReferenceActivity
				.findViewById(R.id.myaccount_edittextEmail);
		edittextTelephone = (EditText) mReferenceActivity
                .findViewById(R.id.myaccount_edittextTelephone);
		edittextFax = (EditText) mReferenceActivity
				.findViewById(R.id.myaccount_edittextFax);
		manageTab(1);
	}

    /**
     * Binds the address form and list and wires up the pickers, the place suggestions and the
     * swipe handling. It ends by loading the saved addresses when a network connection is present.
     */
    private void initAddressUI(){
        editTextFirstName = (EditText) mReferenceActivity
                .findViewById(R.id.editTextFirstName);
        editTextLastName = (EditText) mReferenceActivity
                .findViewById(R.id.editTextLastName);
        editTextEmail = (EditText) mReferenceActivity
                .findViewById(R.id.editTextEmail);
        editTextCompany = (EditText) mReferenceActivity
                .findViewById(R.id.editTextCompany);
        editTextAddress_1 = (EditText) mReferenceActivity
                .findViewById(R.id.editTextAddress1);
        editTextAddress_2 = (EditText) mReferenceActivity
                .findViewById(R.id.editTextAddress2);
        editTextPhone = (EditText) mReferenceActivity
                .findViewById(R.id.editTextPhone);
        editPostcode = (EditText) mReferenceActivity
                .findViewById(R.id.editTextPostcode);
        editCountry = (EditText) mReferenceActivity
                .findViewById(R.id.editTextCountry);
        editZone = (EditText) mReferenceActivity
                .findViewById(R.id.editTextState);
        editCity = (EditText) mReferenceActivity
                .findViewById(R.id.editTextCity);
        autoTextDeliveryLoc = (AutoCompleteTextView) mReferenceActivity
                .findViewById(R.id.actvDeliveryLoc);
        mAddAddressBtn = (Button) mReferenceActivity
                .findViewById(R.id.addAddressBtn);
        mAddNewAddressBtn = (Button) mReferenceActivity
                .findViewById(R.id.addNewAddressBtn);
        mCancelBtn = (Button) mReferenceActivity.findViewById(R.id.CancelBtn);
        mAddAddressLayout = (LinearLayout) mReferenceActivity
                .findViewById(R.id.addAddressLayout);
        mSelectAddressLayout = (RelativeLayout) mReferenceActivity
                .findViewById(R.id.SelectAddressLayout);
        addaddress = (LinearLayout) mReferenceActivity.findViewById(R.id.addaddress);
        mAddressListView = (ListView) mReferenceActivity
                .findViewById(R.id.addressListView);

        addaddress.setOnClickListener(this);
        // With no key listener, country and state cannot be typed; their text changes only through
        // the picker dialogs that the click listeners below open. editCity keeps its key listener,
        // so it accepts typing as well as the picker.
        editCountry.setKeyListener(null);
        editZone.setKeyListener(null);

        editCountry.setOnClickListener(this);
        editZone.setOnClickListener(this);
        editCity.setOnClickListener(this);

        mAddAddressBtn.setOnClickListener(this);
        mAddNewAddressBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // Suggestions for the delivery location come from PlacesAutoCompleteAdapter. Choosing one
        // writes the chosen string back into the field, and that text is later sent as
        // "pac-input".
        autoTextDeliveryLoc.setAdapter(new PlacesAutoCompleteAdapter(this,
                android.R.layout.simple_list_item_1));
        autoTextDeliveryLoc
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1,
                                            int position, long arg3) {
                        String addr = (String) parent.getItemAtPosition(position);
                        autoTextDeliveryLoc.setText(addr);
                    }
                });
        // The gesture listener takes over touches on the list and reports half and full swipes to
        // swipeListener, which leads to edit and delete.
        ListViewSwipeGesture touchListener = new ListViewSwipeGesture(mAddressListView, swipeListener,mReferenceActivity);
        touchListener.SwipeType = ListViewSwipeGesture.Double;
        mAddressListView.setOnTouchListener(touchListener);
        // With no connection, the list stays empty until another task runs GetAddressTask, for
        // example after an add or delete.
        if(Utility.isConnectiongToInternet(mContext)){
            new GetAddressTask().execute();
        }
    }
	/**
	 * Views are matched by identity. The back check is a separate if, followed by two if/else
	 * chains, the second starting at mAddAddressBtn. Because every registered view is a distinct
	 * object, one click runs at most one branch of each chain.
	 */
	@Override
	public void onClick(View v) {
		if (v == imgbtnBack){
			finish();
		}
		// Each tab click sends an analytics event and then shows the matching container through
		// manageTab: 1 for details, 2 for password, 3 for addresses.
		if (v == layoutEditAcount) {
            tracker.setScreenName("My Account Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Edit Account tab.").build());
            manageTab(1);
		} else if (v == layoutChangePassword) {
            tracker.setScreenName("My Account Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Change Password tab.").build());
            manageTab(2);
		} else if (v == layoutModifyAddress) {
            tracker.setScreenName("My Account Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Modify Your Address tab.").build());
            manageTab(3);
		}
		else if (v==layoutEditAccountContinue){
            tracker.setScreenName("My Account Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Edit Account's Continue button.").build());
			// checkValidationForEditAccount shows a message for the first bad field and returns
			// false, so nothing is sent until every checked field passes.
			if(checkValidationForEditAccount()){
                // an unchanged phone number needs no availability check
                if (Utility.getValueFromPrefrence(mContext,
                        "userphone").equalsIgnoreCase(edittextTelephone.getText().toString())){
                    new EditAccountTask().execute();
                }else {
                    new CheckPhoneTask().execute();
                }

			}
		}
        else if (v == mCancelBtn) {
            mSelectAddressLayout.setVisibility(View.VISIBLE);
            mAddAddressBtn.setText("Add New Address");
            mAddAddressLayout.setVisibility(View.GONE);
        }
		else if (v==layoutChangePasswordContinue){
            tracker.setScreenName("My Account Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Change Password's Continue tab.").build());
			// The password request is sent only after both fields pass
			// checkValidationForChangePassword.
			if(checkValidationForChangePassword())
				new ChangePasswordTask().execute();
		}
        // The button text chooses the request. editAddress is the only place that sets "Update",
        // and every other path that opens the form sets "Add New Address", which leads to
        // AddAddressTask.
        if (v == mAddAddressBtn) {
            if (checkValidation()) {
                if (mAddAddressBtn.getText().toString().equalsIgnoreCase("Update")) {
                    tracker.setScreenName("Address Screen");
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category).setAction("Click")
                            .setLabel("User clicked on Edit Address button.").build());
                    new EditAddressTask().execute();
                } else {
                    tracker.setScreenName("Address Screen");
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(category).setAction("Click")
                            .setLabel("User clicked on Add Address button.").build());
                    new AddAddressTask().execute();
                }

            }
        } else if (v == mAddNewAddressBtn) {
            tracker.setScreenName("Address Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Add New Address button.").build());
            // Clears every form field and strCityId, but the strCountryId and strZoneId values from
            // an earlier edit stay until the pickers are used again.
            strCityId = "";
            mSelectAddressLayout.setVisibility(View.GONE);
            mAddAddressLayout.setVisibility(View.VISIBLE);
            editTextFirstName.setText("");
            editTextLastName.setText("");
            editTextEmail.setText("");
            editTextCompany.setText("");
            editTextAddress_1.setText("");
            editTextAddress_2.setText("");
            editPostcode.setText("");
            editTextPhone.setText("");
            editCountry.setText("");
            editZone.setText("");
            editCity.setText("");
            autoTextDeliveryLoc.setText("");
            mAddAddressBtn.setText("Add New Address");
            // Countries are fetched only when none were loaded from the cache, so the picker has
            // entries by the time the user taps the country field.
            if (countryList == null || countryList.size() == 0) {
                new GetContryList().execute();
            }
        } else if (v == mCartBtn) {
            tracker.setScreenName("Address Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Add New Address button.").build());
            mSelectAddressLayout.setVisibility(View.GONE);
            mAddAddressLayout.setVisibility(View.VISIBLE);
            editTextFirstName.setText("");
            editTextLastName.setText("");
            editTextEmail.setText("");
            editTextCompany.setText("");
            editTextAddress_1.setText("");
            editTextAddress_2.setText("");
            editPostcode.setText("");
            editTextPhone.setText("");
            editCountry.setText("");
            editZone.setText("");
            editCity.setText("");
            autoTextDeliveryLoc.setText("");
            mAddAddressBtn.setText("Add New Address");
            if (countryList == null || countryList.size() == 0) {
                new GetContryList().execute();
            }
        } else if (v == editCountry) {
            openCountrySpiner();
        } else if (v == editZone) {
            openZoneSpiner();
        } else if (v == editCity) {
            openCitySpiner();
        }
        else if (v == addaddress) {
            tracker.setScreenName("Address Screen");
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction("Click")
                    .setLabel("User clicked on Add New Address button.").build());
            strCityId = "";
            mSelectAddressLayout.setVisibility(View.GONE);
            mAddAddressLayout.setVisibility(View.VISIBLE);
            editTextAddress_1.setText("");
            editTextAddress_2.setText("");
            editPostcode.setText("");
            editTextPhone.setText("");
            editCountry.setText("");
            editZone.setText("");
            editCity.setText("");
            autoTextDeliveryLoc.setText("");
            mAddAddressBtn.setText("Add New Address");
            if (countryList == null || countryList.size() == 0) {
                new GetContryList().execute();
            }
        } else if (v == mCartBtn) {
                if (InformationStorage.getInstance().getmSelectedProductList()
                        .size() > 0) {
                    Intent mIntent = new Intent(mContext, CartActivity.class);
                    startActivity(mIntent);
                } else {
                    Utility.showMessage(mContext, "Cart is empty");
                }

        }
	}

	/**
	 * Checks the profile fields in a fixed order and stops at the first failure, showing its
	 * message and moving focus to that field. For example, first name "Ana" with an empty last
	 * name gives "Enter your last name." and returns false. The fax field is not checked.
	 */
	private boolean checkValidationForEditAccount() {
		boolean isValid = false;
		if (edittextFirstName.getText().toString().equalsIgnoreCase("")) {
		    Utility.showMessage(mContext, "Enter your first name.");
		    edittextFirstName.requestFocus();
		} else if (edittextLastName.getText().toString().equalsIgnoreCase("")) {
		    Utility.showMessage(mContext,"Enter your last name.");
		    edittextLastName.requestFocus();
		} else if (edittextTelephone.getText().toString().equalsIgnoreCase("")) {
		    Utility.showMessage(mContext, "Enter your mobile number.");
			edittextTelephone.requestFocus();
		} else if (edittextTelephone.getText().toString().length() < 10) {
            Utility.showMessage(mContext, "Enter your valid mobile number.");
			edittextTelephone.requestFocus();
		}  else if (edittextEmai.getText().toString().equalsIgnoreCase("")){
            Utility.showMessage(mContext, "Enter your email id.");
            edittextEmai.requestFocus();
        } else if (!isValidEmail(edittextEmai.getText().toString())){
            Utility.showMessage(mContext, "Enter valid email id.");
            edittextEmai.requestFocus();
        }
        else{
			isValid=true;
		}

		return isValid;
	}

    /**
     * Checks that both fields are present, then that the password length is within range, then
     * that the two fields match. So "abc" typed in both fields fails on length before the match
     * test runs.
     */
    private boolean checkValidationForChangePassword() {
        boolean isValid = false;
        if (edittextPassword.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your password.");
            edittextPassword.requestFocus();
        } else if (edittextPasswordConfirm.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext,"Enter your password confirm.");
            edittextPasswordConfirm.requestFocus();
        } else if (!isCheckGraetereight(edittextPassword.getText().toString())) {
            Utility.showMessage(mContext, "Your password must be be at least 6 characters in length.");
            edittextPassword.requestFocus();
        } else if (!edittextPassword.getText().toString().equals(edittextPasswordConfirm.getText().toString())) {
            Utility.showMessage(mContext, "Password does not match.");
            edittextPassword.requestFocus();
        }
        else{
            isValid=true;
        }

        return isValid;
    }

    private boolean checkValidationOnAddress() {
        boolean isValid = false;
        Log.d(TAG, "Inside checkValidation()");
        if (editTextFirstName.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your First Name.");
            editTextFirstName.requestFocus();
        }else if (editTextLastName.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext,"Enter your Last Name.");
            editTextLastName.requestFocus();
        }
        else if (!editTextEmail.getText().toString().equalsIgnoreCase("") && !Constants.isValidEmail(editTextEmail.getText().toString())){
            Utility.showMessage(mContext,"Enter your valid Email.");
            editTextEmail.requestFocus();
        } else if (editTextPhone.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your Phone no.");
            editTextPhone.requestFocus();
        }
        else if (editTextAddress_1.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your address.");
            editTextAddress_1.requestFocus();
        }
        else if (editCountry.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Select your Country.");
            editCountry.requestFocus();
        }
        else if (editZone.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Select your State.");
            editZone.requestFocus();
        }
        else if (editCity.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Select your City.");
            editZone.requestFocus();
        }
        else if (editPostcode.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your Postcode.");
            editPostcode.requestFocus();
        }
        else if (autoTextDeliveryLoc.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your delivery location.");
            autoTextDeliveryLoc.requestFocus();
        }
        else{
            Log.d(TAG, "Exitting checkValidation()");
            isValid = true;
        }
        return isValid;
    }
    /**
     * Returns true for lengths 6 through 25 inclusive. For example, "abcde" (5) returns false,
     * "abcdef" (6) returns true, and a 26-character string returns false.
     */
    private boolean isCheckGraetereight(String string) {
        return string.length() >= 6 && string.length() <= 25;
    }
    @SuppressLint("NewApi")
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

	/**
	 * First resets all three tab headers to their grey backgrounds and black text, then highlights
	 * the chosen one and shows only its container. A tab value other than 1, 2 or 3 leaves every
	 * header grey and the containers unchanged.
	 */
	private void manageTab(int tab) {

		layoutEditAcount
				.setBackgroundResource(R.drawable.rounded_button_accountdetailgrey);
		layoutChangePassword
				.setBackgroundResource(R.drawable.rounded_button_changepasswordgreyleft);
		layoutModifyAddress
				.setBackgroundResource(R.drawable.rounded_button_modifyaddressgrey);
		txt_accountdetail.setTextColor(Color.BLACK);
		txt_changepassword.setTextColor(Color.BLACK);
		txt_modifyaddress.setTextColor(Color.BLACK);

		if (tab == 1) {
			layoutEditAcount
					.setBackgroundResource(R.drawable.rounded_button_accountdetailred);
			txt_accountdetail.setTextColor(Color.WHITE);
			// Choosing tab 1 reloads the profile fields from preferences each time, replacing any
			// typed but unsaved values.
			displayAccountData();
			layoutEditAccountContainer.setVisibility(View.VISIBLE);
			layoutChangePasswordContainer.setVisibility(View.GONE);
			layoutEditAddressContainer.setVisibility(View.GONE);
		} else if (tab == 2) {
			txt_changepassword.setTextColor(Color.WHITE);
			layoutChangePassword
					.setBackgroundResource(R.drawable.rounded_button_changepasswordred);
			layoutEditAccountContainer.setVisibility(View.GONE);
			layoutChangePasswordContainer.setVisibility(View.VISIBLE);
			layoutEditAddressContainer.setVisibility(View.GONE);
		} else if (tab == 3) {
			txt_modifyaddress.setTextColor(Color.WHITE);
			layoutModifyAddress
					.setBackgroundResource(R.drawable.rounded_button_modifyaddressred);
            layoutChangePassword
                    .setBackgroundResource(R.drawable.rounded_button_changepasswordgreyleft);
			layoutEditAccountContainer.setVisibility(View.GONE);
			layoutChangePasswordContainer.setVisibility(View.GONE);
			layoutEditAddressContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Copies name, email and phone from "loginPref" into the profile fields, but only when
	 * loginStatus is true. Otherwise the fields keep their current text.
	 */
	private void displayAccountData() {
       if ((mLoginPref != null)) {
        if (mLoginPref.getBoolean("loginStatus", false) == true){
            edittextFirstName.setText(mLoginPref.getString("firstName", ""));
            edittextLastName.setText(mLoginPref.getString("lastName", ""));
            edittextEmai.setText(mLoginPref.getString("useremail", ""));
            edittextTelephone.setText(mLoginPref.getString("userphone", ""));
        }
       }
	}

    private boolean checkValidation() {
        boolean isValid = false;
        Log.d(TAG, "Inside checkValidation()");
        if (editTextFirstName.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your First Name.");
            editTextFirstName.requestFocus();
        }else if (editTextLastName.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext,"Enter your Last Name.");
            editTextLastName.requestFocus();
        }
        else if (!editTextEmail.getText().toString().equalsIgnoreCase("") && !Constants.isValidEmail(editTextEmail.getText().toString())){
            Utility.showMessage(mContext,"Enter your valid Email.");
            editTextEmail.requestFocus();
        } else if (editTextPhone.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your Phone no.");
            editTextPhone.requestFocus();
        }
        else if (editTextAddress_1.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your address.");
            editTextAddress_1.requestFocus();
        }
        else if (editCountry.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Select your Country.");
            editCountry.requestFocus();
        }
        else if (editZone.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Select your State.");
            editZone.requestFocus();
        }
        else if (editCity.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Select your City.");
            editCity.requestFocus();
        }
        else if (editPostcode.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your Postcode.");
            editPostcode.requestFocus();
        }
        else if (autoTextDeliveryLoc.getText().toString().equalsIgnoreCase("")) {
            Utility.showMessage(mContext, "Enter your delivery location..");
            autoTextDeliveryLoc.requestFocus();
        }
        else{
            Log.d(TAG, "Exitting checkValidation()");
            isValid = true;
        }
        return isValid;
    }

    /**
     * Switches the screen from the list to the form in update mode and copies every field of the
     * given address into it. A null address does nothing.
     */
    public void editAddress(Address mAddress) {
        System.out.println("inside del function");
        if (mAddress != null) {
            System.out.println("inside if function");
            mAddressObj = mAddress;

            mSelectAddressLayout.setVisibility(View.GONE);
            mAddAddressLayout.setVisibility(View.VISIBLE);
            // This text is what makes the next save press run EditAddressTask instead of
            // AddAddressTask.
            mAddAddressBtn.setText("Update");
            editTextFirstName.setText(mAddressObj.getFirstname());
            editTextLastName.setText(mAddressObj.getLastname());
            editTextEmail.setText(mAddressObj.getEmail());
            editTextCompany.setText(mAddressObj.getCompany());

            editPostcode.setText(mAddressObj.getPostcode());
            editTextPhone.setText(mAddressObj.getPhone_no());

            editTextAddress_1.setText(mAddressObj.getAddress_1());
            editTextAddress_2.setText(mAddressObj.getAddress_2());
            // Kept so that EditAddressTask can build the update request for this address.
            editAddressId = mAddress.getAddress_id();
            editCountry.setText(mAddressObj.getCountry());
            editZone.setText(mAddressObj.getZone());
            editCity.setText(mAddressObj.getCity());
            autoTextDeliveryLoc.setText(mAddressObj.getDelivery_location());

            editCountry.setEnabled(true);
            editZone.setEnabled(true);
            editCity.setEnabled(true);
            // The stored ids are copied in, so pressing Update without using the pickers resends
            // the address's current country, zone and city ids.
            strZoneId = mAddressObj.getZone_id();
            strCityId = mAddressObj.getCity_id();
            strCountryId = mAddressObj.getCountry_id();
            if (countryList != null && countryList.size() > 0) {
                for (int i = 0; i < countryList.size(); i++) {
                    if (countryList
                            .get(i)
                            .getCountry_id()
                            .equalsIgnoreCase(
                                    mAddressObj.getCountry_id())) {
                    }
                }
            }
            // Loads the state and city lists for the address's country and zone so that the
            // pickers have entries. The two tasks run independently, and each shows its own
            // progress dialog.
            new GetZoneList(mAddressObj.getCountry_id()).execute();
            new GetCityList(mAddressObj.getZone_id()).execute();

        }
    }


    /**
     * Ignores a null or empty id. Otherwise it starts DeleteAddressTask, whose completion reloads
     * the list.
     */
    public void deleteAddress(String Id){
        System.out.println("inside del function");
        if(Id != null && !Id.equalsIgnoreCase("")){
            System.out.println("inside if function");
            new DeleteAddressTask(Id).execute();

        }
    }



    /* Show Country List Pop Up */
    private void openCountrySpiner() {
        // The names array is built in the same order as clist, so the dialog's which index maps
        // straight back to the chosen country.
        final ArrayList<Country> clist = countryList;
        if (clist != null && clist.size() > 0) {
            int expcount = clist.size();
            final String arr[] = new String[clist.size()];
            for (int i = 0; i < expcount; i++) {
                arr[i] = clist.get(i).getName();
            }
            DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Picking a country clears the state and city text and starts loading that
                    // country's states. zoneList and cityList still hold the previous lists until
                    // the new fetch succeeds.
                    strCountryId = clist.get(which).getCountry_id();
                    editCountry.setText(clist.get(which).getName());
                    editZone.setText("");
                    editCity.setText("");
                    new GetZoneList(strCountryId).execute();
                }
            };
            AlertDialog.Builder expbuilder = new AlertDialog.Builder(
                    mContext);
            expbuilder.setTitle("Select Country");
            expbuilder.setItems(arr, expDialogListener);
            AlertDialog expdialog = expbuilder.create();
            expdialog.show();

        }
    }

    /* Show State List Pop Up */
    private void openZoneSpiner() {
        // Nothing opens while zoneList is null or empty, for example before any country has been
        // picked or any address edited.
        if (zoneList != null && zoneList.size() > 0) {
            int expcount = zoneList.size();
            final String arr[] = new String[zoneList.size()];
            for (int i = 0; i < expcount; i++) {
                arr[i] = zoneList.get(i).getName();
            }

            DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    strZoneId = zoneList.get(which).getCountry_id();
                    // The city list is fetched for the chosen entry. editCity's text is not
                    // cleared here, so an earlier city name remains until it is replaced.
                    new GetCityList(strZoneId).execute();
                    editZone.setText(zoneList.get(which).getName());
                }
            };
            AlertDialog.Builder expbuilder = new AlertDialog.Builder(
                    mContext);
            expbuilder.setTitle("Select State");
            expbuilder.setItems(arr, expDialogListener);
            AlertDialog expdialog = expbuilder.create();
            expdialog.show();
        }
    }

    /*Show City List Pop Up */
    private void openCitySpiner() {
        // Nothing opens while cityList is null or empty. Picking a city sets only strCityId and
        // the city text.
        if (cityList != null && cityList.size() > 0) {
            int expcount = cityList.size();

            final String arr[] = new String[cityList.size()];
            for (int i = 0; i < expcount; i++) {
                arr[i] = cityList.get(i).getName();
            }
            DialogInterface.OnClickListener expDialogListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    strCityId = cityList.get(which).getCity_id();
                    editCity.setText(cityList.get(which).getName());
                }
            };
            AlertDialog.Builder expbuilder = new AlertDialog.Builder(
                    mContext);
            expbuilder.setTitle("Select City");
            expbuilder.setItems(arr, expDialogListener);
            AlertDialog expdialog = expbuilder.create();
            expdialog.show();
        }
    }

    /**
     * Loads the cities for the id passed to the constructor. The progress dialog cannot be
     * cancelled, so the empty onCancel is never reached through a back press or an outside touch.
     */
    private class GetCityList extends AsyncTask<String, String, CityListing>
            implements DialogInterface.OnCancelListener {
        ProgressHUD mProgressDialog = null;
        String cid = "";

        GetCityList(String cid) {
            this.cid = cid;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext,
                    "Loading City List...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected CityListing doInBackground(String... f_url) {

            // The parser is given the request path built from cid and fetches and parses the
            // response in getParseData, all on the background thread.
            CityListParser clistParser = new CityListParser(
                    "https://www.foodapp.example/api/v1/common/country/"
                            + cid, mContext);
            CityListing clistData = clistParser.getParseData();
            return clistData;
        }

        protected void onProgressUpdate(String... progress) {

        }

        /**
         * cityList is replaced only when the result is non-null, has no error flag and holds at
         * least one city. Every other outcome keeps the earlier list and shows nothing to the
         * user.
         */
        @Override
        protected void onPostExecute(CityListing clistData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (clistData != null) {

                if (!clistData.isErrors()) {

                    if (clistData.getCityList() != null
                            && clistData.getCityList().size() > 0) {
                        cityList = clistData.getCityList();

                    }

                }
            }

        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }
    /**
     * Loads the states for the id passed to the constructor. It follows the same dialog and result
     * rules as GetCityList, but writes to zoneList.
     */
    private class GetZoneList extends AsyncTask<String, String, ZoneListing>
            implements DialogInterface.OnCancelListener {
        ProgressHUD mProgressDialog = null;
        String cid = "";

        GetZoneList(String cid) {
            this.cid = cid;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext,
                    "Loading State List...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected ZoneListing doInBackground(String... f_url) {

            // The request path is built from cid, and getParseData fetches and parses the response
            // in one call.
            ZoneListParser clistParser = new ZoneListParser(
                    "https://www.foodapp.example/api/v1/common/countryfc/" + cid,
                    mContext);
            ZoneListing clistData = clistParser.getParseData();
            return clistData;
        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(ZoneListing clistData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (clistData != null) {

                if (!clistData.isErrors()) {

                    // zoneList changes only when a non-empty, error-free list arrives; otherwise
                    // the earlier states stay available to the picker.
                    if (clistData.getZoneList() != null
                            && clistData.getZoneList().size() > 0) {
                        zoneList = clistData.getZoneList();
                    }

                }
            }

        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }
    /**
     * Fetches the full country list when neither the cache nor an earlier fetch produced one. It
     * keeps the raw response so it can be stored for later launches.
     */
    private class GetContryList extends AsyncTask<String, String, CountryListing>
            implements DialogInterface.OnCancelListener {
        ProgressHUD mProgressDialog = null;
        String response;
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext,
                    "Loading Country List...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected CountryListing doInBackground(String... f_url) {

            CountryListParser clistParser = new CountryListParser(
                    "https://www.foodapp.example/api/v1/common/countryfc?access_token=YOUR_ACCESS_TOKEN"
                    , mContext);
            // The raw body comes from HttpGetConnector and is kept in the response field so that
            // onPostExecute can cache exactly what was parsed.
            HttpGetConnector loginParser = new HttpGetConnector(
                    "https://www.foodapp.example/api/v1/common/countryfc", mContext);
            response = loginParser.getResponseData();
            CountryListing clistData = clistParser.getParsedCountryData(response);
            return clistData;
        }

        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(CountryListing clistData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // A parsed result with no country list leads to an alert showing the server's message.
            // A null result shows nothing and leaves countryList as it was.
            if (clistData != null) {
                if (clistData.getClist() != null) {
                    // cache the raw response for later launches
                    if (setup != null)
                        setup.insertSetupInfo("country",
                                response);
                    countryList = clistData.getClist();
                } else {
                    Constants.showAlertDialog(clistData.getMessage(),
                            mContext);
                }
            }

        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }
    //=======================Delete Address ==========================
    class DeleteAddressTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener{
        private String Id = "";

        /**
         * Stores the id of the address to delete; deleteAddress has already rejected null and
         * empty ids.
         */
        public DeleteAddressTask(String Id){
            this.Id = Id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Writes to the static mProgressDialog shared with the edit and add tasks.
            mProgressDialog = ProgressHUD.show(mContext, "Deleting Address...", true,
                    true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            System.out.println("id::"+Id);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sends an HTTP DELETE for the address id. The response is read and not inspected, and
            // onPostExecute reloads the list in every case.
            HttpDeleteConnector loginParser = new HttpDeleteConnector("https://www.foodapp.example/api/v1/account/address/"+Id, mContext);
            loginParser.getResponseData();
            return null;
        }

        protected void onPostExecute(Void addressListing){
            super.onPostExecute(addressListing);
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
            // Reloading the list from the server refreshes both the adapter and basiclist, so
            // swipe positions line up with the remaining rows.
            new GetAddressTask().execute();

        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    //=======================Edit Address ============================
    class EditAddressTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener {
        /**
         * Sends the form as a PUT for editAddressId, then returns to the address list. A refusal
         * or a failed request is shown, and the form stays open with the edits.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Updating Address...", true,
                    true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
            System.out.println("Inside the edit task");
        }

        @Override
        protected String doInBackground(Void... params) {

            // The form values are read on the background thread. Email is sent only when it is not
            // empty, address_2 is always sent (empty text when blank), and the ids come from the
            // static picker fields.
            ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
            nameValueParams.add(new BasicNameValuePair("firstname",editTextFirstName.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("lastname",editTextLastName.getText().toString()));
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
            nameValueParams.add(new BasicNameValuePair("country_id_fc",strCountryId));
            nameValueParams.add(new BasicNameValuePair("country_id",strZoneId));
            nameValueParams.add(new BasicNameValuePair("zone_id",strCityId));
            nameValueParams.add(new BasicNameValuePair("company",editTextCompany.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("company_id",""));
            nameValueParams.add(new BasicNameValuePair("tax_id",""));
            // "default" is always sent as "false", so this screen never marks an address as the
            // default.
            nameValueParams.add(new BasicNameValuePair("default","false"));

            // Sends an HTTP PUT to the address path ending in editAddressId, which editAddress
            // set. The raw response body is returned for the error check in onPostExecute.
            HttpPutConnector loginParser = new HttpPutConnector("https://www.foodapp.example/api/v1/account/address/"+editAddressId, nameValueParams, mContext);
            String loginData = loginParser.getResponseData();
            System.out.println("edit response :: "+loginData);
            return loginData;
        }

        protected void onPostExecute(String result){
            super.onPostExecute(result);
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
            if(Utility.showResponseError(mContext, result)){
                return;
            }
            // After a successful update, the list is reloaded and the screen returns to it, with
            // the button back in add mode.
            new GetAddressTask().execute();
            mSelectAddressLayout.setVisibility(View.VISIBLE);
            mAddAddressBtn.setText("Add New Address");
            mAddAddressLayout.setVisibility(View.GONE);

        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }
    //=======================Add New Address ============================
    class AddAddressTask extends AsyncTask<Void, Void, AddressListing> implements DialogInterface.OnCancelListener{
        /**
         * Holds the form values built in doInBackground, the same set of fields that
         * EditAddressTask sends.
         */
        ArrayList<NameValuePair> nameValueParams ;

        public AddAddressTask(){

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Adding Address...", true,
                    true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected AddressListing doInBackground(Void... params) {
            // The parameters match EditAddressTask's: empty email is left out, empty address_2 is
            // sent as empty text, and "default" is "false".
            nameValueParams = new ArrayList<NameValuePair>();
            nameValueParams.add(new BasicNameValuePair("firstname",editTextFirstName.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("lastname",editTextLastName.getText().toString()));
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
            nameValueParams.add(new BasicNameValuePair("country_id_fc",strCountryId));
            nameValueParams.add(new BasicNameValuePair("country_id",strZoneId));
            nameValueParams.add(new BasicNameValuePair("zone_id",strCityId));
            nameValueParams.add(new BasicNameValuePair("company",editTextCompany.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("company_id",""));
            nameValueParams.add(new BasicNameValuePair("tax_id",""));
            nameValueParams.add(new BasicNameValuePair("default","false"));

            // getParseDataPostAddress posts the values to the account address path and returns the
            // parsed result, or null.
            AddressListParser loginParser = new AddressListParser("https://www.foodapp.example/api/v1/account/address", mContext);
            AddressListing loginData = loginParser.getParseDataPostAddress(nameValueParams);
            return loginData;
        }

        protected void onPostExecute(AddressListing addressListing){
            super.onPostExecute(addressListing);
            if(addressListing != null){
                // When the server reports an error, a message containing "user is not logged in"
                // (ignoring case) becomes a session-expired dialog, and any other error message is
                // shown as a plain message. The form stays open either way.
                if(addressListing.isErrors()){
                    if(mProgressDialog != null){
                        mProgressDialog.dismiss();
                    }
                    if(addressListing.getMessage().toLowerCase().contains("user is not logged in")){
                        Utility.showMessageDialog(mContext, "Session expired. Please login again.", mReferenceActivity);
                    }else{
                        Utility.showMessage(mContext, addressListing.getMessage());
                    }

                }else{
                    if(mProgressDialog != null){
                        mProgressDialog.dismiss();
                    }
                    // On success, the user is told, the list is reloaded and the screen returns to
                    // it in add mode, ready for the next address.
                    Utility.showMessage(mContext, "Address Added Successfully.");
                    new GetAddressTask().execute();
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

    //=======================Get Stored Address from server================

    class GetAddressTask extends AsyncTask<Void, Void, AddressListing> implements DialogInterface.OnCancelListener{
        /**
         * Declares its own dialog field, which hides the static one, so this task never dismisses
         * a dialog that another task opened.
         */
        ProgressHUD mProgressDialog = null;


        public GetAddressTask(){

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading Address List...", true,
                    true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected AddressListing doInBackground(Void... params) {

            // getParseDataGetAddresses fetches all saved addresses for the account and returns the
            // parsed listing, or null.
            AddressListParser loginParser = new AddressListParser("https://www.foodapp.example/api/v1/account/address", mContext);
            AddressListing loginData = loginParser.getParseDataGetAddresses();
            return loginData;
        }

        protected void onPostExecute(AddressListing addressListing){
            super.onPostExecute(addressListing);
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
            if(addressListing != null){
                if(addressListing.isErrors()){
                    Utility.showMessage(mContext, addressListing.getMessage());
                }else{
                    // Only a non-empty list rebinds the adapter and basiclist and shows the list
                    // container. An empty list leaves the previous rows and basiclist in place.
                    mAddressList = addressListing.getAddressList();
                    if(mAddressList != null && mAddressList.size()>0){
                        basiclist = addressListing.getAddressList();
                        mSelectAddressLayout.setVisibility(View.VISIBLE);
                        listAdapter1 = new AddAddressListAdapterNew(mContext, addressListing.getAddressList(), false);
                        mAddressListView.setAdapter(listAdapter1);
                    }
                }
            }


        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    class ChangePasswordTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener{
        ProgressHUD mProgressDialog=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog=ProgressHUD.show(mContext, "Changing Password...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {
            // Sends both the new password and its confirmation as form values in an HTTP POST to
            // the account password path, and returns the raw response body.
            ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
            nameValueParams.add(new BasicNameValuePair("password", edittextPassword.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("confirm", edittextPasswordConfirm.getText().toString()));
            HttpPostConnector connector = new HttpPostConnector("https://www.foodapp.example/api/v1/account/password", nameValueParams, mContext);
            String response = connector.getResponseData();
            Log.d(TAG, "change password response :: "+response);
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(mProgressDialog!=null)
                mProgressDialog.dismiss();
            // an empty response body means the password was changed
            if((result!= null) && (result.equalsIgnoreCase(""))){
                Utility.showMessageDialog(mContext, "Your password changed successfully.", mReferenceActivity);
                // The password fields are cleared only on success. On failure they keep their text
                // so the user can try again.
                edittextPassword.setText("");
                edittextPasswordConfirm.setText("");
            }else{
                Utility.showMessageDialog(mContext, "Unable to change password, Please try again later.", mReferenceActivity);
            }
        }
        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }

    /**
     * Saves the profile fields to the server, then mirrors the returned account data into
     * "loginPref" so that displayAccountData and the phone comparison in onClick see the new
     * values.
     */
    class EditAccountTask extends AsyncTask<Void, Void, LoginData> implements DialogInterface.OnCancelListener{
        ProgressHUD mProgressDialog=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog=ProgressHUD.show(mContext, "Updating account Detail...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        @Override
        protected LoginData doInBackground(Void... params) {

            // All five profile fields are sent, fax included, even though fax is never validated.
            ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
            nameValueParams.add(new BasicNameValuePair("firstname", edittextFirstName.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("lastname", edittextLastName.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("email", edittextEmai.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("telephone", edittextTelephone.getText().toString()));
            nameValueParams.add(new BasicNameValuePair("fax", edittextFax.getText().toString()));

            EditAccountParser connector = new EditAccountParser("https://www.foodapp.example/api/v1/account/account", nameValueParams, mContext);
            LoginData logindata = connector.getParseData();
            return logindata;
        }
        @Override
        protected void onPostExecute(LoginData loginData) {
            super.onPostExecute(loginData);
            if(mProgressDialog!=null)
                mProgressDialog.dismiss();

            if(loginData.isErrors()){
                Utility.showMessageDialog(mContext, loginData.getMessage(), mReferenceActivity);
            }else{
                // A result without errors still counts as a success only when it carries a
                // non-empty customer id; otherwise the server's message is shown.
                if(!loginData.getCustomer_id().equals("")){
                    Utility.showMessageDialog(mContext, "Your account information has been updated succesfully!", mReferenceActivity);
                    // commit writes the preferences synchronously, so displayAccountData below
                    // already reads the new values, and the next edit compares against the new
                    // phone number.
                    SharedPreferences.Editor loginEditor = mLoginPref.edit();
                    loginEditor.putBoolean("loginStatus", true);
                    loginEditor.putString("UserId", loginData.getCustomer_id());
                    loginEditor.putString("firstName", loginData.getFirstname());
                    loginEditor.putString("lastName", loginData.getLastname());
                    loginEditor.putString("userphone", loginData.getTelephone());
                    loginEditor.putString("useremail", loginData.getEmail());
                    loginEditor.commit();
                    // A successful edit also marks the session as not a guest session in
                    // "guestPref".
                    SharedPreferences.Editor guestEditor = mGuestPref.edit();
                    guestEditor.putBoolean("guestStatus", false);
                    guestEditor.commit();
                    displayAccountData();
                }else{
                    Utility.showMessageDialog(mContext, loginData.getMessage(), mReferenceActivity);
                }

            }

        }
        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }
    /**
     * Asks the server whether the entered phone number can be used, and starts EditAccountTask
     * only when the reply says it is valid.
     */
    class CheckPhoneTask extends AsyncTask<Void, Void, String> implements DialogInterface.OnCancelListener{
        ProgressHUD mProgressDialog=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the same text as EditAccountTask, so to the user the phone check and the
            // update look like one step.
            mProgressDialog=ProgressHUD.show(mContext, "Updating account Detail...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
            // Only the telephone value is sent in this HTTP POST, and the raw body is returned for
            // parsing in onPostExecute.
            nameValueParams.add(new BasicNameValuePair("telephone", edittextTelephone.getText().toString()));


            HttpPostConnector con= new HttpPostConnector("https://www.foodapp.example/api/v1/module/checkphone", nameValueParams, mContext);
            String resp = con.getResponseData();
            return resp;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(mProgressDialog!=null)
                mProgressDialog.dismiss();
            // A null or empty body does nothing, and the account is not updated.
            if (result != null && !result.equalsIgnoreCase("")){

                try {
                    JSONObject response = new JSONObject(result);
                    if(response != null && response.has("msg")){
                        // Only these two server messages are acted on. They are matched on their
                        // exact text after trimming, ignoring case. This dialog is already
                        // dismissed, before EditAccountTask shows its own.
                        if(response.getString("msg").trim().equalsIgnoreCase("Entered mobile number is valid.")){
                            new EditAccountTask().execute();
                        }else if(response.getString("msg").trim().equalsIgnoreCase("Entered mobile number already exist.")){
                            Utility.showMessageDialog(mContext, response.getString("msg"),null);

                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }


            }

        }
        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }
}
