/*
 * Calls the object's actions, conditions and expressions by number, as the host would, through a
 * Player with the object at 120,50, 200x100. exp and str pass their extra values as the
 * expression's parameters, which are read in order from ho.expParams.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The object's actions, conditions and expressions, called as the host calls them. */
public class TextObjectTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	Player p = new Player();

	@Before
	public void create()
	{
		p.create(120, 50, 200, 100);
	}

	int exp(int num, Object... params)
	{
		return p.expression(num, params).getInt();
	}

	String str(int num, Object... params)
	{
		return p.expression(num, params).getString();
	}

	@Test
	public void textIsSetAndAppended()
	{
		p.action(0, "ab");
		p.action(49, "cd");
		assertEquals("abcd", str(0));
	}

	@Test
	public void positionIsRelativeToTheWindow()
	{
		p.rh.rhWindowX = 20;
		p.rh.rhWindowY = 5;
		p.action(1, 10, 20);
		assertEquals(-10, exp(19));
		p.action(3, 40);
		// The expressions give the position less the window's scroll: 10 - 20 = -10 and 40 - 5 =
		// 35.
		assertEquals(35, exp(20));
	}

	@Test
	public void fontCellSettings()
	{
		p.action(4, 500);
		assertEquals(128, exp(1));
		p.action(5, 12);
		assertEquals(12, exp(2));
		p.action(6, -300);
		assertEquals(-45, exp(3));
		p.action(7, "xyz" + "-".repeat(300));
		assertEquals(256, str(4).length());
		assertEquals("y", str(42, 1));
		assertEquals("x", str(42, 300));
		// The map keeps its first 256 characters, and index 256 reads as empty.
		assertEquals("", str(42, 256));
	}

	@Test
	public void imageSizeAndOffset()
	{
		p.action(15, 64);
		p.action(16, 32);
		p.action(17, 3);
		p.action(18, 4);
		assertEquals(64, exp(5));
		assertEquals(32, exp(6));
		assertEquals(3, exp(34));
		assertEquals(4, exp(35));
	}

	/** Conditions 0 to 3: transparent, text functions, word wrapping, multi-line. */
	String flags(int... actions)
	{
		for(int action : actions)
			p.action(action);
		String bits = "";
		for(int i = 0; i < 4; i++)
			bits += p.condition(i) ? 1 : 0;
		return bits;
	}

	@Test
	public void flagsAreReadByConditions()
	{
		// The default 0x60 has only word wrapping and multi-line on. The calls run in order: 19
		// and 25 turn on the other two, 20, 26, 32 and 47 turn all four off, 21, 27, 33 and 48
		// bring them back, and 31 and 46 leave them on.
		assertEquals("0011", flags());
		assertEquals("1111", flags(19, 25));
		assertEquals("0000", flags(20, 26, 32, 47));
		assertEquals("1111", flags(21, 27, 33, 48));
		assertEquals("1111", flags(31, 46));
		assertFalse(p.condition(9));
	}

	@Test
	public void alignmentMarginsScrollAndSpacingAreClamped()
	{
		p.action(36, 5);
		p.action(37, 2);
		assertEquals(0, exp(9));
		assertEquals(2, exp(10));
		p.action(37, -1);
		assertEquals(0, exp(10));
		for(int i = 0; i < 4; i++)
			p.action(38 + i, i + 1);
		assertEquals(1, exp(11));
		assertEquals(2, exp(12));
		assertEquals(3, exp(13));
		assertEquals(4, exp(14));
		p.action(42, 7);
		p.action(43, 8);
		assertEquals(7, exp(15));
		assertEquals(8, exp(16));
		// Action 44 is kept within -65536 to 65535, while action 45 keeps 70000.
		p.action(44, 70000);
		p.action(45, 70000);
		assertEquals(65535, exp(17));
		assertEquals(70000, exp(18));
		p.action(44, -70000);
		assertEquals(-65536, exp(17));
	}

	@Test
	public void animationSettings()
	{
		p.action(50, -3);
		assertEquals(0, exp(36));
		p.action(51, 200);
		assertEquals(0, exp(37));
		// 200 and 300 come back as 0 and 44; slot 16 of the 17 parameters is stored, but slot 17
		// is not and reads 0.
		p.action(51, 300);
		assertEquals(44, exp(37));
		p.action(52, 16, 7);
		p.action(52, 17, 9);
		assertEquals(7, exp(38, 16));
		assertEquals(0, exp(38, 17));
	}

	@Test
	public void tabWidthIsClamped()
	{
		// The tab width starts at 8 and is kept within 0 to 1024.
		assertEquals(8, exp(39));
		p.action(53, 5000);
		assertEquals(1024, exp(39));
		p.action(53, -5);
		assertEquals(0, exp(39));
	}

	@Test
	public void objectSize()
	{
		p.action(58, 30);
		p.action(59, 40);
		assertEquals(30, exp(21));
		assertEquals(40, exp(22));
	}

	@Test
	public void callbackSettersAreReadByExpressions()
	{
		for(int i = 0; i < 15; i++)
		{
			// Each setter 60 to 74 is read back by expression 47 to 61, in the same order.
			p.action(60 + i, 100 + i);
			assertEquals(100 + i, exp(47 + i));
		}
		// The line's transparency is the characters' too.
		assertEquals(112, exp(53));
		// 65601 is 65536 + 65, so the stored 16-bit char is 65, 'A'.
		p.action(67, 65601);
		assertEquals(65, exp(54));
	}

	@Test
	public void balloonSettings()
	{
		p.action(76, 5, 6, 13, 1);
		assertEquals(5, exp(62));
		assertEquals(6, exp(63));
		assertEquals(0, exp(64));
		p.action(78, 1, 2, 3, 4);
		assertEquals(1, exp(66));
		assertEquals(2, exp(67));
		assertEquals(3, exp(68));
		assertEquals(4, exp(69));
		p.action(79, 49, 7, 8);
		p.action(79, 52, 0, 99);
		assertEquals(7, exp(62));
		assertEquals(8, exp(63));
		assertEquals(99, exp(64));
		p.action(79, 16, 9, 0);
		assertEquals(9, p.ho.ros.rsEffectParam);
		// 0x21 holds bit 1, transparent, and 0x20, word wrapping, so after action 75 the
		// conditions read 1010.
		p.action(79, 17, 0x21, 0);
		assertEquals("1010", flags(75));
	}

	@Test
	public void stringExpressions()
	{
		p.action(0, "Hello");
		// Expression 23 gives the code of its parameter's first character, or 0 for empty text; 28
		// and 29 take that many characters from the left and the right, and 30 a middle part, each
		// giving less or nothing past the ends.
		assertEquals(72, exp(23, "Hi"));
		assertEquals(0, exp(23, ""));
		assertEquals("A", str(24, 65601));
		assertEquals("HELLO", str(25));
		assertEquals("hello", str(26));
		assertEquals("olleH", str(27));
		assertEquals("Hello", str(28, 9));
		assertEquals("", str(28, -2));
		assertEquals("lo", str(29, 2));
		assertEquals("ello", str(30, 1, 10));
		assertEquals("", str(30, 7, 3));
		assertEquals(5, exp(31));
	}

	@Test
	public void textAndImageFilesAreSavedAndLoaded() throws Exception
	{
		File text = new File(dir.getRoot(), "t.txt");
		p.action(0, "one\ntwo");
		p.action(35, text.getPath());
		assertEquals("one\ntwo", Files.readString(text.toPath()));
		Files.writeString(text.toPath(), "\n\na\r\nb\n");
		p.action(34, text.getPath());
		// Loading must drop the leading newlines and the final one, and turn \r\n into \n; a
		// missing file leaves the text empty.
		assertEquals("a\nb", str(0));
		p.action(34, new File(dir.getRoot(), "none.txt").getPath());
		assertEquals("", str(0));

		File image = new File(dir.getRoot(), "i.png");
		ImageIO.write(new BufferedImage(192, 96, BufferedImage.TYPE_INT_RGB), "png", image);
		p.action(13, image.getPath());
		assertEquals(192, exp(5));
		assertEquals(96, exp(6));
		File saved = new File(dir.getRoot(), "s.png");
		p.action(14, saved.getPath());
		assertEquals(saved.getPath(), str(7));
		assertEquals(192, ImageIO.read(saved).getWidth());
	}
}
