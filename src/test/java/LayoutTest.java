/*
 * Lays text out in a 40x100 object with the default 8x8 cells, so five characters fit across and
 * lines step by 8. lines reads the lines back through expressions 32 and 33; positions reads x and
 * y from the list after its head node.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The text laid out into lines, with 8x8 cells in a 40x100 object. */
public class LayoutTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	Player p = new Player();

	@Before
	public void create()
	{
		p.create(0, 0, 40, 100);
	}

	String lines(String text)
	{
		p.action(0, text);
		StringBuilder all = new StringBuilder();
		int count = p.expression(32).getInt();
		for(int i = 0; i < count; i++)
			all.append(i > 0 ? "|" : "").append(p.expression(33, i).getString());
		return all.toString();
	}

	/** The first line's x and y, and the second's when there is one. */
	String positions(String text)
	{
		p.action(0, text);
		txtblttxtline line = p.object.linedata.next;
		return line.x + "," + line.y + (line.next != null ? " " + line.next.x + "," + line.next.y : "");
	}

	@Test
	public void loadedTextIsLaidOutInLines() throws Exception
	{
		File file = dir.newFile("t.txt");
		Files.writeString(file.toPath(), "one\ntwo three\n");
		p.action(34, file.getPath());
		assertEquals(3, p.expression(32).getInt());
		assertEquals("one", p.expression(33, 0).getString());
		assertEquals("two", p.expression(33, 1).getString());
		assertEquals("three", p.expression(33, 2).getString());
		// The trailing newline is expected to give no fourth line, and index 3, past the last,
		// reads as empty.
		assertEquals("", p.expression(33, 3).getString());
	}

	@Test
	public void wordWrapping()
	{
		assertEquals("abcde|fghij|kl", lines("abcdefghijkl"));
		// A line is cut at the last space at index 5 or below, the space dropped: "ab cd", then
		// "efgh" at the space at 4, then "ij"; "klmnop" has no space in reach and is cut at 5 into
		// "klmno" and "p".
		assertEquals("ab cd|efgh|ij|klmno|p", lines("ab cd efgh ij klmnop"));
		assertEquals("abcde|fg", lines("abcde fg"));
		p.action(32);
		assertEquals("abcdefghijkl|x", lines("abcdefghijkl\r\nx"));
	}

	@Test
	public void multiLineOffMakesOneLine()
	{
		// Without multi-line only the final break counts and every \r and \n is dropped; wrapping
		// needs both 0x20 and 0x40, so it is off as well.
		p.action(47);
		assertEquals("ab cdefghij", lines("\nab\r\n cdefghij"));
	}

	@Test
	public void tabsGoToTheNextMultipleOfTheTabWidth()
	{
		p.action(58, 200);
		// After "a" the tab pads to column 8 with 7 spaces; at width 4, "abcd" is already at a
		// multiple, so a full 4 spaces follow; width 0 adds none.
		assertEquals("a       b|        c", lines("a\tb\n\tc"));
		p.action(53, 4);
		assertEquals("abcd    e", lines("abcd\te"));
		p.action(53, 0);
		assertEquals("ab", lines("a\tb"));
	}

	@Test
	public void alignmentAlongAndAcross()
	{
		assertEquals("0,0 0,8", positions("ab\ncd"));
		p.action(36, 1);
		p.action(37, 1);
		assertEquals("12,42 12,50", positions("ab\ncd"));
		p.action(36, 2);
		p.action(37, 2);
		assertEquals("24,84 32,92", positions("ab\nc"));
	}

	@Test
	public void marginsSpacingAndScrollMoveTheLines()
	{
		p.action(39, 3);
		p.action(38, 5);
		p.action(45, 2);
		p.action(42, 1);
		p.action(43, 2);
		p.action(37, 2);
		// 100 less the top margin 5, less two lines of 8 + 2.
		assertEquals("2,78 2,88", positions("ab\ncd"));
	}

	@Test
	public void verticalModeAdvancesDownAndPutsLinesSideBySide()
	{
		p.action(22);
		p.action(59, 24);
		p.action(36, 2);
		p.action(37, 1);
		assertEquals("abc|def|g", lines("abcdefg"));
		// Height 24 fits three characters down, so "abcd" gives "abc" and "d". Across, two lines
		// at the end give 40 - 16 = 24 and 32; along, centred, "abc" fills 24 so y is 0, and "d"
		// gets (24 - 8) / 2 = 8.
		assertEquals("24,0 32,8", positions("abcd"));
		assertEquals("32,8", positions("a"));
	}
}
