/*
 * Shows party products as rows with name, price, minimum order, a veg or non-veg icon, and a
 * Picasso thumbnail. Padding alternates by even and odd position. Tapping a row opens
 * PartyDetailActivity with the product and an isParty flag. The constructor copies the products
 * into selectedProductList and works out a page count at ten products per page.
 * getSelectedProductList returns the list held by the InformationStorage singleton instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.PartyDetailActivity;
import com.valnerio.R;
import com.valnerio.datamodels.ProductData;
import com.valnerio.networkmgr.InformationStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PartyPageListAdapter extends ArrayAdapter<ProductData> {

    private Context mContext;
    private int row;
    private ArrayList<ProductData> mProductList;
    /**
     * Holds the constructor list's elements at creation time; later changes to that list are not
     * mirrored here.
     */
    private ArrayList<ProductData> selectedProductList = new ArrayList<ProductData>();
    BaseActivity fragment;

    public static boolean isLoading = false;

    int pagenum, total_products;
    int total_page = 0;

    private ViewHolder holder;

    public PartyPageListAdapter(Context context, int resource, ArrayList<ProductData> products) {
        super(context, resource, products);
        this.mContext = context;
        this.row = resource;
        this.fragment = fragment;
        this.mProductList = products;

        selectedProductList.clear();

        selectedProductList.addAll(products);

        this.pagenum = 0;

        this.total_products = products.size();
        // Ceiling division by 10: an extra page for any remainder, then the whole tens. For 25
        // products, 25 % 10 = 5 gives 1, and 25 / 10 = 2, so 3 pages; 20 gives 2, and 0 gives 0.
        if (total_products % 10 > 0) {
            total_page = 1;
        }
        total_page += total_products / 10;
    }

    View.OnClickListener childclick = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is the string position written on each bind in getView.
            int pos = Integer.parseInt(v.getTag().toString());
            
            Intent i = new Intent(mContext, PartyDetailActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("productDetail", mProductList.get(pos));
            i.putExtras(b);
            // Lets PartyDetailActivity tell a party product apart from other uses of the same
            // "productDetail" extra.
            i.putExtra("isParty", true);
            mContext.startActivity(i);

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            // Listeners and the holder are set up only for newly inflated rows; recycled rows get
            // their holder back from the tag.
            rowView = inflater.inflate(row, null);
            holder = new ViewHolder();

            holder.txtMinOrder = (TextView) rowView.findViewById(R.id.partypagerow_txtMinOrder);
            holder.productThumbImage = (ImageView) rowView.findViewById(R.id.partypagerow_imgFood);
            holder.productName = (TextView) rowView.findViewById(R.id.partypagerow_txtName);
            holder.productPrice = (TextView) rowView.findViewById(R.id.partypagerow_txtPrice);
            holder.layoutRow = (LinearLayout) rowView.findViewById(R.id.partypagerow_layoutRow);
            holder.layoutParent = (RelativeLayout) rowView.findViewById(R.id.partypagerow_parentLayout);
            holder.vegNonvegImage = (ImageView) rowView.findViewById(R.id.partypagerow_imgvegnonveg);

            holder.layoutRow.setOnClickListener(childclick);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        ProductData data = mProductList.get(position);
        

        holder.productName.setText(data.getName());
        holder.productPrice.setText(" " + data.getPrice());
        holder.txtMinOrder.setText("Minimum Order: " + data.getParty_min_order());
        
        
        
        // setPadding takes pixels: even positions get 5px on the left, odd positions 5px on the
        // right.
        if (position % 2 == 0) {
            holder.layoutParent.setPadding(5, 0, 0, 0);
        } else {
            holder.layoutParent.setPadding(0, 0, 5, 0);
        }

        // Rewritten on every bind so that childclick opens the product now shown, even in a
        // recycled row.
        holder.layoutRow.setTag("" + position);

        // Check Veg or non veg type.
        if (data.getProduct_type().equalsIgnoreCase("Unknown") || data.getProduct_type().equalsIgnoreCase("2")) {
            // Word or digit codes are accepted: "0" or Veg shows the veg icon, and "1", Non Veg or
            // nonveg shows the non-veg icon. "2", Unknown and anything else hide it. Every branch
            // sets visibility because rows are recycled. A null type throws NullPointerException.
            holder.vegNonvegImage.setVisibility(View.GONE);

        } else if (data.getProduct_type().equalsIgnoreCase("Veg") || data.getProduct_type().equalsIgnoreCase("0")) {
            holder.vegNonvegImage.setVisibility(View.VISIBLE);
            holder.vegNonvegImage.setImageResource(R.drawable.veg_icon);

        } else if (data.getProduct_type().equalsIgnoreCase("Non Veg") || data.getProduct_type().equalsIgnoreCase("1") || data.getProduct_type().equalsIgnoreCase("nonveg")) {
            holder.vegNonvegImage.setVisibility(View.VISIBLE);
            holder.vegNonvegImage.setImageResource(R.drawable.nonveg_icon);

        } else {
            holder.vegNonvegImage.setVisibility(View.GONE);
        }

        // A null thumb path throws and is logged, and the row shows the default image.
        try {
            String imgurl = data.getThumb_image().replaceAll(" ", "%20");

            System.out.println("inside if means https exist :: " + imgurl);
            
            // The "https" test is already covered by "http". Paths without it are prefixed with
            // the base URL after spaces become %20.
            if (imgurl.contains("http") || imgurl.contains("https")) {
                Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect).into(holder.productThumbImage);
                System.out.println("inside if means https exist :: " + imgurl);
            }
            else {
                System.out.println("inside else means https not exist :: " + "https://www.dinely.example/" + imgurl);
                Picasso.with(mContext).load("https://www.dinely.example/" + imgurl.replace(" ", "%20")).placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect)
                        .into(holder.productThumbImage);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
            // Cancelling stops an earlier load into this recycled ImageView from overwriting the
            // default image.
            Picasso.with(mContext).cancelRequest(holder.productThumbImage);
            holder.productThumbImage.setImageResource(R.drawable.food_defaul_image_rect);
        }
        return rowView;
    }

    /**
     * Static, and reads the InformationStorage singleton rather than this adapter's
     * selectedProductList, so it needs no adapter instance.
     */
    public static ArrayList<ProductData> getSelectedProductList() {
        return InformationStorage.getInstance().getmSelectedProductList();
    }

    public class ViewHolder {

        public TextView txtMinOrder;
        public ImageView productThumbImage;
        public ImageView vegNonvegImage;
        public TextView productName;
        public TextView productPrice;
        public LinearLayout layoutRow;
        public RelativeLayout layoutParent;
    }
}
