/*
 * Lists a user's orders, each row showing id, date, status badge, total, name and products, plus
 * view and cancel controls. getView picks the badge background by matching the status text. It
 * hides the cancel control for settled statuses and for orders whose stored time of day is at
 * least 1800 seconds before now. The adapter is the click listener for both controls and reads the
 * Integer position tag. View calls MyOrdersActivity.viewOrder. Cancel repeats the time check,
 * hides the control, and, inside the window, opens a confirmation dialog whose "Yes" calls
 * cancelOrder. refreshAdapter swaps mOrderList, and getCount reads that field rather than the list
 * given to super.
 */
package com.valnerio.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnerio.MyOrdersActivity;
import com.valnerio.R;
import com.valnerio.datamodels.OrderHistory;
import com.valnerio.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderHistoryListAdapter extends ArrayAdapter<OrderHistory> implements View.OnClickListener {

    private Context mContext;
    private int row = 0;
    private List<OrderHistory> mOrderList = null;
    /**
     * Reassigned on each getView, so after a pass it points at the most recently bound row's
     * views; the two forwarding listeners below act on that row.
     */
    private ViewHolder holder;
    MyOrdersActivity fragment;
    View.OnClickListener viewOrderClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is read through toString, so this works with the Integer tags getView sets
            // as well as with string tags.
            int index = Integer.valueOf(v.getTag().toString());
            fragment.viewOrder(mOrderList.get(index).getOrder_id());
        }
    };
    View.OnClickListener cancelOrderClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int index = Integer.valueOf(v.getTag().toString());
            showExitMessageDialog(index);
        }
    };
    View.OnClickListener textviewViewOrderListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clicks the view-order control of whichever row holder last referred to, not
            // necessarily the row containing v.
            holder.layoutViewOrder.performClick();
        }
    };
    View.OnClickListener textviewCancelOrderListener = new View.OnClickListener() {
        public void onClick(View v) {
            holder.layoutCancelOrder.performClick();
        }
    };
    
    public OrderHistoryListAdapter(Context context, int resource, List<OrderHistory> orders, MyOrdersActivity fragment) {
        super(context, resource, orders);
        this.mContext = context;
        this.row = resource;
        this.mOrderList = orders;
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        // Inflated with a null parent. Fonts are overridden only when a row is first created, so
        // recycled rows keep that styling without repeating the call.
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            rowView = inflater.inflate(row, null);
            holder = new ViewHolder();

            holder.mParentLayout = (LinearLayout) rowView.findViewById(R.id.orderhistoryrow_parentlayout);
            holder.mOrderId = (TextView) rowView.findViewById(R.id.orderhistorylistrow_orderid);
            holder.mOrderDate = (TextView) rowView.findViewById(R.id.orderhistorylistrow_orderDate);
            holder.mStatus = (TextView) rowView.findViewById(R.id.orderhistorylistrow_orderstatus);
            holder.mTotal = (TextView) rowView.findViewById(R.id.orderhistorylistrow_total);
            holder.mName = (TextView) rowView.findViewById(R.id.orderhistorylistrow_name);
            holder.mProducts = (TextView) rowView.findViewById(R.id.orderhistorylistrow_products);
            holder.layoutViewOrder = (TextView) rowView.findViewById(R.id.orderhistorylistrow_layoutViewOrder);
            holder.layoutCancelOrder = (TextView) rowView.findViewById(R.id.orderhistorylistrow_layoutcancelorder);
            holder.textviewView = (TextView) rowView.findViewById(R.id.orderhistoryrow_textviewViewOrder);
            holder.textviewCancel = (TextView) rowView.findViewById(R.id.orderhistoryrow_textviewcancel);
            Utility.overrideFonts(mContext, holder.mParentLayout);
            Utility.overrideFonts(mContext, holder.layoutCancelOrder);
            Utility.overrideFonts(mContext, holder.layoutViewOrder);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Guards against positions past the end of mOrderList. refreshAdapter can replace this
        // list; getCount follows mOrderList.
        if (mOrderList != null)
            if (position + 1 <= mOrderList.size()) {
                if (mOrderList.get(position) != null) {
                    System.out.println("order id:: " + mOrderList.get(position).getOrder_id());
                    holder.mOrderId.setText("#" + mOrderList.get(position).getOrder_id());
                    holder.mOrderDate.setText(mOrderList.get(position).getDate_added());
                    holder.mStatus.setText(mOrderList.get(position).getStatus());

                    // Reset to VISIBLE first, because a recycled row may still carry INVISIBLE
                    // from the order it showed before.
                    holder.layoutCancelOrder.setVisibility(View.VISIBLE);
                    // Matching ignores case. Accepted, Canceled, Delievered, Cancel, Denied,
                    // Delivered and Refunded hide the cancel control. Pending,
                    // "rounded_button_grey" and any unmatched status keep it visible with the
                    // green badge. A null status throws NullPointerException here.
                    if (mOrderList.get(position).getStatus().equalsIgnoreCase("Accepted")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_green);
                        holder.layoutCancelOrder.setVisibility(View.INVISIBLE);
                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("Canceled")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_grey);
                        holder.layoutCancelOrder.setVisibility(View.INVISIBLE);

                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("rounded_button_grey")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_green);

                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("Delievered")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_green);
                        holder.layoutCancelOrder.setVisibility(View.INVISIBLE);
                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("Pending")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_green);
                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("Cancel")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_login);
                        holder.layoutCancelOrder.setVisibility(View.INVISIBLE);
                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("Denied")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_login);
                        holder.layoutCancelOrder.setVisibility(View.INVISIBLE);
                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("Delivered")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_green);
                        holder.layoutCancelOrder.setVisibility(View.INVISIBLE);
                    } else if (mOrderList.get(position).getStatus().equalsIgnoreCase("Refunded")) {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_login);
                        holder.layoutCancelOrder.setVisibility(View.INVISIBLE);
                    } else {
                        holder.mStatus.setBackgroundResource(R.drawable.rounded_button_green);
                    }

                    // Runs even for statuses already hidden above. A malformed date-with-time
                    // string makes is30MinutesOver throw, and that exception leaves getView.
                    if (!mOrderList.get(position).getStatus().equalsIgnoreCase("Canceled")) {
                        if (is30MinutesOver(mOrderList.get(position))) {
                            holder.layoutCancelOrder.setVisibility(View.INVISIBLE);
                        }
                    }

                    holder.mTotal.setText(mOrderList.get(position).getTotal());
                    holder.mName.setText(mOrderList.get(position).getName());
                    holder.mProducts.setText(mOrderList.get(position).getProducts());
                    // Autoboxed Integer tags, which onClick's (Integer) cast requires.
                    holder.layoutViewOrder.setTag(position);
                    holder.layoutCancelOrder.setTag(position);

                    // Set on every bind. It is cheap because the same adapter instance handles
                    // both controls.
                    holder.layoutCancelOrder.setOnClickListener(this);
                    holder.layoutViewOrder.setOnClickListener(this);
                }

                // A new listener per bind captures this call's final position, so a tap on the row
                // body opens the order currently shown in it.
                rowView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fragment.viewOrder(mOrderList.get(position).getOrder_id());
                    }
                });

            }

        return rowView;
    }

    public boolean is30MinutesOver(OrderHistory orderH) {
        // Expects the time as HH:mm:ss at characters 11–18. An empty string counts as not over;
        // any other shorter string throws StringIndexOutOfBoundsException, and non-digits throw
        // NumberFormatException.
        if (orderH.getDate_added_with_time().equals(""))
            return false;
        String time = orderH.getDate_added_with_time().substring(11, 19);
        String hr = time.substring(0, 2);
        String min = time.substring(3, 5);
        String sec = time.substring(6, 8);
        // Converts the stored HH:mm:ss into seconds since midnight; for example, 10:00:00 gives
        // 36000.
        int seconds1 = (Integer.parseInt(hr) * 60 * 60) + (Integer.parseInt(min) * 60) + Integer.parseInt(sec);
        Date current_dt = new Date();
        // Date's getHours, getMinutes and getSeconds use the device's default time zone, so both
        // sides are local times of day with no date part.
        int current_dthours = current_dt.getHours();
        int current_dtminutes = current_dt.getMinutes();
        int current_dtseconds = current_dt.getSeconds();
        int seconds = (current_dthours * 60 * 60) + (current_dtminutes * 60) + current_dtseconds;
        // Only the time of day is compared. With a stored 10:00:00 and a current 10:30:00, the
        // difference is 37800 − 36000 = 1800 > 1799, so true. A stored time later in the day than
        // now gives a negative difference, so false.
        if (seconds - seconds1 > 1799)
            return true;
        else
            return false;
    }

    // Replace the list and refresh adapter.
    public void refreshAdapter(ArrayList<OrderHistory> mList) {
        // Only this field is replaced. ArrayAdapter's own list, which getItem reads, still holds
        // the list from the constructor.
        mOrderList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOrderList == null ? 0 : mOrderList.size();
    }

    @Override
    public void onClick(View v) {
        // Requires an Integer tag. getView sets one on both controls before attaching this
        // listener.
        int index = (Integer) v.getTag();
        switch (v.getId()) {

            case R.id.orderhistorylistrow_layoutcancelorder:

                // An empty date-with-time string makes the tap do nothing. Otherwise the same
                // seconds-since-midnight comparison as is30MinutesOver decides.
                if (!mOrderList.get(index).getDate_added_with_time().equals("")) {
                    String time = mOrderList.get(index).getDate_added_with_time().substring(11, 19);
                    String hr = time.substring(0, 2);
                    String min = time.substring(3, 5);
                    String sec = time.substring(6, 8);
                    int seconds1 = (Integer.parseInt(hr) * 60 * 60) + (Integer.parseInt(min) * 60) + Integer.parseInt(sec);
                    Date current_dt = new Date();
                    int current_dthours = current_dt.getHours();
                    int current_dtminutes = current_dt.getMinutes();
                    int current_dtseconds = current_dt.getSeconds();
                    int seconds = (current_dthours * 60 * 60) + (current_dtminutes * 60) + current_dtseconds;
                    // Either way the control is hidden at once. Only inside the window does the
                    // confirmation appear. A later rebind resets visibility through getView's
                    // rules.
                    if (seconds - seconds1 <= 1799) {
                        v.setVisibility(View.INVISIBLE);
                        showExitMessageDialog(index);
                    } else {
                        v.setVisibility(View.INVISIBLE);
                    }
                }

                break;

            case R.id.orderhistorylistrow_layoutViewOrder:
                fragment.viewOrder(mOrderList.get(index).getOrder_id());
                break;

            default:
                break;
        }
    }

    public class ViewHolder {

        public LinearLayout mParentLayout;
        public TextView mOrderId, mName, mOrderDate, mStatus, mProducts, mTotal;
        public TextView layoutViewOrder, layoutCancelOrder;
        public TextView textviewView, textviewCancel;
    }

    /**
     * The index is resolved against mOrderList only when "Yes" is pressed, not when the dialog
     * opens.
     */
    public void showExitMessageDialog(final int index) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
        myAlertDialog.setTitle("Dinely");
        myAlertDialog.setIcon(R.drawable.app_icon);
        myAlertDialog.setMessage("Are you sure to cancel this order?");

        // The positive slot is labelled "No" and its handler is empty, so pressing it just
        // dismisses the dialog.
        myAlertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        // The negative slot is labelled "Yes". It passes both the order id and the full
        // OrderHistory to the activity.
        myAlertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                fragment.cancelOrder(mOrderList.get(index).getOrder_id(), mOrderList.get(index));
            }
        });

        AlertDialog dialog = myAlertDialog.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    }

}
