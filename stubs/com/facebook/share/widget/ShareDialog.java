// Stand-in for the Facebook SDK's share dialog, not rebuilt here: it hands the link, its title and
// description to Android's share sheet.
package com.facebook.share.widget;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC
    }

    private final Fragment fragment;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean canShow(ShareLinkContent content, Mode mode) {
        return fragment.isAdded();
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, content.description + " " + content.link);
        fragment.startActivity(Intent.createChooser(send, content.title));
    }
}
