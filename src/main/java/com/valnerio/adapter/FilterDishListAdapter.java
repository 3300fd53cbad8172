/*
 * Binds a list of dishes to list rows. Each row gets a name, description, price, order lead time,
 * chef details, a veg or non-veg badge, a favourite icon, and a chef image and dish thumbnail
 * loaded with Picasso. Rows are read from mProductList, the same list handed to ArrayAdapter.
 * Tapping the favourite icon flips that dish's wishlist flag and reports the change through
 * FilterResultActivity.addToFav. When the last row is bound, getView sets the static isLoading
 * flag and asks the activity for the next page of 15 through loadMoreDishes, using the page count
 * kept by the constructor and notifyDatasetChanged.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.FilterResultActivity;
import com.valnerio.R;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FilterDishListAdapter extends ArrayAdapter<ProductData>
{
	private Context mContext;
	private ViewHolder holder;
	private int row;
	private ArrayList<ProductData> mProductList;
	/**
	 * Filled with the initial products in the constructor and replaced in notifyDatasetChanged;
	 * getView draws rows from mProductList, not from this list.
	 */
	private ArrayList<ProductData> selectedProductList = new ArrayList<ProductData>();
	FilterResultActivity fragment;

	int pagenum, total_products;

	int total_page = 0;

	/**
	 * Static, so it is shared by every instance. It is set to true just before a page request, and
	 * getView asks for no further pages while it stays true; nothing in this class sets it back to
	 * false.
	 */
	public static boolean isLoading = false;

	/**
	 * Reads the list held by the InformationStorage singleton, not this adapter's
	 * selectedProductList field.
	 */
	public static ArrayList<ProductData> getSelectedProductList()
	{
		return InformationStorage.getInstance().getmSelectedProductList();
	}

	public FilterDishListAdapter(Context context, int resource, ArrayList<ProductData> products, FilterResultActivity frag, int total)
	{
		super(context, resource, products);
		mContext = context;
		row = resource;
		fragment = frag;
		mProductList = products;

		selectedProductList.clear();
		selectedProductList.addAll(products);

		pagenum = 0;
		total_products = total;

		// Page count is the total divided by 15, rounded up: 31 gives 1 + 2 = 3 pages, 30 gives 0
		// + 2 = 2, and 0 gives 0.
		if (total_products % 15 > 0)
		{
			total_page = 1;
		}
		total_page += (total_products / 15);
	}

	public void notifyDatasetChanged(ArrayList<ProductData> products, int total)
	{
		// Only this field is replaced. getView draws from mProductList, which this method does not
		// touch, so the redraw shows whatever that list currently holds.
		selectedProductList = products;
		notifyDataSetChanged();

		total_products = total;
		// Reset to zero before rounding up, so that the old count is not added to the new one.
		total_page = 0;

		if (total_products % 15 > 0)
		{
			total_page = 1;
		}
		total_page += (total_products / 15);
	}

	/**
	 * One listener is shared by every row's favourite icon. The row is identified by the position
	 * stored in the icon's content description on each bind, so a recycled view acts on the dish
	 * it currently shows. The local wishlist flag is flipped right after addToFav is called, and
	 * the redraw then swaps the icon.
	 */
	View.OnClickListener favlistener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ViewHolder h = (ViewHolder) v.getTag();
			// Position text written by getView; parseInt throws if the description is not a
			// number.
			int pos = Integer.parseInt(v.getContentDescription().toString());
			if (Utility.isUserLoggedIn(mContext))
			{
				if (mProductList.get(pos).getWishlist() == 0)
				{
					fragment.addToFav(mProductList.get(pos).getProduct_id(), true);
					mProductList.get(pos).setWishlist(1);
				}
				else
				{
					fragment.addToFav(mProductList.get(pos).getProduct_id(), false);
					mProductList.get(pos).setWishlist(0);
				}
				notifyDataSetChanged();
			}
			else
			{
				Utility.showMessageDialog(mContext, "Please login first to add into wishlist.", null);
			}
		}
	};

	public void refreshAdapter()
	{
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// A recycled convertView keeps its holder in the tag, so the child views are looked up
		// only when a row is first inflated.
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);

			// The shared holder field is reassigned on every call and always refers to the row
			// being bound now.
			holder = new ViewHolder();

			holder.txtOrderBefore = (TextView) view.findViewById(R.id.foodMenuOrderBefore);
			holder.productThumbImage = (ImageView) view.findViewById(R.id.foodmenuIImage);
			holder.productDescription = (TextView) view.findViewById(R.id.foodMenuRow_txtDescription);
			holder.productName = (TextView) view.findViewById(R.id.foodMenuName);
			holder.imgChefImage = (ImageView) view.findViewById(R.id.foodmenurow_imgChef);
			holder.chefName = (TextView) view.findViewById(R.id.foodmenurow_txtChefName);
			holder.txtChefaddress = (TextView) view.findViewById(R.id.foodMenurow_txtChefAddress);

			holder.productPrice = (TextView) view.findViewById(R.id.foodMenuPrice);

			holder.mParentLayout = (RelativeLayout) view.findViewById(R.id.foodmenurow_parentLayout);

			holder.vegNonvegImage = (ImageView) view.findViewById(R.id.foodmenurow_vegnonvegimage);
			holder.imgFav = (ImageView) view.findViewById(R.id.foodmenurow_imgFav);

			// Attached once per inflated view; recycled views keep the same listener.
			holder.imgFav.setOnClickListener(favlistener);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		ProductData pData = mProductList.get(position);

		holder.productName.setText(pData.getName());
		holder.productDescription.setText(pData.getDescription());
		holder.productPrice.setText(" " + pData.getPrice());

		holder.txtOrderBefore.setText("Order " + pData.getOrder_before() + " hrs before");

		// A vendor name that arrives as the literal text "null" is treated like a missing one and
		// shown as empty.
		if (pData.getVendor_name() != null && !pData.getVendor_name().equalsIgnoreCase("null"))
		{
			holder.chefName.setText("" + pData.getVendor_name());
		}
		else
		{
			holder.chefName.setText("");
		}

		holder.txtChefaddress.setText(pData.getVendor_address());

		// Reset on every bind so that a recycled icon points at the current holder and position.
		holder.imgFav.setTag(holder);
		holder.imgFav.setContentDescription("" + position);

		// Spaces are encoded as %20. A path without "http" is treated as relative and prefixed
		// with the site's base address; otherwise it is loaded as given. The default chef icon
		// shows while loading and on failure.
		String chefimgurl = pData.getVendor_image().replaceAll(" ", "%20");
		if (!chefimgurl.contains("http") && !chefimgurl.contains("https"))
		{
			System.out.println("inside else means https not exist :: " + "https://www.dishsite.example/" + chefimgurl);
			Picasso.with(mContext).load("https://www.dishsite.example/" + chefimgurl.replace(" ", "%20"))
					.placeholder(R.drawable.chef_default_icon).error(R.drawable.chef_default_icon).into(holder.imgChefImage);
		}
		else
		{
			Picasso.with(mContext).load(chefimgurl).placeholder(R.drawable.chef_default_icon)
					.error(R.drawable.chef_default_icon).into(holder.imgChefImage);
			System.out.println("inside if means https exist :: " + chefimgurl);
		}

		Log.d("category product adapt ", "product type :: " + pData.getProduct_type());

		// The type arrives as a word or a code, compared case-insensitively. "Unknown" or "2"
		// hides the badge, "Veg" or "0" shows the veg icon, "Non Veg" or "1" shows the non-veg
		// icon, and any other value hides it.
		if (!pData.getProduct_type().equalsIgnoreCase("Unknown") && !pData.getProduct_type().equalsIgnoreCase("2"))
		{
			if (pData.getProduct_type().equalsIgnoreCase("Veg") || pData.getProduct_type().equalsIgnoreCase("0"))
			{
				holder.vegNonvegImage.setVisibility(View.VISIBLE);
				holder.vegNonvegImage.setImageResource(R.drawable.veg_icon);
			}
			else if (pData.getProduct_type().equalsIgnoreCase("Non Veg") || pData.getProduct_type().equalsIgnoreCase("1"))
			{
				holder.vegNonvegImage.setVisibility(View.VISIBLE);
				holder.vegNonvegImage.setImageResource(R.drawable.nonveg_icon);
			}
			else
			{
				holder.vegNonvegImage.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.vegNonvegImage.setVisibility(View.GONE);
		}

		// Only 1 counts as wishlisted; any other value shows the inactive icon.
		if (pData.getWishlist() == 1)
		{
			holder.imgFav.setImageResource(R.drawable.fav_active);
		}
		else
		{
			holder.imgFav.setImageResource(R.drawable.fav_inactive);
		}

		// Any exception while building the thumbnail request is printed, and the row is still
		// returned without that image.
		try
		{
			System.out.println("thumb image :: " + pData.getThumb_image());

			String imgurl = pData.getThumb_image().replaceAll(" ", "%20");

			System.out.println("inside if means https exist :: " + imgurl);
			if (!imgurl.contains("http") && !imgurl.contains("https"))
			{
				System.out.println("inside else means https not exist :: " + "https://www.dishsite.example/" + imgurl);
				Picasso.with(mContext).load("https://www.dishsite.example/" + imgurl.replace(" ", "%20"))
						.placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect)
						.into(holder.productThumbImage);
			}
			else
			{
				Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect)
						.error(R.drawable.food_defaul_image_rect).into(holder.productThumbImage);
				System.out.println("inside if means https exist :: " + imgurl);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Last row reached: request the next page of 15 dishes if more remain
		if (position == mProductList.size() - 1)
		{
			// Page requests need an activity to call back and no request already pending.
			if (fragment != null && !isLoading)
			{
				// The next page is size / 15 + 1. Example: 30 loaded, total 40, 3 pages: 30 / 15 +
				// 1 = 3 ≤ 3 and 30 ≠ 40, so page 3 is requested. With 40 loaded, 3 ≤ 3 still
				// holds, but the next check stops the request.
				if (mProductList.size() / 15 + 1 <= total_page)
				{
					if (mProductList.size() != total_products)
					{
						System.out.println("inside isLoading true");

						isLoading = true;
						if (fragment instanceof FilterResultActivity)
						{
							// The page number is derived from the loaded count, so it is correct
							// when every page before the last held exactly 15 dishes.
							fragment.loadMoreDishes(mProductList.size() / 15 + 1);
						}
					}
				}
			}
		}

		return view;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when a row is inflated.
	 */
	public class ViewHolder
	{
		public TextView txtOrderBefore;
		public ImageView productThumbImage;
		public RelativeLayout mParentLayout;
		public TextView productName;
		public TextView productDescription;
		public ImageView imgChefImage;
		public TextView chefName;

		public Button plusBtn, minusBtn;
		public TextView productPrice;
		public TextView txtChefaddress;

		public TextView productQuantity;
		public RelativeLayout mFooterLayout;

		public ImageView vegNonvegImage, imgFav;
	}
}
