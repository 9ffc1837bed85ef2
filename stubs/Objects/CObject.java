/*
 * Stand-in for the engine's runtime: an object's place and size in the frame.
 */
package Objects;

public class CObject
{
	public int hoX, hoY, hoImgWidth, hoImgHeight;
	public CSprite ros = new CSprite();

	public static class CSprite
	{
		public int rsEffectParam;
	}
}
