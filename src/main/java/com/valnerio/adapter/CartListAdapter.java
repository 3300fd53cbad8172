/*
 * Backs an expandable cart list in which each group is one vendor's category data and each child
 * is one of its products, drawing a header per group and a product row per child. Row buttons and
 * the quantity field carry their "group:child" position in the content description and their
 * ViewHolder as a tag, so the shared listeners can find and change the right product. The
 * listeners write quantities into the data model and the shared selected-product list in
 * InformationStorage, then call activity.updateSubtotal and notifyDataSetChanged so every row is
 * redrawn. Redrawing reruns the minimum checks, which fill the static isMinAmountNotMatched array
 * and chefId that other code reads through the static getters.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.CartActivity;
import com.valnerio.R;
import com.valnerio.datamodels.CheffProductCategoryData;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.Utility;
import com.squareup.picasso.Picasso;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Cart adapter class
 */
public class CartListAdapter extends BaseExpandableListAdapter {

	// Local variables
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Group list passed in by the caller; the delete listener removes products and whole groups
	 * from this same list, so the caller sees those removals.
	 */
	private List<CheffProductCategoryData> data;
	private boolean[] flag = null;
	private ExpandableListView listview;
	private ArrayList<boolean[]> flagarrayList;

	/**
	 * Vendor id recorded by the last failed minimum check in getChildView; resetMinAmountMatch
	 * does not clear it, so it keeps the last value written.
	 */
	public static String chefId = "";
	GroupViewHolder gHolder = null;
	boolean[] indicator;
	int expandedgroup = -1;
	int collapsedgroup = -1;
	int quantityGroupPosition = -1;
	int quantityChildgroupPosition = -1;
	private int quantity = 0;
	private int totalquantity = 0;
	private double subTotal = 0.0d;
	/**
	 * Allocated in getGroupView for vendor id 648, sized to that group's product list;
	 * getChildView only reads whether it is non-null and non-empty, as the gate for the per-item
	 * check.
	 */
	public boolean[] partyItemArray;
	CartActivity activity;

	/**
	 * One flag per group, set true in getChildView when a group fails its minimum check; sized
	 * once in the constructor, so later group deletions leave extra trailing entries.
	 */
	public static boolean[] isMinAmountNotMatched;

