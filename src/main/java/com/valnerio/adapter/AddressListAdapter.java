/*
 * Shows the first line of each address with edit and delete buttons, and sends taps to static
 * methods of AddAddressFragment. The edit and delete listeners are shared by every row. Each one
 * learns which address was tapped from the integer position stored as the button's tag on each
 * bind. A tap on the row itself selects its address.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnerio.R;
import com.valnerio.datamodels.Address;
import com.valnerio.fragments.AddAddressFragment;
import com.valnerio.utils.Utility;

import java.util.List;

public class AddressListAdapter extends ArrayAdapter<Address> {
	private Context mContext;
	private int row;
	private List<Address> mMenuItemList;
	/**
	 * Holds the holder of the row bound most recently; it is reassigned on every getView call.
	 */
	private ViewHolder holder;

	public class ViewHolder {
		public TextView mMenuName;
		public ImageView mMenuIcon;
		public ImageButton deleteBtn, editBtn;

	}

	public AddressListAdapter(Context mContext, int resource, List<Address> mMenuItemList) {
		super(mContext, resource, mMenuItemList);
		this.mContext = mContext;
		this.row = resource;
		this.mMenuItemList = mMenuItemList;
	}

	View.OnClickListener deletelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			System.out.println("Inside ondelete listener: :  " + mMenuItemList.get(position).getAddress_id());
			// The address at position 0 is treated as the default and is never deleted here. Any
			// other address is deleted by its address id.
			if (position == 0)
				Utility.showMessageDialog(mContext, "This is your default address. You can not delete this.", null);
			else
				AddAddressFragment.deleteAddress(mMenuItemList.get(position).getAddress_id());
		}
	};

	View.OnClickListener editlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			AddAddressFragment.editAddress(mMenuItemList.get(position));
		}
	};

	View.OnClickListener rowlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			AddAddressFragment.selectAddress(mMenuItemList.get(position));
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {

			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = layoutInflater.inflate(row, null);

			holder = new ViewHolder();
			holder.mMenuName = (TextView) view.findViewById(R.id.addressListRowTitle);
			holder.deleteBtn = (ImageButton) view.findViewById(R.id.addressListDeleteBtn);
			holder.editBtn = (ImageButton) view.findViewById(R.id.addressListEditBtn);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Equivalent to position < size. With no list nothing is bound. A null entry leaves the
		// row's previous text and button tags in place, but the row still gets a fresh click
		// listener.
		if (mMenuItemList != null && position + 1 <= mMenuItemList.size()) {
			if (mMenuItemList.get(position) != null) {

				holder.mMenuName.setText(mMenuItemList.get(position).getAddress_1());
				System.out.println("address 1 :: " + mMenuItemList.get(position).getAddress_1());
				holder.editBtn.setOnClickListener(editlistener);
				holder.deleteBtn.setOnClickListener(deletelistener);
				holder.deleteBtn.setTag(position);
				holder.editBtn.setTag(position);

			}
			// A new listener is made on each bind and captures this call's final position, so it
			// needs no tag.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AddAddressFragment.selectAddress(mMenuItemList.get(position));
				}
			});

		}
		return view;
	}
}
