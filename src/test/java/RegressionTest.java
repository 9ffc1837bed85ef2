/*
 * Every test starts with magenta as the transparent colour and transparency on, so a magenta font
 * cell drawn as white shows the key colour was removed. drawn samples pixel 4,4, inside the first
 * character, with the object at the frame's origin.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Faults that once gave wrong results: image loading, transparency, balloon flags, saving text. */
public class RegressionTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static final int WHITE = 0xFFFFFFFF, MAGENTA = 0xFFFF00FF;

	Player p = new Player();

	@Before
	public void create()
	{
		p.create(0, 0, 100, 50);
		p.action(56, 0xFF00FF);
		p.action(19);
	}

	/** Loads a magenta image of that size. */
	void load(int width, int height) throws Exception
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < width; x++)
			for(int y = 0; y < height; y++)
				image.setRGB(x, y, MAGENTA);
		File file = new File(dir.getRoot(), width + ".png");
		ImageIO.write(image, "png", file);
		p.action(13, file.getPath());
	}

	/** The colour drawn for the text's first character: "1" has its 8x8 cell at x 136, "!" at 8. */
	int drawn(String text)
	{
		p.action(0, text);
		return p.draw().getRGB(4, 4);
	}

	@Test
	public void loadingClearsTheWholeNewImage() throws Exception
	{
		load(192, 48);
		assertEquals(WHITE, drawn("1"));
		load(4, 4);
		// Expression 5 must follow the width of the image loaded last.
		assertEquals(4, p.expression(5).getInt());
	}

	@Test
	public void transparencyOffBringsTheKeyColourBack() throws Exception
	{
		load(192, 48);
		// With transparency off the magenta shows; turning it back on makes the same pixel white.
		p.action(20);
		assertEquals(MAGENTA, drawn("!"));
		p.action(19);
		assertEquals(WHITE, drawn("!"));
	}

	@Test
	public void balloonFlagsReadTheBalloonOption()
	{
		p.action(76, 5, 6, 3, 1);
		assertEquals(1, p.expression(65).getInt());
		// Only the last parameter of action 76 differs between the calls, and expression 65
		// follows it.
		p.action(76, 5, 6, 3, 0);
		assertEquals(0, p.expression(65).getInt());
	}

	@Test
	public void savingTextKeepsTheFileName()
	{
		String name = new File(dir.getRoot(), "x.txt").getPath();
		p.action(35, name);
		assertEquals(name, p.expression(40).getString());
	}
}
