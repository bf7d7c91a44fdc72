/*
 * Robolectric tests that start MainActivity against StubBackend and check the home screen. They
 * cover the slider, jackpot and category lists bound from the config, and taps reaching their
 * listeners as toasts. They also cover the slider advancing on its own and pausing while touched,
 * and rebinding when onConfigUpdated is called again. Setup blocks until the jackpot list shows
 * two rows, so every test starts from a bound screen.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.appconfigmanager.entities.ConfigParser;
import com.renbevia.fragments.casino.listeners.SliderTickListener;
import com.renbevia.stubs.StubBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        StubBackend.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Wait.until keeps idling the main looper while the asynchronous answers arrive; asserting
        // right after setup could see an empty list.
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rv_jackpot)).getChildCount() == 2);
    }

    @Test
    public void homeListShowsTheConfigsSliderJackpotsAndCategories() {
        assertEquals(activity.getString(R.string.status_config_updated), ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        RecyclerView slider = activity.findViewById(R.id.rv_slider);
        // The slider adapter is expected to report Integer.MAX_VALUE items, the usual way to make
        // a carousel appear endless.
        assertEquals(Integer.MAX_VALUE, slider.getAdapter().getItemCount());
        assertEquals(R.id.iv_background, slider.getChildAt(0).findViewById(R.id.iv_background).getId());
        RecyclerView jackpots = activity.findViewById(R.id.rv_jackpot);
        assertEquals("Major", text(jackpots.getChildAt(1), R.id.tv_jackpot_name));
        // The amount is expected as text with exactly two decimals.
        assertEquals("5400.50", text(jackpots.getChildAt(1), R.id.tv_jackpot_amount));
        View tableGames = ((RecyclerView) activity.findViewById(R.id.rv_category_games)).getChildAt(1);
        assertEquals("Table games", text(tableGames, R.id.tv_category_name));
        LinearLayout games = tableGames.findViewById(R.id.ll_games);
        assertEquals(2, games.getChildCount());
        assertEquals("Roulette", ((TextView) games.getChildAt(1)).getText().toString());
    }

    @Test
    public void sliderTapReportsTheFirstGameIdOncePerSecond() {
        RecyclerView slider = activity.findViewById(R.id.rv_slider);
        slider.getChildAt(1).performClick();
        slider.getChildAt(1).performClick();
        // Two taps within the same second produce one toast, showing the first game id of the
        // tapped page.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("2001", ShadowToast.getTextOfLatestToast());
        // Moving the looper clock on by one second ends the throttle window, so the next tap
        // toasts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        slider.getChildAt(0).performClick();
        assertEquals("1001", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sliderMovesOnByItselfAndStopsWhileTouched() {
        RecyclerView slider = activity.findViewById(R.id.rv_slider);
        // The slider starts on page 0, and one tick moves it to page 1.
        assertEquals(0, shownPage(slider));
        tick();
        assertEquals(1, shownPage(slider));

        // A DOWN with no UP leaves the slider touched, so the next tick must not move it.
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        tick();
        assertEquals(1, shownPage(slider));
        // ACTION_CANCEL ends the touch, and the following tick moves on from page 1 to page 2.
        slider.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
        tick();
        assertEquals(2, shownPage(slider));
    }

    @Test
    public void tapsOnJackpotsCategoriesAndGamesReachTheirListeners() {
        ((RecyclerView) activity.findViewById(R.id.rv_jackpot)).getChildAt(0).performClick();
        // Tapping a jackpot row toasts the jackpot's name, a category header its name, and a game
        // its title.
        assertEquals("Mega", ShadowToast.getTextOfLatestToast());
        View slots = ((RecyclerView) activity.findViewById(R.id.rv_category_games)).getChildAt(0);
        slots.findViewById(R.id.tv_category_name).performClick();
        assertEquals("Slots", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) slots.findViewById(R.id.ll_games)).getChildAt(1).performClick();
        assertEquals("Fruit Party", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sliderRebindsWithNewWidgetsAndIgnoresTapsWithoutAny() throws Exception {
        // Rebinding twice with the same widgets must keep page 0 mapped to its first game id.
        activity.onConfigUpdated();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onConfigUpdated();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView slider = activity.findViewById(R.id.rv_slider);
        slider.getChildAt(0).performClick();
        assertEquals("1001", ShadowToast.getTextOfLatestToast());

        // The parsed casino config is edited in place to have an empty widgets list, then rebound.
        // A tap must then add no toast, so the count stays at the one toast from before.
        ConfigParser.getInstance().getJsonByKey("casino").put("slider", new JSONObject("{\"widgets\": []}"));
        activity.onConfigUpdated();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) activity.findViewById(R.id.rv_slider)).getChildAt(0).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the page fully on screen once the snap has settled; mid-scroll it can be
     * RecyclerView.NO_POSITION (-1).
     */
    private static int shownPage(RecyclerView slider) {
        return ((LinearLayoutManager) slider.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    /**
     * One tick interval, then time for the scroll and the snap to settle.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SliderTickListener.TICK_INTERVAL_MS));
        // Without this extra idle time, shownPage could read the slider mid-scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static MotionEvent touch(int action) {
        // downTime and eventTime are both now, and the point (10, 10) only has to fall inside the
        // slider.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
