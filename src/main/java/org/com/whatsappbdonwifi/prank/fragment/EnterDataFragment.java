/*
 * Shows a single text field and moves on through the base class interstitial once the field holds
 * any text. When the field is empty, it opens a dialog asking the user to fill it.
 */
package org.com.whatsappbdonwifi.prank.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.katana.zara.face.R;

public class EnterDataFragment extends BaseAdFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_enter_data, container, false);

        loadAdView(v);
        loadInterstitial();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        View v = getView();
        // The button listener is bound again on every resume, using the view created in
        // onCreateView.
        bindNextButton(v);
    }

    private void bindNextButton(View v) {
        v.findViewById(R.id.next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                EditText eData = (EditText) getView().findViewById(R.id.data);
                // Any non-empty text passes, even text made only of spaces; the text itself is not
                // used further.
                if (eData.getText().length() > 0) {
                    showInterstitialThenNext();
                } else {
                    showFillFieldDialog();
                }
                break;
        }
    }

    private void showFillFieldDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.dialog_fill_field_message)
                .setNegativeButton(R.string.dialog_close_message_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
