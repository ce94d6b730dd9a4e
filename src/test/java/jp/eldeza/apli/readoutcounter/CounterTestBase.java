package jp.eldeza.apli.readoutcounter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the app starts, and reads its screens as a user would. */
public abstract class CounterTestBase {
	/**
	 * Every clip is given this length, and finishClips advances the main looper by the same amount
	 * so that each started clip ends.
	 */
	static final int CLIP_MS = 300;

	ActivityController<MainActivity> controller;
	MainActivity activity;
	final List<ShadowMediaPlayer> players = new ArrayList<>();
	ViewGroup countScreen;
	private int ticks;
	/**
	 * Counts every text change of the count screen's number. A tick that sets the same number
	 * again still counts, which awaitTick relies on.
	 */
	private final TextWatcher tickCounter = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			ticks++;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Before
	public void tellClipLengths() {
		// The host's part: Robolectric's MediaPlayer knows no clip lengths.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		// Collects each player in the order the app creates it, so playing() can read which clips
		// are started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void leave() {
		// Skipped when the activity is already finishing, as after a test's own pause, since its
		// pause has then already run.
		if (activity != null && !activity.isFinishing()) controller.pause();
	}

	SharedPreferences preferences() {
		// The file name and the keys MAX, MIN, INTERVAL, REPEAT and vol must match what
		// MainActivity reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("pockettimer", Context.MODE_PRIVATE);
	}

	/** Saves the four values, then starts the app. */
	void start(String max, String min, String interval, String repeat) {
		preferences().edit().putString("MAX", max).putString("MIN", min)
				.putString("INTERVAL", interval).putString("REPEAT", repeat).commit();
		start();
	}

	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	ViewGroup screen() {
		// The first child of the content view is the shown screen, so this changes whenever the
		// app swaps screens.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The view on the shown screen whose text starts with the given text, or null. */
	TextView find(String text) {
		return find(screen(), text);
	}

	/**
	 * Depth first, and the first match in child order wins. Matching by prefix lets "最大値" find
	 * "最大値：42".
	 */
	private static TextView find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(text)) {
				return (TextView) child;
			}
			if (child instanceof ViewGroup) {
				TextView found = find((ViewGroup) child, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	String text(String prefix) {
		// Throws NullPointerException when no view matches.
		return find(prefix).getText().toString();
	}

	void click(String text) {
		assertTrue(find(text).performClick());
	}

	static int color(View view) {
		// Throws ClassCastException unless the background is a plain colour.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	/** Taps a count key; the count screen is then shown, and each tick's number is counted. */
	void count(String key) {
		click(key);
		countScreen = screen();
		assertNotNull(find("ストップ"));
		// The number must stay the count screen's first child.
		TextView number = (TextView) countScreen.getChildAt(0);
		// Removing first keeps a second count() on the same screen from adding the watcher twice
		// and counting each tick double.
		number.removeTextChangedListener(tickCounter);
		number.addTextChangedListener(tickCounter);
	}

	/** The number on the count screen, shown or not. */
	String shown() {
		return ((TextView) countScreen.getChildAt(0)).getText().toString();
	}

	/** Waits, in real time, for the counting timer's next tick, running the main looper meanwhile. */
	void awaitTick() throws InterruptedException {
		int seen = ticks;
		// An interval of "01" ticks about once a second, so 3 s leaves ample margin.
		long end = System.currentTimeMillis() + 3000;
		do {
			assertTrue("no tick within 3 s", System.currentTimeMillis() < end);
			Thread.sleep(10);
			// Runs what the timer has posted to the main looper, so the number's text can change.
			shadowOf(Looper.getMainLooper()).idle();
		} while (ticks == seen);
	}

	/** Waits longer than one interval of "01" and tells whether no tick came. */
	boolean noTickWithin1500ms() throws InterruptedException {
		int seen = ticks;
		// 1500 ms is one and a half intervals of "01", so a running timer would tick at least
		// once.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		return ticks == seen;
	}

	/** The clips that are playing, then those that they lead to; all have ended on return. */
	List<Integer> heard() {
		// A number such as 12 plays its tens clip first, and that clip's end starts the units
		// clip: v10, then v02.
		List<Integer> ids = playing();
		finishClips();
		ids.addAll(playing());
		finishClips();
		return ids;
	}

	private List<Integer> playing() {
		List<Integer> ids = new ArrayList<>();
		for (ShadowMediaPlayer p : players) {
			if (p.getState() == ShadowMediaPlayer.State.STARTED) ids.add(p.getSourceResId());
		}
		return ids;
	}

	private void finishClips() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(CLIP_MS));
	}
}
