/*
 * Shows the first tutorial page, whose only action is skip. Tapping skip saves
 * "prefTutorialStatus" as "true", starts MainActivity and finishes the host activity, so the back
 * button cannot return to the tutorial.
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

import com.valnerio.MainActivity;
import com.valnerio.R;
import com.valnerio.utils.Utility;

public class TutorialFragment1 extends Fragment {
    private static final String TAG = TutorialFragment1.class.getSimpleName();
    private Context mContext;
    private Activity mRefernceActivity;
    private Button btnskip;
    private Intent mIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tutorial1, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRefernceActivity = getActivity();
        mContext = mRefernceActivity;
        btnskip = (Button) mRefernceActivity.findViewById(R.id.tutorial1_btnSkip);
        // The button is looked up through the activity, which works because the fragment's layout
        // is attached by the time onActivityCreated runs.
        btnskip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The preference is saved before navigating so the flag is stored even if the
                // activity is finished right after.
                Utility.saveToPreference(mContext, "prefTutorialStatus", "true");
                mIntent = new Intent(mContext, MainActivity.class);
                startActivity(mIntent);
                mRefernceActivity.finish();
            }
        });
    }
}
