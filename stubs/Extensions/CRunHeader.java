/*
 * Stand-in for the engine's runtime: the frame being run (rh), with the window's scroll position.
 */
package Extensions;

public class CRunHeader
{
	public int rhWindowX, rhWindowY;
}
