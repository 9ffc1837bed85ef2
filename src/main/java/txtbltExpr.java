/*
 * Answers numbered expression queries for the CRuntxtblt given to the constructor and wraps each
 * result in a new CValue. Most IDs read one field of that object directly. The string IDs derive
 * their result from rMainText, and the line IDs walk the linked list of txtblttxtline nodes that
 * follows linedata. Parameters are pulled in order from thisObject.ho.getExpParam(), so each fetch
 * consumes the next parameter. IDs with no case give integer 0.
 */
import Expressions.CValue;

public class txtbltExpr
{
	
	
	// Expression ID declarations
	
	private static final int EXP_GETTEXT=0;
	private static final int EXP_GETCHARWIDTH=1;
	private static final int EXP_GETCHARHEIGHT=2;
	private static final int EXP_GETCHAROFFSET=3;
	private static final int EXP_GETCHARMAP=4;
	private static final int EXP_GETIMAGEWIDTH=5;
	private static final int EXP_GETIMAGEHEIGHT=6;
	private static final int EXP_GETIMAGEFILENAME=7;
	/**
	 * IDs jump from 7 to 9, so a request for 8 has no case and returns 0.
	 */
	private static final int EXP_GETHORZALIGNMENT=9;
	private static final int EXP_GETVERTALIGNMENT=10;
	private static final int EXP_GETTOPMARGIN=11;
	private static final int EXP_GETLEFTMARGIN=12;
	private static final int EXP_GETRIGHTMARGIN=13;
	private static final int EXP_GETBOTTOMMARGIN=14;
	private static final int EXP_GETXSCROLL=15;
	private static final int EXP_GETYSCROLL=16;
	private static final int EXP_GETCHARXSPACE=17;
	private static final int EXP_GETCHARYSPACE=18;
	private static final int EXP_GETXOBJPOS=19;
	private static final int EXP_GETYOBJPOS=20;
	private static final int EXP_GETOBJWIDTH=21;
	private static final int EXP_GETOBJHEIGHT=22;
	private static final int EXP_CONV_ASCIIVAL=23;
	private static final int EXP_CONV_ASCIICHAR=24;
	private static final int EXP_CONV_UPPERCASE=25;
	private static final int EXP_CONV_LOWERCASE=26;
	private static final int EXP_CONV_REVERSE=27;
	private static final int EXP_STRING_LEFT=28;
	private static final int EXP_STRING_RIGHT=29;
	private static final int EXP_STRING_MID=30;
	private static final int EXP_STRING_LEN=31;
	/**
	 * Unlike the other IDs this one has package access, so other classes in the package can refer
	 * to it.
	 */
	static final int EXP_NUMBEROFLINES=32;
	private static final int EXP_GETLINE=33;
	private static final int EXP_GETIMAGEXOFFSET=34;
	private static final int EXP_GETIMAGEYOFFSET=35;
	private static final int EXP_GETANIMSPEED=36;
	private static final int EXP_GETANIMTYPE=37;
	private static final int EXP_GETANIMPARAM=38;
	private static final int EXP_GETTABWIDTH=39;
	private static final int EXP_GETTEXTFILENAME=40;
	private static final int EXP_GETTRANSCOLOR=41;
	private static final int EXP_GETCHARFMAP=42;
	private static final int EXP_CBK_XCOUNT=43;
	private static final int EXP_CBK_YCOUNT=44;
	private static final int EXP_CBK_CXCOUNT=45;
	private static final int EXP_CBK_CYCOUNT=46;
	private static final int EXP_CBK_CHAR_DESTX=47;
	private static final int EXP_CBK_CHAR_DESTY=48;
	private static final int EXP_CBK_CHAR_SRCX=49;
	private static final int EXP_CBK_CHAR_SRCY=50;
	private static final int EXP_CBK_CHAR_CHARW=51;
	private static final int EXP_CBK_CHAR_CHARH=52;
	private static final int EXP_CBK_CHAR_TRANS=53;
	private static final int EXP_CBK_CHAR_CHAR=54;
	private static final int EXP_CBK_CHAR_IMGX=55;
	private static final int EXP_CBK_CHAR_IMGY=56;
	private static final int EXP_CBK_LINE_DESTX=57;
	private static final int EXP_CBK_LINE_DESTY=58;
	private static final int EXP_CBK_LINE_TRANS=59;
	private static final int EXP_CBK_LINE_IMGX=60;
	private static final int EXP_CBK_LINE_IMGY=61;
	private static final int EXP_BALLOON_GETX=62;
	private static final int EXP_BALLOON_GETY=63;
	private static final int EXP_BALLOON_GETHANDLE=64;
	private static final int EXP_BALLOON_GETFLAGS=65;
	private static final int EXP_BALLOON_GETMINX=66;
	private static final int EXP_BALLOON_GETMINY=67;
	private static final int EXP_BALLOON_GETMAXX=68;
	private static final int EXP_BALLOON_GETMAXY=69;
	
