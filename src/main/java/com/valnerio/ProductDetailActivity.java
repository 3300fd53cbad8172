/*
 * Shows the detail screen for one product, starting from a ProductData passed in the launching
 * intent and then replacing it with the server's copy. onCreate looks up the views in initUI,
 * renders the intent's data with displayDetail, and starts up to three background tasks: one
 * reloads the product, one loads its vendor into the chef panel, and one loads that vendor's other
 * dishes into a horizontal strip. The tasks write shared fields (productData, chefData, dishList)
 * that the click handlers read later, so the chef actions need DownloadVendors to have finished
 * first. Adding to the cart edits the selected-product list held by InformationStorage, and the
 * cart badge mirrors that list's size.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valnerio.datamodels.ChefsReview;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.datamodels.Vendor;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.ChefProductListParser;
import com.valnerio.parser.ChefReviewListParser;
import com.valnerio.parser.ProductListParser;
import com.valnerio.parser.VendorListParser;
import com.valnerio.utils.CircularImageView;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The product being shown. It is replaced when GetProductDetailTask returns or when a dish in
     * the strip is tapped, and it is changed in place (wishlist flag, description, cart quantity
     * and instruction).
     */
    private ProductData productData;
    private TextView productPrice, productDescription, productTitle;
    private WebView webviewDisc;
    private TextView txtPortionSize, txtServeHowMany, txtOrderBefore, txtMinOrder, txtOrderWithin;
    private ImageView imgForward, imgVegNonVeg, imgBack, imgProduct, imgFav, imgEdetRating, imgContactChef,
            imgAddToCart;
    private CircularImageView imgChef;
    private TextView txtChefName, txtChefAddress;
    private RatingBar ratingChef;
    private LinearLayout layoutDishesContainer, rating, layoutChefDetail, layoutChefSeparator, layoutProductSeparator,
            layoutAddToCart, mServeHowManyLayout, mPortionSizeLayout;
    private RelativeLayout layoutHeader, layoutHeaderParent, mParentlayLayout;
    private Button plusBtn, minusBtn;
    private EditText edtQuantity, edtSpecialInstruction;
    /**
     * The vendor's other dishes, set by DownloadProducts; each strip row's listener looks up its
     * dish in this list by the index it had when the row was built.
     */
    private ArrayList<ProductData> dishList;
    private ArrayList<ChefsReview> rviewList;
    private ImageView mBackImageView;
    private Context mContext;
    private Intent mIntent;
    private ImageButton mCartBtn;
    private TextView mCartSizeTextView;
    private TextView mTitleTextView;
    /**
     * The vendor record from DownloadVendors. It stays null until that task returns a non-empty
     * list, and the write-review, contact and rating handlers read it, so they depend on that task
     * having completed.
     */
    private Vendor chefData;
    /**
     * Category string attached to every analytics click event sent from this screen.
     */
    String category = "";
    private static final String TAG = ProductDetailActivity.class.getSimpleName();

    private double subTotal = 0.0;

    /**
     * Id of the vendor that DownloadVendors fetches. It is taken from the intent's product and
     * overwritten when a strip dish is tapped.
     */
    private String vendor_id = "";
    // For Party Menu

    private int min_amount = 0; // party minimum order quantity multiplied by price
    /**
     * Set from the "isParty" intent extra. When true, the minimum-order text shows min_amount
     * instead of the vendor's own minimum.
     */
    private boolean isParty = false;
    /**
     * Party minimum kept from the intent's product, so GetProductDetailTask can restore it when
     * the server's copy comes back with it empty.
     */
    private String party_min = "";
    /**
     * Stops displayDetail from loading the product image a second time when it re-renders after
     * the server reply; the strip click clears it so the new dish's image loads.
     */
    private boolean isImageLoaded = false;
    FoodOrderingApp foodOrderingApp;
    /**
     * Stays null if either checked exception is thrown in onCreate, because both catches only
     * print the stack trace.
     */
    CleverTapAPI cleverTap;
    /**
     * Tracker that every screen view and click event on this screen is sent through.
     */
    Tracker t;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: the tracker first, then initUI, then displayDetail.
        // displayDetail writes into the views that initUI looks up, so it must come after initUI.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetail);
        mContext = ProductDetailActivity.this;
        foodOrderingApp = new FoodOrderingApp();
        t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
        t.setScreenName("Product Detail Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        category = "category_Product_Detail_Screen";
        try {
            cleverTap = CleverTapAPI.getInstance(getApplicationContext());
            CleverTapAPI.setDebugLevel(1);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            e.printStackTrace();
        }
        initUI();

        // With no extras, or no "productDetail" serializable among them, the screen keeps its
        // empty views and no task is started.
        if (getIntent().getExtras() != null) {
            productData = (ProductData) getIntent().getExtras().getSerializable("productDetail");
            if (productData != null) {
                displayDetail();
                System.out.println("product_id :: " + productData.getProduct_id() + " :: " + productData.getName()
                        + " :: " + productData.getThumb_image() + " :: " + productData.getHref());
                // displayDetail has already shown the intent's copy; this task replaces
                // productData with the server's copy and renders it again.
                new GetProductDetailTask(productData.getProduct_id()).execute();
                mTitleTextView.setText(productData.getName());
                // An empty vendor id skips both the vendor download and the dish strip, which
                // leaves chefData null and the chef panel hidden.
                if (!productData.getVendor_id().equalsIgnoreCase("")) {
                    vendor_id = productData.getVendor_id();
                    new DownloadVendors().execute();
                    new DownloadProducts().execute();
                }

                // onPostExecute of the task started above runs on the main thread, so it cannot
                // run before onCreate returns; the task therefore sees the isParty and min_amount
                // values set here.
                isParty = getIntent().getBooleanExtra("isParty", false);
                if (isParty) {
                    party_min = productData.getParty_min_order();
                    // Worked example: party minimum "5" and price "Rs1,200" give 5 * 1200 = 6000.
                    // A non-digit in either part throws NumberFormatException, and nothing here
                    // catches it.
                    min_amount = Integer.parseInt(productData.getParty_min_order()) * Integer
                            .parseInt(productData.getPrice().substring(2).replace(",", ""));
                    System.out.println("" + productData.getVendor_minimum_order_amount());
                    // The vendor minimum is replaced by the Rs string followed by min_amount with
                    // no space, so showOtherDetail's non-party branch would show the computed
                    // total.
                    productData.setVendor_minimum_order_amount(mContext.getString(R.string.Rs) + min_amount);
                    System.out.println("" + productData.getVendor_minimum_order_amount());
                }
            }
        }
    }

    /**
     * Looks up each view once and registers this activity as the click listener. onClick tells the
     * sources apart by comparing references against these fields. The arrows, the chef panel and
     * both separators start hidden until the download tasks show them.
     */
    private void initUI() {
        mParentlayLayout = (RelativeLayout) findViewById(R.id.productdetail_parentLayout);
        mTitleTextView = (TextView) findViewById(R.id.textViewTitle);
        // productData is still null when onCreate calls this method, so the title is actually set
        // later in onCreate.
        if (productData != null) {
            mTitleTextView.setText(productData.getName());
        }
        mBackImageView = (ImageView) findViewById(R.id.imageViewBack);
        mBackImageView.setOnClickListener(this);
        mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
        rating = (LinearLayout) findViewById(R.id.chefdetail_layoutRating);
        rating.setOnClickListener(ProductDetailActivity.this);

        mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
        mCartBtn.setOnClickListener(ProductDetailActivity.this);
        imgProduct = (ImageView) findViewById(R.id.productImage);
        imgVegNonVeg = (ImageView) findViewById(R.id.productdetail_imgVegNonveg);
        imgFav = (ImageView) findViewById(R.id.productdetail_imgFav);
        imgFav.setOnClickListener(ProductDetailActivity.this);
        productPrice = (TextView) findViewById(R.id.productPrice);
        productDescription = (TextView) findViewById(R.id.productDescription);
        webviewDisc = (WebView) findViewById(R.id.webview_productDescription);
        productTitle = (TextView) findViewById(R.id.productTitle);
        txtPortionSize = (TextView) findViewById(R.id.portionsize);
        txtServeHowMany = (TextView) findViewById(R.id.serveHowMany);
        txtOrderBefore = (TextView) findViewById(R.id.productdetail_txtOrderBefore);
        txtMinOrder = (TextView) findViewById(R.id.productdetail_txtMinimumOrder);
        txtOrderWithin = (TextView) findViewById(R.id.productdetail_txtDeliveryWithin);
        mPortionSizeLayout = (LinearLayout) findViewById(R.id.portinsize_layout);
        mServeHowManyLayout = (LinearLayout) findViewById(R.id.serveshowmany_layout);
        edtQuantity = (EditText) findViewById(R.id.productdetail_edtQuantity);
        layoutHeader = (RelativeLayout) findViewById(R.id.productdetail_layoutHeader);
        layoutHeader.setOnClickListener(this);
        imgAddToCart = (ImageView) findViewById(R.id.productdeatil_imgAddToCart);
        imgAddToCart.setOnClickListener(this);
        imgChef = (CircularImageView) findViewById(R.id.productdetail_imgChef);
        txtChefName = (TextView) findViewById(R.id.productdetail_txtChefname);
        txtChefName.setOnClickListener(this);
        txtChefAddress = (TextView) findViewById(R.id.productdetail_txtaddress);
        ratingChef = (RatingBar) findViewById(R.id.productdetail_ratingChef);
        imgEdetRating = (ImageView) findViewById(R.id.productdetail_imgEditRating);
        imgContactChef = (ImageView) findViewById(R.id.productdetail_imgContactChef);
        layoutDishesContainer = (LinearLayout) findViewById(R.id.productdetail_layoutDishesContainer);
        plusBtn = (Button) findViewById(R.id.cartitemlistrow_plus);
        minusBtn = (Button) findViewById(R.id.cartitemlistrow_minus);
        layoutChefDetail = (LinearLayout) findViewById(R.id.productdetail_layoutChefDetail);
        layoutChefSeparator = (LinearLayout) findViewById(R.id.productdetail_layoutChefSeparater);
        layoutProductSeparator = (LinearLayout) findViewById(R.id.productdetail_layoutProductSeparator);

        edtSpecialInstruction = (EditText) findViewById(R.id.productdetail_edtspecialinstruction);
        layoutAddToCart = (LinearLayout) findViewById(R.id.productdetail_layoutAddToCart);
        layoutAddToCart.setOnClickListener(this);
        rating = (LinearLayout) findViewById(R.id.chefdetail_layoutRating);
        rating.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.productdetail_imgBack);
        imgForward = (ImageView) findViewById(R.id.productdetail_imgForward);
        // The strip arrows stay hidden until showdishes receives a non-empty dish list.
        imgBack.setVisibility(View.GONE);
        imgForward.setVisibility(View.GONE);
        layoutChefDetail.setVisibility(View.GONE);
        layoutChefSeparator.setVisibility(View.GONE);
        layoutProductSeparator.setVisibility(View.GONE);

        plusBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        imgEdetRating.setOnClickListener(this);
        imgContactChef.setOnClickListener(this);
    }

    /**
     * Renders productData into the views. It is called from onCreate, after GetProductDetailTask
     * returns, and after a strip dish is tapped.
     */
    private void displayDetail() {
        // Spaces become %20 before loading. A path without "http" is treated as relative and
        // prefixed with the shop's base address; for example, "img/a b.jpg" loads as that base
        // plus "img/a%20b.jpg".
        String imgurl = productData.getThumb_image().replaceAll(" ", "%20");
        if (!isImageLoaded) {
            // An empty thumbnail path loads nothing and leaves isImageLoaded false, so a later
            // call can still try again.
            if (!imgurl.equalsIgnoreCase("")) {
                if (!imgurl.contains("http") && !imgurl.contains("https")) {
                    Picasso.with(mContext).load("https://www.foodshop.example/" + imgurl.replace(" ", "%20"))
                            .placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect)
                            .into(imgProduct);
                    isImageLoaded = true;
                } else {
                    Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect)
                            .error(R.drawable.food_defaul_image_rect).into(imgProduct);
                    isImageLoaded = true;
                }
            }
        }
        // The type is matched by name or by numeric code, ignoring case. "Veg" or "0" shows the
        // veg icon, "Non Veg" or "1" shows the non-veg icon, and "Unknown", "2" or any other value
        // hides the icon.
        if (productData.getProduct_type().equalsIgnoreCase("Unknown") || productData.getProduct_type()
                .equalsIgnoreCase("2")) {
            imgVegNonVeg.setVisibility(View.GONE);
        } else {
            if (productData.getProduct_type().equalsIgnoreCase("Veg") || productData.getProduct_type()
                    .equalsIgnoreCase("0")) {
                imgVegNonVeg.setVisibility(View.VISIBLE);
                imgVegNonVeg.setImageResource(R.drawable.veg_icon);
            } else {
                if (productData.getProduct_type().equalsIgnoreCase("Non Veg") || productData.getProduct_type()
                        .equalsIgnoreCase("1")) {
                    imgVegNonVeg.setVisibility(View.VISIBLE);
                    imgVegNonVeg.setImageResource(R.drawable.nonveg_icon);
                } else {
                    imgVegNonVeg.setVisibility(View.GONE);
                }
            }
        }
        // A wishlist value of 1 means favourited. Any other value shows the inactive heart.
        if (productData.getWishlist() == 1) {
            imgFav.setImageResource(R.drawable.fav_active);
        } else {
            imgFav.setImageResource(R.drawable.fav_inactive);
        }
        imgProduct.setOnClickListener(ProductDetailActivity.this);
        productPrice.setText(productData.getPrice());
        // The quantity starts at the product's minimum, which the minus button will not step
        // below.
        edtQuantity.setText(productData.getMin_quantity());
        // The plain TextView gets the description before the rewrites below; only the WebView sees
        // the rewritten HTML.
        productDescription.setText(Html.fromHtml(productData.getDescription()));

        // The rewritten text is stored back into productData, so later calls see it. A second pass
        // changes nothing, because the replaced text no longer contains "h3" or "<li>".
        productData.setDescription(productData.getDescription().replace("h3", "h5"));
        productData.setDescription(productData.getDescription().replace("<li>", "<li style=\"font-size:12px\";>"));
        webviewDisc.loadDataWithBaseURL(null, productData.getDescription(), "text/html", "utf-8", null);
        productTitle.setText(productData.getName());
        Utility.overrideBoldFonts(mContext, productTitle);
        // The portion row shows only when both the descriptive size and the quantity type are
        // non-empty and not "0" after trimming. For example, "250" and "gm" show "250 gm"; "250"
        // with "0" hides the row.
        if (productData.getDescriptive_size().trim().equalsIgnoreCase("0") || productData.getDescriptive_size().trim()
                .equalsIgnoreCase("") || productData.getQuantity_type().trim().equalsIgnoreCase("0")
                || productData.getQuantity_type().trim().equalsIgnoreCase("")) {
            mPortionSizeLayout.setVisibility(View.GONE);
            txtPortionSize.setText("");
        } else {
            mPortionSizeLayout.setVisibility(View.VISIBLE);
            txtPortionSize.setText(
                    productData.getDescriptive_size() + " " + productData.getQuantity_type());
        }
        // The same rule applies to serves-how-many: an empty or "0" value hides the row, and any
        // other value is shown as it is.
        if (productData.getServer_how_many().trim().equalsIgnoreCase("0") || productData.getServer_how_many().trim()
                .equalsIgnoreCase("")) {
            mServeHowManyLayout.setVisibility(View.GONE);
            txtServeHowMany.setText("");
        } else {
            mServeHowManyLayout.setVisibility(View.VISIBLE);
            txtServeHowMany.setText(productData.getServer_how_many());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so that analytics can measure how long the
        // screen was visible.
        GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
            mCartSizeTextView.setVisibility(View.VISIBLE);
            mCartSizeTextView.setText("" + InformationStorage.getInstance().getmSelectedProductList().size());
        } else {
            mCartSizeTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == layoutHeader) {
            // Header clicks are ignored
        } else if (v == imgEdetRating) {

            // Logs the event under the "Chef Detail Screen" name before opening the review form
            // with chefData under the key "vendor" and its id as "vendor_id".
            t.setScreenName("Chef Detail Screen");
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
                    .setLabel("User clicked on Write Review button.")
                    .build());
            mIntent = new Intent(mContext, WriteReviewActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("vendor", chefData);
            mIntent.putExtras(b);
            mIntent.putExtra("vendor_id", chefData.getVendor_id());
            startActivity(mIntent);
        } else if (v == txtChefName) {
            // The chef screen receives the vendor under the key "Vendor" with a capital V, unlike
            // the "vendor" key used for the other chef screens.
            mIntent = new Intent(mContext, ChefDetailActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("Vendor", chefData);
            mIntent.putExtras(b);
            startActivity(mIntent);
        } else if (v == imgContactChef) {
            mIntent = new Intent(mContext, ChefContactActivity.class);
            mIntent.putExtra("chefid", chefData.getVendor_id());
            Bundle b = new Bundle();
            b.putSerializable("vendor", chefData);
            mIntent.putExtras(b);
            startActivity(mIntent);
        } else if (v == imgFav) {
            // For a logged-in user, the flag and the heart icon flip right after addToFav is
            // called, without waiting for its outcome. A guest only gets a login prompt.
            if (Utility.isUserLoggedIn(mContext)) {
                if (productData.getWishlist() == 0) {
                    super.addToFav(productData.getProduct_id(), true);
                    productData.setWishlist(1);
                    imgFav.setImageResource(R.drawable.fav_active);
                } else {
                    super.addToFav(productData.getProduct_id(), false);
                    productData.setWishlist(0);
                    imgFav.setImageResource(R.drawable.fav_inactive);
                }
            } else {
                Utility.showMessageDialog(mContext, "Please login first to add into wishlist.", null);
            }
        } else if (v == layoutAddToCart) {
            t.setScreenName("Product Detail Screen");
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
                    .setLabel("User clicked on Add To Cart button.")
                    .build());
            // Copies the vendor's leave dates onto the product before it enters the cart; this
            // happens only when chefData has loaded.
            if (chefData != null) {
                productData.setVendor_end_leave_date(chefData.getVendor_date_end());
                productData.setVendor_start_leave_date(chefData.getVendor_date_start());
            }
            // An empty field or a value of zero or less adds nothing, but the badge is still
            // refreshed below. A non-numeric value makes parseInt throw.
            if (!edtQuantity.getText().toString().equalsIgnoreCase("") && Integer.parseInt(
                    edtQuantity.getText().toString()) > 0) {
                int quantity = Integer.parseInt(edtQuantity.getText().toString());
                if (InformationStorage.getInstance().getmSelectedProductList() != null
                        && InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
                    boolean flag = false;
                    // If the cart already holds the same product id (compared ignoring case), that
                    // entry's quantity and instruction are overwritten instead of adding a
                    // duplicate. For example, an entry for product "42" with quantity 2 becomes
                    // quantity 5 when 5 is entered, and the cart size stays the same.
                    for (int i = 0; i < InformationStorage.getInstance().getmSelectedProductList().size(); i++) {
                        if (InformationStorage.getInstance().getmSelectedProductList().get(i).getProduct_id()
                                .equalsIgnoreCase(productData.getProduct_id())) {
                            InformationStorage.getInstance().getmSelectedProductList().get(i)
                                    .setSelectedQuantity(quantity);
                            InformationStorage.getInstance().getmSelectedProductList().get(i)
                                    .setSpecial_instruction(edtSpecialInstruction.getText().toString());
                            // Records the vendor of the entry just changed as the last-selected
                            // chef in the shared storage.
                            InformationStorage.getInstance().setmLastSelectedProductChefId(
                                    InformationStorage.getInstance().getmSelectedProductList().get(i).getVendor_id());
                            // flag stops the append below once a matching entry has been updated.
                            flag = true;
                            Intent mIntent = new Intent(mContext, CartActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("selectedProductList",
                                    InformationStorage.getInstance().getmSelectedProductList());
                            mIntent.putExtras(b);
                            Utility.showMessage(mContext, "Added to cart.");
                        }

                    }
                    if (!flag) {
                        // No match, so productData itself is appended. The list and this screen
                        // share that object until productData is reassigned, so a later wishlist
                        // toggle also shows on the cart entry.
                        productData.setSelectedQuantity(quantity);
                        productData.setSpecial_instruction(edtSpecialInstruction.getText().toString());
                        InformationStorage.getInstance().getmSelectedProductList().add(productData);
                        InformationStorage.getInstance().setmLastSelectedProductChefId(productData.getVendor_id());
                        Intent mIntent = new Intent(mContext, CartActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("selectedProductList",
                                InformationStorage.getInstance().getmSelectedProductList());
                        mIntent.putExtras(b);
                        Utility.showMessage(mContext, "Added to cart.");
                    }
                } else {
                    // The cart list is empty here, so the product is appended without searching
                    // for a match.
                    productData.setSelectedQuantity(quantity);
                    productData.setSpecial_instruction(edtSpecialInstruction.getText().toString());
                    InformationStorage.getInstance().getmSelectedProductList().add(productData);
                    InformationStorage.getInstance().setmLastSelectedProductChefId(productData.getVendor_id());
                    Intent mIntent = new Intent(mContext, CartActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("selectedProductList",
                            InformationStorage.getInstance().getmSelectedProductList());
                    mIntent.putExtras(b);
                    Utility.showMessage(mContext, "Added to cart.");
                }
            }
            // Runs whether or not anything was added, so the badge always matches the list size
            // after a tap.
            updateCart();
        } else if (v == mBackImageView) {
            finish();
        } else if (v == mCartBtn) {
            // Opens the cart only when it has items, and closes this screen when it does.
            if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
                mIntent = new Intent(mContext, CartActivity.class);
                startActivity(mIntent);
                finish();
            } else {
                Utility.showMessage(mContext, "Cart is empty");
            }
        } else if (v == mBackImageView) {
            t.setScreenName("Product Detail Screen");
            t.send(new HitBuilders.EventBuilder().setCategory(category).setAction("Click")
                    .setLabel("User clicked on Chef Name.")
                    .build());
            if (InformationStorage.getInstance().getmVendorList() != null
                    && InformationStorage.getInstance().getmVendorList().size() > 0) {
                boolean flag = false;
                for (int i = 0; i < InformationStorage.getInstance().getmVendorList().size(); i++) {
                    if (productData.getVendor_id().equalsIgnoreCase(
                            InformationStorage.getInstance().getmVendorList().get(i).getVendor_id())) {
                        flag = true;
                        mIntent = new Intent(mContext, ChefDetailActivity.class);
                        mIntent.putExtra("Vendor",
                                (Serializable) InformationStorage.getInstance().getmVendorList().get(i));
                        mIntent.putExtra("chefofmonth", false);
                        mIntent.putExtra("chefdetail", true);
                        startActivity(mIntent);
                    }
                }
                if (!flag) {
                    new DownloadVendors().execute();

                }
            } else {
                new DownloadVendors().execute();
            }
        } else if (v == imgProduct) {
            // Passes the raw thumbnail path, without the %20 encoding or the base-address prefix
            // that displayDetail applies.
            mIntent = new Intent(mContext, FullImageViewActivity.class);
            mIntent.putExtra("url", productData.getThumb_image());
            startActivity(mIntent);
        } else if (v == rating) {
            // Opens the reviews screen with the vendor id under "chefid" and the vendor under
            // "vendor", so chefData must already be set.
            mIntent = new Intent(mContext, ChefReviewsActivity.class);
            mIntent.putExtra("chefid", chefData.getVendor_id());
            Bundle b = new Bundle();
            b.putSerializable("vendor", chefData);
            mIntent.putExtras(b);
            startActivity(mIntent);
        } else if (v == plusBtn && !edtQuantity.getText().toString().equalsIgnoreCase("")) {
            // No upper bound; a non-empty field must hold a number or parseInt throws.
            edtQuantity.setText("" + (Integer.parseInt(edtQuantity.getText().toString()) + 1));
        } else if (v == minusBtn && !edtQuantity.getText().toString().equalsIgnoreCase("")) {
            // At the minimum, minus shows a dialog instead of decrementing, and a value typed
            // below the minimum is left as it is. With a minimum of "2", the value steps 4, 3, 2,
            // and the next tap shows the message. Both values must parse as integers.
            ProductData subdata = productData;
            if (Integer.parseInt(edtQuantity.getText().toString()) == Integer.parseInt(subdata.getMin_quantity())) {
                Utility.showMessageDialog(mContext, "Minimum Order quantity set for this item is "
                        + subdata.getMin_quantity() + ".", null);
            } else if (Integer.parseInt(edtQuantity.getText().toString()) > Integer
                    .parseInt(subdata.getMin_quantity())) {
                edtQuantity.setText("" + (Integer.parseInt(edtQuantity.getText().toString()) - 1));
            }
        }
    }

    /**
     * Fills the chef panel from chefData. It is called by DownloadVendors on success and after a
     * strip tap once chefData exists. In party mode the minimum shows the Rs string, a space, and
     * min_amount.
     */
    private void showChefDetail() {
        layoutChefDetail.setVisibility(View.VISIBLE);
        layoutChefSeparator.setVisibility(View.VISIBLE);
        if (isParty) {
            txtMinOrder.setText(mContext.getString(R.string.Rs) + " " + min_amount);
        } else {
            txtMinOrder.setText(chefData.getMinimum_order_amount());
        }
        // order_before is shown with " Hrs" appended, so the value is expected to be a bare number
        // of hours.
        txtOrderBefore.setText(chefData.getOrder_before() + " Hrs");
        txtOrderWithin.setText(chefData.getDelivery_within());
        txtChefName.setText(chefData.getName());
        txtChefAddress.setText(chefData.getAddress());
        // An empty rating leaves the bar unchanged; a rating that is not a number makes parseFloat
        // throw.
        if (!chefData.getRating().equalsIgnoreCase("")) {
            ratingChef.setRating(Float.parseFloat(chefData.getRating()));
        }

        // The chef image follows the same URL rule as the product image: spaces become %20, and a
        // path without "http" gets the base-address prefix.
        String chefimgurl = chefData.getLthumb().replaceAll(" ", "%20");

        System.out.println("inside if means https exist :: " + chefimgurl);
        if (!chefimgurl.contains("http") && !chefimgurl.contains("https")) {
            System.out.println("inside else means https not exist :: https://www.foodshop.example/" + chefimgurl);
            Picasso.with(mContext).load("https://www.foodshop.example/" + chefimgurl.replace(" ", "%20"))
                    .placeholder(R.drawable.profile).error(R.drawable.profile).into(imgChef);
        } else {
            Picasso.with(mContext).load(chefimgurl).placeholder(R.drawable.profile).error(R.drawable.profile)
                    .into(imgChef);
            System.out.println("inside if means https exist :: " + chefimgurl);
        }
        // A vendor whose name contains "Party Cloud" has the panel hidden again after it is
        // filled, while the separator stays visible.
        if (chefData.getName().contains("Party Cloud")) {
            layoutChefDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback when no vendor record is available. It reads the minimum order, order-before and
     * delivery-within values from the vendor fields stored on productData.
     */
    private void showOtherDetail() {
        if (isParty) {
            txtMinOrder.setText(mContext.getString(R.string.Rs) + " " + min_amount);
        } else {
            txtMinOrder.setText(productData.getVendor_minimum_order_amount());
        }
        txtOrderBefore.setText(productData.getOrder_before() + " Hrs");
        txtOrderWithin.setText(productData.getVendor_delivery_within());
    }

    /**
     * Inflates one row per dish and appends it to the container without clearing it first, so each
     * call adds rows after any already there. An empty or null list leaves the strip and its
     * arrows hidden.
     */
    private void showdishes() {
        if (dishList != null && dishList.size() > 0) {
            layoutProductSeparator.setVisibility(View.GONE);
            imgBack.setVisibility(View.VISIBLE);
            imgForward.setVisibility(View.VISIBLE);
            for (int i = 0; i < dishList.size(); i++) {
                View viewDish = getLayoutInflater().inflate(R.layout.row_chef_dishes, null);

                TextView txtDishName = (TextView) viewDish.findViewById(R.id.rowchefdishes_txtDishname);
                txtDishName.setText(dishList.get(i).getName());
                // Each dish image uses the same %20 encoding and relative-path prefix as the main
                // product image.
                String imgurl = dishList.get(i).getThumb_image().replaceAll(" ", "%20");

                System.out.println("inside if means https exist :: " + imgurl);
                if (!imgurl.contains("http") && !imgurl.contains("https")) {
                    System.out.println("inside else means https not exist :: https://www.foodshop.example/" + imgurl);
                    Picasso.with(mContext).load("https://www.foodshop.example/" + imgurl.replace(" ", "%20"))
                            .placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect)
                            .into((CircularImageView) viewDish.findViewById(R.id.rowchefdishs_imgDish));
                } else {
                    Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect)
                            .error(R.drawable.food_defaul_image_rect)
                            .into((CircularImageView) viewDish.findViewById(R.id.rowchefdishs_imgDish));
                    System.out.println("inside if means https exist :: " + imgurl);
                }
                layoutDishesContainer.addView(viewDish);
                // The loop index is captured as a final string for the anonymous listener and
                // parsed back on click, so row i refers to dishList index i.
                final String position = Integer.toString(i);
                LinearLayout layoutProduct = (LinearLayout) viewDish.findViewById(R.id.rowchefdishes_layoutParent);
                layoutProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Swapping in a dish reloads it from the server, re-renders it, and
                        // recomputes the party minimum with the same price-times-minimum formula
                        // used in onCreate. vendor_id changes, but DownloadVendors is not re-run,
                        // so the chef panel keeps the vendor already loaded.
                        if (dishList != null && dishList.size() > 0) {
                            vendor_id = dishList.get(Integer.parseInt(position)).getVendor_id();
                            productData = dishList.get(Integer.parseInt(position));
                            new GetProductDetailTask(dishList.get(Integer.parseInt(position)).getProduct_id())
                                    .execute();
                            // Cleared before displayDetail so that the tapped dish's image
                            // replaces the previous one.
                            isImageLoaded = false;
                            displayDetail();
                            if (isParty) {
                                System.out.println("" + productData.getVendor_minimum_order_amount());
                                min_amount = Integer.parseInt(productData.getParty_min_order()) * Integer
                                        .parseInt(productData.getPrice().substring(2).replace(",", ""));
                                party_min = productData.getParty_min_order();
                                productData.setVendor_minimum_order_amount(mContext.getString(R.string.Rs) + min_amount);
                                System.out.println("" + productData.getVendor_minimum_order_amount());
                            }
                            if (chefData != null) {
                                showChefDetail();
                            } else {
                                showOtherDetail();
                            }
                        } else {
                            // Reached only if dishList has become null or empty after the rows
                            // were built.
                            Utility.showMessage(mContext, "No Network");
                        }
                    }
                });
            }
        }
    }

    /**
     * Scrolls the strip so the child at position sits in the middle of the screen. With a
     * 1080-pixel-wide screen and a child whose left edge is at 900 and width is 200, newX = 900 +
     * 100 - 540 = 460. A child near the start gives a negative result, which is clamped to 0.
     */
    public void centerTabItem(int position) {
        Display display = getWindowManager().getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int screenWidth = display.getWidth();
        // get the left x position of the view centered
        int leftX = layoutDishesContainer.getChildAt(position).getLeft();
        int newX = leftX + layoutDishesContainer.getChildAt(position).getWidth() / 2 - screenWidth / 2;
        if (newX < 0) {
            newX = 0;
        }
        ((HorizontalScrollView) findViewById(R.id.productdetail_horizontalscrollview)).scrollTo(newX, 0);
    }

    /**
     * Fetches one product by id and replaces productData with the first entry of the reply. The
     * progress dialog cannot be cancelled, so onCancel has nothing to do.
     */
    private class GetProductDetailTask extends AsyncTask<String, String, ProductListing>
            implements DialogInterface.OnCancelListener {

        ProgressHUD mProgressDialog = null;
        String id = "";

        public GetProductDetailTask(String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            mProgressDialog = ProgressHUD.show(mContext, "Loading Dishes Detail...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected ProductListing doInBackground(String... f_url) {
            // The product URL is built from the id given to the constructor, and the parsed
            // listing is handed to onPostExecute on the main thread.
            ProductListParser plistParser = new ProductListParser(
                    "https://www.foodshop.example/api/v1/product/product/" + id, mContext);
            ProductListing listData = plistParser.getParseData();
            return listData;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(ProductListing listData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // A null listing dismisses the dialog and changes nothing else, so the intent's data
            // stays on screen.
            if (listData != null) {
                if (listData.getPlist() != null && listData.getPlist().size() > 0) {
                    productData = listData.getPlist().get(0);
                    // The server's copy does not carry the overridden minimum, so party mode
                    // writes it again (this time with a space after Rs) and restores party_min if
                    // the reply left the party minimum empty.
                    if (isParty) {
                        System.out.println("" + productData.getVendor_minimum_order_amount());
                        productData.setVendor_minimum_order_amount(mContext.getString(R.string.Rs) + " " + min_amount);
                        if (productData.getParty_min_order().equalsIgnoreCase("")) {
                            productData.setParty_min_order(party_min);
                        }
                        System.out.println("" + productData.getVendor_minimum_order_amount());
                    }
                    HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                    prodViewedAction.put("Product Name", productData.getName());
                    prodViewedAction.put("Price", productData.getPrice());
                    prodViewedAction.put("Currency", "INR");
                    // Sends a "Product Viewed" event with the name, the price and the fixed
                    // currency "INR".
                    cleverTap.event.push("Product Viewed", prodViewedAction);
                    displayDetail();
                } else {
                    // An empty product list shows the server's message and keeps the previous
                    // productData.
                    Constants.showAlertDialog(listData.getMessage(), mContext);
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }

    /**
     * Fetches the vendor for vendor_id. The first entry becomes chefData and fills the chef panel;
     * an empty result falls back to the product's own vendor fields.
     */
    private class DownloadVendors extends AsyncTask<String, String, VendorListing>
            implements DialogInterface.OnCancelListener {
        ProgressHUD mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading Chef Detail...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected VendorListing doInBackground(String... f_url) {
            VendorListParser vlistParser = new VendorListParser(
                    "https://www.foodshop.example/api/v1/module/chefdetail/" + vendor_id, mContext);
            // Logs productData's vendor id, which can differ from vendor_id once a strip dish has
            // been tapped.
            Log.d(TAG, "vendor id :: " + productData.getVendor_id());
            VendorListing listData = vlistParser.getParseData();
            return listData;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(VendorListing listData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (listData != null) {
                if (listData.getVendorList() != null && listData.getVendorList().size() > 0) {
                    chefData = listData.getVendorList().get(0);
                    showChefDetail();
                } else {
                    // Without a vendor record, the panel and its separator stay hidden,
                    // showOtherDetail fills the order details from the product, and an alert is
                    // shown.
                    layoutChefDetail.setVisibility(View.GONE);
                    layoutChefSeparator.setVisibility(View.GONE);
                    showOtherDetail();
                    Constants.showAlertDialog("Chef detail not found", mContext);
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Makes two requests in one background run, the vendor's dishes and then its reviews, both
     * keyed by productData's vendor id at the time the task runs. The reviews are written to
     * rviewList from the background thread.
     */
    private class DownloadProducts extends AsyncTask<String, String, ProductListing>
            implements DialogInterface.OnCancelListener {
        ProgressHUD mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = ProgressHUD.show(mContext, "Loading Dishes Detail...", true, true, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected ProductListing doInBackground(String... f_url) {
            ChefProductListParser plistParser = new ChefProductListParser(
                    "https://www.foodshop.example/api/v1/module/chefproducts?access_token=YOUR_ACCESS_TOKEN&cid="
                            + productData.getVendor_id(), mContext);
            ProductListing listData = plistParser.getParseData();
            ChefReviewListParser r_plistParser = new ChefReviewListParser(
                    "https://www.foodshop.example/api/v1/module/chefreviews?access_token=YOUR_ACCESS_TOKEN&cid="
                            + productData.getVendor_id(), mContext);
            rviewList = r_plistParser.getParseData();
            return listData;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(ProductListing listData) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (listData != null) {
                // A non-null list goes to showdishes even when it is empty, in which case no rows
                // or arrows appear. A null list hides the separator and shows the server's
                // message.
                if (listData.getPlist() != null) {
                    dishList = listData.getPlist();
                    showdishes();
                } else {
                    layoutProductSeparator.setVisibility(View.GONE);
                    Constants.showAlertDialog(listData.getMessage(), mContext);
                }
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Mirrors onResume: shows the number of cart entries (distinct products, not total quantity),
     * or hides the badge while keeping its space when the cart is empty.
     */
    private void updateCart() {
        if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
            mCartSizeTextView.setVisibility(View.VISIBLE);
            mCartSizeTextView.setText("" + InformationStorage.getInstance().getmSelectedProductList().size());
        } else {
            mCartSizeTextView.setVisibility(View.INVISIBLE);
        }
    }
}
