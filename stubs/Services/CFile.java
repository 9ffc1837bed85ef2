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

	/** The next line without its line end; null at the end. */
	public String readAStringEOL() throws IOException
	{
		return reader.readLine();
	}

	public void close() throws IOException
	{
		reader.close();
	}
}