	/**
	 * Every case reads this object's fields as they stand at the moment of the call, so results
	 * follow its current state.
	 */
	CRuntxtblt thisObject;
	
	public txtbltExpr(CRuntxtblt hoPtr)
	{
		thisObject=hoPtr;
	}
	
	/**
	 * Parameter fetches happen inside the chosen case, so only that case consumes expression
	 * parameters.
	 */
	public CValue get(int num)
	{
	    switch(num)
		{
			// Expressions
			case EXP_GETTEXT:
				return new CValue(thisObject.rMainText);
			case EXP_GETCHARWIDTH:
				return new CValue(thisObject.rCharSize.width);
			case EXP_GETCHARHEIGHT:
				return new CValue(thisObject.rCharSize.height);
			case EXP_GETCHAROFFSET:
				return new CValue(thisObject.rCharOffset);
			case EXP_GETCHARMAP:
				return new CValue(thisObject.rCharacterMap);
			case EXP_GETIMAGEWIDTH:
				return new CValue(thisObject.rImageSize.width);
			case EXP_GETIMAGEHEIGHT:
				return new CValue(thisObject.rImageSize.height);
			case EXP_GETIMAGEFILENAME:
				return new CValue(thisObject.rImageFileName);
			case EXP_GETHORZALIGNMENT:
				return new CValue(thisObject.rHorzAlignment);
			case EXP_GETVERTALIGNMENT:
				return new CValue(thisObject.rVertAlignment);
			case EXP_GETTOPMARGIN:
				return new CValue(thisObject.rMargins.top);
			case EXP_GETLEFTMARGIN:
				return new CValue(thisObject.rMargins.left);
			case EXP_GETRIGHTMARGIN:
				return new CValue(thisObject.rMargins.right);
			case EXP_GETBOTTOMMARGIN:
				return new CValue(thisObject.rMargins.bottom);
			case EXP_GETXSCROLL:
				return new CValue(thisObject.rScrollPos.x);
			case EXP_GETYSCROLL:
				return new CValue(thisObject.rScrollPos.y);
			case EXP_GETCHARXSPACE:
				return new CValue(thisObject.rCharSpacing.width);
			case EXP_GETCHARYSPACE:
				return new CValue(thisObject.rCharSpacing.height);
			case EXP_GETXOBJPOS:
				// The position is made window-relative by subtracting the window origin, e.g. hoX
				// 500 with rhWindowX 320 gives 180.
				return new CValue(thisObject.ho.hoX-thisObject.rh.rhWindowX);
			case EXP_GETYOBJPOS:
				return new CValue(thisObject.ho.hoY-thisObject.rh.rhWindowY);
			case EXP_GETOBJWIDTH:
				return new CValue(thisObject.ho.hoImgWidth);
			case EXP_GETOBJHEIGHT:
				return new CValue(thisObject.ho.hoImgHeight);
			case EXP_CONV_ASCIIVAL:
				return GetConvertASCIIVal( thisObject.ho.getExpParam().getString());
			case EXP_CONV_ASCIICHAR:
				return GetConvertASCIIChar(thisObject.ho.getExpParam().getInt());
			case EXP_CONV_UPPERCASE:
				return new CValue(thisObject.rMainText.toUpperCase());
			case EXP_CONV_LOWERCASE:
				return new CValue(thisObject.rMainText.toLowerCase());
			case EXP_CONV_REVERSE:
				return GetConvertStrRev();
			case EXP_STRING_LEFT:
				return GetStringLeft(thisObject.ho.getExpParam().getInt());
			case EXP_STRING_RIGHT:
				return GetStringRight(thisObject.ho.getExpParam().getInt());
			case EXP_STRING_MID:
				// Java evaluates arguments left to right, so the first fetched parameter is the
				// start index and the second is the count. Swapping the calls would swap their
				// meaning.
				return GetStringMid(thisObject.ho.getExpParam().getInt(),thisObject.ho.getExpParam().getInt());
			case EXP_STRING_LEN:
				return new CValue( thisObject.rMainText.length());
			case EXP_NUMBEROFLINES:
				return GetNumLines();
			case EXP_GETLINE:
				return GetLine(thisObject.ho.getExpParam().getInt());
			case EXP_GETIMAGEXOFFSET:
				return new CValue(thisObject.rImageOffset.width);
			case EXP_GETIMAGEYOFFSET:
				return new CValue(thisObject.rImageOffset.height);
			case EXP_GETANIMSPEED:
				return new CValue(thisObject.rAnimData.speed);
			case EXP_GETANIMTYPE:
				return new CValue(thisObject.rAnimData.type);
			case EXP_GETANIMPARAM:
				return GetAnimationParam( thisObject.ho.getExpParam().getInt());
			case EXP_GETTABWIDTH:
				return new CValue(thisObject.rTabWidth);
			case EXP_GETTEXTFILENAME:
				return new CValue(thisObject.rTextFileName);
			case EXP_GETTRANSCOLOR:
				return GetTransColor();
			case EXP_GETCHARFMAP:
				return GetCharFromMap(thisObject.ho.getExpParam().getInt());
			// Callbacks
			case EXP_CBK_XCOUNT:
				return new CValue(thisObject.callback_x);
			case EXP_CBK_YCOUNT:
				return new CValue(thisObject.callback_y);
			case EXP_CBK_CXCOUNT:
				return new CValue(thisObject.callback_cx);
			case EXP_CBK_CYCOUNT:
				return new CValue(thisObject.callback_cy);
			case EXP_CBK_CHAR_DESTX:
				return new CValue(thisObject.callback_dest_x);
			case EXP_CBK_CHAR_DESTY:
				return new CValue(thisObject.callback_dest_y);
			case EXP_CBK_CHAR_SRCX:
				return new CValue(thisObject.callback_src_x);
			case EXP_CBK_CHAR_SRCY:
				return new CValue(thisObject.callback_src_y);
			case EXP_CBK_CHAR_CHARW:
				return new CValue(thisObject.callback_char_width);
			case EXP_CBK_CHAR_CHARH:
				return new CValue(thisObject.callback_char_height);
			case EXP_CBK_CHAR_TRANS:
				return new CValue(thisObject.callback_trans);
			case EXP_CBK_CHAR_CHAR:
				return new CValue(thisObject.callback_char);
			case EXP_CBK_CHAR_IMGX:
				return new CValue(thisObject.callback_img_x);
			case EXP_CBK_CHAR_IMGY:
				return new CValue(thisObject.callback_img_y);
			case EXP_CBK_LINE_DESTX:
				return new CValue(thisObject.callback_line_x);
			case EXP_CBK_LINE_DESTY:
				return new CValue(thisObject.callback_line_y);
			case EXP_CBK_LINE_TRANS:
				return new CValue(thisObject.callback_line_trans);
			case EXP_CBK_LINE_IMGX:
				return new CValue(thisObject.callback_line_imgx);
			case EXP_CBK_LINE_IMGY:
				return new CValue(thisObject.callback_line_imgy);
			// Balloon
			case EXP_BALLOON_GETX:
				return new CValue(thisObject.rBallPos.x);
			case EXP_BALLOON_GETY:
				return new CValue(thisObject.rBallPos.y);
			case EXP_BALLOON_GETHANDLE:
				return new CValue(thisObject.rBallHandle);
			case EXP_BALLOON_GETFLAGS:
				return GetBalloon_Flags();
			case EXP_BALLOON_GETMINX:
				return new CValue(thisObject.rBallMin.width);
			case EXP_BALLOON_GETMINY:
				return new CValue(thisObject.rBallMin.height);
			case EXP_BALLOON_GETMAXX:
				return new CValue(thisObject.rBallMax.width);
			case EXP_BALLOON_GETMAXY:
				return new CValue(thisObject.rBallMax.height);
		}
		// Unknown IDs, including 8, fall through to an integer 0 rather than null.
		return new CValue(0);
	}
	
