/*
 * Renders category entries as upper-cased names and marks the entry at index position with bold
 * text and a visible underline. Every other entry gets normal text and a hidden underline. Callers
 * move the mark with notifyDataSetChanged(int), which stores the index and redraws the list.
 */
package com.valnerio.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnerio.R;
import com.valnerio.datamodels.ProductCategoryData;

import java.util.List;

public class SubcategoryGalleryAdapter extends BaseAdapter {
    
	private LayoutInflater layoutInflater;
	/**
	 * Shared field; each getView call overwrites it before reading it.
	 */
	private ViewHolder holder;

	private Activity context;
    private List<ProductCategoryData> plotsImages;
    /**
     * The first entry, whose dishes are loaded first, is highlighted until notifyDataSetChanged(int)
     * sets another index.
     */
    private int position = 0;

    public SubcategoryGalleryAdapter(Activity context,
                                     LayoutInflater layoutInflater,
                                     List<ProductCategoryData> plotsImages) {
        this.context = context;
        this.plotsImages = plotsImages;
        this.layoutInflater = layoutInflater;
    }
    /**
     * Example: calling this with 2 after 0 makes row 2 bold and underlined and row 0 plain on the
     * redraw; an index outside 0 to count-1 leaves no row marked.
     */
    public void notifyDataSetChanged(int pos) {
    	this.position = pos;
    	notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return plotsImages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rl = view;
        if (view == null) {
            holder = new ViewHolder();
            rl = layoutInflater.inflate(R.layout.sub_category_list_row, null);
            holder.subcatname = (TextView) rl.findViewById(R.id.subcategory_name);
            holder.underline = rl.findViewById(R.id.subcategory_underline);
            rl.setTag(holder);
        } else {
        	holder = (ViewHolder) rl.getTag();
        }
        
        // toUpperCase uses the device's default locale, and getName must not return null.
        holder.subcatname.setText(plotsImages.get(i).getName().toUpperCase());
        // Both branches set the typeface and the underline, because a recycled row may have been
        // the marked one before.
        if(i == position) {
        	holder.subcatname.setTypeface(null, Typeface.BOLD);
        	holder.underline.setVisibility(View.VISIBLE);
        }
        else {
        	holder.subcatname.setTypeface(null, Typeface.NORMAL);
        	holder.underline.setVisibility(View.GONE);
        }

        return rl;
    }
    
    private static class  ViewHolder {
    	TextView subcatname;
    	View underline;
    }
}
