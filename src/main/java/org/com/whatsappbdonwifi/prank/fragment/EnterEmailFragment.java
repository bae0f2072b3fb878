/*
 * Asks for an email address and, once the field is not empty, sends it in a background task to a
 * remote address read from a string resource. At the same moment it shows the interstitial that
 * leads to the next page. Empty input opens a dialog asking the user to fill the field.
 */
package org.com.whatsappbdonwifi.prank.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.katana.zara.face.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class EnterEmailFragment extends BaseAdFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_enter_email, container, false);

        loadAdView(v);
        loadInterstitial();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        View v = getView();
        bindNextButton(v);
    }

    private void bindNextButton(View v) {
        v.findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                EditText eEmail = (EditText) getView().findViewById(R.id.data);
                if (eEmail.getText().length() > 0) {
                    // The request starts before the ad and its result is never awaited, so the
                    // page advances whether or not the request succeeds.
                    sendEmail(eEmail.getText().toString());
                    showInterstitialThenNext();
                } else {
                    showFillFieldDialog();
                }
                break;
        }
    }

    private void sendEmail(final String email) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    URL url = new URL(getString(R.string.send_email_link) + URLEncoder.encode(email, "UTF-8"));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Only a connect timeout is set, and the response code is read only to log a
                    // success.
                    urlConnection.setConnectTimeout(60000);

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Log.i(EnterEmailFragment.class.getName(), "OK");
                    }
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private void showFillFieldDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_fill_field_message)
                .setNegativeButton(R.string.dialog_close_message_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only dismisses the dialog; the page stays.
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
