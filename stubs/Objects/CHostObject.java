/*
 * Stand-in for the engine's runtime: the host's side of one object (ho), through which the object
 * reads expression parameters and files, pauses the host, triggers its own conditions and asks to
 * be drawn again. The host fills the public fields.
 */
package Objects;

import Conditions.CCndExtension;
import Expressions.CValue;
import Extensions.CRunExtension;
import Services.CFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import javax.swing.JFrame;

public class CHostObject extends CObject
{
	public CRunExtension ext;
	/** The parameters of the expression being evaluated, in order. */
	public List<Object> expParams = new ArrayList<Object>();
	/** Where file names are looked up first (the events file's folder); null for none. */
	public File folder;
	public JFrame frame;
	public boolean paused;
	/** Runs the event of a condition that the object triggered and that was true. */
	public IntConsumer events = num -> {};
	/** Draws the frame again. */
	public Runnable repaint = () -> {};

	public CValue getExpParam()
	{
		Object param = expParams.remove(0);
		return param instanceof String ? new CValue((String)param) : new CValue((Integer)param);
	}

	/** The path of a file of that name in the host's folder, null when there is none. */
	public String getFile(String name)
	{
		File file = new File(folder, name);
		return folder != null && !new File(name).isAbsolute() && file.isFile() ? file.getPath() : null;
	}

	public CFile openHFile(String name) throws IOException
	{
		String path = getFile(name);
		return new CFile(path != null ? path : name);
	}

	public void closeHFile(CFile file) throws IOException
	{
		file.close();
	}

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
		repaint.run();
	}

	public JFrame getJFrame()
	{
		return frame;
	}

	/** Asks the object's condition num and, when true, runs its event. */
	public void trigger(int num)
	{
		if(ext.condition(num, new CCndExtension()))
			events.accept(num);
	}

	public void redraw()
	{
		if(!paused)
			repaint.run();
	}
}
