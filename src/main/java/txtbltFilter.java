/*
 * Swing file chooser filter built from a "|"-separated list of description and pattern pairs. The
 * constructor cuts each pattern down to its extension, and accept compares file names against
 * those extensions.
 */
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

public class txtbltFilter extends FileFilter
{
	public txtbltFilter(String filterTxt)
	{
		StringTokenizer st;
		int size;

		st=new StringTokenizer(filterTxt,"|");
		// Tokens alternate description and pattern, so "Text|*.txt" gives one filter, cut from its
		// first dot to ".txt". Keeping at least one slot lets accept still run its loop.
		size=st.countTokens()/2;

		if(size<=0) size=1;
		filters=new String[size];
		descrip=filterTxt;

		for(int i=0;i<size;i++)
		{
			try
			{
				st.nextToken();
				filters[i]=st.nextToken();
				if(filters[i].indexOf(".")>=0)
				{
					filters[i]=filters[i].substring(filters[i].indexOf("."));
				}
			}
			catch(Exception e)
			{
				filters[i]="";
			}
		}
	}

	public boolean accept(File f)
	{
		for(int i=0;i<filters.length;i++)
		{
			if(f.isDirectory()) return true;
			if(!filters[i].equals("")&&f.toString().endsWith(filters[i])) return true;
			if(filters[i].equals(".*")) return true;
		}
		return false;
	}

	private String descrip;
	private String[] filters;
	public String getDescription(){return descrip;}
}
