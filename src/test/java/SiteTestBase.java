/*
 * Gives all site tests one Jetty server, started lazily, and one HTTP client, with helpers to send
 * GET and form POST requests, read back a page's hidden fields, and read or change rows over JDBC.
 * Tests call get or post, which start the server on first use, and then check the pages and the
 * database.
 */
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web app as web.xml maps it on a free port, once for all tests, and sends it requests as a browser does.
 */
public abstract class SiteTestBase
{
	static String strbase;
	/**
	 * The client follows redirects, so a response's uri() is the page it finally reached, and its
	 * cookie manager keeps cookies between requests and between tests.
	 */
	static final HttpClient client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).cookieHandler(new java.net.CookieManager()).build();

	static synchronized String site() throws Exception
	{
		// strbase is set only after start() returns, so a failed start leaves it null and the next
		// call tries again.
		if (strbase == null)
		{
			// Port 0 lets the system choose a free port, which is read back from the first
			// connector once the server is up.
			Server server = new Server(0);
			WebAppContext context = new WebAppContext("webpages", "/");
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
			strbase = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/servlet/";
		}
		return strbase;
	}

	static HttpResponse<String> get(String strpath) throws Exception
	{
		return client.send(HttpRequest.newBuilder(URI.create(site() + strpath)).build(), HttpResponse.BodyHandlers.ofString());
	}

	// posts name, value, name, value, ... as a form does
	static HttpResponse<String> post(String strpath, String... fields) throws Exception
	{
		StringBuffer strbody = new StringBuffer();
		// Fields must come in pairs, because an odd count makes fields[i + 1] throw. For example,
		// ("a b", "x&y") becomes a+b=x%26y.
		for (int i = 0; i < fields.length; i += 2)
			strbody.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append("=").append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		return client.send(HttpRequest.newBuilder(URI.create(site() + strpath)).header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(strbody.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}

	// the name, value pairs of a page's hidden fields, as a browser posts them back
	static String[] hiddenFields(String strpage)
	{
		// The pattern needs type, name and value in this order with double quotes, so inputs
		// written any other way are skipped.
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(strpage);
		java.util.List<String> fields = new java.util.ArrayList<String>();
		while (m.find())
		{
			fields.add(m.group(1));
			// &amp; is undone last, so a value written as &amp;lt; comes back as &lt; and not as
			// <.
			fields.add(m.group(2).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		return fields.toArray(new String[0]);
	}

	static Connection db()
	{
		return RLAglobalconstants.getConnection();
	}

	// one value of the first row that the query finds, or null
	static String dbValue(String strquery, String... params) throws Exception
	{
		try (Connection conn = db(); PreparedStatement pstmt = conn.prepareStatement(strquery))
		{
			for (int i = 0; i < params.length; i++)
				pstmt.setString(i + 1, params[i]);
			ResultSet rs = pstmt.executeQuery();
			// Only the first column of the first row is read.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static void dbUpdate(String strquery, String... params) throws Exception
	{
		try (Connection conn = db(); PreparedStatement pstmt = conn.prepareStatement(strquery))
		{
			for (int i = 0; i < params.length; i++)
				pstmt.setString(i + 1, params[i]);
			pstmt.executeUpdate();
		}
	}

	// a member with the given login, password and reminder word
	static void addUser(String strlogin, String strpassword, String strreminder) throws Exception
	{
		// Deleting first lets the same login be added again without leaving two rows.
		dbUpdate("delete from tblregistereduser where login=?", strlogin);
		dbUpdate("insert into tblregistereduser (gender, firstname, surname, email, login, password, reminder, position, mgtfunction) values ('Mr', 'Test', 'User', ?, ?, ?, ?, 'Owner', 'Sales')",
			strlogin + "@example.org", strlogin, strpassword, strreminder);
	}

	static String uniqueLogin(String strprefix)
	{
		// The nanosecond clock is cut to eight decimal digits and written in base 36, which adds
		// at most six characters to the prefix.
		return strprefix + Long.toString(System.nanoTime() % 100000000L, 36);
	}
}
