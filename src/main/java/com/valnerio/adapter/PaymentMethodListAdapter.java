/*
 * Binds a list of PaymentMethod objects to rows, each with a title and a radio button, and lets a
 * tap choose one method. Tapping a row's layout marks that row's method checked, clears every
 * other one and calls notifyDataSetChanged. Each redraw of a checked row then reports its method
 * to the owning activity through setSelectedMethod. The checked state lives in the PaymentMethod
 * objects themselves, so the list passed in by the caller is changed in place.
 */
package com.valnerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnerio.BaseActivity;
import com.valnerio.PaymentMethodActivity;
import com.valnerio.R;
import com.valnerio.datamodels.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodListAdapter extends BaseAdapter {
	private Context mContext;
	private List<PaymentMethod> methodList;
	int selectedPosition = -1, selectedIndex;
       /**
        * Must be a PaymentMethodActivity at runtime, because getView casts it whenever a checked
        * row is drawn.
        */
       BaseActivity activity;

	public PaymentMethodListAdapter(Context context,
                                    ArrayList<PaymentMethod> methodList,
                                    BaseActivity activity) {
		this.mContext = context;
                this.methodList = methodList;
                this.activity=activity;
	}

	@Override
	public int getCount() {
                return methodList.size();
	}

	@Override
	public Object getItem(int position) {
    return methodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			row = LayoutInflater.from(mContext).inflate(R.layout.row_payment_method_list, null);
			holder.txtMethodName = (TextView)row.findViewById(R.id.addressListRowTitle);
			holder.radionbtn = (RadioButton)row.findViewById(R.id.addressListEditBtn);
			holder.layoutRow = (LinearLayout) row.findViewById(R.id.addresslayoutParent);
			// One listener instance serves every row and tells rows apart by the position string
			// in the layout's tag.
			holder.layoutRow.setOnClickListener(childClick);
                        row.setTag(holder);
		} else {
			holder = (ViewHolder)row.getTag();
		}
		// Recycled rows must carry the position they currently show
		holder.layoutRow.setTag(position+"");
		
		// An empty title is shown as empty text; getTitle must not return null, or equals throws a
		// NullPointerException.
		if(methodList.get(position).getTitle().equals("")){
			holder.txtMethodName.setText("");
		}else{
			holder.txtMethodName.setText(methodList.get(position).getTitle());
		}
		if(methodList.get(position).isChecked()){
			holder.radionbtn.setChecked(true);
		}else{
			holder.radionbtn.setChecked(false);
		}


              // Runs during the bind of a checked row, not in the click itself, so the activity
              // learns of a new choice only after notifyDataSetChanged redraws that row.
              if(methodList.get(position).isChecked()){
                   ((PaymentMethodActivity)activity).setSelectedMethod(methodList.get(position));
              }
		return row;
	}


	public static class ViewHolder {
		LinearLayout layoutRow;
		RadioButton radionbtn;
        TextView txtMethodName;
	}

	public void setSelectedIndex(int ind) {
		selectedIndex = ind;
	}

	View.OnClickListener childClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// getView stores the position as a string, for example "2", which parses back to 2
			// here.
			int pos = Integer.parseInt(v.getTag().toString());
			System.out.println("child clicked11");
			// Example: with three methods and a tap on row 1, items 0 and 2 become unchecked and
			// item 1 checked, whatever they held before.
			for(int i = 0; i < methodList.size(); i++){
				if(i == pos){
					methodList.get(i).setChecked(true);
				}else{
					methodList.get(i).setChecked(false);
				}
			}
			// Redraws the visible rows, which updates the radio buttons and passes the new choice
			// to the activity.
			notifyDataSetChanged();
		}
	};
}
