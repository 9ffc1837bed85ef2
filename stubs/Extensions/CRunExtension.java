/*
 * Stand-in for the engine's runtime: the base of an extension object. The host sets ho and rh,
 * then calls createRunObject, and from then on the other entry points.
 */
package Extensions;

import Actions.CActExtension;
import Conditions.CCndExtension;
import Expressions.CValue;
import Objects.CHostObject;

import java.awt.Graphics2D;

public abstract class CRunExtension
{
	public CHostObject ho;
	public CRunHeader rh;

	public abstract void createRunObject();

	public abstract void action(int num, CActExtension act);

	public abstract boolean condition(int num, CCndExtension cnd);

	public abstract CValue expression(int num);

	public abstract void displayRunObject(Graphics2D g);
}
