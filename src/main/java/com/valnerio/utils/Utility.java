/*
 * Collects static helpers that the app's screens call: showing toasts, snackbars and a one-button
 * dialog, applying asset fonts across a view tree, checking which share apps are installed,
 * reading and writing two SharedPreferences files, finding the device's IP address, and building
 * fixed lists of banks, shipping options and payment options. Two grouping methods turn a flat
 * product list into per-vendor or per-category groups. Each group carries its own product list and
 * a minimum order amount parsed from a price string. The share-app checks ask the package manager
 * which activities accept a plain-text ACTION_SEND and compare package-name prefixes; the numbered
 * variant also records the match in the InformationStorage singleton. Static fields hold state
 * shared by all callers: a fragment stack, the last dialog shown and the most recently opened
 * preference files.
 */
package com.valnerio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valnerio.R;
import com.valnerio.datamodels.BankDetail;
import com.valnerio.datamodels.CheffProductCategoryData;
import com.valnerio.datamodels.PaymentMethod;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ShippingMethod;
import com.valnerio.networkmgr.InformationStorage;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so the class is used through its name and its fields live as
 * long as the process.
 */
public class Utility {
    /**
     * Log tag used by the grouping methods and by startNewActivity; its value is "Utility". Other
     * methods pass their own literal tags.
     */
    private static final String TAG = Utility.class.getSimpleName();
    /**
     * Static and public, so one stack is shared by every caller for the life of the process;
     * Stack's methods are synchronized.
     */
    public static Stack<Fragment> myStack = new Stack<Fragment>();
    /**
     * Reassigned to the "loginPref" file on each login-preference call, so it only holds the
     * handle from the latest call.
     */
    private static SharedPreferences mLoginPref = null;
    /**
     * Reassigned to the "setupPref" file by saveSetup and getSetup on every call, in the same way
     * as mLoginPref.
     */
    private static SharedPreferences setupPref = null;

