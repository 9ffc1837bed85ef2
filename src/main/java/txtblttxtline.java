/**
 * This is a node of a singly linked list, and a null next ends it. num is the 1-based number that
 * GetLine matches.
 */
public class txtblttxtline
{
	txtblttxtline next;
	String data;
	int len;
	int num;
	int x,y;

	public txtblttxtline()
	{
	}

	public txtblttxtline(txtblttxtline nxt,String str,int l,int n,int ipos,int jpos)
	{
		next=nxt;
		data=str;
		len=l;
		num=n;
		x=ipos;
		y=jpos;
	}
}
