/*
 * Feeds an ExpandableListView with one group per category in data and one child row per product in
 * that category's product list, and handles the row buttons that adjust quantity and add products
 * to the cart. Each bound child view and its buttons carry a "group:child" string in their content
 * description and the row's ViewHolder in their tag. The shared click listeners parse that string
 * back into indices to find the ProductData. Adding to the cart writes into the InformationStorage
 * singleton's selected-product list and then calls updateCartSize on the ChefDetailActivity passed
 * in, while a row tap calls its showFood.
 */
package com.valnerio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.ChefDetailActivity;
import com.valnerio.R;
import com.valnerio.datamodels.CheffProductCategoryData;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.CircularImageView;
import com.valnerio.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ChefProductListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Scratch reference used while building flagarrayList; after construction it points at the
	 * array of the last category that had a product list.
	 */
	private boolean[] flag = null;
	private List<CheffProductCategoryData> data;
	private Context context;
	GroupViewHolder gHolder = null;
	/**
	 * Running state across add-to-cart clicks: quantity holds the last accepted quantity,
	 * totalquantity counts accepted clicks rather than items, and subTotal adds one parsed price
	 * per accepted click whatever the quantity.
	 */
	private int quantity = 0, totalquantity = 0;
	private double subTotal = 0;
	private ExpandableListView listview;
	/**
	 * Holds one all-false boolean array per category whose product list is non-null, each sized to
	 * that list; categories with a null list get no entry, so an index here need not equal a group
	 * position.
	 */
	private ArrayList<boolean[]> flagarrayList;
	boolean indicator[];
	ChefDetailActivity fragment;

	public ChefProductListAdapter(Context context, LayoutInflater inflater,
			List<CheffProductCategoryData> data, ExpandableListView listView,
			ChefDetailActivity fragment) {

		this.inflater = inflater;
		this.context = context;
		this.data = data;
		this.listview = listView;
		this.flagarrayList = new ArrayList<boolean[]>();

		// Only the first category's indicator starts true; an empty data list gives a zero-length
		// array, hence the length check.
		this.indicator = new boolean[data.size()];
		if (indicator.length > 0) {
			indicator[0] = true;
		}
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getProductList() != null) {
				flag = new boolean[data.get(i).getProductList().size()];
				for (int j = 0; j < data.get(i).getProductList().size(); j++) {
					flag[j] = false;
				}
				flagarrayList.add(flag);
			}
		}

		this.fragment = fragment;
		System.out.println("context :: " + this.context);
	}

	@Override
	public ProductCategoryData getChild(int groupPosition, int childPosititon) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		System.out.println("Group position :: " + groupPosition);

		// A null product list counts as zero children, so such a category shows only its header.
		return data.get(groupPosition).getProductList() == null ? 0 : data.get(
				groupPosition).getProductList().size();

	}

	private class ViewHolder {
		public CircularImageView productThumbImage;
		public TextView txtProductName, txtProductPrice;
		public TextView txtPortionSize, txtServesHowMany,
				txtPortionSizeLabel, txtServesHowManyLabel;
		public EditText edtQuantity;
		public LinearLayout layoutRow, layoutMainRow;
		public ImageView imgAddToCart, vegNonvegImage;
		public Button plusBtn, minusBtn;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		System.out.println("group position :: " + groupPosition);

		ViewHolder vHolder;
		// Listeners are attached only when a row is inflated; because each listener reads its
		// indices from the clicked view, recycled rows need only the refreshed content
		// descriptions set further down.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.mymenulist_row, null);
			vHolder = new ViewHolder();

			vHolder.layoutRow = (LinearLayout) convertView
					.findViewById(R.id.mymenulistrow_layoutRow);
			vHolder.layoutMainRow = (LinearLayout) convertView
					.findViewById(R.id.mymenulistrow_layout);
			vHolder.productThumbImage = (CircularImageView) convertView
					.findViewById(R.id.mymenulistrow_ProductImg);
			vHolder.txtProductName = (TextView) convertView
					.findViewById(R.id.mymenulistrow_ProductTitle);
			vHolder.txtServesHowMany = (TextView) convertView
					.findViewById(R.id.mymenulistrow_txtServesHowMany);
			vHolder.txtPortionSize = (TextView) convertView
					.findViewById(R.id.mymenulistrow_txtPortionSize);
			vHolder.txtProductPrice = (TextView) convertView
					.findViewById(R.id.mymenulistrow_txtPrice);
			vHolder.txtPortionSizeLabel = (TextView) convertView
					.findViewById(R.id.mymenulistrow_txtPortionSizeLabel);
			vHolder.txtServesHowManyLabel = (TextView) convertView
					.findViewById(R.id.mymenulistrow_txtServesHowManyLabel);
			vHolder.vegNonvegImage=(ImageView)convertView.findViewById(R.id.mymenulistrow_vegnonvegimage);
			vHolder.edtQuantity = (EditText) convertView
					.findViewById(R.id.mymenulistrow_edtQuantity);
			vHolder.imgAddToCart = (ImageView) convertView
					.findViewById(R.id.mymenulistrow_imgAddToCart);
			vHolder.plusBtn = (Button) convertView
					.findViewById(R.id.cartitemlistrow_plus);
			vHolder.minusBtn = (Button) convertView
					.findViewById(R.id.cartitemlistrow_minus);

			vHolder.minusBtn.setOnClickListener(minusClickListener);
			vHolder.plusBtn.setOnClickListener(plusClickListener1);
			vHolder.imgAddToCart.setOnClickListener(addToCartListener);
			convertView.setOnClickListener(childClickListener);

			convertView.setTag(vHolder);

		} else {

			vHolder = (ViewHolder) convertView.getTag();

		}

		System.out.println("childPosition:" + childPosition + groupPosition);

		// Backgrounds alternate by child index within each group, counting from zero: even rows
		// get the lighter shade, odd rows the darker one.
		if (childPosition % 2 == 0) {
			vHolder.layoutRow.setBackgroundColor(Color.parseColor("#F6F6F6"));
		} else {
			vHolder.layoutRow.setBackgroundColor(Color.parseColor("#EDECEC"));
		}

		// The buttons carry the holder so a click can reach the sibling quantity field without
		// another lookup.
		vHolder.plusBtn.setTag(vHolder);
		vHolder.minusBtn.setTag(vHolder);

		// Encodes the row's indices as text, e.g. group 2, child 5 gives "2:5"; the click
		// listeners split on the colon to recover both numbers.
		vHolder.plusBtn.setContentDescription(String.valueOf(groupPosition
				+ ":" + childPosition));
		vHolder.minusBtn.setContentDescription(String.valueOf(groupPosition
				+ ":" + childPosition));

		// Each bind resets the quantity field to the product's minimum quantity, so a value typed
		// or stepped with plus and minus lasts only until the row is rebound.
		vHolder.edtQuantity.setText(data.get(groupPosition).getProductList()
				.get(childPosition).getMin_quantity());
		vHolder.txtProductName.setText(data.get(groupPosition).getProductList()
				.get(childPosition).getName());
		// Commas are stripped and "/-" is appended, e.g. a price of "1,250" shows as "1250/-".
		vHolder.txtProductPrice.setText(data.get(groupPosition)
				.getProductList().get(childPosition).getPrice()
				.replace(",", "")
				+ "/-");

		// The portion line is hidden only when both the descriptive size and the quantity type are
		// blank; otherwise both are shown joined by a space, even if one of them is blank.
		if ((data.get(groupPosition).getProductList().get(childPosition)
				.getDescriptive_size().equalsIgnoreCase(""))
				&& (data.get(groupPosition).getProductList().get(childPosition)
						.getQuantity_type().equalsIgnoreCase(""))) {
			vHolder.txtPortionSize.setVisibility(View.GONE);
			vHolder.txtPortionSizeLabel.setVisibility(View.GONE);
		} else {
			vHolder.txtPortionSize.setVisibility(View.VISIBLE);
			vHolder.txtPortionSizeLabel.setVisibility(View.VISIBLE);
			vHolder.txtPortionSize
					.setText(data.get(groupPosition).getProductList()
							.get(childPosition).getDescriptive_size()
							+ " "
							+ data.get(groupPosition).getProductList()
									.get(childPosition).getQuantity_type());
		}

		// The serves count is hidden when blank or when it trims to "0"; the blank check uses the
		// untrimmed value, so a string of only spaces is still shown.
		if (data.get(groupPosition).getProductList().get(childPosition)
				.getServer_how_many().equalsIgnoreCase("")
				|| data.get(groupPosition).getProductList().get(childPosition)
						.getServer_how_many().trim().equalsIgnoreCase("0")) {
			vHolder.txtServesHowMany.setVisibility(View.GONE);
			vHolder.txtServesHowManyLabel.setVisibility(View.GONE);
		} else {
			vHolder.txtServesHowMany.setVisibility(View.VISIBLE);
			vHolder.txtServesHowManyLabel.setVisibility(View.VISIBLE);
			vHolder.txtServesHowMany.setText(""
					+ data.get(groupPosition).getProductList()
							.get(childPosition).getServer_how_many());
		}

		// Spaces become %20 before use, and the resulting path is also stored in the image view's
		// tag.
		String imgurl = ""
				+ data.get(groupPosition).getProductList().get(childPosition)
						.getThumb_image().replaceAll(" ", "%20");
		vHolder.productThumbImage.setTag(imgurl);

		System.out.println("inside if means https exist :: " + imgurl);

		// Relative image paths are resolved against the site root
		if (!imgurl.contains("http") && !imgurl.contains("https")) {
			System.out
					.println("inside else means https not exist :: https://www.mealhub.example/"
							+ imgurl);

			Picasso.with(context)
					.load("https://www.mealhub.example/"
							+ imgurl.replace(" ", "%20"))
					.placeholder(R.drawable.food_defaul_image_rect)
					.error(R.drawable.food_defaul_image_rect)
					.into(vHolder.productThumbImage);
		} else {
			// Paths containing "http" anywhere are loaded as given; in both branches the
			// placeholder drawable shows while loading and stays if loading fails.
			Picasso.with(context).load(imgurl)
					.placeholder(R.drawable.food_defaul_image_rect)
					.error(R.drawable.food_defaul_image_rect)
					.into(vHolder.productThumbImage);
			System.out.println("inside if means https exist :: " + imgurl);
		}

		if (data.get(groupPosition).getProductList().get(childPosition)
				.getProduct_type().equalsIgnoreCase("Unknown")
				|| data.get(groupPosition).getProductList().get(childPosition)
						.getProduct_type().equalsIgnoreCase("2")
				|| data.get(groupPosition).getProductList().get(childPosition)
						.getProduct_type().equalsIgnoreCase("Veg")||
				data.get(groupPosition).getProductList().get(childPosition)
				.getProduct_type().equalsIgnoreCase("0")) {
			
		} else if (data.get(groupPosition).getProductList().get(childPosition)
				.getProduct_type().equalsIgnoreCase("Non Veg")
				|| data.get(groupPosition).getProductList().get(childPosition)
				.getProduct_type().equalsIgnoreCase("1")) {
			
		} 

		convertView.setTag(vHolder);
		// The row itself gets the same "group:child" string, so childClickListener can open the
		// matching product.
		convertView.setContentDescription(String.valueOf(groupPosition + ":"
				+ childPosition));

		// The quantity field and the cart icon carry the same holder and indices, which
		// addToCartListener reads from the clicked view.
		vHolder.edtQuantity.setTag(vHolder);
		vHolder.edtQuantity.setContentDescription(String.valueOf(groupPosition
				+ ":" + childPosition));

		vHolder.imgAddToCart.setTag(vHolder);
		vHolder.imgAddToCart.setContentDescription(String.valueOf(groupPosition
				+ ":" + childPosition));

		return convertView;
	}

	/**
	 * Opens the tapped product by passing the decoded group and child indices to showFood on the
	 * activity.
	 */
	private OnClickListener childClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String str = v.getContentDescription().toString();
			int groupPosition = Integer.parseInt(str.split(":")[0]);
			int childgroupPosition = Integer.parseInt(str.split(":")[1]);

			System.out.println("group :: " + groupPosition + "   child :: "
					+ childgroupPosition);
			fragment.showFood(groupPosition, childgroupPosition);
		}
	};

	/**
	 * Validates the typed quantity and then adds the row's product to the shared selected-product
	 * list, or updates its quantity there.
	 */
	private OnClickListener addToCartListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean isFound =false;

			String str = v.getContentDescription().toString();
			int groupPosition = Integer.parseInt(str.split(":")[0]);
			int childPosition = Integer.parseInt(str.split(":")[1]);

			final ViewHolder holder = (ViewHolder) v.getTag();
			ProductData subdata = data.get(groupPosition).getProductList()
					.get(childPosition);
			// The vendor's leave date range is copied onto the product before the quantity is
			// checked, so it is set even when the quantity is rejected.
			subdata.setVendor_end_leave_date(fragment.vendor
					.getVendor_date_end());
			subdata.setVendor_start_leave_date(fragment.vendor
					.getVendor_date_start());
			// Blank input shows one message and zero or negative values show another; text that is
			// not an integer makes Integer.parseInt throw NumberFormatException.
			if (!holder.edtQuantity.getText().toString()
					.equalsIgnoreCase("")) {
				if (Integer.parseInt(holder.edtQuantity.getText()
						.toString()) > 0) {
					quantity = Integer.parseInt(holder.edtQuantity
							.getText().toString());
					totalquantity = totalquantity + 1;
					data.get(groupPosition).getProductList()
							.get(childPosition)
							.setSelectedQuantity(quantity);
					subdata.setSelectedQuantity(data.get(groupPosition)
							.getProductList().get(childPosition)
							.getSelectedQuantity());
					// The price loses its first two characters and all commas before parsing, e.g.
					// "AB1,250" becomes 1250.0; a price shorter than two characters makes
					// substring throw.
					subTotal = subTotal
							+ Double.parseDouble(subdata.getPrice()
									.substring(2).replace(",", ""));
					// When the list already holds an entry with the same product_id, compared
					// without case, that entry's selected quantity is overwritten and nothing new
					// is added. The loop does not stop at the first match, so every matching entry
					// is updated and each one shows the message.
					if ((InformationStorage.getInstance()
							.getmSelectedProductList() != null)
							&& (InformationStorage.getInstance()
									.getmSelectedProductList().size() > 0)) {
						for (int i = 0; i < InformationStorage
								.getInstance().getmSelectedProductList()
								.size(); i++) {

							if (InformationStorage.getInstance()
									.getmSelectedProductList().get(i)
									.getProduct_id()
									.equalsIgnoreCase(subdata.getProduct_id())) {
								InformationStorage
										.getInstance()
										.getmSelectedProductList()
										.get(i)
										.setSelectedQuantity(subdata.getSelectedQuantity());
								isFound = true;
								Utility.showMessage(context, "Already added to cart.");
							}

						}

						
						if (!isFound) {
							InformationStorage.getInstance()
									.getmSelectedProductList()
									.add(subdata);
							Utility.showMessage(context, "Added to cart.");
						}

					} else {

						// Reached when the first lookup found the list empty or null; the product
						// is appended without a duplicate check.
						InformationStorage.getInstance()
								.getmSelectedProductList()
								.add(subdata);
						Utility.showMessage(context, "Added to cart.");
					}
					// Called after every accepted quantity, whether the product was appended or
					// only had its quantity updated.
					fragment.updateCartSize();
				} else {
					Utility.showMessage(
							context,
							"Quantity must be greater than zero.");
				}

			} else {
				Utility.showMessage(context,
						"Quantity can not be blank");

			}

		}
	};

	/**
	 * Adds one to the quantity field with no upper bound; a blank field is left unchanged.
	 */
	private OnClickListener plusClickListener1 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String str = v.getContentDescription().toString();
			int groupPosition = Integer.parseInt(str.split(":")[0]);
			int childPosition = Integer.parseInt(str.split(":")[1]);

			final ViewHolder holder = (ViewHolder) v.getTag();
			ProductData subdata = (ProductData) data.get(groupPosition)
					.getProductList().get(childPosition);

			if (holder.edtQuantity.getText().toString().equalsIgnoreCase(""))
				return;
			holder.edtQuantity
					.setText(""
							+ (Integer.parseInt(holder.edtQuantity
									.getText().toString()) + 1));

		}
	};

	/**
	 * Steps the quantity down by one but never below the product's minimum. With a minimum of 2, a
	 * field showing 3 becomes 2, a field showing 2 opens a dialog stating the minimum, and a value
	 * below 2 is left as it is.
	 */
	private OnClickListener minusClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String str = v.getContentDescription().toString();
			int groupPosition = Integer.parseInt(str.split(":")[0]);
			int childPosition = Integer.parseInt(str.split(":")[1]);

			final ViewHolder holder = (ViewHolder) v.getTag();
			ProductData subdata = (ProductData) data.get(groupPosition)
					.getProductList().get(childPosition);

			if (holder.edtQuantity.getText().toString().equalsIgnoreCase(""))
				return;
			if (Integer.parseInt(holder.edtQuantity.getText()
					.toString()) == Integer.parseInt(data
					.get(groupPosition).getProductList()
					.get(childPosition).getMin_quantity())) {
				Utility.showMessageDialog(context,
						"Minimum Order quantity set for this item is "
								+ data.get(groupPosition)
										.getProductList()
										.get(childPosition)
										.getMin_quantity() + ".", null);
			} else if (Integer.parseInt(holder.edtQuantity
					.getText().toString()) > Integer
					.parseInt(data.get(groupPosition).getProductList()
							.get(childPosition).getMin_quantity())) {
				holder.edtQuantity
						.setText(""
								+ (Integer
										.parseInt(holder.edtQuantity
												.getText().toString()) - 1));
			}

		}
	};

	@Override
	public ProductCategoryData getGroup(int groupPosition) {
		return null;
	}

	private class GroupViewHolder {
		LinearLayout groupLayoutParent;
		TextView groupchefName, groupChefMinAmount;

	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Each header shows the category name centered; the minimum order text is filled in but
		// then hidden.
		String chefName = data.get(groupPosition).getCategory_name();
		String minAmount = data.get(groupPosition).getMin_order_ammount();

		System.out.println(data.get(groupPosition).getName() + " :: "
				+ data.get(groupPosition).getCategory_id());

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_category_list_row,
					null);
			gHolder = new GroupViewHolder();
			gHolder.groupLayoutParent = (LinearLayout) convertView
					.findViewById(R.id.maincategory_layoutParent);
			gHolder.groupchefName = (TextView) convertView
					.findViewById(R.id.maincategory_chefname);
			gHolder.groupChefMinAmount = (TextView) convertView
					.findViewById(R.id.maincategory_chefminorderamount);
			convertView.setTag(gHolder);
		} else {
			gHolder = (GroupViewHolder) convertView.getTag();
		}
		gHolder.groupchefName.setText(chefName);
		gHolder.groupchefName.setGravity(Gravity.CENTER);
		gHolder.groupLayoutParent.setGravity(Gravity.CENTER);
		gHolder.groupLayoutParent.setBackgroundColor(Color.TRANSPARENT);

		gHolder.groupChefMinAmount.setText("(Minimum order : " + minAmount
				+ ")");
		gHolder.groupChefMinAmount.setVisibility(View.GONE);
		// Expands the group every time its header is bound, so groups open as soon as they are
		// displayed.
		listview.expandGroup(groupPosition);

		convertView.setTag(gHolder);
		return convertView;
	}

	/**
	 * Returning false tells the list that item ids, which here are just positions, may not
	 * identify the same item after the data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children report themselves selectable; taps are handled by childClickListener, which is set
	 * on each row view.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
