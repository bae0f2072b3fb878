package org.com.whatsappbdonwifi.prank;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.katana.zara.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnTheStartPageWithTheToolbarHidden() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);

        assertEquals(0, pager.getCurrentItem());
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }
}