	/**
	 * The group list must hold at least one entry, because indicator[0] is written
	 * unconditionally; groups with a null product list get no entry in flagarrayList, so its
	 * indexes need not match group positions.
	 */
	public CartListAdapter(Context context, LayoutInflater layoutinflater,
			List<CheffProductCategoryData> detailed_categoryArrayList,
			ExpandableListView listview, CartActivity cartList) {
		this.inflater = layoutinflater;
		this.context = context;
		this.data = detailed_categoryArrayList;
		this.listview = listview;
		flagarrayList = new ArrayList<boolean[]>();
		indicator = new boolean[detailed_categoryArrayList.size()];
		indicator[0] = true;
		for (int i = 0; i < detailed_categoryArrayList.size(); i++) {
			if (detailed_categoryArrayList.get(i).getProductList() != null) {
				flag = new boolean[detailed_categoryArrayList.get(i)
						.getProductList().size()];

				for (int j = 0; j < detailed_categoryArrayList.get(i)
						.getProductList().size(); j++) {
					flag[j] = false;
				}
				flagarrayList.add(flag);
			}
		}
		this.activity = cartList;
		// Starts all false, so no group counts as failing until its rows are drawn.
		isMinAmountNotMatched = new boolean[detailed_categoryArrayList.size()];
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
		// Zero children when a group has no product list, so such a group shows only its header.
		System.out.println("Group position :: " + groupPosition);
		return data.get(groupPosition).getProductList() == null ? 0
				: data.get(groupPosition).getProductList().size();

	}

	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, final boolean isLastChild, View convertView,
			ViewGroup parent) {
		System.out.println("group position :: " + groupPosition);
		View hView = convertView;
		final ViewHolder holder;
		// Only a freshly inflated row gets its child views looked up and its listeners attached;
		// recycled rows reuse the holder stored in their tag.
		if (convertView == null) {

			hView = inflater.inflate(R.layout.cart_tem_list_row, null);
			holder = new ViewHolder();
			holder.minOrderAmountText = (TextView) hView
					.findViewById(R.id.cartitemlistrow_minorderamounttext);
			holder.subTotal = (TextView) hView
					.findViewById(R.id.cartitemlistrow_subtotal);
			holder.foodName = (TextView) hView
					.findViewById(R.id.cartitemlistrow_ProductTitle);
			holder.price = (TextView) hView
					.findViewById(R.id.cartitemlistrow_productPrice);
			holder.editQuantity = (EditText) hView
					.findViewById(R.id.cartitemlistrow_quantity);
			holder.deleteBtn = (ImageButton) hView
					.findViewById(R.id.cartitemlistrow_deletebtn);
			holder.foodImage = (ImageView) hView
					.findViewById(R.id.cartitemlistrow_ProductImg);
			holder.plusBtn = (Button) hView
					.findViewById(R.id.cartitemlistrow_plus);
			holder.minusBtn = (Button) hView
					.findViewById(R.id.cartitemlistrow_minus);
			holder.vegNonvegImage = (ImageView) hView
					.findViewById(R.id.cartitemlistrow_vegnonvegimage);
			holder.mCartItemFooterRow = (LinearLayout) hView
					.findViewById(R.id.cartitemfooterrow);
			holder.mCartItemRow = (LinearLayout) hView
					.findViewById(R.id.cartitemlistrow);
			// One listener instance serves every row, which is why each click handler reads its
			// position from the view's content description.
			holder.deleteBtn.setOnClickListener(deleteListener);
			holder.minusBtn.setOnClickListener(minusClickListener);
			holder.plusBtn.setOnClickListener(plusClickListener);
			holder.editQuantity.setOnEditorActionListener(editorlistener);
			hView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still show the footer from an earlier position, so the footer is
		// hidden first and shown again below only where this row needs it.
		holder.mCartItemFooterRow.setVisibility(View.GONE);
		holder.mCartItemRow.setVisibility(View.VISIBLE);

		holder.foodName.setText(data.get(groupPosition).getProductList().get(childPosition).getName());
		// Line price is selected quantity times unit price, where the unit price is the price text
		// minus its first two characters with commas removed; for example "1,250" after that
		// prefix at quantity 2 shows 2500.
		holder.price.setText(context.getString(R.string.Rs) + " "
				+ Integer.parseInt(String.valueOf(data.get(groupPosition).getProductList().get(childPosition).getSelectedQuantity())) *
				Integer.parseInt(data.get(groupPosition).getProductList().get(childPosition).getPrice().substring(2).replace(",", "") ));
		holder.editQuantity.setText(data.get(groupPosition).getProductList().get(childPosition).getSelectedQuantity()+"");
		System.out.println("special instruction :: " +data.get(groupPosition).getProductList().get(childPosition).getSpecial_instruction());

		// The holder tag lets a click handler update this row's quantity field directly, and the
		// "group:child" text tells it which product to change.
		holder.plusBtn.setTag(holder);
		holder.minusBtn.setTag(holder);
		holder.plusBtn.setContentDescription(String.valueOf(groupPosition + ":" + childPosition));
		holder.minusBtn.setContentDescription(String.valueOf(groupPosition + ":" + childPosition));
		// Spaces become %20; a URL containing "http" is loaded as is, anything else is treated as
		// a relative path and prefixed with a fixed site host, with the default food image shown
		// while loading and on error.
		String imgurl = data.get(groupPosition).getProductList().get(childPosition).getThumb_image().replaceAll(" ", "%20");
		// Images
		if (imgurl.contains("http") || imgurl.contains("https")) {
			Picasso.with(context).load(imgurl)
					.placeholder(R.drawable.food_defaul_image)
					.error(R.drawable.food_defaul_image)
					.into(holder.foodImage);
			System.out.println("inside if means https exist :: " + imgurl);

		}
		else{
			System.out.println("inside else means https not exist :: https://www.cartshop.example/" + imgurl);
			Picasso.with(context).load("https://www.cartshop.example/" + imgurl.replace(" ", "%20"))
					.placeholder(R.drawable.food_defaul_image)
					.error(R.drawable.food_defaul_image)
					.into(holder.foodImage);
		}

		// Product type setting: hide the image for unrecognised types
		holder.vegNonvegImage.setVisibility(View.VISIBLE);
		// The three recognised type groups only leave the indicator visible and do not change its
		// image here; any other type hides it.
		if (data.get(groupPosition).getProductList().get(childPosition)
				.getProduct_type().equalsIgnoreCase("Unknown")
				|| data.get(groupPosition).getProductList().get(childPosition)
						.getProduct_type().equalsIgnoreCase("2")) {

		} else if (data.get(groupPosition).getProductList()
				.get(childPosition).getProduct_type()
				.equalsIgnoreCase("Veg")
				|| data.get(groupPosition).getProductList()
						.get(childPosition).getProduct_type()
						.equalsIgnoreCase("0")) {

		} else if (data.get(groupPosition).getProductList()
				.get(childPosition).getProduct_type()
				.equalsIgnoreCase("Non Veg")
				|| data.get(groupPosition).getProductList()
						.get(childPosition).getProduct_type()
						.equalsIgnoreCase("1")) {

		} else {
			holder.vegNonvegImage.setVisibility(View.GONE);
		}

		// When min order quantity should be checked
		if(data.get(groupPosition).getProductList().
				get(childPosition).getVendor_id().equalsIgnoreCase("648")){
			// Rows of vendor id 648 are checked against that product's party_min_order, compared
			// with the quantity just written into the edit field.
			System.out.println("min part quan :: " + data.get(groupPosition).getProductList().
					get(childPosition).getParty_min_order());
			// get min party order quantity of item and item name
			String min = data.get(groupPosition).getProductList().
					get(childPosition).getParty_min_order();
			String dish = data.get(groupPosition).getProductList().
					get(childPosition).getName();
			Animation anim = new AlphaAnimation(0.0f, 1.0f);
			// check min quantity is matched or not.
			if(!checkMinQuantity(Integer.parseInt(min),Integer.parseInt(holder.editQuantity.getText().toString()))){
				// Below the minimum, the footer shows a blinking message: alpha 0 to 1 over 200
				// ms, reversed and repeated without end until the else branch clears it.
				holder.mCartItemFooterRow.setVisibility(View.VISIBLE);
				calculateSubtotal(data.get(groupPosition));
				holder.subTotal.setVisibility(View.GONE);
				holder.minOrderAmountText.setVisibility(View.VISIBLE);
				anim.setDuration(200);
				anim.setStartOffset(80);
				anim.setRepeatMode(Animation.REVERSE);
				anim.setRepeatCount(Animation.INFINITE);
				holder.minOrderAmountText.startAnimation(anim);
				holder.minOrderAmountText.setText("Minimum order quantity for " + dish + " is " + min + "!");
				// Records this vendor as the one whose minimum was not met, for
				// getChefIdforMinOrderNoMatching.
				chefId = data.get(groupPosition).getVendor_id();
			}
			else{
				holder.minOrderAmountText.setVisibility(View.INVISIBLE);
				holder.minOrderAmountText.clearAnimation();
				anim.cancel();
				anim.reset(); 
				holder.mCartItemFooterRow.setVisibility(View.GONE);

			}
			// Check min order amounts are matched or not, over every item of the group.
			// partyItemArray is allocated in getGroupView for vendor 648.
			if(partyItemArray != null && partyItemArray.length > 0){
				// The group's flag is rebuilt from all of its products, not only this row; for
				// example a minimum of 5 with 3 selected on any item sets it true.
				isMinAmountNotMatched[groupPosition] = false;
				for(int i=0; i<data.get(groupPosition).getProductList().size(); i++){
					ProductData partyItem = data.get(groupPosition).getProductList().get(i);
					if(!checkMinQuantity(Integer.parseInt(partyItem.getParty_min_order()), partyItem.getSelectedQuantity())){
						isMinAmountNotMatched[groupPosition] = true;
					}
				}
			}
		}

		/*
		 * if last child of the group
		 */
		if (isLastChild) {

			// Footer and subtotal view visiblity
			holder.mCartItemFooterRow.setVisibility(View.VISIBLE);
			// Only the last child of a group carries the subtotal footer, so the subtotal appears
			// once per group under its final row.
			int st = calculateSubtotal(data.get(groupPosition));
			holder.subTotal.setText("Subtotal : " + context.getString(R.string.Rs)
					+ " " + st);
			holder.subTotal.setVisibility(View.VISIBLE);
			System.out.println("min ammount :: " + data.get(groupPosition).getMin_order_ammount());

			if(!data.get(groupPosition).getProductList().
					get(childPosition).getVendor_id().equalsIgnoreCase("648")){
				// For vendors other than 648 the allowed floor is the minimum order amount less
				// 10% in integer math; for example "1,000" gives 1000 - 100 = 900, so a subtotal
				// of 850 is flagged and 900 passes.
				Animation anim = new AlphaAnimation(0.0f, 1.0f);
				// 10% tolerance below the chef min order amount
				int min = (Integer.parseInt(data.get(groupPosition).
						getMin_order_ammount().substring(0).replace(",", "")) * 10) / 100;
				System.out.println("min with 10% :: " + min + "chef min :: " + data.get(groupPosition).
						getMin_order_ammount());
				// If subtotal is less than the min order less tolerance show message
				if(st < Integer.parseInt(data.get(groupPosition).
						getMin_order_ammount().substring(0).replace(",", "")) - min){
					// Written only when the last child is drawn, so the group's flag reflects the
					// subtotal of every row in it.
					isMinAmountNotMatched[groupPosition] = true;
					holder.minOrderAmountText.setVisibility(View.VISIBLE);
					holder.minOrderAmountText.setText("Chef minimum order amount not met");
					anim.setDuration(200);
					anim.setStartOffset(80);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					holder.minOrderAmountText.startAnimation(anim);
					chefId = data.get(groupPosition).getVendor_id();
				}
				else{
					isMinAmountNotMatched[groupPosition] = false;
					holder.minOrderAmountText.setVisibility(View.INVISIBLE);
					holder.minOrderAmountText.clearAnimation();
					anim.cancel();
					anim.reset(); 
				}
			}
		} 
		else{
			// If not a party order then hide the footer
			if(!data.get(groupPosition).getProductList().
					get(childPosition).getVendor_id().equalsIgnoreCase("648")){
				// For vendor id 648 the footer visibility set by the quantity check above is kept,
				// so a non-last row can still show its warning.
				holder.mCartItemFooterRow.setVisibility(View.GONE);
			}
		}
		// Delete and edit views get the same holder tag and "group:child" position as the plus and
		// minus buttons, for their own handlers.
		holder.deleteBtn.setTag(holder);
		holder.deleteBtn.setContentDescription(String.valueOf(groupPosition
				+ ":" + childPosition));

		holder.editQuantity.setTag(holder);
		holder.editQuantity.setContentDescription(String.valueOf(groupPosition + ":" + childPosition));
		return hView;
	}

	@Override
	public ProductCategoryData getGroup(int groupPosition) {
		return null;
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View view,
			ViewGroup parent) {
		// Binds the header text and leave notice, then expands the group each time its header is
		// drawn, so every group stays open.
		String chefName = data.get(groupPosition).getVendor_name();
		String minAmount = data.get(groupPosition).getMin_order_ammount();
		// This local chefId is the group's vendor id and shadows the static field of the same
		// name.
		String chefId = data.get(groupPosition).getVendor_id();
		System.out.println(data.get(groupPosition).getName() + " :: " + data.get(groupPosition).getCategory_id());
		if (view == null) {
			view = inflater.inflate(R.layout.cart_header_list_row, null);
			gHolder = new GroupViewHolder();
			gHolder.groupchefName = (TextView) view
					.findViewById(R.id.cartheaderrow_chefname);
			gHolder.groupChefMinAmount=(TextView)view.findViewById(R.id.cartheaderrow_chefminorderamount);
			gHolder.txtLeave = (TextView) view.findViewById(R.id.cartheaderrow_txtLeave);
			view.setTag(gHolder);
		} else {
			gHolder = (GroupViewHolder) view.getTag();
		}

		gHolder.groupchefName.setText(chefName);

		if(chefId.equalsIgnoreCase("648")){
			// Reallocated each time a vendor-648 header is bound; vendor-648 headers hide the
			// minimum amount line, while other vendors show it.
			partyItemArray = new boolean[data.get(groupPosition).getProductList().size()];
			gHolder.groupChefMinAmount.setVisibility(View.GONE);
		}
		else{
			gHolder.groupChefMinAmount.setText("(Minimum order : "+context.getString(R.string.Rs)+" "+minAmount+")");

		}

		/*
		 * check if chef is on leave or not
		 */

		if((data.get(groupPosition).getVendor_start_date() != null) && !(data.get(groupPosition).getVendor_start_date().equalsIgnoreCase("")) && !(data.get(groupPosition).getVendor_start_date().equalsIgnoreCase("0000-00-00"))){
			// A leave notice needs a non-empty start date other than the all-zero placeholder, and
			// today must fall inside the leave range.
			if(checkLeaveStatus(data.get(groupPosition).getVendor_start_date(), data.get(groupPosition).getVendor_end_date())){
				gHolder.txtLeave.setVisibility(View.VISIBLE);
				gHolder.txtLeave.setText("Chef is on leave from " + data.get(groupPosition).getVendor_start_date() + " to " + data.get(groupPosition).getVendor_end_date() + ".");
			}
			else{
				gHolder.txtLeave.setVisibility(View.GONE);
			}
		}
		else{
			gHolder.txtLeave.setVisibility(View.GONE);
		}

		/*
		 * Expand group for group position
		 */
		listview.expandGroup(groupPosition);

		view.setTag(gHolder);

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/*
	 * Delete button click listener
	 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Content description holds "group:child", split on the colon into the two positions.
			String str = v.getContentDescription().toString();
			int group1 = Integer.parseInt(str.split(":")[0]);

			int child1 = Integer.parseInt(str.split(":")[1]);
			System.out.println("group :: " + group1 + "   child :: " + child1);
			String productId = data.get(group1).getProductList().get(child1).getProduct_id();
			// Removes the product from the model, then tells the activity the product id so it can
			// drop it from its own storage.
			data.get(group1).getProductList().remove(child1);
			activity.deleteProduct(productId);
			// Cleared now and recomputed when notifyDataSetChanged redraws the group's rows.
			isMinAmountNotMatched[group1] = false;

			// An emptied group is removed entirely; all flags are cleared first because removal
			// shifts later groups to lower positions.
			if(data.get(group1).getProductList().size() == 0){
				resetMinAmountMatch();
				data.remove(group1);
			}
			notifyDataSetChanged();
		}
	};

	/*
	 * Plus button click listener
	 */

	private View.OnClickListener plusClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean isSameProductAdded = false;
			ProductData subdata;
			String str = v.getContentDescription().toString();
			int group1 = Integer.parseInt(str.split(":")[0]);

			int child1 = Integer.parseInt(str.split(":")[1]);

			ViewHolder holder = (ViewHolder) v.getTag();

			// subdata is the same list element that the following lines change, so the quantity
			// written on it and on the list entry is one value.
			subdata = data.get(group1).getProductList().get(child1);
			quantity = quantity + 1;
			totalquantity = totalquantity + 1;
			data.get(group1).getProductList().get(child1).setSelectedQuantity(data.get(group1).getProductList().get(child1).getSelectedQuantity() + 1);
			holder.editQuantity.setText(data.get(group1).getProductList().get(child1).getSelectedQuantity()+ "");
			subdata.setSelectedQuantity(data.get(group1).getProductList().get(child1).getSelectedQuantity());
			// Running total grows by one unit price, parsed the same way as in getChildView.
			subTotal = subTotal
					+ Double.parseDouble(subdata.getPrice().substring(2).replace(",", ""));

			/*
			 * update selected quantity list
			 */

			// If the product is already in the selected list then update it
			// there
			if (InformationStorage.getInstance().getmSelectedProductList() != null
					&& InformationStorage.getInstance()
					.getmSelectedProductList().size() > 0) {
				// Every selected entry with a matching product id (ignoring case) is updated, and
				// the product is added only when none matched.
				for (int i = 0; i < InformationStorage.getInstance()
						.getmSelectedProductList().size(); i++) {
					if (InformationStorage.getInstance()
							.getmSelectedProductList().get(i).getProduct_id()
							.equalsIgnoreCase(subdata.getProduct_id()) ) {
						InformationStorage.getInstance()
						.getmSelectedProductList().get(i)
						.setSelectedQuantity(subdata.getSelectedQuantity());
						isSameProductAdded = true;		
					}

				}
				if(!isSameProductAdded){
					InformationStorage.getInstance().getmSelectedProductList()
					.add(subdata);
				}
			} else {
				// Add product to the selected list.
				InformationStorage.getInstance().getmSelectedProductList()
				.add(subdata);
			}
			/*
			 * check if order limit matcing or not
			 */
			if(subdata.getVendor_id().equalsIgnoreCase("648")){
				checkMinQuantity(Integer.parseInt(subdata.getParty_min_order().substring(0,1)), 
						subdata.getSelectedQuantity());
			}
			// Flags are cleared here and rebuilt by the redraw that notifyDataSetChanged triggers,
			// after the activity recomputes its subtotal.
			resetMinAmountMatch();
			activity.updateSubtotal();
			notifyDataSetChanged();
		}
	};

	/*
	 * Minus button click listener
	 */

	private View.OnClickListener minusClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Same "group:child" decoding as the other listeners.
			String str = v.getContentDescription().toString();
			int group1 = Integer.parseInt(str.split(":")[0]);

			int child1 = Integer.parseInt(str.split(":")[1]);

			ViewHolder holder = (ViewHolder) v.getTag();

			// The displayed quantity is compared with min_quantity: above it the quantity drops by
			// one, equal to it a dialog explains the minimum, and below it nothing happens.
			ProductData subdata = data.get(group1).getProductList()
					.get(child1);
			/*
			 * Selected quantity is decremented only if selected
			 * quantity(holder.editQuantity.getText().toString()) is greater than
			 * min quantity (min_quantity is a field in product data)
			 */
			if (Integer.parseInt(holder.editQuantity.getText().toString()) > Integer
					.parseInt(subdata.getMin_quantity())) {
				// Running counters move by one, mirroring the plus listener.
				quantity = quantity - 1;
				totalquantity = totalquantity - 1;

				data.get(group1).getProductList().get(child1).setSelectedQuantity(data.get(group1).getProductList().get(child1).getSelectedQuantity() - 1);
				holder.editQuantity.setText(data.get(group1).getProductList().get(child1).getSelectedQuantity() + "");
				subdata.setSelectedQuantity(data.get(group1).getProductList().get(child1).getSelectedQuantity());

				/*
				 * Remove product from selectedproduct list
				 */
				if (subdata.getSelectedQuantity() == 0) {
					// At zero the product leaves the shared selected list; only the first entry
					// with a matching id is removed.
					if (InformationStorage.getInstance()
							.getmSelectedProductList() != null
							&& InformationStorage.getInstance()
							.getmSelectedProductList().size() > 0) {
						for (int i = 0; i < InformationStorage.getInstance()
								.getmSelectedProductList().size(); i++) {
							if (InformationStorage.getInstance()
									.getmSelectedProductList().get(i)
									.getProduct_id()
									.equalsIgnoreCase(subdata.getProduct_id())) {
								InformationStorage.getInstance()
								.getmSelectedProductList().remove(i);
								break;
							}
						}
					}
				} else {
					/*
					 * update product quantity in selected product list
					 */
					if (InformationStorage.getInstance()
							.getmSelectedProductList() != null
							&& InformationStorage.getInstance()
							.getmSelectedProductList().size() > 0) {
						// Otherwise the first matching selected entry takes the new quantity.
						for (int i = 0; i < InformationStorage.getInstance()
								.getmSelectedProductList().size(); i++) {
							if (InformationStorage.getInstance()
									.getmSelectedProductList().get(i)
									.getProduct_id()
									.equalsIgnoreCase(subdata.getProduct_id())) {
								InformationStorage.getInstance()
								.getmSelectedProductList().get(i)
								.setSelectedQuantity(subdata.getSelectedQuantity());
								break;
							}
						}
					}
				}

				subTotal = subTotal
						- Double.parseDouble(subdata.getPrice().substring(2).replace(",", ""));
				if(subdata.getVendor_id().equalsIgnoreCase("648")){
					checkMinQuantity(Integer.parseInt(subdata.getParty_min_order().substring(0,1)), 
							subdata.getSelectedQuantity());
				}
				// Clear the flags, let the activity recompute, then redraw so the minimum checks
				// run again on the new quantities.
				resetMinAmountMatch();
				activity.updateSubtotal();
				notifyDataSetChanged();
			}
			else if (Integer.parseInt(holder.editQuantity.getText().toString()) == Integer
					.parseInt(subdata.getMin_quantity())) {
				Utility.showMessageDialog(
						context,
						"Minimum Order quantity set for this item is "
								+ subdata.getMin_quantity() + ".", null);

			}
		}

	};

	/*
	 * Action on click of done button of keypad
	 */
	TextView.OnEditorActionListener editorlistener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Acts only on the keyboard's Done action; other actions return false so the field
			// handles them as usual.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// Empty text is ignored, but the Done action is still consumed by returning true.
				if (!(v.getText().toString()).equalsIgnoreCase("")) {
					String str = v.getContentDescription().toString();
					int group1 = Integer.parseInt(str.split(":")[0]);

					int child1 = Integer.parseInt(str.split(":")[1]);
					// The typed text is parsed as an integer, so the field must hold digits only.
					int count = Integer.valueOf(v.getText().toString());
					// Zero is rejected with a message and the model keeps its previous quantity.
					if (count == 0) {
						Utility.showMessage(context,
								"Quantity can not be 0.");

					} else {
						// Any other typed value becomes the product's quantity, followed by the
						// same hide-keyboard, reset, recompute and redraw order as the buttons.
						data.get(group1).getProductList().get(child1).setSelectedQuantity(count);
						hideKeyBoard();
						resetMinAmountMatch();
						activity.updateSubtotal();
						notifyDataSetChanged();
					}
				}
				return true;
			}
			return false;
		}
	};

	/*
	 * Create a view holder to save all items of listcell
	 */
	private class ViewHolder {
		/**
		 * Row views cached per inflated row so rebinding skips repeated view lookups.
		 */
		public Button plusBtn;
		public Button minusBtn;
		TextView foodName, price,subTotal,minOrderAmountText;
		EditText editQuantity;
		ImageView foodImage;
		ImageButton deleteBtn;
		ImageView vegNonvegImage;
		LinearLayout mCartItemFooterRow, mCartItemRow;
	}

	/*
	 * Create a view holder to save all items of group header
	 */
	private class GroupViewHolder {
		/**
		 * Header views cached per inflated header: vendor name, minimum amount line and leave
		 * notice.
		 */
		TextView groupchefName,groupChefMinAmount, txtLeave;

	}
	/*
	 * Calculate subtotal of group position 
	 */
	private int calculateSubtotal(CheffProductCategoryData cheffProductCategoryData2){
		// Returns 0 for a null group; otherwise sums quantity times unit price over all products,
		// for example 2 × 120 plus 1 × 80 gives 320.
		int subtoatal = 0;
		if (cheffProductCategoryData2 != null){
			for (int i = 0; i < cheffProductCategoryData2.getProductList().size(); i++) {
				int price = Integer.parseInt(cheffProductCategoryData2.getProductList().get(i).getPrice().substring(2).replace(",", ""));
				subtoatal = subtoatal + Integer.parseInt(String.valueOf(cheffProductCategoryData2.
						getProductList().get(i).getSelectedQuantity())) * price;

			}
		}
		return subtoatal;
	}
	public static String getChefIdforMinOrderNoMatching(){
		// Read by other classes to learn which vendor last failed a minimum check.
		return chefId;
	}
	/*
	 * Hide keyboard
	 */
	public void hideKeyBoard() {
		try{
		// Uses the focused view's window token to close the soft keyboard; with nothing focused
		// nothing is done, and any exception thrown here is ignored.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}} catch(Exception e){
			
		}
	}

	/*
	 * Get min order not matched array
	 */
	public static boolean[] isMinAmountNotMatched(){
		// Static accessor returning the shared flag array itself, so callers see later changes to
		// it.
		return isMinAmountNotMatched;
	}
	public void resetMinAmountMatch(){
		// Clears only the first data.size() entries, which stay within the array because groups
		// are only ever removed after construction.
		for(int i=0;i<data.size();i++){
			isMinAmountNotMatched[i] = false;
		}
	}
	/*
	 * check min order quantity is matching or not.
	 * return true if selected quantity is at least the min
	 * else return false;
	 */

	public boolean checkMinQuantity(int first, int second){
		System.out.println("min :: " + first + " :: selected :: " + second);
		// True when the selected quantity reaches the minimum: (5, 5) gives true, (5, 4) gives
		// false.
		return first <= second;
	}
	/*
	 * check if chef is on leave or not
	 */
	private boolean checkLeaveStatus(String startDate, String endDate){
		// Same null, empty and placeholder guard as in getGroupView, so the method also works when
		// called on its own.
		boolean flag = false;
		
		if(!(startDate != null) || (startDate.equalsIgnoreCase("")) || (startDate.equalsIgnoreCase("0000-00-00"))){
			return flag;
		}
		
		// Today is built as day-month-year text and parsed back, which drops the time of day so
		// the comparisons below use dates only.
		Calendar cal = Calendar.getInstance();
		int month = cal.get(Calendar.MONTH);
		String cd = cal.get(Calendar.DAY_OF_MONTH) + "-" + (month + 1) + "-" + cal.get(Calendar.YEAR);

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Date cdate = sdf.parse(cd, new ParsePosition(0));
		System.out.println("current date :: " + cdate);

		// True when today falls between the start and end dates, both inclusive. The server sends
		// yyyy-MM-dd; a dish added from the chef page carries the dd-MM-yyyy form that
		// ChefDetailActivity writes back. A missing end date leaves the leave open-ended.
		SimpleDateFormat storedFormat = new SimpleDateFormat(startDate.indexOf('-') == 4 ? "yyyy-MM-dd" : "dd-MM-yyyy");
		// Parsing starts at position 0, so trailing text after a valid date is ignored.
		Date start = storedFormat.parse(startDate, new ParsePosition(0));
		Date end = endDate == null ? null : storedFormat.parse(endDate, new ParsePosition(0));
		// The start must not be after today, and the end, when present, must not be before today.
		int fstart = cdate.compareTo(start);
		if(fstart >= 0 && (end == null || cdate.compareTo(end) <= 0)){
			flag = true;
		}
		return flag;
	}
}
