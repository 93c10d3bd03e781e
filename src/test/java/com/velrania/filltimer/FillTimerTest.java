/*
 * Drives MainActivity and Settings only by clicking their views under Robolectric, then checks the
 * texts, icons, dial angle, beep and vibration against a shadow clock the tests move by hand. Each
 * test gets a new MainActivity from start(). open() captures the launch intent, and ok() sends
 * that same intent back with the Settings result, so Settings values reach the main screen only in
 * the order open, edit, ok. pass() moves the clock, waits for the timer's tick message and runs it
 * on the main looper. Private fields handler, spl and angle are read by reflection.
 */
package com.velrania.filltimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Runs the app from MainActivity by clicks on its views, on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velrania.filltimer")
public class FillTimerTest {

    /**
     * Kept so a test can pause, stop and destroy the activity and then call start() to build a new
     * one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Intent from the latest open(); ok() needs it to route the Settings result to MainActivity.
     */
    private Intent request;

    /**
     * setup() takes the activity through create, start and resume, so the views are ready for
     * clicks; also called by hand to rebuild after a destroy.
     */
    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @Test
    public void mainScreenOpens() {
        assertEquals("Countdown", text(R.id.txt_mode));
        assertEquals("Time left", text(R.id.txt_3));
        assertEquals("1000.0", text(R.id.txt_unit));
        assertEquals("00:00:00", text(R.id.txt_d1));
        assertEquals("00:00:00", text(R.id.txt_d3));
        assertEquals("00:01.00", text(R.id.txt_d4));
        assertEquals("60.0", text(R.id.txt_d5));
        // Sound and repeat both start off, which shows as the muted icon and a dimmed alpha of 80.
        assertEquals(R.drawable.muted, drawable(R.id.img_snd));
        assertEquals(80, image(R.id.img_snd).getImageAlpha());
        assertEquals(80, image(R.id.img_rev).getImageAlpha());
        // The dial is the first child of rl; angle() reads its private angle field.
        assertTrue(((ViewGroup) main.findViewById(R.id.rl)).getChildAt(0) instanceof ScaleStat);
        click(main, R.id.img_rev);
        assertEquals(16, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void countdownRunsToTheEndAndBeeps() throws Exception {
        // 10 units of 1000 ms each give a 10000 ms countdown.
        manual(false, "1000", "10");
        click(main, R.id.img_snd);
        // Marks bipdel as loaded in the shadow pool, so a play at the end can be recorded.
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.bipdel, true);
        long started = ShadowSystem.currentTimeMillis();
        click(main, R.id.img_play);
        assertEquals(clock(started + 10000), text(R.id.txt_d2));
        pass(2500);
        // After 2500 ms, 7500 ms are left: 7 whole seconds are shown, 7.5 units left, 25% done,
        // and the dial is at 25% of 360, which is 90°.
        assertEquals("00:00:07", text(R.id.txt_d3));
        assertEquals("7.5", text(R.id.txt_unit));
        assertEquals("25.0", text(R.id.txt_d6));
        assertEquals(90f, angle(), 0.01f);
        pass(7500);
        // At the end the dial returns to 0, reset becomes usable, and the beep plays because sound
        // was turned on.
        assertEquals("100%", text(R.id.txt_d6));
        assertEquals("0", text(R.id.txt_unit));
        assertEquals(0f, angle(), 0f);
        assertTrue(main.findViewById(R.id.img_reset).isEnabled());
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.bipdel));
    }

    @Test
    public void repeatStartsANewCycle() throws Exception {
        manual(false, "1000", "10");
        click(main, R.id.img_rev);
        // Full alpha 255 marks repeat as on.
        assertEquals(255, image(R.id.img_rev).getImageAlpha());
        click(main, R.id.img_play);
        pass(10000);
        // After a full cycle with repeat on, a new 10000 ms cycle starts from now and reset stays
        // disabled.
        assertEquals(clock(ShadowSystem.currentTimeMillis() + 10000), text(R.id.txt_d2));
        assertFalse(main.findViewById(R.id.img_reset).isEnabled());
        pass(2500);
        assertEquals("7.5", text(R.id.txt_unit));
    }

    @Test
    public void counterCountsUpAndGoesOnAfterStop() throws Exception {
        manual(true, "1000", null);
        assertEquals("Counter", text(R.id.txt_mode));
        assertEquals("Time passed", text(R.id.txt_3));
        click(main, R.id.img_play);
        pass(2500);
        assertEquals("00:00:02", text(R.id.txt_d3));
        assertEquals("2.5", text(R.id.txt_unit));
        click(main, R.id.img_stop);
        // One second passes while stopped and still counts: 2.5 + 1.0 + 0.5 gives 4.0 at the next
        // check.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        click(main, R.id.img_play);
        pass(500);
        assertEquals("4.0", text(R.id.txt_unit));
        click(main, R.id.img_stop);
        click(main, R.id.img_reset);
        // Reset clears the counted time, so the next run starts again from 0.
        assertEquals("00:00:00", text(R.id.txt_d3));
        click(main, R.id.img_play);
        pass(1500);
        assertEquals("1.5", text(R.id.txt_unit));
    }

    @Test
    public void autoModeMeasuresTheTaps() throws Exception {
        long first = ShadowSystem.currentTimeMillis();
        click(main, R.id.i_up);
        click(main, R.id.img_play);
        // The first tap starts the measuring and shows 5 taps still owed, which matches the
        // default tap count; txt_d1 shows the time of that first tap.
        assertEquals("5", text(R.id.text_speed));
        assertEquals(clock(first), text(R.id.txt_d1));
        for (int owed = 4; owed > 0; owed--) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(800));
            click(main, R.id.img_play);
            assertEquals("" + owed, text(R.id.text_speed));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        click(main, R.id.img_play);
        // Taps 800 ms apart set the unit time to 800 ms, which is 60000 / 800 = 75.0 per minute;
        // the end is 1000 units × 800 ms after the first tap.
        assertEquals("00:00.80", text(R.id.txt_d4));
        assertEquals("75.0", text(R.id.txt_d5));
        assertEquals("Speed 0%", text(R.id.text_speed));
        assertEquals(clock(first + 800000), text(R.id.txt_d2));
        assertFalse(main.findViewById(R.id.img_settings).isEnabled());
    }

    @Test
    public void speedCorrectionChangesTheUnitTimeAndTheEnd() throws Exception {
        manual(false, "1000", "10");
        long started = ShadowSystem.currentTimeMillis();
        click(main, R.id.img_play);
        click(main, R.id.i_up);
        click(main, R.id.i_up);
        assertEquals("Speed +2%", text(R.id.text_speed));
        // +2% speed shortens the 1000 ms unit to 980 ms, so 10 units end 9800 ms after the start.
        assertEquals("00:00.98", text(R.id.txt_d4));
        assertEquals(clock(started + 9800), text(R.id.txt_d2));
        click(main, R.id.i_dn);
        click(main, R.id.i_dn);
        click(main, R.id.i_dn);
        assertEquals("Speed -1%", text(R.id.text_speed));
        // Three steps down from +2% give -1%, which stretches the unit to 1010 ms.
        assertEquals("00:01.01", text(R.id.txt_d4));
        click(main, R.id.i_up);
        assertEquals("Speed 0%", text(R.id.text_speed));
        pass(5000);
        click(main, R.id.i_up);
        // Halfway through, +1% is applied only to the 5 units left: 5 × 990 = 4950 ms after the
        // 5000 ms already run.
        assertEquals(clock(started + 5000 + 4950), text(R.id.txt_d2));
        // pass(0) lets one tick arrive with no clock change, so the units shown are refreshed.
        pass(0);
        assertEquals("5.0", text(R.id.txt_unit));
    }

    @Test
    public void stopAndResetRestoreTheStart() throws Exception {
        manual(false, "1000", "10");
        click(main, R.id.img_play);
        // While running, reset and settings are disabled.
        assertFalse(main.findViewById(R.id.img_reset).isEnabled());
        assertFalse(main.findViewById(R.id.img_settings).isEnabled());
        click(main, R.id.i_up);
        pass(2500);
        click(main, R.id.img_stop);
        click(main, R.id.img_play);
        click(main, R.id.i_up);
        // The speed step from before the stop is kept: one more step up gives +2%.
        assertEquals("Speed +2%", text(R.id.text_speed));
        assertEquals("00:00.98", text(R.id.txt_d4));
        click(main, R.id.img_stop);
        assertTrue(main.findViewById(R.id.img_reset).isEnabled());
        assertTrue(main.findViewById(R.id.img_settings).isEnabled());
        click(main, R.id.img_reset);
        // Reset drops the speed correction and restores the configured unit time, units, elapsed
        // time and dial.
        assertEquals("Speed 0%", text(R.id.text_speed));
        assertEquals("10.0", text(R.id.txt_unit));
        assertEquals("00:00:00", text(R.id.txt_d3));
        assertEquals("00:01.00", text(R.id.txt_d4));
        assertEquals(0f, angle(), 0f);
        manual(false, "500", "10");
        click(main, R.id.img_reset);
        // A new unit time from Settings shows after the next reset as 00:00.50.
        assertEquals("00:00.50", text(R.id.txt_d4));
    }

    @Test
    public void soundToggleSwitchesImageAndBeep() throws Exception {
        click(main, R.id.img_snd);
        assertEquals(R.drawable.volume, drawable(R.id.img_snd));
        assertEquals(255, image(R.id.img_snd).getImageAlpha());
        click(main, R.id.img_snd);
        assertEquals(R.drawable.muted, drawable(R.id.img_snd));
        assertEquals(80, image(R.id.img_snd).getImageAlpha());
        manual(false, "1000", "1");
        shadowOf(soundPool()).notifyResourceLoaded(R.raw.bipdel, true);
        click(main, R.id.img_play);
        pass(1000);
        assertEquals("100%", text(R.id.txt_d6));
        // With sound off, a finished run plays no beep even though the resource is loaded.
        assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.bipdel));
    }

    @Test
    public void savedStateComesBackAndTheRunGoesOn() throws Exception {
        manual(false, "1000", "10");
        click(main, R.id.img_snd);
        click(main, R.id.img_rev);
        click(main, R.id.img_play);
        pass(2500);
        controller.pause().stop().destroy();
        // Destroying the activity saves the sound choice in default shared preferences under this
        // key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("com.velrania.ft.sound", false));
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        start();
        assertEquals(255, image(R.id.img_snd).getImageAlpha());
        assertEquals(255, image(R.id.img_rev).getImageAlpha());
        pass(0);
        // The run keeps going while the activity is gone: 2500 + 3000 ms run, 4500 ms left, shown
        // as 4 whole seconds.
        assertEquals("00:00:04", text(R.id.txt_d3));
        click(main, R.id.i_up);
        // The restored run still takes speed steps: +1% on 1000 ms gives 990 ms.
        assertEquals("00:00.99", text(R.id.txt_d4));
    }

    @Test
    public void settingsOpenWithTheValuesAndReturnThem() {
        Settings settings = open();
        assertEquals("1000", field(settings, R.id.ed_m1));
        assertEquals("60.0", field(settings, R.id.ed_m2));
        assertEquals("5", field(settings, R.id.ed_au));
        assertEquals("1000", field(settings, R.id.ed_units));
        // The field of the radio option not chosen is disabled: ed_m2 at first, then ed_m1 once
        // radio_m2 is picked.
        assertFalse(settings.findViewById(R.id.ed_m2).isEnabled());
        click(settings, R.id.radio_m2);
        assertTrue(settings.findViewById(R.id.ed_m2).isEnabled());
        assertFalse(settings.findViewById(R.id.ed_m1).isEnabled());
        click(settings, R.id.btn_counter);
        // Counter mode has no unit count, so ed_units is disabled.
        assertFalse(settings.findViewById(R.id.ed_units).isEnabled());
        click(settings, R.id.btn_timer);
        ((EditText) settings.findViewById(R.id.ed_units)).setText("");
        click(settings, R.id.img_ok);
        // An empty unit count shows a toast and leaves Settings open.
        assertEquals("Input error: enter a number", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        ((EditText) settings.findViewById(R.id.ed_units)).setText("30");
        ((EditText) settings.findViewById(R.id.ed_m2)).setText("120");
        ok(settings, R.id.txt_ok);
        // 120 per minute is turned into a unit time of 60000 / 120 = 500 ms.
        assertEquals(500L, shadowOf(settings).getResultIntent().getLongExtra("com.velrania.ft.unittime", 0));
        assertEquals("00:00.50", text(R.id.txt_d4));
        assertEquals("120.0", text(R.id.txt_d5));
        assertEquals("30.0", text(R.id.txt_unit));
    }

    @Test
    public void settingsTapCountFloorAndBack() {
        Settings settings = open();
        for (int i = 0; i < 4; i++) {
            click(settings, R.id.img_min);
        }
        // Four steps down from 5 stop at 2: 5, 4, 3, 2, 2.
        assertEquals("2", field(settings, R.id.ed_au));
        click(settings, R.id.img_max);
        ((EditText) settings.findViewById(R.id.ed_units)).setText("7");
        settings.onBackPressed();
        // Back returns the tap count stepped back up to 3, but the units stay 1000, not the typed
        // 7.
        assertEquals(3, shadowOf(settings).getResultIntent().getIntExtra("com.velrania.ft.cd", 0));
        assertEquals(1000f, shadowOf(settings).getResultIntent().getFloatExtra("com.velrania.ft.ucount", 0), 0f);

        settings = open();
        ((EditText) settings.findViewById(R.id.ed_units)).setText("x");
        click(settings, R.id.img_ok);
        settings.onBackPressed();
        // After a failed OK, back closes Settings as canceled with no result intent.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        assertNull(shadowOf(settings).getResultIntent());
    }

    @Test
    public void timeFormats() throws Exception {
        manual(true, "1000", null);
        click(main, R.id.img_play);
        pass(59000);
        assertEquals("00:00:59", text(R.id.txt_d3));
        pass(2000);
        assertEquals("00:01:01", text(R.id.txt_d3));
        pass(3723000 - 61000);
        // 3723000 ms is 1 h 2 min 3 s, shown as hours:minutes:seconds.
        assertEquals("01:02:03", text(R.id.txt_d3));
        click(main, R.id.img_stop);
        manual(false, "65432", "10");
        // Unit times are shown as minutes:seconds.hundredths, so 65432 ms is 01:05.43.
        assertEquals("01:05.43", text(R.id.txt_d4));
        manual(false, "3600000", "10");
        // A unit time of one hour, 3600000 ms, shows as an empty text.
        assertEquals("", text(R.id.txt_d4));
    }

    @Test
    public void counterDialTurnsByUnitSize() throws Exception {
        manual(true, "1000", null);
        click(main, R.id.img_play);
        pass(2500);
        // The counter dial turns 90° after 2500 ms with 1000 ms units, but only 18° in the same
        // time with 500 ms units.
        assertEquals(90f, angle(), 0.01f);
        click(main, R.id.img_stop);
        click(main, R.id.img_reset);
        manual(true, "500", null);
        click(main, R.id.img_play);
        pass(2500);
        assertEquals(18f, angle(), 0.01f);
    }

    /** Opens Settings by its button, as MainActivity starts it. */
    private Settings open() {
        // getNextStartedActivity takes the intent out of the queue, so each call captures only the
        // newest launch.
        click(main, R.id.img_settings);
        request = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Settings.class, request).setup().get();
    }

    /** Accepts Settings by the given view and hands its result back to MainActivity. */
    private void ok(Settings settings, int id) {
        click(settings, id);
        // Passes the code and intent Settings set back to MainActivity, which Robolectric will not
        // do by itself.
        shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    /** Chooses countdown or counter with the unit time in ms, and the units for a countdown. */
    private void manual(boolean counter, String ms, String units) {
        Settings settings = open();
        click(settings, counter ? R.id.btn_counter : R.id.btn_timer);
        // Selects the ms field, so ed_m1 is used and ed_m2 ignored; null units leave ed_units as
        // it was.
        click(settings, R.id.radio_m1);
        ((EditText) settings.findViewById(R.id.ed_m1)).setText(ms);
        if (units != null) {
            ((EditText) settings.findViewById(R.id.ed_units)).setText(units);
        }
        ok(settings, R.id.img_ok);
    }

    /** Moves the clock on, then lets a timer tick arrive and handles it on the main looper. */
    private void pass(long ms) throws Exception {
        // The clock moves first, so the tick works with the new time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        // Read each time because start() may have replaced the activity and its handler.
        Handler handler = read(main, MainActivity.class, "handler");
        // Waits up to 200 × 5 ms, about one second, for a message with code 1; after that it goes
        // on and idles anyway.
        for (int i = 0; i < 200 && !handler.hasMessages(1); i++) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return field(main, id);
    }

    private static String field(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ImageView image(int id) {
        return (ImageView) main.findViewById(id);
    }

    private int drawable(int id) {
        return shadowOf(image(id).getDrawable()).getCreatedFromResId();
    }

    private static String clock(long millis) {
        // Formats in the default time zone with a 24-hour clock, matching the start and end times
        // shown on screen.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
    }

    private float angle() throws Exception {
        return read(((ViewGroup) main.findViewById(R.id.rl)).getChildAt(0), ScaleStat.class, "angle");
    }

    private SoundPool soundPool() throws Exception {
        return read(main, MainActivity.class, "spl");
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
