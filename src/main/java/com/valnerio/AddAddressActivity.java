/*
 * Hosts an address-entry fragment under a header with a back arrow and a title. onCreate copies
 * intent extras into the fragment's arguments, sets up the header, then places the fragment in the
 * container. The screen closes itself on resume once the shared order-placed flag is set. It
 * reports its start and stop to Google Analytics.
 */
package com.valnerio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnerio.fragments.AddAddressFragment;
import com.valnerio.utils.Constants;
import com.google.android.gms.analytics.GoogleAnalytics;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AddAddressActivity.class.getSimpleName();
   private Context mContext;
   private ImageView imageViewBack;
   private TextView textViewTitle;
   private RelativeLayout mPareLayout;
    /**
     * Overwritten in onCreate from the "address" extra, which leaves it null if the extra is
     * absent.
     */
    String address_type = "";
   @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
       mContext = this;
       address_type = getIntent().getStringExtra("address");
       AddAddressFragment aaf = new AddAddressFragment();
       Bundle b = new Bundle();
       // Always false from this activity; guest falls back to false when the extra is missing, and
       // max_order_time passes on as null when absent.
       b.putBoolean("fromHome", false);
       b.putBoolean("guest", getIntent().getBooleanExtra("guest", false));
       b.putString("max_order_time", getIntent().getStringExtra("max_order_time"));
       // Arguments are attached before the commit so the fragment can read them once it is
       // created.
       aaf.setArguments(b);
       initUI();
       FragmentManager fragmentManager = getSupportFragmentManager();
       fragmentManager.beginTransaction()
               .replace(R.id.addAddress_container,aaf).commit();

   }

    private void initUI() {
        Log.d(TAG, "inside initUI()");
        mPareLayout= (RelativeLayout)findViewById(R.id.addaddressactivity_parentlayout);
        TextView mCartSizeTextView = (TextView) findViewById(R.id.secondryheader_cartsizetext);
        ImageButton mImgBtnCart = (ImageButton) findViewById(R.id.secondryheader_carticon);
        // Cart icon shown but its count text hidden.
        mImgBtnCart.setVisibility(View.VISIBLE);
        mCartSizeTextView.setVisibility(View.GONE);

        imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        textViewTitle = (TextView)findViewById(R.id.textViewTitle);
        textViewTitle.setText("Select Delivery Address");
        imageViewBack.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back here after an order was placed elsewhere closes
        // this screen as well.
        if (Constants.isOrderPlace) {
            finish();
        }
    }
   @Override
   protected void onStart() {
       super.onStart();
       // Paired with reportActivityStop in onStop so each visible period gets a start and a stop
       // event.
       GoogleAnalytics.getInstance(mContext).reportActivityStart(this);
   }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(mContext).reportActivityStop(this);
    }

    @Override
    public void onClick(View v) {
        if(v==imageViewBack){
            finish();
        }
    }
}
