/**
 * Node of a singly linked list of text lines, holding the line text, its length, its number, its
 * x/y position and a link to the next node.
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

	public txtblttxtline(txtblttxtline nxt,String str,int length,int number,int xpos,int ypos)
	{
		next=nxt;
		data=str;
		len=length;
		num=number;
		x=xpos;
		y=ypos;
	}
}
