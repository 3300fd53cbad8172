/*
 * Renders home screen menu tiles, each a background image with an optional header and title, and
 * routes taps by the tile's link text. Tap handling checks the link in a fixed order: a link
 * containing "&" goes to HomeFragment.getMenuDish, then "contact" opens TalkToUsFragment, then
 * "party" starts PartyPageActivity; any other link does nothing. A title written as "Header*Title"
 * fills both the header and the title text.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.PartyPageActivity;
import com.valnerio.R;
import com.valnerio.datamodels.HomeMenu;
import com.valnerio.fragments.HomeFragment;
import com.valnerio.fragments.TalkToUsFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeMenuListAdapter extends ArrayAdapter<HomeMenu>
{
	private Context mContext;
	private ViewHolder holder;
	private int row;
	private ArrayList<HomeMenu> homeMenuList;
	HomeFragment fragment;

	int pagenum, total_products;

	Typeface tf = null, tfbold = null;
	int total_page = 0;

	boolean isPopularly = false;
	public static boolean isLoading = false;

	public HomeMenuListAdapter(Context context, int resource, ArrayList<HomeMenu> hmList, HomeFragment frag)
	{
		super(context, resource, hmList);
		mContext = context;
		row = resource;

		homeMenuList = hmList;
		fragment = frag;
	}

	/**
	 * The "&" check comes first, so a link holding both "&" and "party" goes to getMenuDish. The
	 * substring starts at the first "&" and keeps it, so "a&b=1" passes "&b=1". An empty link
	 * matches no branch.
	 */
	View.OnClickListener viewclick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int pos = Integer.parseInt(v.getTag().toString());
			if (!homeMenuList.get(pos).getLink().equalsIgnoreCase("")
					&& homeMenuList.get(pos).getLink().contains("&"))
			{
				fragment.getMenuDish(homeMenuList.get(pos).getLink().substring(homeMenuList.get(pos).getLink().indexOf("&")));
			}
			else if (!homeMenuList.get(pos).getLink().equalsIgnoreCase("")
					&& homeMenuList.get(pos).getLink().contains("contact"))
			{
				fragment.changeFragment(new TalkToUsFragment(), "");
			}
			else if (!homeMenuList.get(pos).getLink().equalsIgnoreCase("")
					&& homeMenuList.get(pos).getLink().contains("party"))
			{
				Intent i = new Intent(mContext, PartyPageActivity.class);
				mContext.startActivity(i);
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);

			holder = new ViewHolder();

			holder.layoutParent = (RelativeLayout) view.findViewById(R.id.rowhomemenu_layoutParent);
			holder.layoutFooter = (LinearLayout) view.findViewById(R.id.rowhomemenu_layoutFooter);
			holder.layoutHeader = (LinearLayout) view.findViewById(R.id.rowhomemenu_layoutHeader);

			holder.txtHeaderTitle = (TextView) view.findViewById(R.id.rowhomemenu_txtHeaderTitle);
			holder.txtTitle = (TextView) view.findViewById(R.id.rowhomemenu_txtTitle);

			holder.imgBg = (ImageView) view.findViewById(R.id.rowhomemenu_imgBg);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		HomeMenu hData = homeMenuList.get(position);

		// Tag and listener are set on every bind because a recycled view now stands for a
		// different position.
		holder.layoutParent.setTag("" + position);
		holder.layoutParent.setOnClickListener(viewclick);

		// A blank title, or one made only of spaces, hides both the header and the footer.
		if (hData.getTitle().trim().equalsIgnoreCase(""))
		{
			holder.layoutHeader.setVisibility(View.GONE);
			holder.layoutFooter.setVisibility(View.GONE);
		}
		else
		{
			// "Header*Title" splits into header and title text
			if (hData.getTitle().contains("*"))
			{
				// The limit of -1 keeps trailing empty parts, so "Deals*" gives ["Deals", ""] and
				// title[1] exists. Only the first two parts are shown, so "A*B*C" shows A and B.
				String[] title = hData.getTitle().split("\\*", -1);

				holder.layoutHeader.setVisibility(View.VISIBLE);
				holder.txtHeaderTitle.setText(title[0]);
				holder.txtTitle.setText(title[1]);
			}
			else
			{
				// Without "*", the header is hidden and the whole title goes to the title text.
				holder.layoutHeader.setVisibility(View.GONE);
				holder.txtTitle.setText("" + hData.getTitle());
			}

		}

		// Sets the footer for every row: it is hidden for blank titles and for titles containing
		// "Curated Menus" or "Last Minute Guest", and shown otherwise.
		if (hData.getTitle().trim().equalsIgnoreCase("") || hData.getTitle().contains("Curated Menus") || 
				hData.getTitle().contains("Last Minute Guest"))
		{
			holder.layoutFooter.setVisibility(View.GONE);
		}
		else
		{
			holder.layoutFooter.setVisibility(View.VISIBLE);
		}

		try
		{
			// Spaces become %20. A path without "http" is prefixed with the site's base address;
			// otherwise it is loaded as given. Any exception is printed and the row is still
			// returned.
			String imgurl = hData.getImage().replaceAll(" ", "%20");
			System.out.println("inside if means https exist :: " + imgurl);
			if (!imgurl.contains("http") && !imgurl.contains("https"))
			{
				System.out.println("inside else means https not exist :: " + "https://www.dishsite.example/" + imgurl);
				Picasso.with(mContext).load("https://www.dishsite.example/" + imgurl.replace(" ", "%20"))
						.placeholder(R.drawable.food_defaul_image_rect).error(R.drawable.food_defaul_image_rect)
						.into(holder.imgBg);
			}
			else
			{
				Picasso.with(mContext).load(imgurl).placeholder(R.drawable.food_defaul_image_rect)
						.error(R.drawable.food_defaul_image_rect).into(holder.imgBg);
				System.out.println("inside if means https exist :: " + imgurl);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return view;
	}

	/**
	 * Caches the tile's child views so that findViewById runs only when a row is inflated.
	 */
	public class ViewHolder
	{
		public LinearLayout layoutHeader, layoutFooter;
		public ImageView imgBg;
		public TextView txtHeaderTitle;
		public TextView txtTitle;
		public TextView txtOrderBefore;

		public RelativeLayout layoutParent;
	}
}
