/*
 * Stand-in for the engine's runtime: the parameters of one action, as the event gave them.
 */
package Actions;

import Extensions.CRunHeader;

public class CActExtension
{
	private Object[] params;

	public CActExtension(Object... params)
	{
		this.params = params;
	}

	public int getParamExpression(CRunHeader rh, int index)
	{
		return (Integer)params[index];
	}

	public String getParamExpString(CRunHeader rh, int index)
	{
		return (String)params[index];
	}

	public String getParamFilename(CRunHeader rh, int index)
	{
		return (String)params[index];
	}
}
