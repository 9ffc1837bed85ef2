/*
 * Checks txtbltFilter and txtbltString on their own, with no object or host.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of the file dialogs' filter and of the text cursor. */
public class RulesTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void filterTakesPairsCutAtTheDot()
	{
		txtbltFilter filter = new txtbltFilter("Text|*.txt|Images|img.png");
		// The description is the whole string; each second item is a pattern matched
		// case-sensitively on the part after the dot, so "img.png" accepts b.png and "*.*" any
		// file; a folder passes, and a description with no pattern accepts no file.
		assertEquals("Text|*.txt|Images|img.png", filter.getDescription());
		assertTrue(filter.accept(new File("a.txt")));
		assertTrue(filter.accept(new File("b.png")));
		assertFalse(filter.accept(new File("a.TXT")));
		assertFalse(filter.accept(new File("a.doc")));
		assertTrue(filter.accept(dir.getRoot()));
		assertTrue(new txtbltFilter("Text|*.txt|All|*.*").accept(new File("a.doc")));
		assertFalse(new txtbltFilter("Text").accept(new File("a.txt")));
	}

	@Test
	public void stringDropsOneLeadingNewlineAndClamps()
	{
		txtbltString s = new txtbltString("\n\nab");
		assertEquals("\nab", s.getText());
		s.increment(10);
		assertEquals('b', s.getCurrChar());
		s.increment();
		assertEquals('b', s.getCurrChar());
		// The cursor stops at the last character, an offset before the start reads the kept
		// newline, and text that is absent or only a newline reads 0.
		assertEquals('\n', s.getCharOffset(-5));
		s.decrement();
		assertEquals('a', s.getCurrChar());
		txtbltString none = new txtbltString();
		none.increment(3);
		assertEquals(0, none.getCurrChar());
		assertEquals(0, none.getCharAt(2));
		txtbltString empty = new txtbltString("\n");
		empty.increment(3);
		assertEquals(0, empty.getCurrChar());
		assertEquals(0, empty.getCharOffset(1));
	}
}
