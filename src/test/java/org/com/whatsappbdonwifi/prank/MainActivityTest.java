package org.com.whatsappbdonwifi.prank;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.katana.zara.face.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        pager = (ViewPager) activity.findViewById(R.id.container);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + pager.getCurrentItem())
                .getView();
    }

    private void goTo(int page) {
        pager.setCurrentItem(page, false);
        idle();
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        idle();
    }

    private void enterAndClickNext(String text) {
        ((EditText) page().findViewById(R.id.data)).setText(text);
        click(R.id.next);
    }

    private String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void startsOnTheStartPageWithTheToolbarHidden() {
        assertEquals(0, pager.getCurrentItem());
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void startMovesToTheNamePageAndShowsTheToolbar() {
        click(R.id.start);

        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void exitOpensTheExitDialog() {
        click(R.id.exit);

        assertEquals(activity.getString(R.string.dialog_close_message), latestDialogMessage());
    }

    @Test
    public void namePageMovesOnWithTextAndRefusesAnEmptyField() {
        goTo(1);
        enterAndClickNext("");
        assertEquals(activity.getString(R.string.dialog_fill_field_message), latestDialogMessage());
        assertEquals(1, pager.getCurrentItem());

        enterAndClickNext("Alice");
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void emailPageSendsTheAddressToTheBackendAndMovesOn() throws Exception {
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        HttpServer backend = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        backend.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        backend.start();
        try {
            goTo(2);
            enterAndClickNext("alice@example.com");

            assertEquals("email=alice@example.com", received.poll(10, TimeUnit.SECONDS));
            assertEquals(3, pager.getCurrentItem());
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void dataPageMovesOnWithText() {
        goTo(3);
        enterAndClickNext("42");

        assertEquals(4, pager.getCurrentItem());
    }
}
