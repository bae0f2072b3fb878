// Stand-in for the Facebook SDK's shared link, not rebuilt here: a link with its title and description.
package com.facebook.share.model;

import android.net.Uri;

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

        // link
        public Builder a(Uri link) {
            this.link = link;
            return this;
        }

        // title
        public Builder b(String title) {
            this.title = title;
            return this;
        }

        // description
        public Builder a(String description) {
            this.description = description;
            return this;
        }

        // build
        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }
}
