/*
 * Runs the dialogs of actions 54 and 55 for real: answer starts the action on a second thread,
 * finds the dialog it shows and approves or cancels its chooser on the Swing event thread. The
 * tests then read expression 0 or the written file, and each expects the host to be unpaused once
 * the action returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The open and save dialogs of actions 54 and 55, answered from the test (needs a display). */
public class DialogTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	Player p = new Player();

	@Before
	public void create()
	{
		p.create(0, 0, 100, 50);
		p.action(0, "before");
	}

	/** Runs the action with its dialog in the folder, then approves the file, or cancels for null. */
	void answer(int action, File file) throws Exception
	{
		// The action gets its own thread so this one stays free to find and answer the dialog;
		// join below waits for it to finish.
		Thread thread = new Thread(() -> p.action(action, "Title", "Text files|*.txt", 0, 0, dir.getRoot().getPath()));
		thread.start();
		JFileChooser chooser = null;
		// Polls every 50 ms; if no dialog ever shows, the test's 30-second timeout ends the wait.
		while(chooser == null)
		{
			Thread.sleep(50);
			for(Window window : Window.getWindows())
				if(window.isShowing() && window instanceof JDialog)
					chooser = (JFileChooser)((JDialog)window).getContentPane().getComponent(0);
		}
		JFileChooser shown = chooser;
		SwingUtilities.invokeAndWait(() -> {
			if(file == null)
				shown.cancelSelection();
			else
			{
				shown.setSelectedFile(file);
				shown.approveSelection();
			}
		});
		thread.join();
		// The host must be unpaused again after the action, so that it draws once more.
		assertFalse(p.ho.paused);
	}

	@Test(timeout = 30000)
	public void openLoadsTheChosenFile() throws Exception
	{
		File file = dir.newFile("a.txt");
		Files.writeString(file.toPath(), "chosen");
		answer(54, file);
		assertEquals("chosen", p.expression(0).getString());
	}

	@Test(timeout = 30000)
	public void cancelLeavesTheText() throws Exception
	{
		answer(54, null);
		assertEquals("before", p.expression(0).getString());
	}

	@Test(timeout = 30000)
	public void saveWritesTheChosenFile() throws Exception
	{
		File file = new File(dir.getRoot(), "b.txt");
		answer(55, file);
		assertEquals("before", Files.readString(file.toPath()));
	}
}