	private CValue GetConvertASCIIVal(String c)
	{
		// An empty string yields 0 instead of reaching charAt, which would throw on index 0.
		if(c.equals("")) 
			return new CValue(0);
		// The result is the UTF-16 code unit of the first character only, e.g. "Abc" gives 65.
		return new CValue((int)c.charAt(0));
	}
	
	private CValue GetConvertASCIIChar(int ascii)
	{
		// The cast keeps only the low 16 bits, so 65 gives "A" and 65601 (65536+65) also gives
		// "A".
		return new CValue(String.valueOf((char)ascii));
	}
	
	private CValue GetConvertStrRev()
	{
		String rstr="";
		String str=thisObject.rMainText;
		// Walks from the last index down to 0 and appends one character per step, so "abc" becomes
		// "cba" and empty text stays empty.
		for(int i=str.length()-1;i>=0;i--)
		{
			rstr=rstr+str.substring(i,i+1);
		}
		return new CValue(rstr);	
	}
	
	private CValue GetStringLeft(int num)
	{
		int l=thisObject.rMainText.length();
		// The count is clamped to 0..length, so with text "Hello" a request of 9 returns "Hello"
		// and a request of -2 returns an empty string.
		num=Math.max(0,Math.min(l,num));
		String str="";
		if(num>0) 
		{
			str=thisObject.rMainText.substring(0,num);
		}
		return new CValue(str);
	}
	
