/*
 * Shows the last tutorial page, with skip and "got it" buttons that both end the tutorial the same
 * way. Unlike the first two pages, they open StartActivity rather than MainActivity. Each saves
 * "prefTutorialStatus" as "true", starts StartActivity and finishes the host activity. One shared
 * onClick tells the buttons apart by comparing the clicked view.
 */
package com.valnerio.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valnerio.R;
import com.valnerio.StartActivity;
import com.valnerio.utils.Utility;

public class TutorialFragment3 extends Fragment implements View.OnClickListener {
    private static final String TAG = TutorialFragment3.class.getSimpleName();
    private Context mContext;
    private Activity mRefernceActivity;

    private Button btnskip, btnGotIt;
    private Intent mIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial3, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefernceActivity = getActivity();
        mContext = mRefernceActivity;
        initUI();
    }

    /**
     * Both buttons share this fragment as their listener, so onClick must compare the view against
     * each field set here.
     */
    private void initUI() {
        btnskip = (Button) mRefernceActivity.findViewById(R.id.tutorial3_btnSkip);
        btnGotIt = (Button) mRefernceActivity.findViewById(R.id.tutorial3_btnGotIt);

        btnskip.setOnClickListener(this);
        btnGotIt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The view is compared by reference against the stored buttons, so it relies on initUI
        // having run first.
        if (v == btnGotIt) {
            Utility.saveToPreference(mContext, "prefTutorialStatus", "true");
            mIntent = new Intent(mContext, StartActivity.class);
            startActivity(mIntent);
            // Finishing removes the tutorial activity so back from StartActivity does not return
            // to this page.
            mRefernceActivity.finish();
        } else if (v == btnskip) {
            // The skip path repeats the got-it path exactly, so both buttons reach the same saved
            // flag and target screen.
            Utility.saveToPreference(mContext, "prefTutorialStatus", "true");
            mIntent = new Intent(mContext, StartActivity.class);
            startActivity(mIntent);
            mRefernceActivity.finish();
        }
    }
}
