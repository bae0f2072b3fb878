/*
 * Plays a timed list of text labels driven by two parallel string arrays from resources, one
 * holding labels and one holding delays. After the last label it shows a ready button that leads
 * on through the interstitial. The sequence runs on a Handler and starts only when a
 * START_LOADING_DATA broadcast arrives, and the receiver stays registered only while the view
 * exists. Each broadcast cancels pending steps and restarts from an empty list, so repeated
 * arrivals on this page never run two sequences at once.
 */
package org.com.whatsappbdonwifi.prank.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.katana.zara.face.R;
import org.com.whatsappbdonwifi.prank.fragment.adapter.LabelAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadingDataFragment extends BaseAdFragment implements View.OnClickListener {
    private ListView labelList;
    private LabelAdapter labelAdapter;
    private View readyView;
    private Handler handler;

    /**
     * Runs on every START_LOADING_DATA broadcast: it hides the ready button, drops any queued step
     * and swaps in an empty adapter before starting over.
     */
    private BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getView()
                    .findViewById(R.id.ready)
                    .setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
            labelList.setAdapter(labelAdapter = new LabelAdapter(getActivity()));
            startLabelSequence();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_loading_data, container, false);

        loadAdView(v);
        loadInterstitial();
        // Created in onCreateView, which runs on the main thread, so every posted step also runs
        // on the UI thread.
        handler = new Handler();
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(loadingReceiver, new IntentFilter("org.com.whatsappbdonwifi.prank.START_LOADING_DATA"));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending steps so that none of them touches views that no longer exist.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager
                .getInstance(getActivity())
                .unregisterReceiver(loadingReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        View v = getView();
        bindViews(v);
    }

    private void bindViews(View v) {
        readyView = v.findViewById(R.id.ready);
        readyView.setOnClickListener(this);
        // Each resume resets the page to an empty list with the ready button invisible; the
        // sequence itself waits for the broadcast.
        readyView.setVisibility(View.INVISIBLE);
        labelList = (ListView) v.findViewById(R.id.list_of_text_labels);
        labelAdapter = new LabelAdapter(getActivity());
        labelList.setAdapter(labelAdapter);
    }

    private void startLabelSequence() {
        final List<String> labels = Arrays.asList(getResources().getStringArray(R.array.loading_page_text_array));
        final List<String> delays = Arrays.asList(getResources().getStringArray(R.array.loading_page_text_delay_array));
        // A shared counter that every scheduled step reads and then advances.
        final AtomicInteger index = new AtomicInteger(0);

        scheduleNextLabel(index, labels, delays);
    }

    // Delays are given in seconds; once all labels are shown the ready button appears
    private void scheduleNextLabel(final AtomicInteger index, final List<String> labels, final List<String> delays) {
        // Step i waits delays[i] seconds, a value read when the step is scheduled. After the last
        // label, one more step waits delays[labels.size()] before showing the button, so delays
        // needs one more entry than labels, each a whole number. For labels A, B and delays 1, 2,
        // 3: A appears at 1 s, B at 3 s and the button at 6 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index.get() < labels.size()) {
                    labelAdapter.add(labels.get(index.get()));
                    // Scrolls the list so the newest label is in view.
                    labelList.setSelection(index.get());
                    index.set(index.get() + 1);
                    scheduleNextLabel(index, labels, delays);
                } else {
                    readyView.setVisibility(View.VISIBLE);
                }
            }
        }, Integer.parseInt(delays.get(index.get())) * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ready:
                showInterstitialThenNext();
                break;
        }
    }
}
