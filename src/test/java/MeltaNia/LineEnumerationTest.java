/*
 * Checks LineEnumeration's wrapping against widths measured with a real device font, so the
 * program is started in the emulator before any font is fetched.
 */
package MeltaNia;

import static org.junit.Assert.assertArrayEquals;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class LineEnumerationTest {

	static Font font;

	/** Fonts come from the emulated device, so the program runs first. */
	@BeforeClass
	public static void startTheDevice() throws Exception {
		UpdaterTest.start("Updater.jad");
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	/**
	 * Drains the enumeration into an array, so the tests can compare it in one assertion.
	 */
	static String[] lines(String text, int width) {
		Vector lines = new Vector();
		LineEnumeration e = new LineEnumeration(font, text, width);
		while (e.hasMoreElements()) {
			lines.addElement(e.nextElement());
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	@Test
	public void breaksAtEachNewLineAndKeepsCarriageReturns() {
		assertArrayEquals(new String[] { "one", "two\r", "", "three" },
				lines("one\ntwo\r\n\nthree", 200));
	}

	@Test
	public void wrapsBetweenWordsWithinTheWidth() {
		// The width fits "aaa bbb" exactly, so the following space does not fit and the break
		// falls on it.
		int width = font.stringWidth("aaa bbb");
		assertArrayEquals(new String[] { "aaa bbb", "ccc ddd", "e" },
				lines("aaa bbb ccc ddd e", width));
	}

	@Test
	public void cutsAWordLongerThanTheLine() {
		// "ab x..." overflows the width, so the break falls at the last space. Then the ten x's
		// have no space and are cut into 4, 4 and 2.
		assertArrayEquals(new String[] { "ab", "xxxx", "xxxx", "xx" },
				lines("ab xxxxxxxxxx", font.stringWidth("xxxx")));
	}
}
