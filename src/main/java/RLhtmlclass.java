/*
 * Produces HTML as strings for the servlets: the contents of files under webpages/htmlfiles, and
 * form, hidden input, table, row, cell, text box, password and image-link tags. Attribute values
 * pass through escape, and attr drops an attribute whose value is null or empty, so callers pass
 * empty strings for attributes they do not want. Any strextra text is appended as given after a
 * space; the end-tag methods and html_Space ignore it.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * HTML tags for the servlets, and the pages of webpages/htmlfiles/ that they splice in.
 */
public class RLhtmlclass
{
	// the text of webpages/htmlfiles/<strname>, empty when it cannot be read
	public String html_SendFile(String strname)
	{
		try
		{
			// The path is relative to the working directory, so the server must run from the
			// directory that holds webpages; the bytes are decoded as UTF-8.
			return new String(Files.readAllBytes(Paths.get("webpages", "htmlfiles", strname)), StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			System.out.println("html_SendFile " + strname + " : " + e.getMessage());
			// A missing or unreadable file yields an empty string, so the page just lacks that
			// part instead of failing.
			return "";
		}
	}

	public String html_FormStart(String strname, String straction, String strmethod, String strextra)
	{
		return "<form name=\"" + strname + "\" action=\"" + straction + "\" method=\"" + strmethod + "\"" + extra(strextra) + ">";
	}

	// a hidden field whose value posts back as it was given
	public String html_JAVAVARIABLE(String strname, String strvalue, String strextra)
	{
		// String.valueOf turns a null value into the text null, which then posts back as that
		// word; escaping lets the browser restore the exact text, so A&B is written A&amp;B and
		// posts as A&B.
		return "<input type=\"hidden\" name=\"" + strname + "\" value=\"" + escape(String.valueOf(strvalue)) + "\"" + extra(strextra) + ">";
	}

	public String html_TableStart(String strborder, String strcellspacing, String strcellpadding, String strbgcolor, String strwidth, String strheight, String strextra)
	{
		return "<table" + attr("border", strborder) + attr("cellspacing", strcellspacing) + attr("cellpadding", strcellpadding)
			+ attr("bgcolor", strbgcolor) + attr("width", strwidth) + attr("height", strheight) + extra(strextra) + ">";
	}

	public String html_TableEnd(String strextra)
	{
		return "</table>";
	}

	public String html_Tr(String stralign, String strvalign, String strbgcolor, boolean nowrap, String strextra)
	{
		return "<tr" + attr("align", stralign) + attr("valign", strvalign) + attr("bgcolor", strbgcolor) + (nowrap ? " nowrap" : "") + extra(strextra) + ">";
	}

	public String html_TrEnd(String strextra)
	{
		return "</tr>";
	}

	public String html_Td(String stralign, String strvalign, String strbgcolor, boolean nowrap, String strwidth, String strheight, String strcolspan, String strrowspan, String strextra)
	{
		return "<td" + attr("align", stralign) + attr("valign", strvalign) + attr("bgcolor", strbgcolor) + (nowrap ? " nowrap" : "")
			+ attr("width", strwidth) + attr("height", strheight) + attr("colspan", strcolspan) + attr("rowspan", strrowspan) + extra(strextra) + ">";
	}

	public String html_TdEnd(String strextra)
	{
		return "</td>";
	}

	public String html_Space(int count, String strextra)
	{
		StringBuffer strbuffer = new StringBuffer();
		// A count of zero or less gives an empty string.
		for (int i = 0; i < count; i++)
			strbuffer.append("&nbsp;");
		return strbuffer.toString();
	}

	public String html_InputTextBox(String strname, int size, String strvalue, int maxlength, String strclass, String strextra)
	{
		// Unlike the optional attributes, size, maxlength and value are always written, value
		// being empty for null.
		return "<input type=\"text\" name=\"" + strname + "\" size=\"" + size + "\" maxlength=\"" + maxlength + "\" value=\"" + escape(strvalue) + "\""
			+ attr("class", strclass) + extra(strextra) + ">";
	}

	public String html_InputTypePassword(String strname, String strsize, String strvalue, int maxlength, String strextra)
	{
		return "<input type=\"password\" name=\"" + strname + "\"" + attr("size", strsize) + " maxlength=\"" + maxlength + "\" value=\"" + escape(strvalue) + "\"" + extra(strextra) + ">";
	}

	public String html_AnchorImageLink(String strsrc, String stralt, String strborder, String strwidth, String strheight, String strhspace,
			String strvspace, String stralign, String strname, String strhref, String strextra)
	{
		// A null or empty border becomes 0, so linked images have no border unless one is given.
		return "<a href=\"" + strhref + "\"" + attr("name", strname) + "><img src=\"" + strsrc + "\"" + attr("alt", stralt) + " border=\"" + (isEmpty(strborder) ? "0" : strborder) + "\""
			+ attr("width", strwidth) + attr("height", strheight) + attr("hspace", strhspace) + attr("vspace", strvspace) + attr("align", stralign) + extra(strextra) + "></a>";
	}

	private static boolean isEmpty(String strvalue)
	{
		return strvalue == null || strvalue.equals("");
	}

	// an attribute, left out when its value is empty
	private static String attr(String strname, String strvalue)
	{
		return isEmpty(strvalue) ? "" : " " + strname + "=\"" + escape(strvalue) + "\"";
	}

	private static String extra(String strextra)
	{
		return isEmpty(strextra) ? "" : " " + strextra;
	}

	private static String escape(String strvalue)
	{
		if (strvalue == null)
			return "";
		// & is replaced first so the ampersands of the later entities are not escaped again;
		// <O'Hara> becomes &lt;O&#39;Hara&gt;.
		return strvalue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
