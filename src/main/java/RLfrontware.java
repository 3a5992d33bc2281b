/*
 * Builds one row of navigation links in three wrappers: a menu div, a right-aligned top bar table
 * and a small centred footer paragraph. Each wrapper delegates to links, which picks the visitor
 * or member set from the user id and adds the URL-encoded user and session ids to member links.
 */
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The site's menu, top bar and footer links for the servlets' pages.
 */
public class RLfrontware
{
	public String menu_layer(String struserid, String strsessionid, String stripaddress)
	{
		return "<div id=\"menulayer\" class=\"menu\">" + links(struserid, strsessionid, null, stripaddress) + "</div>";
	}

	public String showtopbar(String struserid, String strsessionid, String refpage, String stripaddress)
	{
		return "<table width=760 border=0 cellspacing=0 cellpadding=5><tr><td align=right><font face=\"Arial, Verdana, Helvetica, sans-serif\" size=2>"
			+ links(struserid, strsessionid, refpage, stripaddress) + "</font></td></tr></table>";
	}

	public String footerlink(String struserid, String strsessionid, String stripaddress)
	{
		return "<p align=center><font face=\"Arial, Verdana, Helvetica, sans-serif\" size=1>" + links(struserid, strsessionid, null, stripaddress) + "</font></p>";
	}

	// Home, then Logout and Update profile for a user or Login for a visitor, then Register
	private String links(String struserid, String strsessionid, String refpage, String stripaddress)
	{
		String strbase = (stripaddress == null || stripaddress.equals("")) ? "" : "http://" + stripaddress + "/servlet/";
		StringBuffer strbuffer = new StringBuffer();
		// Only a null or empty user id counts as a visitor; refpage is added, encoded, to the
		// Login link only when it is not null.
		if (struserid == null || struserid.equals(""))
		{
			strbuffer.append("<a href=\"" + strbase + "RLhomepage\">Home</a> | ");
			strbuffer.append("<a href=\"" + strbase + "RLlogin" + (refpage == null ? "" : "?ref=" + encode(refpage)) + "\">Login</a> | ");
		}
		else
		{
			// &amp; keeps the ampersand valid inside the HTML attribute; the browser sends a plain
			// &.
			String strparams = "?us=" + encode(struserid) + "&amp;sid=" + encode(strsessionid);
			strbuffer.append("<a href=\"" + strbase + "RLhomepage" + strparams + "\">Home</a> | ");
			// Logout carries no user or session id.
			strbuffer.append("<a href=\"" + strbase + "RLhomepage?eid=1\">Logout</a> | ");
			strbuffer.append("<a href=\"" + strbase + "RLUpdateprofile" + strparams + "\">Update profile</a> | ");
		}
		strbuffer.append("<a href=\"" + strbase + "RLRegistration\">Register</a>");
		return strbuffer.toString();
	}

	private static String encode(String strvalue)
	{
		try
		{
			// A null value becomes an empty parameter; UTF-8 is a charset every Java platform must
			// support, so the catch is not reached in practice.
			return URLEncoder.encode(strvalue == null ? "" : strvalue, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			return "";
		}
	}
}
