/*
 * Offers two actions: sharing a store link through the Facebook share dialog, and opening a link
 * saved in shared preferences from an icon whose image comes from a saved URL. Both values are
 * read from preferences, and each is used only when its key exists. Nothing here loads ads or
 * sends NEXT_PAGE, so the base class only supplies its null-guarded lifecycle handling.
 */
package org.com.whatsappbdonwifi.prank.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.katana.zara.face.R;

public class ShareFragment extends BaseAdFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadAdView is never called here, so adView stays null.
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        View v = getView();
        bindShareButtons(v);
    }

    private void bindShareButtons(View v) {
        v.findViewById(R.id.share_screen_facebook).setOnClickListener(this);
        v.findViewById(R.id.share_screen_application_icon).setOnClickListener(this);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("org.com.whatsappbdonwifi.prank.PREFERENCES", Context.MODE_PRIVATE);
        // Without a saved URL, the icon keeps whatever image the layout gives it.
        if (sharedPreferences.contains("org.com.whatsappbdonwifi.prank.PREFERENCES_ICON_URL")) {
            ImageView ivIcon = (ImageView) v.findViewById(R.id.share_screen_application_icon);
            Picasso
                    .with(getActivity())
                    .load(sharedPreferences.getString("org.com.whatsappbdonwifi.prank.PREFERENCES_ICON_URL", ""))
                    .into(ivIcon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_screen_facebook:
                shareLink();
                break;
            case R.id.share_screen_application_icon:
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("org.com.whatsappbdonwifi.prank.PREFERENCES", Context.MODE_PRIVATE);
                // Without a saved link, tapping the icon does nothing.
                if (sharedPreferences.contains("org.com.whatsappbdonwifi.prank.PREFERENCES_LINK")) {
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(sharedPreferences.getString("org.com.whatsappbdonwifi.prank.PREFERENCES_LINK", "")));
                    startActivity(storeIntent);
                }

                break;
        }
    }

    private void shareLink() {
        // The SDK is initialised on every tap, before the share content is built.
        com.facebook.FacebookSdk.sdkInitialize(getContext().getApplicationContext());
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getString(R.string.google_play_uri)))
                .setContentTitle(getString(R.string.app_name))
                .setContentDescription(getString(R.string.share_message))
                .build();

        ShareDialog shareDialog = new ShareDialog(this);
        // If no share mode is available, the tap does nothing.
        if (shareDialog.canShow(content, ShareDialog.Mode.AUTOMATIC)) {
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }
}
