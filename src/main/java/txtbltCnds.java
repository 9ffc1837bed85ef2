/*
 * Answers numbered condition queries against the CRuntxtblt given to the constructor. Each of the
 * four flag conditions tests one bit of its rFlags, and each of the five callback conditions
 * returns true without any test.
 */
import Conditions.CCndExtension;

public class txtbltCnds
{
	
	static final int CND_TRANSPARANT=0;
	static final int CND_TEXTFUNCTIONS=1;
	static final int CND_WORDWRAPPING=2;
	static final int CND_MULTILINE=3;
	static final int CND_CALLBACK_ONBEGIN=4;
	static final int CND_CALLBACK_ONEND=5;
	static final int CND_CALLBACK_ONBEGINL=6;
	static final int CND_CALLBACK_ONENDL=7;
	static final int CND_CALLBACK_ONCHAR=8;
	
	CRuntxtblt thisObject;
	
	public txtbltCnds(CRuntxtblt hoPtr)
	{
		thisObject=hoPtr;
	}
	
	/**
	 * The cnd argument is not read, and numbers with no case return false, e.g. bit 0x20 set in
	 * rFlags makes condition 2 true.
	 */
	public boolean get(int num, CCndExtension cnd)
	{
	    switch(num)
		{
			case CND_TRANSPARANT:
				return ((thisObject.rFlags&0x1)!=0);
			case CND_TEXTFUNCTIONS:
				return ((thisObject.rFlags&0x2)!=0);
			case CND_WORDWRAPPING:
				return ((thisObject.rFlags&0x20)!=0);
			case CND_MULTILINE:
				return ((thisObject.rFlags&0x40)!=0);
			case CND_CALLBACK_ONBEGIN:
				return true;
			case CND_CALLBACK_ONEND:
				return true;
			case CND_CALLBACK_ONBEGINL:
				return true;
			case CND_CALLBACK_ONENDL:
				return true;
			case CND_CALLBACK_ONCHAR:
				return true;
		}
		return false;
	}
}
