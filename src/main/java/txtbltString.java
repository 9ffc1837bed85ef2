/**
 * Holds a text with a cursor index, for reading characters at the cursor or relative to it.
 * Setting text drops one leading newline and resets the cursor to 0. The movers keep the cursor
 * within 0..length-1.
 */
public class txtbltString
{
	private String text;
	private int position;

	/**
	 * With no text set, every reader returns char 0 and the movers do nothing. With an empty
	 * text, getCurrChar and getCharOffset return char 0.
	 */
	public txtbltString()
	{
	}

	public txtbltString(String txt)
	{
		text=txt;
		if(text.length()>0&&text.substring(0,1).equals("\n"))
			text=text.substring(1);
		position=0;
	}

	public void increment()
	{
		if(text==null) return;
		if(position<text.length()-1) position++;
	}

	public void decrement()
	{
		if(text==null) return;
		if(position>0) position--;
	}

	public void increment(int amount)
	{
		if(text==null) return;
		position=position+amount;
		position=Math.min(text.length()-1,Math.max(0,position));
	}

	public void setText(String txt)
	{
		text=txt;
		if(text.length()>0&&text.substring(0,1).equals("\n"))
			text=text.substring(1);
		position=0; 
	}

	public String getText(){return text;}

	public char getCurrChar()
	{
		if(text==null||text.length()==0) return (char)0;
		return text.charAt(position);
	}

	public char getCharAt(int where)
	{
		if(text==null) return (char)0;
		// where is not clamped and must lie within 0..length-1.
		return text.charAt(where);
	}

	public char getCharOffset(int offset)
	{
		if(text==null||text.length()==0) return (char)0;
		int cur_pos=offset+position;
		// For example, text "abc" with the cursor at 1 and offset 5 clamps to index 2 and returns
		// 'c'.
		cur_pos=Math.min(text.length()-1,Math.max(0,cur_pos));
		return text.charAt(cur_pos);
	}
}
