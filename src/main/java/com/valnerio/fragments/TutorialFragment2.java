/*
 * Shows the second tutorial page, whose skip button behaves like the first page's. It stores
 * "prefTutorialStatus" as "true", opens MainActivity and finishes the host activity. Only the skip
 * button gets a listener here.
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
import android.widget.TextView;

import com.valnerio.MainActivity;
import com.valnerio.R;
import com.valnerio.utils.Utility;

public class TutorialFragment2 extends Fragment {
    private static final String TAG = TutorialFragment2.class.getSimpleName();
    private Context mContext;
    private Activity mRefernceActivity;

    private Button btnskip;
    private Intent mIntent;

    private Button btnSeeMore;

    private TextView textviewDot1, textviewDot2, textviewDot3, textviewDot4;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial2, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefernceActivity = getActivity();
        mContext = mRefernceActivity;
        btnskip = (Button) mRefernceActivity.findViewById(R.id.tutorial2_btnSkip);
        // The listener reads mContext and mRefernceActivity when tapped, so both must be set above
        // before any click can arrive.
        btnskip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This writes the same preference key and value as the other tutorial pages, so
                // skipping from any page leaves the same saved state.
                Utility.saveToPreference(mContext, "prefTutorialStatus", "true");
                mIntent = new Intent(mContext, MainActivity.class);
                startActivity(mIntent);
                // Finishing the host activity takes the tutorial off the back stack, so back from
                // MainActivity does not return here.
                mRefernceActivity.finish();
            }
        });
    }
}
