/*
 * Drives the count screen through the base helpers: each test saves max, min, interval and repeat,
 * taps a count key, then waits on the real-time timer with awaitTick and checks the number, the
 * clips heard, the round label and which screen shows. An interval of 01 keeps each tick near one
 * second, well inside the three-second limit.
 */
package jp.eldeza.apli.readoutcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6, 8, 9, 10 and 14: counting, its clips, its rounds, pause and stop. */
@RunWith(RobolectricTestRunner.class)
public class CountingTest extends CounterTestBase {
	@Test
	public void countUpReadsEachNumberAndReturnsToTop() throws Exception {
		// Counting up starts at the minimum; the first tick reads 12 as ten then two, and the
		// second tick reads 13 and is already back on the top screen.
		start("13", "12", "01", "01");

		count("カウント\nアップ");
		assertEquals("12", shown());
		// The first tick sets the same "12" again, which still counts, as the watcher sees every
		// text change.
		awaitTick();
		assertEquals("12", shown());
		assertEquals("間隔：01秒　繰返し数：01／01", text("間隔"));
		assertEquals(Arrays.asList(R.raw.v10, R.raw.v02), heard());

		awaitTick();
		assertEquals("13", shown());
		assertEquals(Arrays.asList(R.raw.v10, R.raw.v03), heard());
		assertNotNull(find("最大値"));
	}

	@Test
	public void countDownRunsFromMaximumToMinimum() throws Exception {
		start("21", "20", "01", "01");

		count("カウント\nダウン");
		assertEquals("21", shown());
		awaitTick();
		assertEquals(Arrays.asList(R.raw.v20, R.raw.v01), heard());
		awaitTick();
		assertEquals("20", shown());
		assertNotNull(find("最大値"));
	}

	@Test
	public void clipsForMultipleOfTenAndSingleDigits() throws Exception {
		// A multiple of ten is one clip, and so are 00 and 01.
		start("20", "00", "01", "01");

		count("カウント\nダウン");
		awaitTick();
		assertEquals(Arrays.asList(R.raw.v20), heard());
		click("ストップ");
		count("カウント\nアップ");
		awaitTick();
		assertEquals(Arrays.asList(R.raw.v00), heard());
		awaitTick();
		assertEquals(Arrays.asList(R.raw.v01), heard());
	}

	@Test
	public void roundsStartAgainUntilRepeatIsReached() throws Exception {
		// Ticks show 01, 02, then 01 of round two labelled 02／02; the fourth tick ends counting.
		start("02", "01", "01", "02");

		count("カウント\nアップ");
		awaitTick();
		awaitTick();
		assertEquals("02", shown());
		awaitTick();
		assertEquals("01", shown());
		assertEquals("間隔：01秒　繰返し数：02／02", text("間隔"));
		awaitTick();
		assertNotNull(find("最大値"));
	}

	@Test
	public void repeatZeroShowsInfinityAndGoesOn() throws Exception {
		// A repeat of 00 has no limit, so after 02 the count wraps to 01 and the stop key stays.
		start("02", "01", "01", "00");

		count("カウント\nアップ");
		assertEquals("間隔：01秒　繰返し数：∞", text("間隔"));
		awaitTick();
		awaitTick();
		awaitTick();
		assertEquals("01", shown());
		assertEquals("間隔：01秒　繰返し数：∞", text("間隔"));
		assertNotNull(find("ストップ"));
	}

	@Test
	public void pauseHoldsTheCountAndRestartGoesOn() throws Exception {
		// Paused for 1.5 s, longer than one interval, the number stays at 01, and restarting goes
		// on to 02.
		start("05", "01", "01", "00");

		count("カウント\nアップ");
		awaitTick();
		click("ポーズ");
		assertNotNull(find("リスタート"));
		assertTrue(noTickWithin1500ms());
		assertEquals("01", shown());

		click("リスタート");
		assertNotNull(find("ポーズ"));
		awaitTick();
		assertEquals("02", shown());
	}

	@Test
	public void stopCancelsCountingAndResetsPause() throws Exception {
		// Stopping while paused must clear the pause too, so the next count shows the pause key
		// and starts from 01.
		start("05", "01", "01", "00");

		count("カウント\nアップ");
		awaitTick();
		click("ポーズ");
		click("ストップ");
		assertNotNull(find("最大値"));
		assertTrue(noTickWithin1500ms());

		count("カウント\nアップ");
		assertNotNull(find("ポーズ"));
		awaitTick();
		assertEquals("01", shown());
	}

	@Test
	public void eachScreenHasBannerAndFreshOneLoadsWhenCountingEnds() throws Exception {
		// When counting ends the same top layout comes back, but its last child is a different
		// AdView.
		start("02", "01", "01", "01");
		ViewGroup top = screen();
		View banner = last(top);
		assertEquals(AdView.class, banner.getClass());

		count("カウント\nアップ");
		assertEquals(AdView.class, last(countScreen).getClass());
		awaitTick();
		awaitTick();
		assertSame(top, screen());
		assertEquals(AdView.class, last(top).getClass());
		assertNotSame(banner, last(top));
	}

	private static View last(ViewGroup layout) {
		return layout.getChildAt(layout.getChildCount() - 1);
	}
}
