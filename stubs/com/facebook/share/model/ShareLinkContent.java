// Stand-in for the Facebook SDK's shared link, not rebuilt here: a link with its title and description.
package com.facebook.share.model;

import android.net.Uri;

/**
 * The link, title and description are public fields here; the SDK's class keeps them private
 * behind getters such as getContentUrl.
 */
public class ShareLinkContent {
    public final Uri link;
    public final String title;
    public final String description;

    private ShareLinkContent(Builder builder) {
        link = builder.link;
        title = builder.title;
        description = builder.description;
    }

    public static class Builder {
        private Uri link;
        private String title;
        private String description;

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
