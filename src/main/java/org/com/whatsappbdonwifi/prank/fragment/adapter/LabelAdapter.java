/*
 * A string adapter that draws each label in Android's one-line list item and starts with no items.
 */
package org.com.whatsappbdonwifi.prank.fragment.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class LabelAdapter extends ArrayAdapter<String> {
    public LabelAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
