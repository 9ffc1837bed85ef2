/*
 * Carries out the runtime actions of a CRuntxtblt: action receives an action number and a
 * CActExtension, reads that action's parameters through parent.rh, and calls one private handler.
 * The handlers keep no state of their own. Each one writes straight into the parent's fields:
 * text, character map image, sizes, margins, rFlags bits, animation data, callback values and
 * balloon settings. Many handlers then call parent.UpdateRundata(0) so the parent can recompute
 * from the new values; the position, image offset, transparency, color, save, animation, callback
 * and some balloon handlers do not. The transparency handlers rebuild parent.rCharMap.img pixel by
 * pixel, and they rely on bit 1 of rFlags to tell whether pixels of the transparent color are
 * currently cleared.
 */
import Actions.CActExtension;

import Services.CFile;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;

/**
 * Holds only a reference to the owning runtime object, so one instance serves exactly that
 * CRuntxtblt.
 */
public class txtbltActs
{
	public txtbltActs(CRuntxtblt parent)
	{
		this.parent = parent;
	}

	/**
	 * Every handler works through this reference: rh is passed to each parameter read, and ho
	 * gives file access, the frame, pause and resume.
	 */
	CRuntxtblt parent;

	/**
	 * Maps num to one handler; parameters are read in the order the handler takes them. A num with
	 * no matching case does nothing, because the switch has no default branch.
	 */
	public void action( int num, CActExtension act )
	{
		switch(num)
		{
		case ACT_SETTEXT:
			SetText(act.getParamExpString(parent.rh, 0));
			break;

		case ACT_SETPOSITION:
			SetPosition(act.getParamExpression(parent.rh, 0), act.getParamExpression(parent.rh, 1));
			break;

		case ACT_SETXPOSITION:
			SetXPosition(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETYPOSITION:
			SetYPosition(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETCHARWIDTH:
			SetCharWidth(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETCHARHEIGHT:
			SetCharHeight(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETCHAROFFSET:
			SetCharOffset(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETCHARMAP:
			SetCharMap(act.getParamExpString(parent.rh, 0));
			break;

		case ACT_LOADIMAGE:
			// File actions read their parameter with getParamFilename, while the dialog actions
			// further down take plain string expressions.
			LoadImage(act.getParamFilename(parent.rh, 0));
			break;

		case ACT_SAVEIMAGE:
			SaveImage(act.getParamFilename(parent.rh, 0));
			break;

		case ACT_SETIMAGEWIDTH:
			SetImageWidth(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETIMAGEHEIGHT:
			SetImageHeight(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETIMAGEXOFF:
			SetImageXOffset(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETIMAGEYOFF:
			SetImageYOffset(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETTRANSON:
			SetTransOn();
			break;

		case ACT_SETTRANSOFF:
			SetTransOff();
			break;

		case ACT_SETTRANSTOG:
			SetTransTog();
			break;

		case ACT_SETVERTON:
			SetVertOn();
			break;

		case ACT_SETVERTOFF:
			SetVertOff();
			break;

		case ACT_SETVERTTOG:
			SetVertTog();
			break;

		case ACT_SETTEXTFUNCON:
			SetTextFuncOn();
			break;

		case ACT_SETTEXTFUNCOFF:
			SetTextFuncOff();
			break;

		case ACT_SETTEXTFUNCTOG:
			SetTextFuncTog();
			break;

		case ACT_SETWORDWRAPPINGON:
			SetWordWrappingOn();
			break;

		case ACT_SETWORDWRAPPINGOFF:
			SetWordWrappingOff();
			break;

		case ACT_SETWORDWRAPPINGTOG:
			SetWordWrappingTog();
			break;

		case ACT_LOADTEXT:
			LoadText(act.getParamFilename(parent.rh, 0));
			break;

		case ACT_SAVETEXT:
			SaveText(act.getParamFilename(parent.rh, 0));
			break;

		case ACT_SETHORZALIGNMENT:
			SetHorzAlignment(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETVERTALIGNMENT:
			SetVertAlignment(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETTOPMARGIN:
			SetTopMargin(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETLEFTMARGIN:
			SetLeftMargin(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETRIGHTMARGIN:
			SetRightMargin(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETBOTTOMMARGIN:
			SetBottomMargin(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETHORZSCROLL:
			SetHorzScroll(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETVERTSCROLL:
			SetVertScroll(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETCHARXSPACE:
			SetCharacterXSpacing(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETCHARYSPACE:
			SetCharacterYSpacing(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETMULTILINEON:
			SetMultilineOn();
			break;

		case ACT_SETMULTILINEOFF:
			SetMultilineOff();
			break;

		case ACT_SETMULTILINETOG:
			SetMultilineTog();
			break;

		case ACT_APPENDSTRING:
			AppendText(act.getParamExpString(parent.rh, 0));
			break;

		case ACT_SETANIMSPEED:
			SetAnimSpeed(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETANIMTYPE:
			SetAnimType(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETANIMPARAM:
			SetAnimParam(act.getParamExpression(parent.rh, 0), act.getParamExpression(parent.rh, 1));
			break;

		case ACT_SETTABWIDTH:
			SetTabWidth(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_LOADTEXT_SEL:
			// Five parameters are read in order and passed along as title, filter, two numbers and
			// the default path.
			LoadTextSel(act.getParamExpString(parent.rh, 0), act.getParamExpString(parent.rh, 1), act.getParamExpression(parent.rh, 2), act.getParamExpression(parent.rh, 3), act.getParamExpString(parent.rh, 4));
			break;

		case ACT_SAVETEXT_SEL:
			SaveTextSel(act.getParamExpString(parent.rh, 0), act.getParamExpString(parent.rh, 1), act.getParamExpression(parent.rh, 2), act.getParamExpression(parent.rh, 3), act.getParamExpString(parent.rh, 4));
			break;

		case ACT_SETTRANSCOLOR:
			SetTransColor(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_REPLACECOLOR:
			ReplaceColor(act.getParamExpression(parent.rh, 0), act.getParamExpression(parent.rh, 1));
			break;

		case ACT_SETWIDTH:
			SetObjectWidth(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_SETHEIGHT:
			SetObjectHeight(act.getParamExpression(parent.rh, 0));
			break;

		// Character callback
		case ACT_CBK_CHAR_DESTX:
			// Callback cases only store a value in a parent field for the parent to read back;
			// none of them triggers a redraw here.
			Callback_DestX(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_DESTY:
			Callback_DestY(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_SRCX:
			Callback_SrcX(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_SRCY:
			Callback_SrcY(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_CHARW:
			Callback_CharWidth(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_CHARH:
			Callback_CharHeight(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_TRANS:
			Callback_Trans(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_CHAR:
			Callback_Char(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_IMGX:
			Callback_ImgX(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_CHAR_IMGY:
			Callback_ImgY(act.getParamExpression(parent.rh, 0));
			break;


			// Line callback
		case ACT_CBK_LINE_DESTX:
			Callback_Line_DestX(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_LINE_DESTY:
			Callback_Line_DestY(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_LINE_TRANS:
			Callback_Line_Trans(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_LINE_IMGX:
			Callback_Line_ImgX(act.getParamExpression(parent.rh, 0));
			break;

		case ACT_CBK_LINE_IMGY:
			Callback_Line_ImgY(act.getParamExpression(parent.rh, 0));
			break;


		// Balloon actions 75 to 79 write the rBall fields and the balloon bits of rFlags.
		case ACT_SETBALLOON_OFF:
			SetBalloon_Off();
			break;
            
        case ACT_SETBALLOON:
			SetBalloon(act.getParamExpression(parent.rh, 0), act.getParamExpression(parent.rh, 1), act.getParamExpression(parent.rh, 2), act.getParamExpression(parent.rh, 3));
			break;

		case ACT_SETBALLOON_SRC:
			SetBalloon_Src(act.getParamExpression(parent.rh, 0), act.getParamExpression(parent.rh, 1));
			break;
            
        case ACT_SETBALLOON_MAX:
			SetBalloon_Max(act.getParamExpression(parent.rh, 0), act.getParamExpression(parent.rh, 1), act.getParamExpression(parent.rh, 2), act.getParamExpression(parent.rh, 3));
			break;
            
        case ACT_SETBALLOON_SEND:
			SetBalloon_Send(act.getParamExpression(parent.rh, 0), act.getParamExpression(parent.rh, 1), act.getParamExpression(parent.rh, 2));
			break;
		}

	}


	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////// ACTIONS /////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////

	private static final int ACT_SETTEXT = 0;
	private static final int ACT_SETPOSITION = 1;
	private static final int ACT_SETXPOSITION = 2;
	private static final int ACT_SETYPOSITION = 3;
	private static final int ACT_SETCHARWIDTH = 4;
	private static final int ACT_SETCHARHEIGHT = 5;
	private static final int ACT_SETCHAROFFSET = 6;
	private static final int ACT_SETCHARMAP = 7;
	/**
	 * The values are not contiguous: 7 jumps to 13 and 27 jumps to 31. action compares num against
	 * them exactly, so a number in a gap matches no case.
	 */
	private static final int ACT_LOADIMAGE = 13;
	private static final int ACT_SAVEIMAGE = 14;
	private static final int ACT_SETIMAGEWIDTH = 15;
	private static final int ACT_SETIMAGEHEIGHT = 16;
	private static final int ACT_SETIMAGEXOFF = 17;
	private static final int ACT_SETIMAGEYOFF = 18;
	private static final int ACT_SETTRANSON = 19;
	private static final int ACT_SETTRANSOFF = 20;
	private static final int ACT_SETTRANSTOG = 21;
	private static final int ACT_SETVERTON = 22;
	private static final int ACT_SETVERTOFF = 23;
	private static final int ACT_SETVERTTOG = 24;
	private static final int ACT_SETTEXTFUNCON = 25;
	private static final int ACT_SETTEXTFUNCOFF = 26;
	private static final int ACT_SETTEXTFUNCTOG = 27;
	private static final int ACT_SETWORDWRAPPINGON = 31;
	private static final int ACT_SETWORDWRAPPINGOFF = 32;
	private static final int ACT_SETWORDWRAPPINGTOG = 33;
	private static final int ACT_LOADTEXT = 34;
	private static final int ACT_SAVETEXT = 35;
	private static final int ACT_SETHORZALIGNMENT = 36;
	private static final int ACT_SETVERTALIGNMENT = 37;
	private static final int ACT_SETTOPMARGIN = 38;
	private static final int ACT_SETLEFTMARGIN = 39;
	private static final int ACT_SETRIGHTMARGIN = 40;
	private static final int ACT_SETBOTTOMMARGIN = 41;
	private static final int ACT_SETHORZSCROLL = 42;
	private static final int ACT_SETVERTSCROLL = 43;
	private static final int ACT_SETCHARXSPACE = 44;
	private static final int ACT_SETCHARYSPACE = 45;
	private static final int ACT_SETMULTILINEON = 46;
	private static final int ACT_SETMULTILINEOFF = 47;
	private static final int ACT_SETMULTILINETOG = 48;
	private static final int ACT_APPENDSTRING = 49;
	private static final int ACT_SETANIMSPEED = 50;
	private static final int ACT_SETANIMTYPE = 51;
	private static final int ACT_SETANIMPARAM = 52;
	private static final int ACT_SETTABWIDTH = 53;
	private static final int ACT_LOADTEXT_SEL = 54;
	private static final int ACT_SAVETEXT_SEL = 55;
	private static final int ACT_SETTRANSCOLOR = 56;
	private static final int ACT_REPLACECOLOR = 57;
	private static final int ACT_SETWIDTH = 58;
	private static final int ACT_SETHEIGHT = 59;

	/**
	 * Numbers 60 to 69 set per-character callback values and 70 to 74 set per-line ones.
	 */
	private static final int ACT_CBK_CHAR_DESTX = 60;
	private static final int ACT_CBK_CHAR_DESTY = 61;
	private static final int ACT_CBK_CHAR_SRCX = 62;
	private static final int ACT_CBK_CHAR_SRCY = 63;
	private static final int ACT_CBK_CHAR_CHARW = 64;
	private static final int ACT_CBK_CHAR_CHARH = 65;
	private static final int ACT_CBK_CHAR_TRANS = 66;
	private static final int ACT_CBK_CHAR_CHAR = 67;
	private static final int ACT_CBK_CHAR_IMGX = 68;
	private static final int ACT_CBK_CHAR_IMGY = 69;

	private static final int ACT_CBK_LINE_DESTX = 70;
	private static final int ACT_CBK_LINE_DESTY = 71;
	private static final int ACT_CBK_LINE_TRANS = 72;
	private static final int ACT_CBK_LINE_IMGX = 73;
	private static final int ACT_CBK_LINE_IMGY = 74;
    
    private static final int ACT_SETBALLOON_OFF = 75;
    private static final int ACT_SETBALLOON = 76;
    private static final int ACT_SETBALLOON_SRC = 77;
    private static final int ACT_SETBALLOON_MAX = 78;
    private static final int ACT_SETBALLOON_SEND = 79;

	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	////////////////////////// ACTION FUNCTIONS ////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////

	private void SetText( String rMainText )
	{
		// Replaces the whole text; AppendText adds to the existing text instead.
		parent.rMainText = rMainText;
		parent.UpdateRundata(0);
	}

	private void SetPosition( int hoX, int hoY )
	{
		// Moves the object directly through ho, without calling UpdateRundata.
		parent.ho.hoX = hoX;
		parent.ho.hoY = hoY;
	}

	private void SetXPosition( int hoX )
	{
		parent.ho.hoX = hoX;
	}

	private void SetYPosition( int hoY )
	{
		parent.ho.hoY = hoY;
	}

	private void SetCharWidth( int width )
	{
		parent.rCharSize.width = width;
		// Only an upper bound is applied, taken from the current image width. For example, a width
		// of 40 with a 32-pixel image becomes 32, while a negative width is kept as given.
		if( parent.rCharSize.width > parent.rImageSize.width ) parent.rCharSize.width = parent.rImageSize.width;
		parent.UpdateRundata(0);
	}

	private void SetCharHeight( int height )
	{
		// Unlike the width, the height is not clamped against the image height.
		parent.rCharSize.height = height;
		parent.UpdateRundata(0);
	}

	private void SetCharOffset( int offset )
	{
		// Java's % keeps the sign of the dividend, so 300 gives 45, 255 gives 0 and -10 stays -10.
		parent.rCharOffset = offset % 255;
		parent.UpdateRundata(0);
	}

	private void SetCharMap( String charMap )
	{
		// At most the first 256 characters are kept; a 300-character map is cut to 256, and a
		// shorter one is stored whole.
		parent.rCharacterMap = charMap.substring(0, Math.min(256, charMap.length()));
		parent.UpdateRundata(0);
	}

	/**
	 * Get image array from image file
	 * 
	 * @param fileName
	 */
	private void LoadImage(String fileName)
	{
	    try
	    {
            // getFile may return another path for the name; when it returns null, the given name
            // is used as is.
            String s = parent.ho.getFile(fileName);
            if(s != null)
                fileName = s;

            BufferedImage bufferedImage = ImageIO.read(new File(fileName));
            // ImageIO.read returns null for a format it cannot decode, and the method then returns
            // with the old image and sizes untouched.
            if(bufferedImage == null)
                return;
            // Transparent flag set: clear pixels of the transparent color
            if((parent.rFlags & 1) != 0)
            {
                // The copy is needed because the loaded image may have no alpha channel, and
                // clearing a pixel requires one.
                BufferedImage argbImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics gg = argbImage.createGraphics();
                gg.drawImage(bufferedImage, 0, 0, null);
                gg.dispose();
                // Rebuilding with hasalpha false forces alpha to 255, so the stored color compares
                // equal to the opaque values produced at the next step.
                parent.rTransColor = new Color(parent.rTransColor.getRGB(), false);
                int tp = parent.rTransColor.getRGB();
                for(int x=0 ; x<argbImage.getWidth() ; x++)
                {
                    for(int y=0 ; y<argbImage.getHeight() ; y++)
                    {
                        // Reading with hasalpha false also sets alpha to 255, so a pixel matches
                        // on its RGB alone, whatever its original alpha.
                        Color c = new Color(argbImage.getRGB(x, y), false);
                        if(c.getRGB() == tp)
                            argbImage.setRGB(x, y, new Color(0,0,0,0).getRGB());
                    }
                }
                bufferedImage = argbImage;
            }
            // With -1 for both sizes, the scaled instance keeps the source dimensions.
            parent.rCharMap.img = bufferedImage.getScaledInstance(-1, -1, 0);
            parent.rCharMap.width = (short)bufferedImage.getWidth();
            parent.rCharMap.height = (short)bufferedImage.getHeight();
            // rImageSize is reset to the loaded size, overriding any earlier SetImageWidth or
            // SetImageHeight.
            parent.rImageSize.width = parent.rCharMap.width;
            parent.rImageSize.height = parent.rCharMap.height;
            parent.UpdateRundata(0);
            
		}catch(Exception e){}
	}

	/**
	 * Save Image to file
	 * 
	 * @param rImageFileName
	 */
	private void SaveImage( String rImageFileName )
	{
		// The name is recorded before the write, so it is kept even if the write fails.
		parent.rImageFileName = rImageFileName;
		
        // The canvas uses rCharMap's stored size, not rImageSize, so image size changes made after
        // loading do not affect the saved dimensions.
        BufferedImage bufferedImage = new BufferedImage(parent.rCharMap.width, parent.rCharMap.height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D graphics = bufferedImage.createGraphics();
        
        graphics.drawImage(parent.rCharMap.img, 0, 0, null);
        try
        {
            // PNG is always written, whatever extension the name has; write errors are ignored.
            ImageIO.write(bufferedImage, "png", new File(rImageFileName));
        }
        catch(Exception e)
        {
        }    		
    }

	private void SetImageWidth( int width )
	{
		// This size is used as the pixel loop bounds in the transparency and color methods, and as
		// the cap in SetCharWidth.
		parent.rImageSize.width = width;
		parent.UpdateRundata(0);
	}

	private void SetImageHeight( int height )
	{
		parent.rImageSize.height = height;
		parent.UpdateRundata(0);
	}

	private void SetImageXOffset( int x )
	{
		// The offset is stored without calling UpdateRundata.
		parent.rImageOffset.width = x;
	}

	private void SetImageYOffset( int y )
	{
		parent.rImageOffset.height = y;
	}

	private void SetTransOn()
	{
		// Only when the transparent flag is not yet set
		if( (parent.rFlags & 1) == 0 )
		{
            // The flag is set before the rebuild, so SetTransTog and later calls see the new
            // state.
            parent.rFlags |= 1;
            // The canvas follows rImageSize; where it is larger than the drawn image, the extra
            // pixels stay 0, which is fully transparent.
            BufferedImage argbImage = new BufferedImage(parent.rImageSize.width, parent.rImageSize.height, BufferedImage.TYPE_INT_ARGB);
            Graphics gg = argbImage.createGraphics();
            gg.drawImage(parent.rCharMap.img, 0, 0, null); 
            parent.rTransColor = new Color(parent.rTransColor.getRGB(), false);
            // Only pixels whose opaque RGB equals this value are cleared to alpha 0.
            int tp = parent.rTransColor.getRGB();
            for(int x=0 ; x<parent.rImageSize.width ; x++)
            {
                for(int y=0 ; y<parent.rImageSize.height ; y++)
                {
                    Color c = new Color(argbImage.getRGB(x, y), false);
                    if(c.getRGB() == tp)
                        argbImage.setRGB(x, y, new Color(0,0,0,0).getRGB());
                }
            } 
            // The rebuilt image replaces rCharMap.img in place; rCharMap's width and height are
            // left as they were.
            parent.rCharMap.img = argbImage.getScaledInstance(-1, -1, 0);

		}
	}

	private void SetTransOff()
	{
		// Only when the transparent flag is set
		if( (parent.rFlags & 1) != 0 )
		{
            // Cleared first, matching SetTransOn, which sets the bit before rebuilding.
            parent.rFlags &= ~1;
            // The cleared pixels, which read 0, get the transparent color back.
            BufferedImage argbImage = new BufferedImage(parent.rImageSize.width, parent.rImageSize.height, BufferedImage.TYPE_INT_ARGB);
            Graphics gg = argbImage.createGraphics();
            gg.drawImage(parent.rCharMap.img, 0, 0, null);
            for(int x=0 ; x<parent.rImageSize.width ; x++)
            {
                for(int y=0 ; y<parent.rImageSize.height ; y++)
                {
                    // Every pixel that reads 0 is recolored, including transparent areas that
                    // SetTransOn never cleared, such as canvas beyond the drawn image.
                    if(argbImage.getRGB(x, y) == 0)
                        argbImage.setRGB(x, y, parent.rTransColor.getRGB());
                }
            } 
            parent.rCharMap.img = argbImage.getScaledInstance(-1, -1, 0);

		}
	}

	private void SetTransTog()
	{
		// Only decides the direction; SetTransOn and SetTransOff each check the bit again.
		if( (parent.rFlags & 1) != 0 )
		{
			SetTransOff();
		}
		else
		{
			SetTransOn();
		}
	}

	private void SetVertOn()
	{
		// Bit 4 of rFlags is set here, cleared by SetVertOff and flipped with XOR by SetVertTog;
		// each change triggers UpdateRundata.
		parent.rFlags |= 4;
		parent.UpdateRundata(0);
	}

	private void SetVertOff()
	{
		parent.rFlags &= ~4;
		parent.UpdateRundata(0);
	}

	private void SetVertTog()
	{
		parent.rFlags ^= 4;
		parent.UpdateRundata(0);
	}

	private void SetTextFuncOn()
	{
		// Bit 2 of rFlags follows the same set, clear and XOR pattern as bit 4.
		parent.rFlags |= 2;
		parent.UpdateRundata(0);
	}

	private void SetTextFuncOff()
	{
		parent.rFlags &= ~2;
		parent.UpdateRundata(0);
	}

	private void SetTextFuncTog()
	{
		parent.rFlags ^= 2;
		parent.UpdateRundata(0);
	}

	private void SetWordWrappingOn()
	{
		// Bit 0x20 follows the same pattern; SetBalloon_Off clears 0x20000, a different bit.
		parent.rFlags |= 0x20;
		parent.UpdateRundata(0);
	}

	private void SetWordWrappingOff()
	{
		parent.rFlags &= ~0x20;
		parent.UpdateRundata(0);
	}

	private void SetWordWrappingTog()
	{
		parent.rFlags ^= 0x20;
		parent.UpdateRundata(0);
	}

	private void LoadText( String fileName )
	{
		StringBuilder str = new StringBuilder();
		try 
		{
            String line;
			// The file is opened through ho rather than java.io, so the runtime resolves the name.
			CFile file = parent.ho.openHFile(fileName);
            
            try
            {
                do
                {
                    line = file.readAStringEOL();
                    if(line != null)
                    {
                        // A separator is added only when text has already been collected, so
                        // leading empty lines vanish. For example, lines "", "", "a", "b" give
                        // "a\nb".
                        if(!str.toString().equals(""))
                            str.append("\n");
                        str.append(line);
                        continue;
                    }
                    break;
                } while(true);
                // Closed here on normal end; the catch below closes it when reading fails part
                // way.
                parent.ho.closeHFile( file );
            }
            catch(Exception e) 
            { 
    		   try
    		   { 
    			   // If openHFile returned null, the first read throws and this check skips the
    			   // close.
    			   if( file != null )
    				   parent.ho.closeHFile( file );
    		   }
    		   catch( Exception f ) { }    			   
            }
		}
        catch(Exception e)
        {
        } 
		// SetText runs even after a failure, so the text becomes whatever was read, or "" if
		// nothing was.
		SetText( str.toString() );
	}
    
    /**
     * The application is paused while the modal dialog is shown, then resumed.
     */
    private void LoadTextSel( String title, String filter, int x, int y, String defFile )
    {
        //  Pause application
        parent.ho.pause();
        
        //  Run file selection dialog
        JFileChooser sel = new JFileChooser(defFile);
        sel.setDialogTitle(title);
        
        //  Set appropriate filter
        txtbltFilter mask = new txtbltFilter(filter);
        sel.setFileFilter(mask);
        
        //  Set to file open mode
        sel.setDialogType(JFileChooser.OPEN_DIALOG);
        // showOpenDialog blocks until the user closes the dialog.
        int result = sel.showOpenDialog(parent.ho.getJFrame());
        
        File f = sel.getSelectedFile();
        // Text is loaded only on approval with a file chosen; cancel or close leaves the text as
        // it was.
        if(f != null && result == JFileChooser.APPROVE_OPTION)
            LoadText(f.toString());
        // resume runs after the dialog closes, whatever the user chose.
        parent.ho.resume();
    }
    
	private void SaveText( String fileName )
	{
		// The name is recorded before writing, so it is kept even if the file cannot be opened.
		parent.rTextFileName = fileName;
		try
		{
		  FileOutputStream out = new FileOutputStream(fileName);
		  // The writer uses the platform default charset, and the text is written as stored, with
		  // no line-ending conversion.
		  OutputStreamWriter writer = new OutputStreamWriter(out);
		  char buffer[] = parent.rMainText.toCharArray();
		  writer.write(buffer, 0, buffer.length);
		  writer.close();
		  out.close();
		}
		catch( Exception e) {}
    }

    /**
     * Same flow as LoadTextSel, but in save mode, and it calls SaveText on approval.
     */
    private void SaveTextSel( String title, String filter, int x, int y, String defFile )
    {
        //  Pause application
        parent.ho.pause();
        
        //  Run file selection dialog
        JFileChooser sel = new JFileChooser(defFile);
        sel.setDialogTitle(title);
        
        //  Set appropriate filter
        txtbltFilter mask = new txtbltFilter(filter);
        sel.setFileFilter(mask);
        
        //  Set to file save mode
        sel.setDialogType(JFileChooser.SAVE_DIALOG);
        int result = sel.showSaveDialog(parent.ho.getJFrame());
        
        File f = sel.getSelectedFile();
        if(f != null && result == JFileChooser.APPROVE_OPTION)
            SaveText(f.toString());
        parent.ho.resume();
    }
	private void SetHorzAlignment( int rHorzAlignment )
	{
		parent.rHorzAlignment = rHorzAlignment;
		// Values outside 0 to 2 fall back to 0; for example, 3 and -1 both become 0.
		if( parent.rHorzAlignment < 0 ) parent.rHorzAlignment = 0; 	// LEFT BY DEFAULT
		if( parent.rHorzAlignment > 2 ) parent.rHorzAlignment = 0;
		parent.UpdateRundata(0);
	}

	private void SetVertAlignment( int rVertAlignment )
	{
		// Same rule as the horizontal alignment: outside 0 to 2 becomes 0.
		parent.rVertAlignment = rVertAlignment;
		if( parent.rVertAlignment < 0 ) parent.rVertAlignment = 0;
		if( parent.rVertAlignment > 2 ) parent.rVertAlignment = 0;
		parent.UpdateRundata(0);
	}

	private void SetTopMargin( int top )
	{
		// Margins are stored without any range check.
		parent.rMargins.top = top;
		parent.UpdateRundata(0);
	}

	private void SetLeftMargin( int left )
	{
		parent.rMargins.left = left;
		parent.UpdateRundata(0);
	}

	private void SetRightMargin( int right )
	{
		parent.rMargins.right = right;
		parent.UpdateRundata(0);
	}

	private void SetBottomMargin( int bottom )
	{
		parent.rMargins.bottom = bottom;
		parent.UpdateRundata(0);
	}

	private void SetHorzScroll( int x )
	{
		// Scroll positions are stored as given, with no bounds.
		parent.rScrollPos.x = x;
		parent.UpdateRundata(0);
	}

	private void SetVertScroll( int y )
	{
		parent.rScrollPos.y = y;
		parent.UpdateRundata(0);
	}

	private void SetCharacterXSpacing( int width )
	{
		parent.rCharSpacing.width = width;
		// Clamped to -65536 to 65535; for example, 70000 becomes 65535.
		if( parent.rCharSpacing.width < -65536 )  parent.rCharSpacing.width = -65536;
		if( parent.rCharSpacing.width > 65535 ) parent.rCharSpacing.width = 65535;
		parent.UpdateRundata(0);
	}

	private void SetCharacterYSpacing( int height )
	{
		// The vertical spacing has no clamp, unlike the horizontal one.
		parent.rCharSpacing.height = height;
		parent.UpdateRundata(0);
	}

	private void SetMultilineOn()
	{
		// Bit 0x40 of rFlags follows the same set, clear and XOR pattern as the other layout bits.
		parent.rFlags |= 0x40;
		parent.UpdateRundata(0);
	}

	private void SetMultilineOff()
	{
		parent.rFlags &= ~0x40;
		parent.UpdateRundata(0);
	}

	private void SetMultilineTog()
	{
		parent.rFlags ^= 0x40;
		parent.UpdateRundata(0);
	}

	private void AppendText( String text )
	{
		// Appends with string concatenation, then UpdateRundata, like SetText.
		parent.rMainText = parent.rMainText + text;
		parent.UpdateRundata(0);
	}

	private void SetAnimSpeed( int speed )
	{
		parent.rAnimData.speed = speed;
		// Negative speeds become 0; no UpdateRundata follows.
		if( parent.rAnimData.speed < 0 ) parent.rAnimData.speed = 0;
	}

	private void SetAnimType( int type )
	{
		// The cast happens before the check. 200 becomes -56 as a byte and is then set to 0, while
		// 300 becomes 44.
		parent.rAnimData.type = (byte)type;
		if( parent.rAnimData.type < 0 ) parent.rAnimData.type = 0;
	}

	private void SetAnimParam( int index, int value )
	{
		// Only indexes 0 to 16 inclusive are written; any other index is ignored.
		if( index >= 0 && index <= 16 )
			parent.rAnimData.param[ index ] = value;
	}

	private void SetTabWidth( int width )
	{
		// Clamped to 0 to 1024; for example, -5 becomes 0 and 2000 becomes 1024.
		parent.rTabWidth = Math.min(Math.max(width, 0), 1024);
		parent.UpdateRundata(0);
	}

	private void SetTransColor( int colorValue )
	{
        Color c = new Color( colorValue );
        // Red and blue are swapped, so the int is read with red in its low byte. For example,
        // 0x0000FF gives a cBGR with red 255.
        Color cBGR = new Color(c.getBlue(), c.getGreen(), c.getRed());
        if((parent.rFlags & 1) != 0)
        {

            // The image is rebuilt only while pixels are cleared; otherwise only the stored color
            // changes.
            BufferedImage argbImage = new BufferedImage(parent.rImageSize.width, parent.rImageSize.height, BufferedImage.TYPE_INT_ARGB);
            Graphics gg = argbImage.createGraphics();
            gg.drawImage(parent.rCharMap.img, 0, 0, null); 
            // The comparison value is opaque, so it never equals 0 and the two tests below cannot
            // both hit the same pixel.
            int tp = new Color(cBGR.getRGB(), false).getRGB();
            for(int x=0 ; x<parent.rImageSize.width ; x++)
            {
                for(int y=0 ; y<parent.rImageSize.height ; y++)
                {
                    // col is read once, before any write. A cleared pixel gets the old rTransColor
                    // back, which is still stored at this point.
                    int col = argbImage.getRGB(x, y);
                    if(col == 0)
                        argbImage.setRGB(x, y, parent.rTransColor.getRGB());
                    if(col == tp)
                        argbImage.setRGB(x, y, new Color(0,0,0,0).getRGB());
                }
            }
            parent.rCharMap.img = argbImage.getScaledInstance(-1, -1, 0);
        }
        // Stored only after the loop, so the restore step above uses the previous color.
        parent.rTransColor = cBGR;
    }
    

    private void ReplaceColor( int col1Bmp, int col2Bmp )
    {
        Color src = new Color( col1Bmp );
        // Both colors get the same red and blue swap as in SetTransColor.
        Color srcBGR = new Color(src.getBlue(), src.getGreen(), src.getRed());
        
        Color dst = new Color( col2Bmp );
        Color dstBGR = new Color(dst.getBlue(), dst.getGreen(), dst.getRed());
        BufferedImage argbImage;
        // When transparency is off, an RGB canvas is used and alpha is dropped; when it is on,
        // ARGB keeps the cleared pixels.
        if((parent.rFlags & 1) != 0)
            argbImage = new BufferedImage(parent.rImageSize.width, parent.rImageSize.height, BufferedImage.TYPE_INT_ARGB);
        else
            argbImage = new BufferedImage(parent.rImageSize.width, parent.rImageSize.height, BufferedImage.TYPE_INT_RGB);
        Graphics gg = argbImage.createGraphics();
        gg.drawImage(parent.rCharMap.img, 0, 0, null);
        // The replacement is always opaque, even on an ARGB canvas.
        int newColor = new Color(dstBGR.getRGB(), false).getRGB(); 
        for(int x=0 ; x<parent.rImageSize.width ; x++)
        {
            for(int y=0 ; y<parent.rImageSize.height ; y++)
            {                    
                int col = argbImage.getRGB(x, y);
                Color c = new Color(col);
                // Only RGB is compared, so with black as the source color, cleared pixels
                // (0,0,0,0) also match and become opaque.
                if(c.getRed() == srcBGR.getRed() && c.getGreen() == srcBGR.getGreen() && c.getBlue() == srcBGR.getBlue())
                    argbImage.setRGB(x, y, newColor);
            }
        }
        parent.rCharMap.img = argbImage.getScaledInstance(-1, -1, 0);
        

    }
    
	private void SetObjectWidth( int hoImgWidth )
	{
		// Writes the object's image size through ho, then calls UpdateRundata.
		parent.ho.hoImgWidth = hoImgWidth;
		parent.UpdateRundata(0);
	}

	private void SetObjectHeight( int hoImgHeight )
	{
		parent.ho.hoImgHeight = hoImgHeight;
		parent.UpdateRundata(0);
	}

	 // Callbacks value acceptors
	 	private void Callback_DestX( int callback_dest_x )
	 	{
	 		// Each acceptor only stores its value in the matching parent field, for the parent to
	 		// read back.
	 		parent.callback_dest_x =  callback_dest_x;
	 	}

	 	private void Callback_DestY( int callback_dest_y )
	 	{
	 		parent.callback_dest_y = callback_dest_y;
	 	}

	 	private void Callback_SrcX( int callback_src_x )
	 	{
	 		parent.callback_src_x = callback_src_x;
	 	}

	 	private void Callback_SrcY( int callback_src_y )
	 	{
	 		parent.callback_src_y = callback_src_y;
	 	}

	 	private void Callback_CharWidth( int callback_char_width )
	 	{
	 		parent.callback_char_width = callback_char_width;
	 	}

	 	private void Callback_CharHeight( int callback_char_height )
	 	{
	 		parent.callback_char_height = callback_char_height;
	 	}

	 	private void Callback_Trans( int callback_trans )
	 	{
	 		parent.callback_trans = callback_trans;
	 	}

	 	private void Callback_Char( int value )
	 	{
	 		// The cast keeps the low 16 bits; for example, 65601 becomes 'A'.
	 		parent.callback_char = (char)value;
	 	}

	 	private void Callback_ImgX( int callback_img_x )
	 	{
	 		parent.callback_img_x = callback_img_x;
	 	}

	 	private void Callback_ImgY( int callback_img_y )
	 	{
	 		parent.callback_img_y = callback_img_y;
	 	}


	 	 // Line callback value acceptors
	 	private void Callback_Line_DestX( int callback_line_x )
	 	{
	 		parent.callback_line_x = callback_line_x;
	 	}

	 	private void Callback_Line_DestY( int callback_line_y )
	 	{
	 		parent.callback_line_y = callback_line_y;
	 	}

	 	private void Callback_Line_Trans( int callback_line_trans )
	 	{
	 		parent.callback_line_trans = callback_line_trans;
	 		// The line value also overwrites the character-level callback_trans.
	 		parent.callback_trans = callback_line_trans;
	 	}

	 	private void Callback_Line_ImgX( int callback_line_imgx )
	 	{
	 		parent.callback_line_imgx = callback_line_imgx;
	 	}

	 	private void Callback_Line_ImgY( int callback_line_imgy )
	 	{
	 		parent.callback_line_imgy = callback_line_imgy;
	 	}
    private void SetBalloon_Off()
    {
        // Clears only bit 0x20000; the other balloon values are kept for a later SetBalloon.
        parent.rFlags &= ~0x20000;
		parent.UpdateRundata(0);
    }
    private void SetBalloon(int x, int y, int handle, int options)
    {
        parent.rBallPos.x = x;
        parent.rBallPos.y = y;
        parent.rBallHandle = handle;
        // Handles outside 0 to 12 become 0; for example, 13 becomes 0.
        if(parent.rBallHandle > 12 || parent.rBallHandle < 0)
            parent.rBallHandle = 0;
        // 0xfffbffff is ~0x40000, so bit 0x40000 is cleared and then set again only from bit 0 of
        // options.
        parent.rFlags &= 0xfffbffff;
        if((options & 1) != 0)
            parent.rFlags |= 0x40000;
        // Bit 0x20000 is set last, after the position and handle are stored.
        parent.rFlags |= 0x20000;
		parent.UpdateRundata(0);
    }
    private void SetBalloon_Src(int x, int y)
    {
        // Source and size limits are stored without UpdateRundata or any range check.
        parent.rBallSource.x = x;
        parent.rBallSource.y = y;
    }
    private void SetBalloon_Max(int minWidth, int minHeight, int maxWidth, int maxHeight)
    {
        // No check is made that a minimum is at most its maximum.
        parent.rBallMin.width = minWidth;
        parent.rBallMin.height = minHeight;
        parent.rBallMax.width = maxWidth;
        parent.rBallMax.height = maxHeight;
    }
    private void SetBalloon_Send(int field, int value1, int value2)
    {
        // field selects which field changes, and any other field is ignored. Each case reads value1
        // or value2 (case 49 reads both), so the value has to be passed in the argument that case
        // reads.
        switch(field)
        {
        // Writes ho.ros.rsEffectParam; none of the cases call UpdateRundata.
        case 16:
            parent.ho.ros.rsEffectParam = value1;
            return;

        // Replaces every flag with value1, then falls into case 32. Its masked OR only adds bits
        // already in value1, so the end result is rFlags == value1; e.g. 0x21 leaves rFlags at
        // 0x21.
        case 17:
            parent.rFlags = value1;
            // fall through

        case 32:
            // Only bits inside 0x1f800 are added; this case never clears a bit.
            parent.rFlags |= value1 & 0x1f800;
            return;

        case 48:
            // Adds bits inside 0xe0000 only; for example, 0x20000 sets the bit that SetBalloon
            // sets.
            parent.rFlags |= value1 & 0xe0000;
            return;

        case 49:
            parent.rBallPos.x = value1;
            parent.rBallPos.y = value2;
            return;

        case 50:
            parent.rBallPos.x = value1;
            return;

        case 51:
            parent.rBallPos.y = value2;
            return;

        case 52:
            // There is no 0..12 range check here, so value2 is stored as given.
            parent.rBallHandle = value2;
            return;

        case 53:
            // Both coordinates take value2.
            parent.rBallSource.x = value2;
            parent.rBallSource.y = value2;
            return;

        case 54:
            parent.rBallSource.x = value2;
            return;

        case 55:
            parent.rBallSource.y = value2;
            return;

        case 56:
            parent.rBallMargins.left = value1;
            return;

        case 57:
            parent.rBallMargins.top = value1;
            return;

        case 58:
            parent.rBallMargins.right = value1;
            return;

        case 59:
            parent.rBallMargins.bottom = value1;
            // break has the same effect as the return used by the other cases.
            break;
        }
    }

}
