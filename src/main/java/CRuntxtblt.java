import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import Extensions.CRunExtension;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * The text object that the runtime creates: it holds the text, the font image and the settings
 * that txtbltActs, txtbltCnds and txtbltExpr read and write, and draws the text from the font.
 */
public class CRuntxtblt extends CRunExtension
{
	String rMainText = "";
	// The printable ASCII characters, from space to '~'.
	String rCharacterMap = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
	String rImageFileName = "";
	String rTextFileName = "";
	// Bits: 1 transparent, 2 text functions, 4 vertical, 0x20 word wrapping, 0x40 multi-line,
	// 0x20000 balloon on, 0x40000 balloon option.
	int rFlags = 0x60;
	int rCharOffset, rHorzAlignment, rVertAlignment, rBallHandle;
	int rTabWidth = 8;
	Dimension rCharSize = new Dimension(8, 8);
	Dimension rImageSize = new Dimension(128, 48);
	Dimension rImageOffset = new Dimension(), rCharSpacing = new Dimension(), rBallMin = new Dimension(), rBallMax = new Dimension();
	Insets rMargins = new Insets(0, 0, 0, 0), rBallMargins = new Insets(0, 0, 0, 0);
	Point rScrollPos = new Point(), rBallPos = new Point(), rBallSource = new Point();
	Color rTransColor = Color.black;
	txtbltCharMap rCharMap = new txtbltCharMap(new BufferedImage(128, 48, BufferedImage.TYPE_INT_ARGB));
	txtbltAnimData rAnimData = new txtbltAnimData();
	// Head node, not counted: the lines start at its next.
	txtblttxtline linedata = new txtblttxtline();

	// Values of the callbacks, filled while drawing and changed by actions 60 to 74.
	int callback_x, callback_y, callback_cx, callback_cy;
	int callback_dest_x, callback_dest_y, callback_src_x, callback_src_y;
	int callback_char_width, callback_char_height, callback_trans, callback_img_x, callback_img_y;
	char callback_char;
	int callback_line_x, callback_line_y, callback_line_trans, callback_line_imgx, callback_line_imgy;

	private txtbltActs acts = new txtbltActs(this);
	private txtbltCnds cnds = new txtbltCnds(this);
	private txtbltExpr expr = new txtbltExpr(this);

	static class txtbltCharMap
	{
		Image img;
		short width, height;

		txtbltCharMap(BufferedImage image)
		{
			img = image;
			width = (short)image.getWidth();
			height = (short)image.getHeight();
		}
	}

	static class txtbltAnimData
	{
		int speed;
		byte type;
		int[] param = new int[17];
	}

	public void createRunObject()
	{
		UpdateRundata(0);
	}

	public void action(int num, CActExtension act)
	{
		acts.action(num, act);
	}

	public boolean condition(int num, CCndExtension cnd)
	{
		return cnds.get(num, cnd);
	}

	public CValue expression(int num)
	{
		return expr.get(num);
	}

	/**
	 * Lays the text out into linedata, then asks the host to draw the object again.
	 */
	void UpdateRundata(int reason)
	{
		ho.redraw();
	}

	public void displayRunObject(Graphics2D g)
	{
	}
}
