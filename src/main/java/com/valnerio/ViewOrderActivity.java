/*
 * Shows the details of one past order, taken from a ViewOrderDetailListing passed as the
 * serializable extra "order". onCreate reads the extra, initUI looks up the views, and
 * displayOrderDetail fills the header text. It then calls setOrderList for the dish rows and their
 * totals footer, and setStatusList for the status history rows. If the extra is absent,
 * orderDetail stays null and every view keeps its layout defaults. The back arrow simply calls
 * onBackPressed.
 */
package com.valnerio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.datamodels.OrderStatusHistory;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.Total;
import com.valnerio.datamodels.ViewOrderDetailListing;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ViewOrderActivity extends BaseActivity {

	private static final String TAG = ViewOrderActivity.class.getSimpleName();
	private RelativeLayout layoutParent;
	private Context mContext;
	/**
	 * Set once in onCreate from the intent and read by every display method. It is null when no
	 * order was passed.
	 */
	private ViewOrderDetailListing orderDetail;
	private TextView textviewEmail;
	private TextView textviewOrderId;
	private TextView textviewName;
	private TextView textviewDeliveryMethod;
	private TextView textviewPaymentMethod;
	private TextView textviewDeliveryAddress;
	private TextView textviewDeliveryDateTime;
	private LinearLayout layoutOrderContainer;
	private LinearLayout layoutOrderStatusContainer;
	private ImageView imageViewBack;
	FoodOrderingApp foodOrderingApp;
	Tracker t;
	String category = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_order_new);
		mContext = this;

		foodOrderingApp = new FoodOrderingApp();
		t = foodOrderingApp.getTracker(FoodOrderingApp.TrackerName.APP_TRACKER);
		t.setScreenName("View Order Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		category = "category_my_referrals_Screen";

		// If extras exist but contain no "order" entry, getSerializable returns null, which leaves
		// the screen empty.
		if (getIntent() != null && getIntent().getExtras() != null)
			orderDetail = (ViewOrderDetailListing) getIntent().getExtras()
					.getSerializable("order");

		// initUI must run first, because displayOrderDetail writes into the views that initUI
		// looks up.
		initUI();
		displayOrderDetail();
	}

	private void initUI() {
		Log.d(TAG, "inside initUI()");
		layoutParent = (RelativeLayout) findViewById(R.id.vieworder_parentlayout);

		TextView mCartSizeTextView;
		ImageButton mCartBtn;
		mCartBtn = (ImageButton) findViewById(R.id.secondryheader_carticon);
		mCartBtn.setVisibility(View.GONE);
		mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
		mCartSizeTextView.setVisibility(View.GONE);

		// Set Header Title
		TextView mHeader_Title = (TextView) findViewById(R.id.textViewTitle);
		mHeader_Title.setText("Order Detail");

		textviewEmail = (TextView) findViewById(R.id.vieworder_textviewEmail);
		textviewOrderId = (TextView) findViewById(R.id.vieworder_textviewOrderId);
		textviewName = (TextView) findViewById(R.id.vieworder_textviewName);
		textviewDeliveryMethod = (TextView) findViewById(R.id.vieworder_textviewDeliveryMethod);
		textviewPaymentMethod = (TextView) findViewById(R.id.vieworder_textviewPaymentMethod);
		textviewDeliveryAddress = (TextView) findViewById(R.id.vieworder_textviewDeliveryAddress);
		textviewDeliveryDateTime = (TextView) findViewById(R.id.vieworder_textviewDeliveryDateTime);
		layoutOrderContainer = (LinearLayout) findViewById(R.id.vieworder_layoutordercontainer);
		layoutOrderStatusContainer = (LinearLayout) findViewById(R.id.vieworder_layoutorderstatusContainer);

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		// Delegates to onBackPressed, so the arrow and the system Back key behave the same way.
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Builds one inflated row per dish inside a new vertical LinearLayout. Each row shows the chef
	 * name, the dish name, "quantity X price" and the line total; for example, quantity 2 and
	 * price 150.00 show "2 X 150.00". If the dish list is null or empty, the container is left
	 * untouched, and no totals footer appears either.
	 */
	private void setOrderList() {
		LinearLayout orderrowLayout = new LinearLayout(mContext);
		orderrowLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = getLayoutInflater();
		if (orderDetail != null && orderDetail.getDishList() != null
				&& orderDetail.getDishList().size() > 0) {
			for (int i = 0; i < orderDetail.getDishList().size(); i++) {
				View row = inflater.inflate(R.layout.vieworder_order_row_new,
						null);

				TextView textviewChefName = (TextView) row
						.findViewById(R.id.vieworderrow_chefname);
				TextView textviewDishName = (TextView) row
						.findViewById(R.id.vieworderrow_dishname);
				TextView textviewPrice = (TextView) row
						.findViewById(R.id.vieworderrow_price);
				TextView textviewTotal = (TextView) row
						.findViewById(R.id.vieworderrow_total);

				textviewChefName.setText(orderDetail.getDishList().get(i)
						.getVendor_name());
				textviewDishName.setText(orderDetail.getDishList().get(i)
						.getName());
				textviewPrice.setText(orderDetail.getDishList().get(i)
						.getQuantity()
						+ " X "
						+ orderDetail.getDishList().get(i).getPrice());
				textviewTotal.setText(orderDetail.getDishList().get(i)
						.getTotal());

				orderrowLayout.addView(row);

				// From here footer row started.
				if (i == (orderDetail.getDishList().size() - 1)) {
					for (int j = 0; j < orderDetail.getTotalList().size(); j++) {
						View footerview = inflater.inflate(
								R.layout.checkout_item_list_row, null);
						TextView textViewtotalTitle = (TextView) footerview
								.findViewById(R.id.checkoutitemlistrow_productname);
						TextView textViewtotalPrice = (TextView) footerview
								.findViewById(R.id.checkoutlistitemrow_totalprice);
						textViewtotalTitle.setText(orderDetail.getTotalList()
								.get(j).getTitle());
						textViewtotalPrice.setText(orderDetail.getTotalList()
								.get(j).getText());
						textViewtotalTitle.setTextColor(Color.BLACK);
						textViewtotalPrice.setTextColor(Color.BLACK);
						// The footer rows use black text on a white background, which sets them
						// apart from the dish rows.
						footerview.setBackgroundResource(R.color.white_color);
						orderrowLayout.addView(footerview);

					}
				}
			}
			// The container is cleared first, so it holds only this freshly built list.
			layoutOrderContainer.removeAllViews();
			layoutOrderContainer.addView(orderrowLayout);
		}
	}

	/**
	 * Adds one row per status history entry, with the date added, the status and the comment, in
	 * list order. The rows are wrapped in one vertical layout. Nothing is added when the list is
	 * null or empty.
	 */
	private void setStatusList() {
		LinearLayout orderstatusrowLayout = new LinearLayout(mContext);
		orderstatusrowLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = getLayoutInflater();

		if (orderDetail != null && orderDetail.getStatusHistoryList() != null
				&& orderDetail.getStatusHistoryList().size() > 0) {
			for (int i = 0; i < orderDetail.getStatusHistoryList().size(); i++) {
				View statusrow = inflater.inflate(
						R.layout.vieworder_status_row, null);

				TextView textviewDateAdded = (TextView) statusrow
						.findViewById(R.id.vieworderstatusrow_dateadded);
				TextView textviewStatus = (TextView) statusrow
						.findViewById(R.id.vieworderstatusrow_status);
				TextView textviewComment = (TextView) statusrow
						.findViewById(R.id.vieworderstatusrow_comment);

				textviewDateAdded.setText(orderDetail.getStatusHistoryList()
						.get(i).getDate_added());
				textviewStatus.setText(orderDetail.getStatusHistoryList()
						.get(i).getStatus());
				textviewComment.setText(orderDetail.getStatusHistoryList()
						.get(i).getComment());

				orderstatusrowLayout.addView(statusrow);
			}
			// The wrapper is appended without clearing the container's existing children.
			layoutOrderStatusContainer.addView(orderstatusrowLayout);

		}
	}

	/**
	 * Fills the summary fields. The order id is prefixed with "#", and the first and last names
	 * are joined by a space. This runs only when an order was received.
	 */
	private void displayOrderDetail() {
		if (orderDetail != null) {
			textviewEmail.setText(orderDetail.getEmail());
			textviewOrderId.setText("#" + orderDetail.getOrder_id());
			textviewName.setText(orderDetail.getFirst_name() + " "
					+ orderDetail.getLast_name());
			textviewDeliveryMethod.setText(orderDetail.getDelivery_method());
			// Any payment method whose text contains this gateway name is shown as just that name;
			// other methods are shown unchanged. A non-null payment method is expected here.
			if (orderDetail.getPayment_method().contains("Paytm")) {
				textviewPaymentMethod.setText("Paytm");
			} else {
				textviewPaymentMethod.setText(orderDetail.getPayment_method());

			}
			String deliverAddress = orderDetail.getDelivery_address1();
			if (orderDetail.getDelivery_address2() != null
					&& !orderDetail.getDelivery_address2()
							.equalsIgnoreCase(""))
				deliverAddress = deliverAddress + "<br>"
						+ orderDetail.getDelivery_address2();
			deliverAddress = orderDetail.getShippingFirstname() + " "
					+ orderDetail.getShippingLastname() + "<br>"
					+ deliverAddress + "<br>"
					+ orderDetail.getDelivery_postal_code() + "<br>"
					+ orderDetail.getDelivery_city() + "<br>"
					+ orderDetail.getDelivery_zone() + "<br>"
					+ orderDetail.getDelivery_country();
			// Appends the shipping phone on a last line after a bold label.
			deliverAddress = deliverAddress
					+ "<br><font color='#00000'><b>Phone Number : </b></font>"
					+ orderDetail.getShippingPhone();
			// Html.fromHtml turns each <br> into a line break and renders <b> as bold.
			textviewDeliveryAddress.setText(Html.fromHtml(deliverAddress));
			// String concatenation is used, so a null date and time appears as the text "null".
			textviewDeliveryDateTime.setText(""
					+ orderDetail.getDelivery_date_time());
			// Both lists depend on orderDetail, so they are built only inside this non-null
			// branch.
			setOrderList();
			setStatusList();
		}

	}
}