    /**
     * Returns true as soon as any network that ConnectivityManager reports is in the CONNECTED
     * state, whatever its type. It returns false when the service or its network array is null, or
     * when nothing is connected. Connected only means a link is up, not that a given server
     * answers.
     */
    public static boolean isConnectiongToInternet(Context mContext) {
        boolean status = false;
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        status = true;
                        break;
                    }
                }
            }
        }
        return status;
    }

    /**
     * Shows a short toast. Any exception is swallowed, so on failure nothing is shown and the
     * caller is not told.
     */
    public static void showMessage(Context mContext, String msg) {
        try {
            Toast t = Toast.makeText(mContext,
                    msg, Toast.LENGTH_SHORT);
            // CENTER already includes horizontal centring, so the combined gravity puts the toast
            // in the middle of the screen with no offset.
            t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            t.show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows why a request failed: "Network Failed !" for no response, else the first of the
     * server's errors. Returns true when it showed one. A body that is not JSON carries no errors.
     */
    public static boolean showResponseError(Context mContext, String response) {
        if (response == null) {
            showMessage(mContext, "Network Failed !");
            return true;
        }
        try {
            JSONObject jsonresponse = new JSONObject(response);
            if (jsonresponse.has("errors")) {
                // Only the first entry's message is shown. An empty errors array, a non-array
                // errors value or an entry without a message throws JSONException, which is caught
                // below, so the method shows nothing and returns false; for example {"errors":[]}
                // gives false.
                showMessage(mContext, jsonresponse.getJSONArray("errors").getJSONObject(0).getString("message"));
                return true;
            }
        } catch (JSONException e) {
        }
        // Reached for valid JSON without an errors key and for any body that fails to parse.
        return false;
    }

    /**
     * Snackbar form of showMessage: the layout is the anchor for the bar. Any exception, such as
     * one from a null layout, is swallowed.
     */
    public static void showMessage(CoordinatorLayout layout, String msg) {
        try {
            Snackbar snackbar = Snackbar
                    .make(layout, msg, Snackbar.LENGTH_SHORT);
            snackbar.show();
        } catch (Exception e) {
        }
    }

    /**
     * Holds the dialog from the most recent showMessageDialog call. The next call overwrites it,
     * and it still refers to the dialog after that dialog is dismissed.
     */
    static AlertDialog dialog = null;


    /**
     * Inflates custom_dialoguenew, puts the text into message2, labels the button OK in the theme
     * colour and shows the dialog at once. The message1 link text is set but the view is hidden,
     * so only the message and OK are visible.
     */
    public static void showMessageDialog(Context mContext, String msg2, final Activity activity) {


        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means layout parameters on the XML root are ignored; the
        // dialog window sizes the view.
        View customlayout = inflater.inflate(R.layout.custom_dialoguenew, null);
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
        myAlertDialog.setView(customlayout);

        // The click listener closes this local final copy rather than the static field, which a
        // later call may already have replaced with a newer dialog.
        final AlertDialog shownDialog = myAlertDialog.create();
        dialog = shownDialog;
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
                // Dismisses the dialog built by this call.
                shownDialog.dismiss();
            }
        });

    }


    /**
     * Walks the view tree depth first and sets the thin asset font on each leaf that is a
     * TextView; containers are only traversed. Each recursive call has its own try, so a failure
     * on one child, such as a missing asset, is swallowed there and its siblings are still
     * visited.
     */
    public static void overrideFonts(Context context, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTPro-Th_1.otf"));
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTPro-Th_1.otf"));
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTPro-Th_1.otf"));
            } else if (v instanceof CheckBox) {
                ((CheckBox) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTPro-Th_1.otf"));
            } else if (v instanceof RadioButton) {
                ((RadioButton) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTPro-Th_1.otf"));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Uses the same traversal, per-child exception handling and TextView-first matching as
     * overrideFonts, but applies the bell-mt asset.
     */
    public static void overrideBoldFonts(Context context, View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideBoldFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "ufonts.com_bell-mt.ttf"));
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "ufonts.com_bell-mt.ttf"));
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "ufonts.com_bell-mt.ttf"));
            } else if (v instanceof CheckBox) {
                ((CheckBox) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "ufonts.com_bell-mt.ttf"));
            } else if (v instanceof RadioButton) {
                ((RadioButton) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "ufonts.com_bell-mt.ttf"));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Check app availablity for share Activity
     */
    public static boolean CheckAppAvailability(Context mContext, int mAppName) {
        // Only apps with an activity that accepts plain-text sharing are listed, so an installed
        // app without such an activity counts as absent.
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        // With flags 0 the query returns every matching activity, not only those marked as
        // default.
        final List<ResolveInfo> matches = mContext.getPackageManager().queryIntentActivities(intent, 0);
        // Codes: 1 Facebook, 2 Twitter, 3 Instagram, 4 Pinterest. Any other code matches no case
        // and falls through to return false.
        switch (mAppName) {
            case 1: // check facebook app availability
                for (final ResolveInfo info : matches) {
                    Log.d(" Utility", "app package name :: " + info.activityInfo.packageName);
                    // The package name is lowercased and matched by prefix, so any package
                    // starting with this text counts. The first match in the package manager's
                    // order wins.
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        intent.setPackage(info.activityInfo.packageName);

                        System.out.println("match found :: " + info.activityInfo.packageName.toString());
                        // Side effect on success only: the matched package name goes into the
                        // InformationStorage singleton. When nothing matches, the stored value is
                        // left unchanged.
                        InformationStorage.getInstance().setmPckageName(info.activityInfo.packageName.toString());
                        return true;
                    }
                }
                break;

            case 2: // check twitter app availability
                for (final ResolveInfo info : matches) {
                    Log.d(" Utility", "app package name :: " + info.activityInfo.packageName);
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                        intent.setPackage(info.activityInfo.packageName);
                        System.out.println("match found :: " + info.activityInfo.packageName.toString());
                        InformationStorage.getInstance().setmPckageName(info.activityInfo.packageName.toString());
                        return true;
                    }
                }
                break;

            case 3: // check instagram app
                for (final ResolveInfo info : matches) {
                    Log.d(" Utility", "app package name :: " + info.activityInfo.packageName);

                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.instagram.android")) {
                        intent.setPackage(info.activityInfo.packageName);
                        System.out.println("match found :: " + info.activityInfo.packageName.toString());
                        InformationStorage.getInstance().setmPckageName(info.activityInfo.packageName.toString());
                        return true;
                    }
                }
                break;

            case 4: // check pinterest app
                for (final ResolveInfo info : matches) {
                    Log.d(" Utility", "app package name :: " + info.activityInfo.packageName);
                    // This prefix is shorter than the others, so any package under com.pinterest
                    // matches.
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.pinterest")) {
                        intent.setPackage(info.activityInfo.packageName);
                        System.out.println("match found :: " + info.activityInfo.packageName.toString());
                        InformationStorage.getInstance().setmPckageName(info.activityInfo.packageName.toString());
                        return true;
                    }
                }
                break;
        }
        // Reached when no activity matched the chosen prefix or the code was not 1 to 4.
        return false;
    }

    /**
     * Check facebook app availability
     */
    public static boolean CheckFacebookAppAvailability(Context mContext) {
        // Same prefix test as case 1 of CheckAppAvailability, but nothing is stored in
        // InformationStorage; the result depends only on whether a match exists.
        boolean match = false;
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        final List<ResolveInfo> matches = mContext.getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            Log.d("FanLeague Utility", "app package name :: " + info.activityInfo.packageName);
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * Check twitter app availability
     */
    public static boolean CheckTwitterAppAvailability(Context mContext) {
        // Twitter form of the Facebook check, using the com.twitter.android prefix, also with no
        // stored side effect.
        boolean match = false;
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        final List<ResolveInfo> matches = mContext.getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            Log.d("FanLeague Utility", "app package name :: " + info.activityInfo.packageName);
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                intent.setPackage(info.activityInfo.packageName);
                match = true;
                break;
            }
        }
        return match;
    }


    /**
     * Returns the Base64 SHA hash of the package's signatures
     */

    public static String generateHashKey(Context mContext) {
        // Hashes each signing certificate of the named package with SHA, which Java providers
        // treat as SHA-1, and Base64-encodes the digest. The variable is overwritten for each
        // signature, so the result is the last one's hash. A missing package or algorithm leaves
        // it as the empty string.
        String hashKey = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo("Your package name", PackageManager.GET_SIGNATURES);
            // The signatures array is filled only because GET_SIGNATURES was requested.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the output with a newline, so a comparison with a stored key
                // may need the text trimmed.
                hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("Your Tag", hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return hashKey;
    }

    /**
     * Groups cart products by vendor, keeping the first-seen order of vendors and of products
     * within each vendor. A product joins an existing group only when vendor id and vendor name
     * both match, ignoring case; otherwise it starts a new group carrying its vendor's minimum
     * order amount and leave dates. Null or empty input gives an empty list. For products from
     * vendors A, B, A the result is [A: p1, p3] and [B: p2].
     */
    public static ArrayList<CheffProductCategoryData> getCartList(List<ProductData> cartList) {
        ArrayList<CheffProductCategoryData> newCartList = new ArrayList<>();
        if (cartList != null && cartList.size() > 0) {

            for (int i = 0; i < cartList.size(); i++) {
                Log.d(TAG, "vendor id :: " + cartList.get(i).getVendor_id() + "  :: vendor name :: " + cartList.get(i).getVendor_name()+" :: vendor min ammount :: "+cartList.get(i).getVendor_minimum_order_amount());
                int flag = 0;
                // The first product always opens a group because the result list is still empty;
                // later products search the existing groups first.
                if (i != 0) {
                    for (int j = 0; j < newCartList.size(); j++) {
                        Log.d(TAG, "new cart vendor id :: " + newCartList.get(j).getVendor_id() + "  :: new cart vendor name :: " + newCartList.get(j).getVendor_name());

                        // A null vendor id or name, on the group or on the product, throws
                        // NullPointerException here.
                        if (newCartList.get(j).getVendor_id().equalsIgnoreCase(cartList.get(i).getVendor_id()) && newCartList.get(j).getVendor_name().equalsIgnoreCase(cartList.get(i).getVendor_name())) {
                            flag = 1;
                            newCartList.get(j).getProductList().add(cartList.get(i));

                            break;
                        }
                    }
                    // flag is still 0 only when no existing group has this vendor, so the product
                    // becomes the first member of a new group.
                    if (flag == 0) {
                        ArrayList<ProductData> plist = new ArrayList<>();
                        CheffProductCategoryData chefproduct = new CheffProductCategoryData();
                        chefproduct.setVendor_name(cartList.get(i).getVendor_name());
                        chefproduct.setVendor_id(cartList.get(i).getVendor_id());
                        // Drops the first two characters and removes thousands separators, so the
                        // amount must be at least two characters long or substring throws. For "$
                        // 500" the stored value is "500".
                        chefproduct.setMin_order_ammount(cartList.get(i).getVendor_minimum_order_amount().substring(2).replace(",", ""));
                        chefproduct.setVendor_start_date(cartList.get(i).getVendor_start_leave_date());
                        chefproduct.setVendor_end_date(cartList.get(i).getVendor_end_leave_date());
                        plist.add(cartList.get(i));
                        chefproduct.setProductList(plist);
                        newCartList.add(chefproduct);
                    }
                } else {
                    // Builds the group for the very first product exactly as the branch above does
                    // for a new vendor.
                    ArrayList<ProductData> plist = new ArrayList<>();
                    CheffProductCategoryData chefproduct = new CheffProductCategoryData();
                    chefproduct.setVendor_name(cartList.get(i).getVendor_name());
                    chefproduct.setVendor_id(cartList.get(i).getVendor_id());
                    chefproduct.setMin_order_ammount(cartList.get(i).getVendor_minimum_order_amount().substring(2).replace(",", ""));
                    chefproduct.setVendor_start_date(cartList.get(i).getVendor_start_leave_date());
                    chefproduct.setVendor_end_date(cartList.get(i).getVendor_end_leave_date());
                    plist.add(cartList.get(i));
                    chefproduct.setProductList(plist);
                    newCartList.add(chefproduct);
                }
            }
        }
        return newCartList;
    }

    /**
     * Groups products by category id and name, ignoring case, in first-seen order, using the same
     * first-item and search-then-create pattern as getCartList. Each group also keeps the vendor
     * name and id of the product that created it. Its minimum order amount is parsed from that
     * first product's price, not from a vendor minimum. Null or empty input gives an empty list.
     */
    public static ArrayList<CheffProductCategoryData> getChefProductList(List<ProductData> cartList) {
        Log.d(TAG, "chefproduct list size :: " + (cartList != null ? cartList.size() : 0));
        ArrayList<CheffProductCategoryData> newCartList = new ArrayList<>();
        if (cartList != null && cartList.size() > 0) {

            for (int i = 0; i < cartList.size(); i++) {
                Log.d(TAG, "vendor id :: " + cartList.get(i).getVendor_id() + "  :: vendor name :: " + cartList.get(i).getVendor_name());
                int flag = 0;
                if (i != 0) {
                    for (int j = 0; j < newCartList.size(); j++) {
                        Log.d(TAG, "new cart vendor id :: " + newCartList.get(j).getVendor_id() + "  :: new cart vendor name :: " + newCartList.get(j).getVendor_name());

                        // Both category id and name must match; a product that shares an id but
                        // not a name starts a separate group.
                        if (newCartList.get(j).getCategory_id().equalsIgnoreCase(cartList.get(i).getCat_id()) && newCartList.get(j).getCategory_name().equalsIgnoreCase(cartList.get(i).getCat_name())) {
                            flag = 1;
                            newCartList.get(j).getProductList().add(cartList.get(i));

                            break;
                        }
                    }
                    if (flag == 0) {
                        ArrayList<ProductData> plist = new ArrayList<>();
                        CheffProductCategoryData chefproduct = new CheffProductCategoryData();
                        chefproduct.setVendor_name(cartList.get(i).getVendor_name());
                        chefproduct.setVendor_id(cartList.get(i).getVendor_id());
                        // The id is trimmed before it is stored, so a null category id throws
                        // NullPointerException here.
                        chefproduct.setCategory_id(cartList.get(i).getCat_id().trim());
                        chefproduct.setCategory_name(cartList.get(i).getCat_name());
                        // Later groups also drop two leading characters before removing commas:
                        // "Rs1,250" gives "1250".
                        chefproduct.setMin_order_ammount(cartList.get(i).getPrice().substring(2).replace(",", ""));
                        plist.add(cartList.get(i));
                        chefproduct.setProductList(plist);
                        newCartList.add(chefproduct);
                    }
                } else {
                    // The first product opens the first category group, built exactly as in the
                    // branch above.
                    ArrayList<ProductData> plist = new ArrayList<>();
                    CheffProductCategoryData chefproduct = new CheffProductCategoryData();
                    chefproduct.setVendor_name(cartList.get(i).getVendor_name());
                    chefproduct.setVendor_id(cartList.get(i).getVendor_id());
                    chefproduct.setCategory_id(cartList.get(i).getCat_id().trim());
                    chefproduct.setCategory_name(cartList.get(i).getCat_name());
                    chefproduct.setMin_order_ammount(cartList.get(i).getPrice().substring(2).replace(",", ""));
                    plist.add(cartList.get(i));
                    chefproduct.setProductList(plist);
                    newCartList.add(chefproduct);
                }
            }
        }
        Log.d(TAG, "new chefproduct list size :: " + newCartList.size());
        return newCartList;
    }

    /**
     * Hides the soft keyboard for the window that holds the given view, so any view in that window
     * works, not only the focused field. Flags 0 puts no restriction on hiding, so the keyboard is
     * hidden even if it was opened explicitly.
     */
    public static void hideSoftInput(View view, Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is open hides
     * it. SHOW_FORCED keeps a keyboard it opens on screen until something hides it explicitly.
     */
    public static void showSoftInput(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Builds a fresh list of 35 banks with fixed codes on every call, so a caller can change the
     * result without affecting later calls. The list follows the order of the add calls below, not
     * the numeric order of the codes.
     */
    public static ArrayList<BankDetail> getBankList() {
        ArrayList<BankDetail> bankDetailList = new ArrayList<>();
        BankDetail b1 = new BankDetail();
        b1.setBankName("Andhra Bank");
        b1.setBankCode("CID016");
        BankDetail b2 = new BankDetail();
        b2.setBankName("AXIS Bank");
        b2.setBankCode("CID002");
        BankDetail b3 = new BankDetail();
        b3.setBankName("Bank of India");
        b3.setBankCode("CID019");
        BankDetail b4 = new BankDetail();
        b4.setBankName("Bank Of Baroda");
        b4.setBankCode("CID046");
        BankDetail b5 = new BankDetail();
        b5.setBankName("Bank of Maharashtra");
        b5.setBankCode("CID021");
        BankDetail b6 = new BankDetail();
        b6.setBankName("Canara Bank");
        b6.setBankCode("CID051");
        BankDetail b7 = new BankDetail();
        b7.setBankName("Catholic Syrian Bank");
        b7.setBankCode("CID045");
        BankDetail b8 = new BankDetail();
        b8.setBankName("Central Bank of India");
        b8.setBankCode("CID023");
        BankDetail b9 = new BankDetail();
        b9.setBankName("CITI Bank");
        b9.setBankCode("CID003");
        BankDetail b10 = new BankDetail();
        b10.setBankName("Corporation Bank");
        b10.setBankCode("CID025");
        BankDetail b11 = new BankDetail();
        b11.setBankName("City Union Bank");
        b11.setBankCode("CID024");
        BankDetail b12 = new BankDetail();
        b12.setBankName("DEUTSCHE Bank");
        b12.setBankCode("CID006");
        BankDetail b13 = new BankDetail();
        b13.setBankName("Federal Bank");
        b13.setBankCode("CID009");
        BankDetail b14 = new BankDetail();
        b14.setBankName("HDFC Bank");
        b14.setBankCode("CID010");
        BankDetail b15 = new BankDetail();
        b15.setBankName("ICICI Bank");
        b15.setBankCode("CID001");
        BankDetail b16 = new BankDetail();
        b16.setBankName("IDBI Bank");
        b16.setBankCode("CID011");
        BankDetail b17 = new BankDetail();
        b17.setBankName("Indian Bank");
        b17.setBankCode("CID008");
        BankDetail b18 = new BankDetail();
        b18.setBankName("Indian Overseas Bank");
        b18.setBankCode("CID027");
        BankDetail b19 = new BankDetail();
        b19.setBankName("Induslnd Bank");
        b19.setBankCode("CID028");
        BankDetail b20 = new BankDetail();
        b20.setBankName("ING VYSA");
        b20.setBankCode("CID029");
        BankDetail b21 = new BankDetail();
        b21.setBankName("Karnataka Bank");
        b21.setBankCode("CID031");
        BankDetail b22 = new BankDetail();
        b22.setBankName("Kotak Mahindra Bank");
        b22.setBankCode("CID033");
        BankDetail b23 = new BankDetail();
        b23.setBankName("Karur Vysya Bank");
        b23.setBankCode("CID032");
        BankDetail b24 = new BankDetail();
        b24.setBankName("PNB Retail");
        b24.setBankCode("CID044");
        BankDetail b25 = new BankDetail();
        b25.setBankName("PNB Corporate");
        b25.setBankCode("CID036");
        BankDetail b26 = new BankDetail();
        b26.setBankName("SBI Bank");
        b26.setBankCode("CID005");
        BankDetail b27 = new BankDetail();
        b27.setBankName("State Bank of Bikaner and Jaipur");
        b27.setBankCode("CID013");
        BankDetail b28 = new BankDetail();
        b28.setBankName("State Bank of Hyderabad");
        b28.setBankCode("CID012");
        BankDetail b29 = new BankDetail();
        b29.setBankName("State Bank of Mysore");
        b29.setBankCode("CID014");
        BankDetail b30 = new BankDetail();
        b30.setBankName("State Bank of Travancore");
        b30.setBankCode("CID015");
        BankDetail b31 = new BankDetail();
        b31.setBankName("State Bank of Patiala");
        b31.setBankCode("CID043");
        BankDetail b32 = new BankDetail();
        b32.setBankName("Union Bank Of India");
        b32.setBankCode("CID007");
        BankDetail b33 = new BankDetail();
        b33.setBankName("United Bank of India");
        b33.setBankCode("CID041");
        BankDetail b34 = new BankDetail();
        b34.setBankName("Vijaya Bank");
        b34.setBankCode("CID042");
        BankDetail b35 = new BankDetail();
        b35.setBankName("YES Bank");
        b35.setBankCode("CID004");

        // The order of these calls sets the list order. A new bank needs both an object above and
        // an add call here.
        bankDetailList.add(b1);
        bankDetailList.add(b2);
        bankDetailList.add(b3);
        bankDetailList.add(b4);
        bankDetailList.add(b5);
        bankDetailList.add(b6);
        bankDetailList.add(b7);
        bankDetailList.add(b8);
        bankDetailList.add(b9);
        bankDetailList.add(b10);
        bankDetailList.add(b11);
        bankDetailList.add(b12);
        bankDetailList.add(b13);
        bankDetailList.add(b14);
        bankDetailList.add(b15);
        bankDetailList.add(b16);
        bankDetailList.add(b17);
        bankDetailList.add(b18);
        bankDetailList.add(b19);
        bankDetailList.add(b20);
        bankDetailList.add(b21);
        bankDetailList.add(b22);
        bankDetailList.add(b23);
        bankDetailList.add(b24);
        bankDetailList.add(b25);
        bankDetailList.add(b26);
        bankDetailList.add(b27);
        bankDetailList.add(b28);
        bankDetailList.add(b29);
        bankDetailList.add(b30);
        bankDetailList.add(b31);
        bankDetailList.add(b32);
        bankDetailList.add(b33);
        bankDetailList.add(b34);
        bankDetailList.add(b35);

        return bankDetailList;
    }

    /**
     * Returns today's weekday as a lowercase English name, read in the device's default time zone.
     * The empty default is returned only if DAY_OF_WEEK held a value outside the seven constants.
     */
    public static String getCurrentDay() {
        String weekDay = "";
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dayOfWeek) {
            weekDay = "monday";
        } else if (Calendar.TUESDAY == dayOfWeek) {
            weekDay = "tuesday";
        } else if (Calendar.WEDNESDAY == dayOfWeek) {
            weekDay = "wednesday";
        } else if (Calendar.THURSDAY == dayOfWeek) {
            weekDay = "thursday";
        } else if (Calendar.FRIDAY == dayOfWeek) {
            weekDay = "friday";
        } else if (Calendar.SATURDAY == dayOfWeek) {
            weekDay = "saturday";
        } else if (Calendar.SUNDAY == dayOfWeek) {
            weekDay = "sunday";
        }
        return weekDay;
    }

    /**
     * Applies the same mapping as getCurrentDay to a given date in the default time zone, so an
     * instant near midnight can map to a different day in another zone. A null date throws from
     * setTime.
     */
    public static String getSelectedDay(Date sd) {
        String weekDay = "";
        Calendar c = Calendar.getInstance();
        c.setTime(sd);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dayOfWeek) {
            weekDay = "monday";
        } else if (Calendar.TUESDAY == dayOfWeek) {
            weekDay = "tuesday";
        } else if (Calendar.WEDNESDAY == dayOfWeek) {
            weekDay = "wednesday";
        } else if (Calendar.THURSDAY == dayOfWeek) {
            weekDay = "thursday";
        } else if (Calendar.FRIDAY == dayOfWeek) {
            weekDay = "friday";
        } else if (Calendar.SATURDAY == dayOfWeek) {
            weekDay = "saturday";
        } else if (Calendar.SUNDAY == dayOfWeek) {
            weekDay = "sunday";
        }
        return weekDay;
    }

    /**
     * Check WhatsApp app availability
     */
    public static boolean CheckWhatsAppAvailability(Context mContext) {
        // Prefix test for WhatsApp: any package whose name starts with com.whatsapp, including
        // longer variant names, counts as a match.
        boolean match = false;
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        final List<ResolveInfo> matches = mContext.getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo info : matches) {
            Log.d("FanLeague Utility", "app package name :: " + info.activityInfo.packageName);
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")) {
                intent.setPackage(info.activityInfo.packageName);
                match = true;
                break;
            }
        }
        return match;
    }

    /**
     * Check if user loggedin
     */
    public static boolean isUserLoggedIn(Context context) {
        // True only when the "loginPref" file holds loginStatus as true; a missing key gives
        // false. The value must be stored as a boolean, because getBoolean on a stored string
        // throws ClassCastException.
        mLoginPref = context.getSharedPreferences("loginPref", Activity.MODE_PRIVATE);
        return mLoginPref != null && mLoginPref.getBoolean("loginStatus", false);
    }

    /**
     *Get Value From Preference saved Earlier from the key
     */
    public static String getValueFromPrefrence(Context context, String key) {
        // Reads a string from the "loginPref" file and gives the empty string when the key is
        // missing, so an absent value and a blank value look the same to the caller.
        String val = "";
        mLoginPref = context.getSharedPreferences("loginPref", Activity.MODE_PRIVATE);
        if (mLoginPref != null) {
            val = mLoginPref.getString(key, "");
        }
        return val;
    }


    /**
     * save user login Data to Share preference
     */

    public static void saveToPreference(Context context, String key, String value) {
        // Writes one string into the "loginPref" file with commit, which blocks until the write is
        // done. Because values stored here are strings, reading the same key with getBoolean, as
        // isUserLoggedIn does for loginStatus, would throw ClassCastException.
        mLoginPref = context.getSharedPreferences("loginPref", Activity.MODE_PRIVATE);

        SharedPreferences.Editor e = mLoginPref.edit();
        e.putString(key, value);
        e.commit();
    }

    /**
     * Writes a string into the separate "setupPref" file, so setup values and login values never
     * share keys. commit is synchronous.
     */
    public static void saveSetup(Context context, String key, String value) {
        setupPref = context.getSharedPreferences("setupPref", Activity.MODE_PRIVATE);

        SharedPreferences.Editor e = setupPref.edit();
        e.putString(key, value);
        e.commit();
    }

    /**
     * Reads from "setupPref", giving the empty string for a missing key, just as
     * getValueFromPrefrence does for the login file.
     */
    public static String getSetup(Context context, String key) {
        String val = "";
        setupPref = context.getSharedPreferences("setupPref", Activity.MODE_PRIVATE);
        if (setupPref != null) {
            val = setupPref.getString(key, "");
        }
        return val;
    }


    /**
     * Get IP address
     */
    public static String getLocalIpAddress() {
        // Returns the first non-loopback address across all interfaces, IPv4 or IPv6, in the order
        // the system lists them; an IPv6 result keeps any zone suffix. Returns null when there is
        // no such address or when anything throws, for example iterating a null interface
        // enumeration.
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // Returns at the first match, so interfaces listed later are never
                        // examined.
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    public static String getIPAddress(boolean useIPv4) {
        // Scans interfaces in system order and returns the first non-loopback address of the
        // requested family. The families are told apart by whether the text contains a colon. IPv6
        // results lose their zone suffix and are uppercased, so "fe80::1%wlan0" becomes "FE80::1".
        String sAddr = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // sAddr is overwritten for each candidate, but only a candidate of the
                        // requested family returns it, so a non-matching address is never returned
                        // and the end of the method yields the empty string.
                        sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ipv6 zone
                                // suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } // for now eat exceptions

        return "";
    }

    /**
     * Returns two fixed shipping options, both with cost "0": delivery first, then self pickup.
     * Their codes use a dotted two-part form, and a new list is built on every call.
     */
    public static ArrayList<ShippingMethod> getShippingMethod() {
        ArrayList<ShippingMethod> methodList = new ArrayList<>();
        ShippingMethod sm1 = new ShippingMethod();
        ShippingMethod sm2 = new ShippingMethod();
        sm1.setCode("free_delivery.free_delivery");
        sm1.setCost("0");
        sm1.setTitle("Free Delivery");
        sm2.setCode("free.free");
        sm2.setCost("0");
        sm2.setTitle("I will pick up");
        methodList.add(sm1);
        methodList.add(sm2);
        return methodList;
    }

    /**
     * Returns a fresh one-item list holding only cash on delivery, with code "cod".
     */
    public static ArrayList<PaymentMethod> getPaymentMethod() {
        ArrayList<PaymentMethod> methodList = new ArrayList<>();
        PaymentMethod pm1 = new PaymentMethod();
        PaymentMethod pm2 = new PaymentMethod();
        pm1.setCode("cod");
        pm1.setTitle("Cash On Delivery");
        methodList.add(pm1);
        return methodList;
    }
    /**
     * Moves each product whose thumbnail is blank or whitespace to the end, keeping the relative
     * order of both parts, and returns the same list instance, now changed. For [A, B(blank),
     * C(blank), D] the result is [A, D, B, C]. A null list is returned as null, and a null
     * thumbnail throws NullPointerException.
     */
    public static ArrayList<ProductData> sortDishList(ArrayList<ProductData> originalList){
        ArrayList<ProductData> blankList=new ArrayList<>();
        if(originalList!=null && originalList.size()>0){
            for (int i=0;i<originalList.size();i++){
                if(originalList.get(i).getThumb_image().trim().equalsIgnoreCase("")){
                    blankList.add(originalList.get(i));
                    originalList.remove(i);
                    // the next item has shifted into index i
                    i--;
                }
            }
        }
        if(blankList!=null && blankList.size()>0){
            // Appending after the loop keeps blank-thumbnail items in their original relative
            // order behind all the others.
            originalList.addAll(blankList);
        }
        return originalList;
    }

    /**
     * Opens the app's launcher activity if it is installed, otherwise a store page through a
     * market: link. NEW_TASK is added on both paths so that a non-Activity context, such as an
     * Application, can start them. If no app handles market: links, the error is logged and
     * nothing opens.
     */
    public static void startNewActivity(Context context, String packageName) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Bring user to the market
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Log.e(TAG, anfe.toString());
            }
        }
    }

    /**
     * Opens the store listing through the market: scheme and falls back to the web URL when no app
     * handles that scheme. Neither intent adds NEW_TASK, so the context should be an Activity, and
     * an exception from the fallback call reaches the caller.
     */
    public static void openPlayStoreToUpdate(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Returns a fresh one-item list holding the free_checkout method.
     */
    public static ArrayList<PaymentMethod> getFreeCheckoutPaymentMethod() {
        ArrayList<PaymentMethod> list = new ArrayList<>();
        PaymentMethod pm = new PaymentMethod();
        pm.setCode("free_checkout");
        pm.setTitle("Free Checkout");
        list.add(pm);
        return list;
    }
}
