import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import Extensions.CRunExtension;

import java.awt.AlphaComposite;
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
	Dimension rImageOffset = new Dimension(), rCharSpacing = new Dimension(), rBallMin = new Dimension(), rBallMax = new Dimension();
	Insets rMargins = new Insets(0, 0, 0, 0), rBallMargins = new Insets(0, 0, 0, 0);
	Point rScrollPos = new Point(), rBallPos = new Point(), rBallSource = new Point();
	Color rTransColor = Color.black;
	// A blank placeholder until a font image is loaded.
	txtbltCharMap rCharMap = new txtbltCharMap(new BufferedImage(128, 48, BufferedImage.TYPE_INT_ARGB));
	Dimension rImageSize = new Dimension(rCharMap.width, rCharMap.height);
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
	 * Lays the text out into linedata, then asks the host to draw the object again. Characters
	 * advance along x, or along y in vertical mode; the lines follow each other across.
	 */
	void UpdateRundata(int reason)
	{
		boolean vertical = (rFlags & 4) != 0;
		int stepX = rCharSize.width + rCharSpacing.width;
		int stepY = rCharSize.height + rCharSpacing.height;
		int areaW = ho.hoImgWidth - rMargins.left - rMargins.right;
		int areaH = ho.hoImgHeight - rMargins.top - rMargins.bottom;
		int step = vertical ? stepY : stepX;
		int fit = step > 0 ? Math.max(1, (vertical ? areaH : areaW) / step) : Integer.MAX_VALUE;

		java.util.List<String> lines = new java.util.ArrayList<String>();
		StringBuilder line = new StringBuilder();
		txtbltString str = new txtbltString(rMainText);
		int length = str.getText().length();
		for(int i = 0; i <= length; i++)
		{
			char c = i < length ? str.getCharAt(i) : '\n';
			if(c == '\t')
			{
				for(int n = rTabWidth > 0 ? rTabWidth - line.length() % rTabWidth : 0; n > 0; n--)
					line.append(' ');
			}
			else if(c == '\n' && ((rFlags & 0x40) != 0 || i == length))
			{
				// Word wrapping breaks after the last space that fits, the space dropped, or else
				// at the limit.
				String rest = line.toString();
				while((rFlags & 0x60) == 0x60 && rest.length() > fit)
				{
					int cut = rest.lastIndexOf(' ', fit);
					lines.add(rest.substring(0, cut < 0 ? fit : cut));
					rest = rest.substring(cut < 0 ? fit : cut + 1);
				}
				lines.add(rest);
				line.setLength(0);
			}
			else if(c != '\n' && c != '\r')
				line.append(c);
		}

		// Each line is aligned along its own axis, the block of lines across.
		txtblttxtline last = linedata;
		int count = lines.size();
		for(int i = 0; i < count; i++)
		{
			int len = lines.get(i).length();
			int x = rMargins.left + Align(rHorzAlignment, areaW, (vertical ? count : len) * stepX) + (vertical ? i * stepX : 0) - rScrollPos.x;
			int y = rMargins.top + Align(rVertAlignment, areaH, (vertical ? len : count) * stepY) + (vertical ? 0 : i * stepY) - rScrollPos.y;
			last = last.next = new txtblttxtline(null, lines.get(i), len, i + 1, x, y);
		}
		last.next = null;
		ho.redraw();
	}

	/**
	 * The offset of something of that size in the area: 0 at the start, 1 centred, 2 at the end.
	 */
	private static int Align(int alignment, int area, int size)
	{
		return alignment == 1 ? (area - size) / 2 : alignment == 2 ? area - size : 0;
	}

	/**
	 * Draws each line's characters from their font cells, clipped to the object. The object's
	 * conditions 4 to 8 are triggered on the way, and the callback values the events leave are
	 * the ones drawn.
	 */
	public void displayRunObject(Graphics2D g)
	{
		if(rCharMap.img == null || rCharSize.width < 1 || rCharSize.height < 1)
			return;
		int ox = ho.hoX - rh.rhWindowX, oy = ho.hoY - rh.rhWindowY;
		Graphics2D gc = (Graphics2D)g.create();
		gc.clipRect(ox, oy, ho.hoImgWidth, ho.hoImgHeight);
		boolean vertical = (rFlags & 4) != 0;
		int count = expr.get(txtbltExpr.EXP_NUMBEROFLINES).getInt();
		ho.trigger(txtbltCnds.CND_CALLBACK_ONBEGIN);
		int y = 0;
		for(txtblttxtline line = linedata.next; line != null; line = line.next, y++)
		{
			callback_line_x = line.x;
			callback_line_y = line.y;
			callback_line_trans = 0;
			callback_line_imgx = rImageOffset.width;
			callback_line_imgy = rImageOffset.height;
			callback_y = y;
			callback_cy = count;
			ho.trigger(txtbltCnds.CND_CALLBACK_ONBEGINL);
			for(int x = 0; x < line.len; x++)
			{
				char c = line.data.charAt(x);
				if(!SetSource(c))
					continue;
				callback_x = x;
				callback_cx = line.len;
				callback_char = c;
				callback_dest_x = callback_line_x + (vertical ? 0 : x * (rCharSize.width + rCharSpacing.width));
				callback_dest_y = callback_line_y + (vertical ? x * (rCharSize.height + rCharSpacing.height) : 0);
				callback_char_width = rCharSize.width;
				callback_char_height = rCharSize.height;
				callback_trans = callback_line_trans;
				callback_img_x = callback_line_imgx;
				callback_img_y = callback_line_imgy;
				ho.trigger(txtbltCnds.CND_CALLBACK_ONCHAR);
				if(callback_char != c && !SetSource(callback_char))
					continue;
				// trans 0 is opaque, 255 invisible.
				float alpha = (255 - Math.max(0, Math.min(255, callback_trans))) / 255f;
				gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
				int dx = ox + callback_dest_x, dy = oy + callback_dest_y;
				int sx = callback_img_x + callback_src_x, sy = callback_img_y + callback_src_y;
				gc.drawImage(rCharMap.img, dx, dy, dx + callback_char_width, dy + callback_char_height, sx, sy, sx + callback_char_width, sy + callback_char_height, null);
			}
			ho.trigger(txtbltCnds.CND_CALLBACK_ONENDL);
		}
		ho.trigger(txtbltCnds.CND_CALLBACK_ONEND);
		gc.dispose();
	}

	/**
	 * Puts the font cell of c into callback_src_x/_y, counted from the grid's start; false when c
	 * is not in the character map.
	 */
	private boolean SetSource(char c)
	{
		int cell = rCharacterMap.indexOf(c);
		if(cell < 0)
			return false;
		cell += rCharOffset;
		int columns = Math.max(1, (rImageSize.width - rImageOffset.width) / rCharSize.width);
		callback_src_x = cell % columns * rCharSize.width;
		callback_src_y = cell / columns * rCharSize.height;
		return true;
	}
}
