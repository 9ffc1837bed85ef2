/*
 * Stand-in for the engine's runtime: a value, a number or a string.
 */
package Expressions;

public class CValue
{
	private int number;
	private String text;

	public CValue(int number)
	{
		this.number = number;
	}

	public CValue(String text)
	{
		this.text = text;
	}

	public int getInt()
	{
		return number;
	}

	public String getString()
	{
		return text;
	}

	public String toString()
	{
		return text != null ? text : String.valueOf(number);
	}
}
