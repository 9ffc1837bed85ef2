/*
 * Stand-in for the engine's runtime: a text file read line by line.
 */
package Services;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CFile
{
	private BufferedReader reader;

	public CFile(String path) throws IOException
	{
		reader = new BufferedReader(new FileReader(path));
	}

	/** The next line without its line end; null, and the file closed, at the end. */
	public String readAStringEOL() throws IOException
	{
		String line = reader.readLine();
		if(line == null)
			close();
		return line;
	}

	public void close() throws IOException
	{
		reader.close();
	}
}
