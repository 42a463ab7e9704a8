package MeltaNia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArabicUtilsTest {

	@Test
	public void lettersTakeTheFormOfHowTheyJoinTheirNeighbours() {
		// beh alone, then initial, medial and final in one word (the first letter ends rightmost)
		assertEquals("\uFE8F", ArabicUtils.ArabicString("\u0628"));
		assertEquals("\uFE90\uFE92\uFE91", ArabicUtils.ArabicString("\u0628\u0628\u0628"));
		// dal joins the beh before it but not the one after it
		assertEquals("\uFE8F\uFEAA\uFE91", ArabicUtils.ArabicString("\u0628\u062F\u0628"));
		// the lone hamza joins neither neighbour
		assertEquals("\uFE8F\uFE80\uFE8F", ArabicUtils.ArabicString("\u0628\u0621\u0628"));
	}

	@Test
	public void lamFollowedByAlefBecomesOneLigature() {
		assertEquals("\uFEFB", ArabicUtils.ArabicString("\u0644\u0627"));
		assertEquals("\uFEFC\uFE91", ArabicUtils.ArabicString("\u0628\u0644\u0627"));
		assertEquals("\uFEF7", ArabicUtils.ArabicString("\u0644\u0623"));
	}

	@Test
	public void digitsAndLatinKeepTheirOrderAndEnglishIsUnchanged() {
		assertEquals("\uFEA9 2008 \uFE8F", ArabicUtils.ArabicString("\u0628 2008 \u062F"));
		assertEquals("Version 1.2 (beta) <b>", ArabicUtils.ArabicString("Version 1.2 (beta) <b>"));
	}
}
