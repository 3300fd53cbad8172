/*
 * Shows wishlist products as list rows, each with a name, a price, a thumbnail and a delete icon.
 * getView inflates a row or reuses a recycled one, keeps its subviews in a ViewHolder stored as
 * the row's tag, then fills them from mVendorList. Each row's layout and delete icon carry the row
 * position as a string tag. The two shared click listeners parse that tag back into an index. The
 * row listener opens ProductDetailActivity with the product as an extra. The delete listener asks
 * the owning activity to delete the product by id.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.MyWishlistActivity;
import com.valnerio.ProductDetailActivity;
import com.valnerio.R;
import com.valnerio.datamodels.ProductData;
import com.valnerio.utils.OldRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyWishListAdapter extends ArrayAdapter<ProductData> {

    private Context mContext;
    private int row;
    private ArrayList<ProductData> mVendorList;
    /**
     * Kept as a BaseActivity, but the delete listener casts it to MyWishlistActivity, so any other
     * activity type throws ClassCastException on a delete tap.
     */
    private BaseActivity fragment;

    public static boolean isLoading = false;

    int total_products;

    /**
     * Shared across calls and reassigned in every getView, so it is only meaningful within the
     * call that just set it.
     */
    private ViewHolder holder;

    public MyWishListAdapter(Context context, int resource, ArrayList<ProductData> vendors, BaseActivity fragment) {
        super(context, resource, vendors);
        this.mContext = context;
        this.row = resource;
        this.mVendorList = vendors;
        this.fragment = fragment;
    }

    View.OnClickListener deleteListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is the string "" + position written in getView, so parsing it yields the
            // index of the product this row was last bound to.
            int position = Integer.parseInt(v.getTag().toString());
            System.out.println("position :: " + position);
            ((MyWishlistActivity) fragment).deleteProduct(mVendorList.get(position).getProduct_id());
        }
    };

    View.OnClickListener rowListener = new View.OnClickListener() {
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            System.out.println("position :: " + position);

            Intent i = new Intent(mContext, ProductDetailActivity.class);
            Bundle b = new Bundle();
            // The whole ProductData object travels under the "productDetail" key, so the detail
            // screen gets it without another lookup.
            b.putSerializable("productDetail", mVendorList.get(position));
            i.putExtras(b);
            mContext.startActivity(i);

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // A null convertView means no recycled row is available. The listeners are attached only
        // here because they read the position from tags at click time rather than capturing it.
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            rowView = inflater.inflate(row, null);
            holder = new ViewHolder();

            holder.layoutRow = (LinearLayout) rowView.findViewById(R.id.rowwishlist_layoutRow);
            holder.imgDish = (OldRoundedImageView) rowView.findViewById(R.id.rowwishlist_imgDish);
            holder.txtDishName = (TextView) rowView.findViewById(R.id.rowwishlist_txtDishName);
            holder.txtDishPrice = (TextView) rowView.findViewById(R.id.rowwishlist_txtPrice);
            holder.imgDelete = (ImageView) rowView.findViewById(R.id.rowwishlist_imgDelete);
            
            holder.layoutRow.setOnClickListener(rowListener);
            holder.imgDelete.setOnClickListener(deleteListener);
            
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        ProductData data = mVendorList.get(position);

        holder.txtDishName.setText(data.getName());
        holder.txtDishPrice.setText(data.getPrice());
        
        // These tags are rewritten on every bind, so a recycled row reports its current position
        // and not the one it was first created for.
        holder.imgDelete.setTag("" + position);
        holder.layoutRow.setTag("" + position);

        try {
            // Spaces become %20 for the URL. A null thumb path throws NullPointerException, which
            // the catch below handles.
            String imgurl = data.getThumb_image().replaceAll(" ", "%20");

            holder.imgDish.setTag(imgurl);

            System.out.println("inside if means https exist :: " + imgurl);
            
            if (imgurl.contains("http") || imgurl.contains("https")) {
                Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect).into(holder.imgDish);
            }
            else {
                Picasso.with(mContext).load("https://www.dinely.example/" + imgurl.replace(" ", "%20")).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect)
                        .into(holder.imgDish);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
            // Cancelling first stops an earlier Picasso load into this recycled ImageView from
            // replacing the default image later.
            Picasso.with(mContext).cancelRequest(holder.imgDish);
            holder.imgDish.setImageResource(R.drawable.food_defaul_image_rect);
        }
        return rowView;
    }

    public class ViewHolder {

        public LinearLayout layoutRow;
        public TextView txtDishName;
        public TextView txtDishPrice;
        public ImageView imgDish;
        public ImageView imgDelete;
    }
}
