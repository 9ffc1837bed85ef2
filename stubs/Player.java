/*
 * Stand-in for the engine's runtime: the host's part and the program's start. It reads an events
 * file, creates the text object, runs its actions, conditions and expressions, runs the lines
 * given for the conditions the object triggers, and shows the frame in a window or writes one
 * frame to a PNG file.
 *
 *   java -cp target/classes Player EVENTS [OUT.png]
 */
import Actions.CActExtension;
import Conditions.CCndExtension;
import Expressions.CValue;
import Extensions.CRunHeader;
import Objects.CHostObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Player
{
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|\\S+");

	CHostObject ho = new CHostObject();
	CRunHeader rh = new CRunHeader();
	CRuntxtblt object;
	int width = 640, height = 480;
	String name = "events";
	private Map<Integer, List<Runnable>> handlers = new HashMap<Integer, List<Runnable>>();

	Player()
	{
		ho.events = num -> handlers.getOrDefault(num, List.of()).forEach(Runnable::run);
	}

	public static void main(String[] args) throws Exception
	{
		if(args.length < 1)
		{
			System.err.println("usage: java -cp target/classes Player EVENTS [OUT.png]");
			System.exit(2);
		}
		Player player = new Player();
		player.name = args[0];
		player.ho.folder = new File(args[0]).getAbsoluteFile().getParentFile();
		List<String> lines = Files.readAllLines(new File(args[0]).toPath());
		if(args.length > 1)
		{
			player.runAll(lines);
			ImageIO.write(player.draw(), "png", new File(args[1]));
			System.exit(0);
		}
		SwingUtilities.invokeAndWait(() -> player.show(lines));
	}

	/** Shows the window, runs the events with it as the dialogs' owner, then sizes it. */
	void show(List<String> lines)
	{
		JFrame frame = new JFrame(name);
		JPanel panel = new JPanel()
		{
			private BufferedImage image;

			protected void paintComponent(Graphics g)
			{
				// While the host is paused the last frame stays.
				if(image == null || !ho.paused)
					image = draw();
				g.drawImage(image, 0, 0, null);
			}
		};
		ho.frame = frame;
		ho.repaint = panel::repaint;
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(panel);
		panel.setPreferredSize(new Dimension(width, height));
		frame.pack();
		frame.setVisible(true);
		runAll(lines);
		panel.setPreferredSize(new Dimension(width, height));
		frame.pack();
	}

	void runAll(List<String> lines)
	{
		for(int i = 0; i < lines.size(); i++)
			run(lines.get(i), i + 1);
	}

	/** Runs one line of the events file; a bad line is reported with its number and ends the player. */
	void run(String line, int number)
	{
		try
		{
			Matcher m = WORD.matcher(line);
			if(!m.find() || m.group().startsWith("#"))
				return;
			String word = m.group();
			if(word.equals("on") && m.find())
			{
				int num = Number(m.group());
				String handler = line.substring(m.end()).trim();
				handlers.computeIfAbsent(num, n -> new ArrayList<Runnable>()).add(() -> run(handler, number));
				return;
			}
			List<Object> words = new ArrayList<Object>();
			while(m.find())
				words.add(m.group(1) != null ? m.group(1) : Number(m.group()));
			Object[] params = words.subList(Math.min(1, words.size()), words.size()).toArray();
			switch(word)
			{
			case "window":
				width = (Integer)words.get(0);
				height = (Integer)words.get(1);
				rh.rhWindowX = words.size() > 2 ? (Integer)words.get(2) : 0;
				rh.rhWindowY = words.size() > 3 ? (Integer)words.get(3) : 0;
				break;
			case "object":
				create((Integer)words.get(0), (Integer)words.get(1), (Integer)words.get(2), (Integer)words.get(3));
				break;
			case "action":
				action((Integer)words.get(0), params);
				break;
			case "condition":
				System.out.println("condition " + words.get(0) + ": " + condition((Integer)words.get(0)));
				break;
			case "expression":
				System.out.println("expression " + words.get(0) + ": " + expression((Integer)words.get(0), params));
				break;
			default:
				throw new IllegalArgumentException("unknown word: " + word);
			}
		}
		catch(RuntimeException e)
		{
			System.err.println(name + ":" + number + ": " + e.getMessage());
			System.exit(1);
		}
	}

	/** A number, decimal or 0x hex. */
	private static int Number(String word)
	{
		try
		{
			return word.startsWith("0x") ? Integer.parseUnsignedInt(word.substring(2), 16) : Integer.parseInt(word);
		}
		catch(NumberFormatException e)
		{
			throw new IllegalArgumentException("bad number: " + word);
		}
	}

	void create(int x, int y, int w, int h)
	{
		ho.hoX = x;
		ho.hoY = y;
		ho.hoImgWidth = w;
		ho.hoImgHeight = h;
		object = new CRuntxtblt();
		object.ho = ho;
		object.rh = rh;
		ho.ext = object;
		object.createRunObject();
	}

	void action(int num, Object... params)
	{
		object.action(num, new CActExtension(params));
	}

	boolean condition(int num)
	{
		return object.condition(num, new CCndExtension());
	}

	CValue expression(int num, Object... params)
	{
		ho.expParams = new ArrayList<Object>(List.of(params));
		return object.expression(num);
	}

	/** One frame: the object drawn on white. */
	BufferedImage draw()
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, width, height);
		if(object != null)
			object.displayRunObject(g);
		g.dispose();
		return image;
	}
}
