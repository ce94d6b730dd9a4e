/*
 * Taps the top screen's labels and keys by their text and checks the field texts, their background
 * colours and the values saved under MAX, MIN, INTERVAL and REPEAT.
 */
package jp.eldeza.apli.readoutcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 5 and 7: choosing a field, the keys, and the checks before counting. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest extends CounterTestBase {
	@Test
	public void tappingLabelSelectsItsField() {
		// The tapped label turns red and the others green; 9 then shifts into the interval, 56
		// becoming 69, while the maximum stays 12.
		start("12", "34", "56", "78");

		click("間　隔");
		assertEquals(Color.RED, color(find("間　隔")));
		assertEquals(Color.GREEN, color(find("最大値")));
		assertEquals(Color.GREEN, color(find("最小値")));
		assertEquals(Color.GREEN, color(find("繰返し")));

		click(" ９ ");
		assertEquals("間　隔：69秒", text("間　隔"));
		assertEquals("最大値：12", text("最大値"));
	}

	@Test
	public void digitsShiftLeftAndAreSaved() {
		// With no label tapped, digits go to the maximum: each drops the left digit and appends
		// the new one, 12 to 23 to 30.
		start("12", "00", "00", "00");

		click(" ３ ");
		assertEquals("最大値：23", text("最大値"));
		click(" ０ ");
		assertEquals("最大値：30", text("最大値"));
		click("最小値");
		click(" ７ ");
		assertEquals("最小値：07", text("最小値"));
		assertEquals("30", preferences().getString("MAX", null));
		assertEquals("07", preferences().getString("MIN", null));

		// Pausing finishes this activity, so the second start must read the values back from
		// preferences.
		controller.pause();
		start();
		assertEquals("最大値：30", text("最大値"));
		assertEquals("最小値：07", text("最小値"));
	}

	@Test
	public void arrowShiftsRightWithLeadingZero() {
		// The arrow drops the right digit and puts 0 in front, 23 to 02 to 00, and saves at once.
		start("00", "00", "00", "23");

		click("繰返し");
		click("→");
		assertEquals("繰返し：02回", text("繰返し"));
		click("→");
		assertEquals("繰返し：00回", text("繰返し"));
		assertEquals("00", preferences().getString("REPEAT", null));
	}

	@Test
	public void clearEmptiesSelectedFieldOnlyAndAllClearEmptiesAll() {
		// Clear zeroes only the selected field; all clear zeroes all four, and both save at once.
		start("12", "34", "56", "78");

		click("最小値");
		click("クリア");
		assertEquals("最小値：00", text("最小値"));
		assertEquals("最大値：12", text("最大値"));
		assertEquals("00", preferences().getString("MIN", null));
		assertEquals("12", preferences().getString("MAX", null));

		click("オール\nクリア");
		assertEquals("最大値：00", text("最大値"));
		assertEquals("間　隔：00秒", text("間　隔"));
		assertEquals("繰返し：00回", text("繰返し"));
		assertEquals("00", preferences().getString("INTERVAL", null));
		assertEquals("00", preferences().getString("REPEAT", null));
	}

	@Test
	public void eachFailedCheckShowsItsToastAndKeepsTopScreen() {
		// A maximum equal to the minimum, or an interval of 00, each gives its own toast and no
		// count screen.
		String[][] cases = {
			{"05", "05", "01", "最大値、最小値に誤りがあります"},
			{"10", "01", "00", "間隔は1秒以上にしてください"},
		};
		for (String[] c : cases) {
			start(c[0], c[1], c[2], "01");
			click("カウント\nアップ");
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertNotNull(find("最大値"));
			assertNull(find("ポーズ"));
			// Ends this case's activity before the next case starts a new one.
			controller.pause();
		}
	}
}
