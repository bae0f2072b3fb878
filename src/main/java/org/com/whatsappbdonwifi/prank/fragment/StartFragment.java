/*
 * Builds the opening page and asks the base class for an interstitial as soon as the view is
 * inflated, so one can load before Start is tapped. Start is passed to showInterstitialThenNext,
 * and Exit sends a local EXIT broadcast that the hosting activity answers with its exit dialog, as
 * the tests check.
 */
package org.com.whatsappbdonwifi.prank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katana.zara.face.R;

public class StartFragment extends BaseAdFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_start, container, false);

        loadInterstitial();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        View v = getView();
        // Listeners are set here, not in onCreateView; getView is non-null at this point because
        // onCreateView returned the inflated view.
        v.findViewById(R.id.start).setOnClickListener(this);
        v.findViewById(R.id.exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                showInterstitialThenNext();
                break;
            case R.id.exit:
                // The broadcast stays inside the app process, and only a receiver registered for
                // this exact action string will act on it.
                LocalBroadcastManager
                        .getInstance(getActivity())
                        .sendBroadcast(new Intent("org.com.whatsappbdonwifi.prank.EXIT"));
                break;
        }
    }
}
