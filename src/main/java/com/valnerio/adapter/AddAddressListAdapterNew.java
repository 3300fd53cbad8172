/*
 * Lists saved addresses in one of two row layouts, chosen by isSelectable. In browse mode a row
 * shows only the name and address. In selectable mode a row also shows the distance, the delivery
 * location and a delivery charge, worked out from the distance and the cart total held by
 * InformationStorage. That charge is written back into the Address. Picking a row is
 * single-choice: the picked Address is checked, every other one is unchecked, and it is passed to
 * AddAddressFragment.selectAddress.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.R;
import com.valnerio.datamodels.Address;
import com.valnerio.fragments.AddAddressFragment;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class AddAddressListAdapterNew extends BaseAdapter {

	private Context activity;
	private List<Address> mMenuItemList;
	/**
	 * Set only in the constructor, so every recycled row was inflated from the same layout. The
	 * holder fields that the selectable branch uses are therefore always present when it runs.
	 */
	private boolean isSelectable = false;

	public AddAddressListAdapterNew(Context mContext, ArrayList<Address> basicList, boolean isSelectable) {

		this.activity = mContext;
		this.mMenuItemList = basicList;
		this.isSelectable = isSelectable;
	}

	@Override
	public int getCount() {
		return mMenuItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once. The holder is stored as the
		// view's tag, so a recycled row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			if (!isSelectable) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.swipe_address_layout1, null);
				holder.addressListEditBtn = ((ImageView) convertView.findViewById(R.id.addressListEditBtn));
			} else {
				convertView = LayoutInflater.from(activity).inflate(R.layout.swipe_address_layout, null);
				holder.addressListEditBtn = ((ImageView) convertView.findViewById(R.id.addressListEditBtn));
				holder.txtDistance = (TextView) convertView.findViewById(R.id.addressListRowDistance);
				holder.txtDeliveryCharges = (TextView) convertView.findViewById(R.id.addressListRowDistanceCharges);
				holder.txtDeliveryWarning = (TextView) convertView.findViewById(R.id.addressListRowDeliveryWarning);
				holder.txtDeliveryLocation = (TextView) convertView.findViewById(R.id.addressListRowDeliveryLocation);
				holder.layoutSelect = (LinearLayout) convertView.findViewById(R.id.addresslistrow_layoutSelect);
				// The listener is attached once per inflated row, not once per bind, so it cannot
				// capture a position. It parses the row's current position from the content
				// description written at the end of each bind.
				holder.layoutSelect.setOnClickListener(new clicklistener(holder));
			}
			holder.text = ((TextView) convertView.findViewById(R.id.addressListRowTitle));
			holder.txtAddress = ((TextView) convertView.findViewById(R.id.addressListRowAddress));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(mMenuItemList.get(position).getFirstname() + " " + mMenuItemList.get(position).getLastname());

		// Parts are joined with commas, and the second address line is added only when it is not
		// blank after trimming. For example the result is A1, City, Zone, Country, or A1, A2,
		// City, Zone, Country.
		String add = mMenuItemList.get(position).getAddress_1();
		if (!mMenuItemList.get(position).getAddress_2().trim().equalsIgnoreCase("")) {
			add = add + ", " + mMenuItemList.get(position).getAddress_2();
		}

		add = add + ", " + mMenuItemList.get(position).getCity() + ", " + mMenuItemList.get(position).getZone() + ", " + mMenuItemList.get(position).getCountry();
		holder.txtAddress.setText(add);

		if (!isSelectable)
			holder.addressListEditBtn.setVisibility(View.INVISIBLE);

		if (isSelectable) {
			// In selectable mode the edit button's background serves as the check mark for the
			// selected address.
			if (mMenuItemList.get(position).isChecked()) {
				holder.addressListEditBtn.setBackgroundResource(R.drawable.check_order);
			} else {
				holder.addressListEditBtn.setBackgroundResource(R.drawable.un_check_order);
			}

			// With an empty delivery location there is no distance to use, so the distance, charge
			// and warning are hidden and the row asks the user to swipe to add a location.
			if (mMenuItemList.get(position).getDelivery_location().equalsIgnoreCase("")) {
				holder.txtDistance.setVisibility(View.GONE);
				holder.txtDeliveryCharges.setVisibility(View.GONE);
				holder.txtDeliveryWarning.setVisibility(View.GONE);
				holder.txtDeliveryLocation.setText(Html.fromHtml("Delivery Location: <font color='#A72A30'>" + "Swipe to Edit/Add" + "</font>"));

			} else {
				// Made visible again because this recycled row may have hidden them while it
				// showed an address with no location.
				holder.txtDistance.setVisibility(View.VISIBLE);
				holder.txtDeliveryCharges.setVisibility(View.VISIBLE);
				holder.txtDeliveryLocation.setVisibility(View.VISIBLE);
				holder.txtDistance.setText("Distance: " + mMenuItemList.get(position).getDistance() + " KM");
				
				holder.txtDeliveryLocation.setText("Delivery Location: " + mMenuItemList.get(position).getDelivery_location() );
				holder.txtDeliveryLocation.setText(Html.fromHtml("Delivery Location: " +mMenuItemList.get(position).getDelivery_location()+ "<font color='#A72A30'>" +" Swipe to Edit" + "</font>"));
				// delivery charge depends on distance and cart total
				if (mMenuItemList.get(position).getDistance() <= 30 && InformationStorage.getInstance().getCartTotal() != 0 && InformationStorage.getInstance().getCartTotal() >= 2000) {
					// The first matching tier wins. Up to 30 km with a non-zero cart total of at
					// least 2000 is free. Otherwise over 30 km costs 300, up to 14 km is free,
					// over 14 and under 20 costs 50, 20 to under 25 costs 100, and 25 to 30 costs
					// 150. For example, 22 km with a total of 1500 gives 100, and 22 km with 2500
					// gives 0.
					mMenuItemList.get(position).setDelivery_charges(0);
					holder.txtDeliveryCharges.setText("Delivery Charge: " + activity.getString(R.string.Rs) + "0");
				} else if (mMenuItemList.get(position).getDistance() > 30) {
					mMenuItemList.get(position).setDelivery_charges(300);
					holder.txtDeliveryCharges.setText("Delivery Charge: " + activity.getString(R.string.Rs) + mMenuItemList.get(position).getDelivery_charges());
				} else if (mMenuItemList.get(position).getDistance() <= 14) {
					mMenuItemList.get(position).setDelivery_charges(0);
					holder.txtDeliveryCharges.setText("Delivery Charge: " + activity.getString(R.string.Rs) + "0");
				} else if (mMenuItemList.get(position).getDistance() > 14 && mMenuItemList.get(position).getDistance() < 20) {
					mMenuItemList.get(position).setDelivery_charges(50);
					holder.txtDeliveryCharges.setText("Delivery Charge: " + activity.getString(R.string.Rs) + mMenuItemList.get(position).getDelivery_charges());

				} else if (mMenuItemList.get(position).getDistance() >= 20 && mMenuItemList.get(position).getDistance() < 25) {
					mMenuItemList.get(position).setDelivery_charges(100);
					holder.txtDeliveryCharges.setText("Delivery Charge: " + activity.getString(R.string.Rs) + mMenuItemList.get(position).getDelivery_charges());

				} else if (mMenuItemList.get(position).getDistance() >= 25 && mMenuItemList.get(position).getDistance() <= 30) {
					mMenuItemList.get(position).setDelivery_charges(150);
					holder.txtDeliveryCharges.setText("Delivery Charge: " + activity.getString(R.string.Rs) + mMenuItemList.get(position).getDelivery_charges());

				} else if (mMenuItemList.get(position).getDistance() > 30 || InformationStorage.getInstance().getCartTotal() > 2000) {
					mMenuItemList.get(position).setDelivery_charges(300);
					holder.txtDeliveryCharges.setText("Delivery Charge: " + activity.getString(R.string.Rs) + mMenuItemList.get(position).getDelivery_charges());

				}

				// The warning shows only beyond 30 km with a non-zero cart total under 2000, for
				// example 35 km and 1500. At 2000 or more, or with a total of 0, it stays hidden.
				if (mMenuItemList.get(position).getDistance() > 30 && InformationStorage.getInstance().getCartTotal() != 0 && InformationStorage.getInstance().getCartTotal() < 2000)
					holder.txtDeliveryWarning.setVisibility(View.VISIBLE);
				else
					holder.txtDeliveryWarning.setVisibility(View.GONE);

			}
			holder.layoutSelect.setTag(holder);
			holder.layoutSelect.setContentDescription(position + "");

		}

		return convertView;
	}

	public static class ViewHolder {
		TextView text, txtAddress, txtDistance, txtDeliveryCharges, txtDeliveryWarning, txtDeliveryLocation;
		ImageView addressListEditBtn;
		LinearLayout layoutSelect;
	}

	class clicklistener implements View.OnClickListener {

		ViewHolder holder;

		public clicklistener(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			int pos = Integer.parseInt(v.getContentDescription().toString());
			// Only an address with a non-null, non-empty delivery location can be picked.
			// Otherwise a dialog asks the user to set one and the list is redrawn.
			if (mMenuItemList.get(pos).getDelivery_location() != null && !mMenuItemList.get(pos).getDelivery_location().equalsIgnoreCase("")) {
				for (int i = 0; i < mMenuItemList.size(); i++) {
					if (i == pos)
						mMenuItemList.get(i).setChecked(true);
					else
						mMenuItemList.get(i).setChecked(false);
					notifyDataSetChanged();
				}
				AddAddressFragment.selectAddress(mMenuItemList.get(pos));
			} else {
				Utility.showMessageDialog(activity, "Delivery address not available. Kindly update the delivery location by swiping on the address. ", null);
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Applies the same single-choice rule as a row tap: only pos is checked, all others are
	 * unchecked, and the list is redrawn once. It does not call selectAddress.
	 */
	public void uncheckAll(ViewHolder holder, int pos) {

		for (int i = 0; i < mMenuItemList.size(); i++) {
			if (i == pos)
				mMenuItemList.get(i).setChecked(true);
			else
				mMenuItemList.get(i).setChecked(false);
		}
		notifyDataSetChanged();

	}

}
