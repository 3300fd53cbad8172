/*
 * Shows products in a paged list, binding name, vendor, price, description, veg marker, wishlist
 * state and two images into each recycled row. When the last row is drawn and pages remain, it
 * asks FoodMenuActivity for the next page. The static isLoading flag stops further page requests
 * while it is true. Wishlist taps go through the BaseActivity passed in, and the product's flag is
 * flipped locally so the heart icon changes on redraw.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.FoodMenuActivity;
import com.valnerio.R;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryProductListAdapter extends ArrayAdapter<ProductData> {

	private Context mContext;
	private int row;
	int pagenum;
	int total_products;
	int total_page = 0;
	private ArrayList<ProductData> mProductList;
	BaseActivity fragment;
	/**
	 * A copy of the list given at construction, later replaced by refreshAdapter; rows themselves
	 * are drawn from mProductList.
	 */
	private ArrayList<ProductData> selectedProductList = new ArrayList<>();
	boolean isPopularly = false;
	/**
	 * Static, so every instance shares it. It is set true when a page is requested, and nothing in
	 * this class sets it back to false.
	 */
	public static boolean isLoading = false;
	private ViewHolder holder;

	public CategoryProductListAdapter(Context mContext, int resource, ArrayList<ProductData> mProducList, BaseActivity fragment, int total, boolean isPopularly) {
		super(mContext, resource, mProducList);
		this.mContext = mContext;
		this.row = resource;
		this.fragment = fragment;
		this.mProductList = mProducList;
		this.isPopularly = isPopularly;
		this.selectedProductList.clear();
		this.selectedProductList.addAll(mProducList);
		pagenum = 0;
		total_products = total;
		// 10 products per page
		if (total_products % 10 > 0)
			total_page = 1;
		// Together with the check above, this rounds the page count up: 25 products give 1 + 2 = 3
		// pages, 20 give 0 + 2 = 2, and 0 give 0.
		total_page += total_products / 10;
	}

	public class ViewHolder {
		public TextView productName;
		public Button plusBtn, minusBtn;
		public ImageView productThumbImage, imgChefImage, vegNonvegImage, imgFav;
		public TextView productDescription;
		public TextView chefName;
		public TextView productPrice;
		public TextView productQuantity;
		public RelativeLayout mParentLayout, mFooterLayout;
		public TextView txtOrderBefore;
		public TextView txtChefaddress;

	}

	View.OnClickListener favlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder tag = (ViewHolder) v.getTag();

			// The row position comes from the content description written on each bind, because
			// this single listener is shared by every row.
			int pos = Integer.parseInt(v.getContentDescription().toString());
                if (Utility.isUserLoggedIn(mContext)) {
                    // A wishlist value of 0 means the product is not in the list, so the tap adds
                    // it and sets 1. Any other value removes it and sets 0. The redraw then swaps
                    // the heart icon.
                    if (mProductList.get(pos).getWishlist() == 0) {
                        fragment.addToFav(mProductList.get(pos).getProduct_id(), true);
                        mProductList.get(pos).setWishlist(1);
                    } else {
                        fragment.addToFav(mProductList.get(pos).getProduct_id(), false);
                        mProductList.get(pos).setWishlist(0);
                    }
                    notifyDataSetChanged();
                } else
                    Utility.showMessageDialog(mContext, "Please login first to add into wishlist.", null);

            }
    };

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// inflate the layout
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(row, null);
			holder = new ViewHolder();
			holder.txtOrderBefore = (TextView) view.findViewById(R.id.foodMenuOrderBefore);
			holder.productThumbImage = (ImageView) view.findViewById(R.id.foodmenuIImage);
			holder.productDescription = (TextView) view.findViewById(R.id.foodMenuRow_txtDescription);
			holder.imgChefImage = (ImageView) view.findViewById(R.id.foodmenurow_imgChef);
			holder.productName = (TextView) view.findViewById(R.id.foodMenuName);
			holder.chefName = (TextView) view.findViewById(R.id.foodmenurow_txtChefName);
			holder.txtChefaddress = (TextView) view.findViewById(R.id.foodMenurow_txtChefAddress);
			holder.productPrice = (TextView) view.findViewById(R.id.foodMenuPrice);
			holder.mParentLayout = (RelativeLayout) view.findViewById(R.id.foodmenurow_parentLayout);
			holder.vegNonvegImage = (ImageView) view.findViewById(R.id.foodmenurow_vegnonvegimage);

			holder.imgFav = (ImageView) view.findViewById(R.id.foodmenurow_imgFav);
			holder.imgFav.setOnClickListener(favlistener);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Read once and used for every field below. When its description is null or empty, the row
		// shows the portion size and serving count instead.
		ProductData product = mProductList.get(position);

		{
            System.out.println("chef name :: " + product.getVendor_name());
            System.out.println("chef address :: " + product.getVendor_address());
            System.out.println("price :: " + product.getPrice());
            System.out.println("food name :: " + product.getName());
            System.out.println("food desc :: " + product.getDescription());
            System.out.println("order before :: " + product.getOrder_before());
            // set product name
			holder.productName.setText(product.getName());
            // set chef address
			holder.txtChefaddress.setText(product.getVendor_address());
            // set product description
			if (product.getDescription() == null || product.getDescription().equalsIgnoreCase(""))
				holder.productDescription.setText("Portion size " + product.getDescriptive_size() + " serving " + product.getServer_how_many());
			else
				holder.productDescription.setText(product.getDescription());
            // set product price
			holder.productPrice.setText(" " + product.getPrice());
            // set product order before hrs
			holder.txtOrderBefore.setText("Order " + product.getOrder_before() + " hrs before");
            // set product chef name
			holder.chefName.setText("" + product.getVendor_name());
			// The holder and position are stored on the heart icon for favlistener to read at tap
			// time.
			holder.imgFav.setTag(holder);
			holder.imgFav.setContentDescription("" + position);

            // set product type image
			if (product.getProduct_type().equalsIgnoreCase("Unknown") || product.getProduct_type().equalsIgnoreCase("2")) {
				// Matching ignores case and accepts either a word or a digit. Unknown or 2 hides
				// the marker, Veg or 0 shows the veg icon, Non Veg or 1 shows the non-veg icon,
				// and any other value hides it.
				holder.vegNonvegImage.setVisibility(View.GONE);
			} else if (product.getProduct_type().equalsIgnoreCase("Veg") || product.getProduct_type().equalsIgnoreCase("0")) {
				holder.vegNonvegImage.setVisibility(View.VISIBLE);
				holder.vegNonvegImage.setImageResource(R.drawable.veg_icon);
			} else if (product.getProduct_type().equalsIgnoreCase("Non Veg") || product.getProduct_type().equalsIgnoreCase("1")) {
				holder.vegNonvegImage.setVisibility(View.VISIBLE);
				holder.vegNonvegImage.setImageResource(R.drawable.nonveg_icon);
			} else {
				holder.vegNonvegImage.setVisibility(View.GONE);
			}

            if (product.getWishlist() == 1) {
                holder.imgFav.setImageResource(R.drawable.fav_active);
            } else {
                holder.imgFav.setImageResource(R.drawable.fav_inactive);
            }

                // Both images share one try, so an exception while preparing the product image,
                // such as a null path, also skips the chef image and leaves both image views as
                // they were.
                try {
                    // Spaces are encoded as %20. A path containing http is loaded as given; any
                    // other path gets a fixed base address prepended. The placeholder shows while
                    // loading and on error.
                    String imgurl = product.getThumb_image().replaceAll(" ", "%20");
                    if (imgurl.contains("http") || imgurl.contains("https")) {
                        Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect).into(holder.productThumbImage);
                        System.out.println("inside if means https exist :: " + imgurl);
                    } else {
                        System.out.println("inside else means https not exist :: https://www.app-media.example/" + imgurl);
                        Picasso.with(mContext).load("https://www.app-media.example/" + imgurl.replace(" ", "%20")).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect).into(holder.productThumbImage);
                    }


                    String chefimgurl = product.getVendor_image().replaceAll(" ", "%20");
                    if (chefimgurl.contains("http") || chefimgurl.contains("https")) {
                        Picasso.with(mContext).load(chefimgurl).placeholder(R.drawable.chef_default_icon).error(R.drawable.chef_default_icon).into(holder.imgChefImage);
                        System.out.println("inside if means https exist :: " + chefimgurl);
                    } else {
                        System.out.println("inside else means https not exist :: https://www.app-media.example/" + chefimgurl);
                        Picasso.with(mContext).load("https://www.app-media.example/" + chefimgurl.replace(" ", "%20")).placeholder(R.drawable.chef_default_icon).error(R.drawable.chef_default_icon).into(holder.imgChefImage);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            // load the next page when the last row is shown
            if (position == mProductList.size() - 1 && fragment != null && !isLoading && mProductList.size() / 10 + 1 <= total_page && mProductList.size() != total_products) {
				// Reached only when the last row is bound, no load is in progress, the next page
				// number size/10 + 1 does not exceed total_page, and not all products are loaded
				// yet. With 25 products in total, 10 shown asks for page 2, 20 shown asks for page
				// 3, and 25 shown asks for nothing.
				System.out.println("inside isLoading true");
				isLoading = true;
                if (fragment instanceof FoodMenuActivity)
                    ((FoodMenuActivity) fragment).loadMore(mProductList.size() / 10 + 1);
            }

		}
		return view;
	}

	/**
	 * Points the held list at the caller's list, without copying it, and then redraws.
	 */
	public void refreshAdapter(ArrayList<ProductData> selectedProductList) {

		this.selectedProductList = selectedProductList;
		notifyDataSetChanged();

	}

	/**
	 * Static, so it returns the selection kept in the InformationStorage singleton rather than any
	 * adapter's own list.
	 */
	public static ArrayList<ProductData> getSelectedProductList() {
		return InformationStorage.getInstance().getmSelectedProductList();
	}

}
