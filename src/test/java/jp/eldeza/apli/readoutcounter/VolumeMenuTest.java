/*
 * Checks the volume bars against the music stream and the saved vol value, what leaving the app
 * undoes, and the options menu's web pages. Bars are moved with release, which sets the progress
 * and then calls the bar's stop-tracking listener, as the end of a drag would.
 */
package jp.eldeza.apli.readoutcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Jobs 11 to 13: the volume bars, leaving and coming back, and the menu. */
@RunWith(RobolectricTestRunner.class)
public class VolumeMenuTest extends CounterTestBase {
	/**
	 * Read from the system so each test sees the music stream the bars set.
	 */
	private final AudioManager audio =
			(AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

	private int music() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	private static SeekBar bar(ViewGroup screen) {
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof SeekBar) return (SeekBar) screen.getChildAt(i);
		}
		throw new AssertionError("no volume bar");
	}

	/**
	 * setProgress alone ends no drag, so the stop-tracking callback is called here as a release
	 * would call it.
	 */
	private static void release(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void firstStartSetsHalfTheMaximumAndSavesIt() {
		// With no saved vol, the bar starts at 50 and the stream at half its maximum, that float
		// being what is saved.
		start("02", "01", "01", "01");
		float half = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f * 50;
		assertEquals(half, preferences().getFloat("vol", -1), 0);
		assertEquals((int) half, music());
		assertEquals(50, bar(screen()).getProgress());
		count("カウント\nアップ");
		assertEquals(50, bar(countScreen).getProgress());
	}

	@Test
	public void releasingEitherBarSetsTheStreamMirrorsTheOtherAndSaves() {
		start("02", "01", "01", "01");
		SeekBar topBar = bar(screen());
		count("カウント\nアップ");
		SeekBar countBar = bar(countScreen);

		// 20 gives 3 and 80 gives 12, which fit a music maximum of 15 here; either bar's release
		// moves the other bar and saves the stream value as a float.
		release(topBar, 20);
		assertEquals(3, music());
		assertEquals(20, countBar.getProgress());
		assertEquals(3f, preferences().getFloat("vol", -1), 0.001);

		release(countBar, 80);
		assertEquals(12, music());
		assertEquals(80, topBar.getProgress());
		assertEquals(12f, preferences().getFloat("vol", -1), 0.001);
	}

	@Test
	public void savedVolumePlacesBothBars() {
		// A saved 6 sets the stream to 6 and places both bars at 40, the same share of the
		// maximum.
		preferences().edit().putFloat("vol", 6f).commit();
		start("02", "01", "01", "01");

		assertEquals(6, music());
		assertEquals(40, bar(screen()).getProgress());
		count("カウント\nアップ");
		assertEquals(40, bar(countScreen).getProgress());
	}

	@Test
	public void leavingStopsCountingRestoresVolumeAndFinishes() throws Exception {
		// The device volume 9 is set before start so leaving can be seen to put it back, even
		// after a bar has moved the stream to 12.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		preferences().edit().putFloat("vol", 3f).commit();
		start("05", "01", "01", "00");
		// Keep-screen-on is set while the app runs and must be cleared on leaving.
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(3, music());

		count("カウント\nアップ");
		awaitTick();
		release(bar(countScreen), 80);
		// Pausing ends the app: it finishes, restores the volume and stops the timer, as 1.5 s
		// without a tick shows.
		controller.pause();

		assertEquals(9, music());
		flags = activity.getWindow().getAttributes().flags;
		assertFalse((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(activity.isFinishing());
		assertTrue(noTickWithin1500ms());
	}

	@Test
	public void menuItemsLoadTheirPagesIntoTheWebView() {
		// Two menu items: the privacy page loads with JavaScript off and the home page with it on,
		// both into the WebView looked up again after each choice.
		start();
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("プライバシーポリシー", menu.getItem(0).getTitle());
		assertEquals("Sample Apps Home Page", menu.getItem(1).getTitle());

		activity.onOptionsItemSelected(menu.getItem(0));
		WebView page = activity.findViewById(R.id.webview);
		assertEquals("https://apps.vendor.example/android_appli/ex/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
		assertFalse(page.getSettings().getJavaScriptEnabled());

		activity.onOptionsItemSelected(menu.getItem(1));
		page = activity.findViewById(R.id.webview);
		assertEquals("https://apps.vendor.example/home/", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
	}
}
