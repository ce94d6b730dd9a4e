/*
 * Starts the app with and without saved values and checks the top screen: the four field texts,
 * the keypad keys, and a layout that ends with the volume bar third from last and the banner last.
 */
package jp.eldeza.apli.readoutcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts on the top screen with the saved values. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends CounterTestBase {
	@Test
	public void topScreenShowsSavedValuesKeypadVolumeBarAndBanner() {
		start("42", "07", "03", "05");

		assertEquals("最大値：42", text("最大値"));
		assertEquals("最小値：07", text("最小値"));
		assertEquals("間　隔：03秒", text("間　隔"));
		assertEquals("繰返し：05回", text("繰返し"));
		// Digit keys are found by their spaced full-width labels.
		for (String key : new String[] {" １ ", " ５ ", " ９ ", " ０ ", "オール\nクリア", "クリア", "→", "カウント\nアップ", "カウント\nダウン"}) {
			assertNotNull(key, find(key));
		}
		assertTrue(screen().getChildAt(screen().getChildCount() - 3) instanceof SeekBar);
		assertTrue(screen().getChildAt(screen().getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void unsetValuesShowAsZero() {
		// With nothing saved, each field shows 00.
		start();

		assertEquals("最大値：00", text("最大値"));
		assertEquals("繰返し：00回", text("繰返し"));
	}
}
