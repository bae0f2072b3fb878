/*
 * Shows one of two layouts, chosen by a saved rating flag. Tapping the stars or the app icon opens
 * the store page, and tapping next goes through the interstitial. When the page resumes after the
 * store was opened, it broadcasts NEXT_PAGE instead of rebinding, so returning from the store
 * advances the flow.
 */
package org.com.whatsappbdonwifi.prank.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.katana.zara.face.R;

public class RatingFragment extends BaseAdFragment implements View.OnClickListener {
    /**
     * Static, so the value outlives this fragment instance and survives the view being rebuilt
     * while the store is in front.
     */
    private static Boolean openedStore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rating, container, false);

        loadInterstitial();
        loadAdView(v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from the store moves on to the next page
        if (openedStore) {
            openedStore = false;
            LocalBroadcastManager
                    .getInstance(getActivity())
                    .sendBroadcast(new Intent("org.com.whatsappbdonwifi.prank.NEXT_PAGE"));
        } else {
            bindRatingViews(getView());
        }
    }

    private void bindRatingViews(View v) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("org.com.whatsappbdonwifi.prank.PREFERENCES", Context.MODE_PRIVATE);
        // Defaults to false, so when no value is stored the non-rating layout is shown.
        boolean fiveStar = sharedPreferences.getBoolean("org.com.whatsappbdonwifi.prank.PREFERENCES_RATING", false);

        if (fiveStar) {
            v.findViewById(R.id.rating_wrapper).setVisibility(View.VISIBLE);
            v.findViewById(R.id.non_rating_wrapper).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.rating_wrapper).setVisibility(View.GONE);
            v.findViewById(R.id.non_rating_wrapper).setVisibility(View.VISIBLE);
        }

        // All three targets get listeners, even though one of the two wrappers is hidden.
        v.findViewById(R.id.rating_five_stars).setOnClickListener(this);
        v.findViewById(R.id.rating_application_icon).setOnClickListener(this);
        v.findViewById(R.id.rating_screen_next_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rating_five_stars:
            case R.id.rating_application_icon:
                // Set before leaving, so the next onResume knows the user is coming back from the
                // store.
                openedStore = true;
                Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.google_play_uri)));
                startActivity(storeIntent);
                break;
            case R.id.rating_screen_next_button:
                showInterstitialThenNext();
                break;
        }
    }
}
