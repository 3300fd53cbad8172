/*
 * Shows one product that arrives in the Intent extra "productDetail", then reloads it from the
 * server with GetProductDetailTask, which swaps in the first product returned and redraws the
 * screen through displayDetail. When the Intent flag "isParty" is set, a party minimum amount is
 * worked out from the party minimum order and the price, and it is written into the product as its
 * vendor minimum. Clicks toggle the wishlist, step the quantity without going below the minimum
 * quantity, open the full image or the cart, and add the product to the cart list held by the
 * InformationStorage singleton. That same list drives the cart badge in onResume and updateCart.
 */
package com.valnerio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.datamodels.Vendor;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.ProductListParser;
import com.valnerio.utils.Constants;
import com.valnerio.utils.ProgressHUD;
import com.valnerio.utils.Utility;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks on its own views: onClick finds the source by comparing the clicked view with the
 * fields looked up in initUI.
 */
public class PartyDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgProduct;
	private ImageView imgVegNonVeg;
	private ImageView imgFav;
	/**
	 * Analytics tracker that receives the screen view in onCreate and the Add to Cart event in
	 * onClick.
	 */
	Tracker t;
	FoodOrderingApp foodOrderingApp;
	private EditText edtQuantity;
	private TextView txtOrderBefore, txtMinOrder, txtOrderWithin, txtPrice;
	private Button plusBtn;
	private Button minusBtn;
	private Vendor chefData;
	/**
	 * Used as the event category for the Add to Cart analytics event.
	 */
	String category = "";
	private TextView productPrice;
	private TextView productDescription;
	private TextView productTitle;
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	/**
	 * Starts as the product from the Intent and is replaced by the server copy in onPostExecute;
	 * onClick may put this same object into the shared cart list.
	 */
	private ProductData productData;
	private WebView webviewDisc;
	private ArrayList<ProductData> dishList;

	private RelativeLayout layoutHeader;

	/**
	 * These fields belong to this instance, and onCreate/initUI point them at its own views.
	 */
	private ImageButton mCartBtn;
	private EditText edtSpecialInstruction;
	private TextView mCartSizeTextView;
	private Context mContext;
	private Intent mIntent;
	private static final String TAG = PartyDetailActivity.class.getSimpleName();
	/**
	 * Stays "" unless the product carries a non-empty vendor id.
	 */
	private String vendor_id = "";
	LinearLayout layoutAddToCart;
	CleverTapAPI cleverTap;
	/**
	 * Whole-number party minimum; it stays 0 unless party mode is on and the party minimum order
	 * is non-empty.
	 */
	private int min_amount = 0;
	private boolean isParty = false;
	/**
	 * The party minimum from the Intent copy, kept so onPostExecute can restore it when the server
	 * copy has none.
	 */
	private String party_min = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_detail);
		mContext = this;
		this.foodOrderingApp = new FoodOrderingApp();
		this.t = this.foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		this.t.setScreenName("Product Detail Screen");
		this.t.send(new HitBuilders.AppViewBuilder().build());
		this.category = "category_Product_Detail_Screen";

		// getInstance can throw when the required manifest metadata or permissions are absent;
		// both exceptions are only printed.
		try {
			this.cleverTap =
					CleverTapAPI.getInstance(getApplicationContext());
			CleverTapAPI.setDebugLevel(1);
		} catch (CleverTapMetaDataNotFoundException e) {
			e.printStackTrace();
		} catch (CleverTapPermissionsNotSatisfied e) {
			e.printStackTrace();
		}

		// Must run before displayDetail, which writes into the views it looks up; productData is
		// still null here, so initUI's title branch does nothing and the title is set further
		// down.
		initUI();
		if (getIntent().getExtras() != null) {
			this.productData = (ProductData) getIntent().getExtras().getSerializable("productDetail");
			if (this.productData != null) {
				displayDetail();

				System.out.println("product_id :: " + this.productData.getProduct_id() + " :: "
						+ this.productData.getName() + " :: " + this.productData.getThumb_image() + " :: "
						+ this.productData.getHref());

				// Spaces become %20 so the path forms a loadable URL; a value that already
				// contains "http" is loaded as it is, and any other value is treated as a path on
				// the site root.
				String imgurl = this.productData.getThumb_image().replaceAll(" ", "%20");
				if (imgurl.contains("http") || imgurl.contains("https"))
					Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect)
							.error(R.drawable.food_defaul_image_rect).into(this.imgProduct);
				else {
					Picasso.with(mContext).load("https://www.dishes.example/" + imgurl.replace(" ", "%20"))
							.placeholder(R.drawable.food_defaul_image_rect)
							.error(R.drawable.food_defaul_image_rect).into(this.imgProduct);
				}
				// Runs after the first display, so the Intent data shows while the request is in
				// flight; its result then replaces productData and triggers a redraw.
				new GetProductDetailTask(this.productData.getProduct_id()).execute(new String[0]);

				this.mTitleTextView.setText(this.productData.getName());
				if (!this.productData.getVendor_id().equalsIgnoreCase("")) {
					this.vendor_id = this.productData.getVendor_id();
				}
				// The flag is read only after displayDetail has run, so the first render takes the
				// vendor-minimum branch; the party amount appears once the task redraws.
				this.isParty = getIntent().getBooleanExtra("isParty", false);
				if (this.isParty) {
					// Example: a party minimum of "5" with a price "Rs1,200" loses its first two
					// characters and its comma, giving 5 × 1200 = 6000.
					this.party_min = this.productData.getParty_min_order();
					// Party minimum amount: the party minimum order times the unit price. An empty
					// party minimum leaves it at 0.
					if (!this.party_min.equalsIgnoreCase(""))
						this.min_amount = Integer.parseInt(this.productData.getParty_min_order())
								* Integer.parseInt(this.productData.getPrice().substring(2).replace(",", ""));

					System.out.println("" + this.productData.getVendor_minimum_order_amount());
					// Overwrites the vendor minimum with the currency string followed by
					// min_amount, so later reads of that field see the party amount.
					this.productData.setVendor_minimum_order_amount(mContext.getString(R.string.Rs) + this.min_amount);
					System.out.println("" + this.productData.getVendor_minimum_order_amount());
				}
			}
		}
	}

	/**
	 * Looks up every view and registers this activity as their click listener; the product image
	 * gets its listener later, in displayDetail.
	 */
	private void initUI() {
		this.mTitleTextView = ((TextView) findViewById(R.id.textViewTitle));
		if (this.productData != null) {
			this.mTitleTextView.setText(this.productData.getName());
		}
		this.mBackImageView = ((ImageView) findViewById(R.id.imageViewBack));
		this.mBackImageView.setOnClickListener(this);

		this.layoutHeader = ((RelativeLayout) findViewById(R.id.partydetail_layoutHeader));
		this.layoutHeader.setOnClickListener(this);

		mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setOnClickListener(this);

		this.imgProduct = ((ImageView) findViewById(R.id.productImage));
		this.imgVegNonVeg = ((ImageView) findViewById(R.id.productdetail_imgVegNonveg));
		this.imgFav = ((ImageView) findViewById(R.id.productdetail_imgFav));
		this.imgFav.setOnClickListener(this);
		this.productPrice = ((TextView) findViewById(R.id.productPrice));
		this.productDescription = ((TextView) findViewById(R.id.productDescription));
		this.webviewDisc = ((WebView) findViewById(R.id.webview_productDescription));
		this.productTitle = ((TextView) findViewById(R.id.productTitle));
		this.txtOrderBefore = ((TextView) findViewById(R.id.productdetail_txtOrderBefore));
		this.txtMinOrder = ((TextView) findViewById(R.id.productdetail_txtMinimumOrder));
		this.txtOrderWithin = ((TextView) findViewById(R.id.productdetail_txtDeliveryWithin));
		this.edtQuantity = ((EditText) findViewById(R.id.productdetail_edtQuantity));
		this.txtPrice = ((TextView) findViewById(R.id.productdetail_txtPrice));
		this.plusBtn = ((Button) findViewById(R.id.cartitemlistrow_plus));
		this.minusBtn = ((Button) findViewById(R.id.cartitemlistrow_minus));

		this.layoutAddToCart = ((LinearLayout) findViewById(R.id.partydetail_layoutAddToCart));
		this.edtSpecialInstruction = ((EditText) findViewById(R.id.partydetail_edtspecialinstruction));

		this.plusBtn.setOnClickListener(this);
		this.minusBtn.setOnClickListener(this);
		this.layoutAddToCart.setOnClickListener(this);
	}

	private void displayDetail() {
		// product_type is matched without regard to case, as either a word or a numeric code:
		// "Veg"/"0" shows the veg icon, "Non Veg"/"1" shows the non-veg icon, and "Unknown"/"2" or
		// any other value hides it.
		if ((this.productData.getProduct_type().equalsIgnoreCase("Unknown"))
				|| (this.productData.getProduct_type().equalsIgnoreCase("2"))) {
			this.imgVegNonVeg.setVisibility(View.GONE);
		} else if ((this.productData.getProduct_type().equalsIgnoreCase("Veg"))
				|| (this.productData.getProduct_type().equalsIgnoreCase("0"))) {
			this.imgVegNonVeg.setVisibility(View.VISIBLE);
			this.imgVegNonVeg.setImageResource(R.drawable.veg_icon);
		} else if ((this.productData.getProduct_type().equalsIgnoreCase("Non Veg"))
				|| (this.productData.getProduct_type().equalsIgnoreCase("1"))) {
			this.imgVegNonVeg.setVisibility(View.VISIBLE);
			this.imgVegNonVeg.setImageResource(R.drawable.nonveg_icon);
		} else {
			this.imgVegNonVeg.setVisibility(View.GONE);
		}
		// Only a wishlist value of 1 shows the active heart; any other value shows the inactive
		// one.
		if (this.productData.getWishlist() == 1)
			this.imgFav.setImageResource(R.drawable.fav_active);
		else {
			this.imgFav.setImageResource(R.drawable.fav_inactive);
		}

		this.imgProduct.setOnClickListener(this);

		this.productPrice.setText(this.productData.getPrice());
		this.txtPrice.setText("X " + this.productData.getPrice());

		// The quantity starts at min_quantity, which is also the floor the minus button enforces.
		this.edtQuantity.setText(this.productData.getMin_quantity());

		// The TextView receives the description before the rewrites below; the rewrites are stored
		// back into productData, so any cart entry that holds this object carries them too.
		this.productDescription.setText(Html.fromHtml(this.productData.getDescription()));
		// The replace matches "h3" anywhere, so closing tags and any other text with "h3" change
		// as well.
		this.productData.setDescription(this.productData.getDescription().replace("h3", "h5"));
		this.productData.setDescription(this.productData.getDescription().replace("<li>", "<li style=\"font-size:12px\";>"));

		// A null base URL loads the markup with no origin, so any relative links in it have
		// nothing to resolve against.
		this.webviewDisc.loadDataWithBaseURL(null, this.productData.getDescription(), "text/html", "utf-8", null);

		this.productTitle.setText(this.productData.getName());
		// Party mode shows the currency string, a space and min_amount; otherwise the vendor's own
		// minimum string is shown as it is.
		if (this.isParty)
			this.txtMinOrder.setText(mContext.getString(R.string.Rs) + " " + this.min_amount);
		else {
			this.txtMinOrder.setText(this.productData.getVendor_minimum_order_amount());
		}
		this.txtOrderBefore.setText(this.productData.getOrder_before() + " Hrs");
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

	/**
	 * Re-reads the size of the shared cart list each time the screen comes to the foreground; an
	 * empty list hides the badge but keeps its space.
	 */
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
		// The header is registered as a click target, but its clicks are swallowed with no action.
		if (v != this.layoutHeader) {
			if (v == this.imgFav) {
				if (Utility.isUserLoggedIn(mContext)) {
					// The server call through addToFav and the local flag and icon flip happen
					// together, without waiting for any result.
					if (this.productData.getWishlist() == 0) {
						super.addToFav(this.productData.getProduct_id(), true);
						this.productData.setWishlist(1);
						this.imgFav.setImageResource(R.drawable.fav_active);
					} else {
						super.addToFav(this.productData.getProduct_id(), false);
						this.productData.setWishlist(0);
						this.imgFav.setImageResource(R.drawable.fav_inactive);
					}
				} else {
					Utility.showMessageDialog(mContext, "Please login first to add into wishlist.", null);
				}
			} else if (v == this.layoutAddToCart) {
				this.t.setScreenName("Product Detail Screen");
				this.t.send(
						new HitBuilders.EventBuilder().setCategory(this.category).setAction("Click").setLabel("User clicked on Add To Cart button.").build());

				// Both leave dates are cleared on the product before it can go into the cart.
				this.productData.setVendor_end_leave_date("");
				this.productData.setVendor_start_leave_date("");

				// An empty or non-positive quantity adds nothing, but updateCart still runs below.
				if ((!this.edtQuantity.getText().toString().equalsIgnoreCase(""))
						&& (Integer.parseInt(this.edtQuantity.getText().toString()) > 0)) {
					int quantity = Integer.parseInt(this.edtQuantity.getText().toString());
					// With an empty cart, this product object itself becomes the first entry, and
					// its vendor becomes the last selected chef.
					if ((InformationStorage.getInstance().getmSelectedProductList() == null)
							|| (InformationStorage.getInstance().getmSelectedProductList().size() <= 0)) {
						this.productData.setSelectedQuantity(quantity);
						this.productData.setSpecial_instruction(this.edtSpecialInstruction.getText().toString());
						InformationStorage.getInstance().getmSelectedProductList().add(this.productData);
						InformationStorage.getInstance().setmLastSelectedProductChefId(this.productData.getVendor_id());

						Intent mIntent = new Intent(mContext, CartActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("selectedProductList",
								InformationStorage.getInstance().getmSelectedProductList());
						mIntent.putExtras(b);

						Utility.showMessage(mContext, "Added to cart.");
					} else {
						// flag records whether an entry with the same product id already exists. A
						// match has its quantity replaced, not added to, and its special
						// instruction overwritten only when the field is non-empty. If several
						// entries match, each one is updated.
						int flag = 0;
						for (int i = 0; i < InformationStorage.getInstance().getmSelectedProductList()
								.size(); i++) {
							if ((InformationStorage.getInstance().getmSelectedProductList()
									.get(i)).getProduct_id().equalsIgnoreCase(this.productData.getProduct_id())) {
								(InformationStorage.getInstance().getmSelectedProductList().get(i))
										.setSelectedQuantity(quantity);
								if (!this.edtSpecialInstruction.getText().toString().equalsIgnoreCase("")) {
									(InformationStorage.getInstance().getmSelectedProductList().get(i))
											.setSpecial_instruction(this.edtSpecialInstruction.getText().toString());
								}

								InformationStorage.getInstance().setmLastSelectedProductChefId(
										(InformationStorage.getInstance().getmSelectedProductList().get(i))
												.getVendor_id());
								flag = 1;

								Intent mIntent = new Intent(mContext, CartActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("selectedProductList",
										InformationStorage.getInstance().getmSelectedProductList());
								mIntent.putExtras(b);

								Utility.showMessage(mContext, "Added to cart.");
							}
						}
						// No entry matched, so the product is appended just as in the empty-cart
						// case.
						if (flag == 0) {
							this.productData.setSelectedQuantity(quantity);
							this.productData.setSpecial_instruction(this.edtSpecialInstruction.getText().toString());
							InformationStorage.getInstance().getmSelectedProductList().add(this.productData);
							InformationStorage.getInstance()
									.setmLastSelectedProductChefId(this.productData.getVendor_id());

							Intent mIntent = new Intent(mContext, CartActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("selectedProductList",
									InformationStorage.getInstance().getmSelectedProductList());
							mIntent.putExtras(b);

							Utility.showMessage(mContext, "Added to cart.");
						}

					}

				}

				// Refreshes the badge after every Add to Cart click, whether or not anything was
				// added.
				updateCart();

			} else if (v == this.mBackImageView) {
				finish();
			} else if (v == mCartBtn) {
				// Opens the cart only when it holds items, and closes this screen behind it.
				if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
					mIntent = new Intent(mContext, CartActivity.class);
					startActivity(mIntent);
					finish();
				} else {
					Utility.showMessage(mContext, "Cart is empty");
				}
			} else if (v == this.imgProduct) {
				mIntent = new Intent(mContext, FullImageViewActivity.class);
				// Passes the raw thumbnail value, not the encoded or prefixed URL used for Picasso
				// above.
				mIntent.putExtra("url", this.productData.getThumb_image());
				startActivity(mIntent);
			} else if (v == this.plusBtn && !this.edtQuantity.getText().toString().equalsIgnoreCase("")) {
				this.edtQuantity.setText("" + (Integer.parseInt(this.edtQuantity.getText().toString()) + 1));
			} else if (v == this.minusBtn && !this.edtQuantity.getText().toString().equalsIgnoreCase("")) {
				ProductData subdata = this.productData;
				// Example with a minimum of "2": a field of "2" shows the minimum dialog, "5"
				// becomes "4", and a typed "1" matches neither branch and stays as it is.
				if (Integer.parseInt(this.edtQuantity.getText().toString()) == Integer.parseInt(subdata.getMin_quantity())) {
					Utility.showMessageDialog(mContext,
							"Minimum Order quantity set for this item is " + subdata.getMin_quantity() + ".",
							null);
				} else if (Integer.parseInt(this.edtQuantity.getText().toString()) > Integer.parseInt(subdata.getMin_quantity())) {
					this.edtQuantity.setText("" + (Integer.parseInt(this.edtQuantity.getText().toString()) - 1));
				}
			}
		}
	}

	/**
	 * Same badge logic as onResume, run right after an add.
	 */
	private void updateCart() {
		if (InformationStorage.getInstance().getmSelectedProductList().size() > 0) {
			mCartSizeTextView.setVisibility(View.VISIBLE);
			mCartSizeTextView.setText("" + InformationStorage.getInstance().getmSelectedProductList().size());
		} else {
			mCartSizeTextView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fetches the full record for one product id on a background thread, then updates the
	 * activity's fields and views on the UI thread in onPostExecute.
	 */
	private class GetProductDetailTask extends AsyncTask<String, String, ProductListing> implements DialogInterface.OnCancelListener {
		ProgressHUD mProgressDialog = null;

		String id = "";

		public GetProductDetailTask(String id) {
			this.id = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be dismissed by the user, so it closes only in onPostExecute;
			// onCancel is left empty.
			mProgressDialog = ProgressHUD.show(mContext, "Loading Dishes Detail...", true, true, this);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected ProductListing doInBackground(String... f_url) {
			ProductListParser plistParser = new ProductListParser("https://www.dishes.example/api/v1/product/product/"
					+ id, mContext);
			ProductListing listData = plistParser.getParseData();
			return listData;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ProductListing listData) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// A null result only closes the dialog; a result with an empty list shows the server's
			// message instead.
			if (listData != null) {
				if (listData.getPlist() != null && !listData.getPlist().isEmpty()) {
					// Only the first entry is used, and it replaces the Intent data.
					productData = listData.getPlist().get(0);

					// The server copy carries its own vendor minimum, so the party amount worked
					// out in onCreate is applied again; an empty party minimum is refilled from
					// the Intent copy.
					if (isParty) {
						System.out.println("" + productData.getVendor_minimum_order_amount());
						productData.setVendor_minimum_order_amount(mContext.getString(R.string.Rs) + min_amount);
						if (productData.getParty_min_order().equalsIgnoreCase("")) {
							productData.setParty_min_order(party_min);
						}
						System.out.println("" + productData.getVendor_minimum_order_amount());
					}

					// Sends a "Product Viewed" event with the name, the price string and a fixed
					// "INR" currency.
					HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
					prodViewedAction.put("Product Name", productData.getName());
					prodViewedAction.put("Price", productData.getPrice());
					prodViewedAction.put("Currency", "INR");
					cleverTap.event.push("Product Viewed", prodViewedAction);

					// Redraws with the server data; isParty is set by now, so the minimum order
					// shows the party amount.
					displayDetail();
				} else {
					Constants.showAlertDialog(listData.getMessage(), mContext);
				}
			}
		}

		@Override
		public void onCancel(DialogInterface dialog) {

		}
	}
}