	private CValue GetStringRight(int num)
	{
		int l=thisObject.rMainText.length();
		num=Math.max(0,Math.min(l,num));
		String str="";
		if(num>0) 
		{
			// Takes the final num characters, e.g. "Hello" with 3 starts at index 2 and gives
			// "llo".
			str=thisObject.rMainText.substring(thisObject.rMainText.length()-num);
		}
		return new CValue(str);
	}
	
	private CValue GetStringMid(int start,int num)
	{
		int l=thisObject.rMainText.length();
		// Start is 0-based and clamped to 0..length, then the count is clamped to what remains
		// after start. For example, "Hello" with start 3 and count 10 gives count 2 and returns
		// "lo".
		start=Math.max(0,Math.min(l,start));
		num=Math.max(0,Math.min(thisObject.rMainText.length()-start,num));
		String str="";
		if(num>0)
		{
			str=thisObject.rMainText.substring(start,start+num);
		}
		return new CValue(str);
	}
	
	private CValue GetNumLines()
	{
		int numlines=0;

		// linedata acts as a head node that is not counted. Counting starts at its successor, so a
		// list with no following nodes gives 0.
		txtblttxtline line=thisObject.linedata.next;

		while(line!=null)
		{
			numlines++;
			line=line.next;
		}

		return new CValue(numlines);
	}
	
	private CValue GetLine(int num)
	{
		// The request is 0-based while node numbers are matched one higher, so request 0 finds the
		// node whose num is 1.
		num++;

		txtblttxtline line=thisObject.linedata.next;

		while(line!=null)
		{
			if(line.num==num)
				return new CValue(line.data);
			line=line.next;
		}
		// A number that matches no node yields an empty string.
		return new CValue("");
	}
	
	private CValue GetAnimationParam(int num)
	{
		// Only indices 0 through 16 reach the array; anything outside returns 0.
		if(num<0||num>16) 
			return new CValue(0);
		return new CValue(thisObject.rAnimData.param[num]);
	}
	
	private CValue GetTransColor()
	{
		int r=thisObject.rTransColor.getRed();
		int g=thisObject.rTransColor.getGreen();
		int b=thisObject.rTransColor.getBlue();

		// Red goes in the low byte, green in the next and blue in the third, e.g. pure blue
		// (0,0,255) gives 16711680 and pure red gives 255.
		return new CValue(r+g*256+b*65536);
	}
	
	private CValue GetCharFromMap(int num)
	{
		// Out-of-range indices are reset to 0 rather than rejected, so 300 returns the first map
		// character.
		if(num<0||num>256) 
			num=0;

		// An index at or past the map length, including any index on an empty map, gives an empty
		// string.
		if(num>=thisObject.rCharacterMap.length()) 
			return new CValue("");

		return new CValue(thisObject.rCharacterMap.substring(num,num+1));
	}
	
	/**
	 * Only bit 0x40000 of rFlags is reported, as the value 1. All other bits are dropped.
	 */
	private CValue GetBalloon_Flags()
	{
		int ret=0;
		if((thisObject.rFlags&0x40000)!=0)
			ret=ret|1;

		return new CValue(ret);
	}
}
