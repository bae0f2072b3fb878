package org.com.whatsappbdonwifi.prank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.katana.zara.face.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.container);
        idle();
    }

    // LocalBroadcastManager outlives each test: destroying the activity unregisters its receivers
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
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

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("org.com.whatsappbdonwifi.prank.PREFERENCES", Context.MODE_PRIVATE);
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

    private ListAdapter labels() {
        return ((ListView) page().findViewById(R.id.list_of_text_labels)).getAdapter();
    }

    // The delays add up to 6 s; the pager's frames move the clock a little past the start too
    private void waitForTheLoadingDelays() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @Test
    public void loadingPageShowsItsLabelsInOrderThenReadyAndRestartsWhenComingBack() {
        goTo(3);
        enterAndClickNext("42");
        assertEquals(0, labels().getCount());

        waitForTheLoadingDelays();
        ListAdapter labels = labels();
        String[] expected = activity.getResources().getStringArray(R.array.loading_page_text_array);
        assertEquals(expected.length, labels.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], labels.getItem(i));
        }
        assertEquals(View.VISIBLE, page().findViewById(R.id.ready).getVisibility());

        click(R.id.ready);
        assertEquals(5, pager.getCurrentItem());

        activity.onBackPressed();
        idle();
        assertEquals(4, pager.getCurrentItem());
        assertEquals(0, labels().getCount());
        assertEquals(View.GONE, page().findViewById(R.id.ready).getVisibility());
        waitForTheLoadingDelays();
        assertEquals(expected.length, labels().getCount());
    }

    @Test
    public void ratingPageShowsTheWrapperThatTheRatingFlagAsksFor() {
        preferences().edit().putBoolean("org.com.whatsappbdonwifi.prank.PREFERENCES_RATING", true).commit();
        goTo(5);
        assertEquals(View.VISIBLE, page().findViewById(R.id.rating_wrapper).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.non_rating_wrapper).getVisibility());

        preferences().edit().putBoolean("org.com.whatsappbdonwifi.prank.PREFERENCES_RATING", false).commit();
        controller.pause().resume();
        assertEquals(View.GONE, page().findViewById(R.id.rating_wrapper).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.non_rating_wrapper).getVisibility());
    }

    @Test
    public void starsOpenTheStoreAndTheReturnMovesToTheSharePage() {
        preferences().edit().putBoolean("org.com.whatsappbdonwifi.prank.PREFERENCES_RATING", true).commit();
        goTo(5);
        click(R.id.rating_five_stars);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.google_play_uri), store.getDataString());

        controller.pause().resume();
        idle();
        assertEquals(6, pager.getCurrentItem());
    }

    @Test
    public void ratingNextMovesToTheSharePage() {
        goTo(5);
        click(R.id.rating_screen_next_button);

        assertEquals(6, pager.getCurrentItem());
    }
}
