/*
 * Draws text with a generated 64x24 font cut into 4x4 cells, each filled with its own index as
 * colour, so a sampled pixel tells which cell was drawn there. The object sits at 10,20 on a white
 * frame, and handlers added with Player.run answer the conditions triggered while drawing by
 * changing callback values.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The text drawn from a font of 4x4 cells, each cell filled with its index as colour. */
public class DrawTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A's cell is 33 because the map starts at space, code 32, and 'A' is 65; the alpha byte is
	 * the one getRGB gives for an opaque image.
	 */
	static final int WHITE = 0xFFFFFFFF, A = 0xFF000000 | 33, B = 0xFF000000 | 34;

	Player p = new Player();

	@Before
	public void create() throws Exception
	{
		BufferedImage font = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 64; x++)
			for(int y = 0; y < 24; y++)
				font.setRGB(x, y, y / 4 * 16 + x / 4);
		File file = dir.newFile("font.png");
		ImageIO.write(font, "png", file);
		p.create(10, 20, 100, 50);
		p.action(13, file.getPath());
		p.action(4, 4);
		p.action(5, 4);
	}

	/** The colours drawn at the first three character places of the first line (or column). */
	String row(String text, int dx, int dy)
	{
		p.action(0, text);
		BufferedImage frame = p.draw();
		int[] colours = new int[3];
		for(int i = 0; i < 3; i++)
			colours[i] = frame.getRGB(11 + i * dx, 21 + i * dy);
		return hex(colours);
	}

	String hex(int... colours)
	{
		String all = "";
		for(int c : colours)
			all += (all.isEmpty() ? "" : " ") + Integer.toHexString(c);
		return all;
	}

	@Test
	public void charactersAreDrawnFromTheirFontCells()
	{
		assertEquals(hex(A, B, WHITE), row("AB", 4, 0));
	}

	@Test
	public void callbacksChangeTheCharacterDestinationAndTransparency()
	{
		p.run("on 8 action 67 66", 1);
		assertEquals(hex(B, B, WHITE), row("AB", 4, 0));
		// Handlers add up: both characters are still drawn as B, but now at destination x 4, so
		// both cover the second place and the first stays white.
		p.run("on 8 action 60 4", 2);
		assertEquals(hex(WHITE, B, WHITE), row("AB", 4, 0));
		p.run("on 6 action 72 255", 3);
		assertEquals(hex(WHITE, WHITE, WHITE), row("AB", 4, 0));
	}

	@Test
	public void characterNotInTheMapKeepsItsPlaceEmpty()
	{
		// SetSource rejects é, so it is skipped, yet it still counts in x, which puts B in the
		// third place.
		assertEquals(hex(A, WHITE, B), row("A\u00e9B", 4, 0));
	}

	@Test
	public void drawingIsClippedToTheObject()
	{
		// With word wrapping off AB stays on one line although only one 4-pixel cell fits in the
		// 6-pixel width; B, at x 14 to 17, is cut at the object's edge, 16.
		p.action(32);
		p.action(58, 6);
		assertEquals(hex(A, B, WHITE), row("AB", 4, 0));
		assertEquals(WHITE, p.draw().getRGB(16, 21));
	}

	@Test
	public void transparentColourShowsTheFrameBehind()
	{
		p.action(56, 0x210000);
		p.action(19);
		assertEquals(hex(WHITE, B, WHITE), row("AB", 4, 0));
	}

	@Test
	public void verticalModeDrawsDown()
	{
		p.action(22);
		assertEquals(hex(A, B, WHITE), row("AB", 0, 4));
	}

	@Test
	public void callbacksAreTriggeredAroundLinesAndCharacters()
	{
		String[] handlers = {"on 4 expression 46", "on 6 expression 44", "on 8 expression 43", "on 8 expression 54", "on 7 expression 45", "on 5 expression 46"};
		for(String handler : handlers)
			p.run(handler, 1);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			row("AB\n\u00e9C", 4, 0);
		}
		finally
		{
			System.setOut(out);
		}
		// Line and character indexes count from 0; é gets no character event, but C still reports
		// index 1; the first count reads 0 because no line has set it yet.
		assertEquals(String.join(" ", "expression 46: 0", "expression 44: 0", "expression 43: 0", "expression 54: 65",
				"expression 43: 1", "expression 54: 66", "expression 45: 2", "expression 44: 1", "expression 43: 1",
				"expression 54: 67", "expression 45: 2", "expression 46: 2"), printed.toString().trim().replaceAll("\\R", " "));
	}
}
