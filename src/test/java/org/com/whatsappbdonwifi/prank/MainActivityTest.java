package org.com.whatsappbdonwifi.prank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that tearDown and the rating tests can pause, resume and destroy the same activity
     * the test is driving.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        // setup() runs create, start, postCreate, resume and visible, so the start page's views
        // exist before any test reads them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.container);
        // Runs the work posted to the main looper during start-up, so each test begins from a
        // settled screen.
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

    /**
     * FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<position>,
     * so this finds the current page's fragment. For a page that was never added, the lookup gives
     * null and getView throws.
     */
    private View page() {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + pager.getCurrentItem())
                .getView();
    }

    private void goTo(int page) {
        // Passing false skips the smooth scroll, so the jump takes effect at once; the idle then
        // runs whatever the page change posted.
        pager.setCurrentItem(page, false);
        idle();
    }

    private void click(int id) {
        // The id is looked up only within the current page, so a view on another page with the
        // same id is never clicked.
        page().findViewById(id).performClick();
        idle();
    }

    private void enterAndClickNext(String text) {
        ((EditText) page().findViewById(R.id.data)).setText(text);
        click(R.id.next);
    }

    private SharedPreferences preferences() {
        // The tests write the rating flag, icon URL and link into this file and check that the
        // pages react, so the file name and keys must match the app's.
        return activity.getSharedPreferences("org.com.whatsappbdonwifi.prank.PREFERENCES", Context.MODE_PRIVATE);
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private String latestDialogMessage() {
        // The latest dialog stays reachable after it is dismissed, so isShowing tells a closed
        // dialog (null result) from an open one. If no dialog was ever created, this call would
        // return null and the next line would throw.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void startsOnTheStartPageWithTheToolbarHidden() {
        assertEquals(0, pager.getCurrentItem());
        // Seven pages, matching PagesAdapter's getCount.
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

        // The test compares against the string resource, not literal text, so a change of wording
        // does not break it.
        assertEquals(activity.getString(R.string.dialog_close_message), latestDialogMessage());
    }

    @Test
    public void namePageMovesOnWithTextAndRefusesAnEmptyField() {
        goTo(1);
        // An empty field must raise the fill-field dialog and leave the pager on page 1; only a
        // non-empty name moves it to page 2.
        enterAndClickNext("");
        assertEquals(activity.getString(R.string.dialog_fill_field_message), latestDialogMessage());
        assertEquals(1, pager.getCurrentItem());

        enterAndClickNext("Alice");
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void emailPageSendsTheAddressToTheBackendAndMovesOn() throws Exception {
        // Capacity 1 is enough for the single expected request; a second request would make add
        // throw IllegalStateException on the server's thread.
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        HttpServer backend = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        backend.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getQuery());
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        backend.start();
        try {
            goTo(2);
            enterAndClickNext("alice@example.com");

            // poll waits up to 10 seconds because the request arrives on the server's own thread.
            // A null result, meaning no request came, fails the assert.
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

    @Test
    public void dataPageMovesOnWhenTheAdFailsToLoadOffline() {
        goOffline();
        goTo(3);
        enterAndClickNext("42");

        assertEquals(4, pager.getCurrentItem());
    }

    private ListAdapter labels() {
        return ((ListView) page().findViewById(R.id.list_of_text_labels)).getAdapter();
    }

    // The delays add up to 6 s; the pager's frames move the clock a little past the start too
    private void waitForTheLoadingDelays() {
        // idleFor advances Robolectric's clock and runs each delayed message in time order, so the
        // labels are added one after another as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @Test
    public void loadingPageShowsItsLabelsInOrderThenReadyAndRestartsWhenComingBack() {
        goTo(3);
        enterAndClickNext("42");
        // Just after arrival no label is shown, because each label appears only after its delay.
        assertEquals(0, labels().getCount());

        waitForTheLoadingDelays();
        ListAdapter labels = labels();
        String[] expected = activity.getResources().getStringArray(R.array.loading_page_text_array);
        assertEquals(expected.length, labels.getCount());
        // The labels must match the string array item by item and in the same order.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], labels.getItem(i));
        }
        assertEquals(View.VISIBLE, page().findViewById(R.id.ready).getVisibility());

        click(R.id.ready);
        assertEquals(5, pager.getCurrentItem());

        // Going back from the rating page must return to the loading page with its labels cleared
        // and Ready hidden, and then replay the full sequence.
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
        // commit writes synchronously, so the flag is stored before the rating page is opened.
        preferences().edit().putBoolean("org.com.whatsappbdonwifi.prank.PREFERENCES_RATING", true).commit();
        goTo(5);
        assertEquals(View.VISIBLE, page().findViewById(R.id.rating_wrapper).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.non_rating_wrapper).getVisibility());

        preferences().edit().putBoolean("org.com.whatsappbdonwifi.prank.PREFERENCES_RATING", false).commit();
        // The changed flag shows only after this pause and resume, which reaches the page again
        // without recreating the activity.
        controller.pause().resume();
        assertEquals(View.GONE, page().findViewById(R.id.rating_wrapper).getVisibility());
        assertEquals(View.VISIBLE, page().findViewById(R.id.non_rating_wrapper).getVisibility());
    }

    @Test
    public void starsOpenTheStoreAndTheReturnMovesToTheSharePage() {
        preferences().edit().putBoolean("org.com.whatsappbdonwifi.prank.PREFERENCES_RATING", true).commit();
        goTo(5);
        click(R.id.rating_five_stars);

        // getNextStartedActivity hands back the intent that the activity started; Robolectric
        // records it but does not launch anything.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.google_play_uri), store.getDataString());

        // Pausing and resuming imitates the return from the store; after the idle, the pager must
        // be on the share page, index 6.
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

    @Test
    public void facebookButtonSharesTheStoreLinkWithTheMessage() {
        goTo(6);
        click(R.id.share_screen_facebook);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.share_message)));
        assertTrue(text.contains(activity.getString(R.string.google_play_uri)));
    }

    @Test
    public void shareIconShowsTheImageAtTheStoredUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 7 by 5 PNG gives sizes that can be checked after decoding, which proves that the
        // bitmap came from this server.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system choose a free port, which is read back with
        // getAddress().getPort() to build the stored URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        images.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            preferences().edit().putString("org.com.whatsappbdonwifi.prank.PREFERENCES_ICON_URL",
                    "http://localhost:" + images.getAddress().getPort() + "/icon.png").commit();
            goTo(6);
            ImageView icon = (ImageView) page().findViewById(R.id.share_screen_application_icon);
            // Picasso batches its results for 200 ms of the clock that Robolectric keeps
            for (int i = 0; i < 100 && !(icon.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            // If no bitmap arrived, the cast or getBitmap fails with an exception instead of an
            // assertion message.
            assertEquals(7, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
            assertEquals(5, ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight());
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void shareIconOpensTheStoredLinkOnlyWhenThereIsOne() {
        goTo(6);
        click(R.id.share_screen_application_icon);
        // With no stored link, clicking the icon must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        preferences().edit().putString("org.com.whatsappbdonwifi.prank.PREFERENCES_LINK", "http://localhost/app").commit();
        // The link is stored after the page was built and still opens, which shows that it is read
        // when the icon is clicked.
        click(R.id.share_screen_application_icon);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/app", view.getDataString());
    }

    @Test
    public void backGoesToThePreviousPageButNotBeforeTheNamePage() {
        goTo(3);
        // From page 3, back goes to 2, and two more presses stop at 1, never at the start page.
        activity.onBackPressed();
        assertEquals(2, pager.getCurrentItem());

        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backOnTheLastPageShowsTheAdThenTheExitDialogEachTime() {
        goTo(6);
        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.dialog_close_message), latestDialogMessage());

        // The negative button only closes the dialog and keeps the activity alive; a second back
        // shows the dialog again, and its positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(latestDialogMessage());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.dialog_close_message), latestDialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheLastPageShowsTheExitDialogWhenTheAdFailsToLoadOffline() {
        goTo(6);
        activity.onBackPressed();
        idle();
        goOffline();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        activity.onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.dialog_close_message), latestDialogMessage());
    }
}
