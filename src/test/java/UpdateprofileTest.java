/*
 * Checks the profile page against a member row that is made fresh for each test. The form must
 * show the stored details escaped for a script string. A submit must update the row and end on the
 * member's home page. Values posted for one member must not show on another member's form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UpdateprofileTest extends SiteTestBase
{
	/**
	 * JUnit makes a new instance for each test, so every test gets its own login.
	 */
	String strlogin = uniqueLogin("upd");

	@Before
	public void addMember() throws Exception
	{
		addUser(strlogin, "pw", "blue");
		// The organisation name holds a quote, an ampersand and a closing script tag, so the
		// escaping of stored values can be checked.
		dbUpdate("update tblregistereduser set orgname=? where login=?", "O'Brien & Co </script>", strlogin);
	}

	@After
	public void removeMember() throws Exception
	{
		dbUpdate("delete from tblregistereduser where login=?", strlogin);
	}

	@Test
	public void formIsFilledWithStoredDetails() throws Exception
	{
		String strpage = get("RLUpdateprofile?us=" + strlogin + "&sid=s1").body();
		assertTrue(strpage.contains("function onLoad()"));
		assertTrue(strpage.contains("onLoad=\"onLoad()\""));
		assertTrue(strpage.contains("<form name=\"RLUpdateprofile\""));
		// The hidden field is expected to hold this fixed address, even though the test server
		// runs on a random port.
		assertTrue(strpage.contains("<input type=\"hidden\" name=\"javaipaddress\" value=\"localhost:8080\">"));
		assertTrue(strpage.contains("'txtfname':'Test'"));
		assertTrue(strpage.contains("'txtemail':'" + strlogin + "@example.org'"));
		assertTrue(strpage.contains("'optnaboutu':'Owner'"));
		// Inside the quoted string the four characters ', &, < and > must appear as \x27, \x26,
		// \x3c and \x3e.
		assertTrue(strpage.contains("'txtorgname':'O\\x27Brien \\x26 Co \\x3c/script\\x3e'"));
		// the HOME link keeps a Login ID that holds an &
		assertTrue(get("RLUpdateprofile?us=tom%26jerry&sid=s1").body().contains("<A href=RLhomepage?us=tom%26jerry&sid=s1>HOME</A>"));
	}

	@Test
	public void submitUpdatesTheRowAndOpensMemberHomePage() throws Exception
	{
		// The client follows the redirect, so uri() is the home page, and the session id s7 from
		// the post must be carried into it.
		HttpResponse<String> response = post("RLUpdateprofile", "javafunctionname", "submit", "javauserid", strlogin, "javasid", "s7", "javaref", "null",
			"javaipaddress", "localhost:8080", "optntitle", "Dr", "txtfname", "Newname", "txtsname", "User", "txtemail", "new@example.org",
			"txtpassword", "pw2", "txtrepassword", "pw2", "txtreminder", "green", "txtorgname", "Acme", "optnaboutu", "Manager",
			"optnmgt", "Others", "txtfuncother", "Quality", "rbtnnewmail", "N", "rbtnnews", "N");
		assertTrue(response.uri().toString().endsWith("/servlet/RLhomepage?us=" + strlogin + "&sid=s7"));
		assertTrue(response.body().contains("<a href=RLUpdateprofile?us=" + strlogin + "&sid=s7>"));
		assertEquals("Newname", dbValue("select firstname from tblregistereduser where login=?", strlogin));
		assertEquals("pw2", dbValue("select password from tblregistereduser where login=?", strlogin));
		assertEquals("Quality", dbValue("select mgtfunction from tblregistereduser where login=?", strlogin));
		// a ref to another site is not followed
		response = post("RLUpdateprofile", "javafunctionname", "submit", "javauserid", strlogin, "javasid", "s7", "javaref", "http://elsewhere.example/page",
			"optnaboutu", "Manager", "optnmgt", "Sales");
		assertTrue(response.uri().toString().endsWith("/servlet/RLhomepage?us=" + strlogin + "&sid=s7"));
	}

	@Test
	public void formShowsNothingOfAnotherMembersUpdate() throws Exception
	{
		// A second update for this member carries a marked password. The form opened afterwards
		// for a different login must show neither posted value.
		post("RLUpdateprofile", "javafunctionname", "submit", "javauserid", strlogin, "javasid", "s7", "javaref", "null", "txtfname", "Newname",
			"txtpassword", "pwSecond", "optnaboutu", "Manager", "optnmgt", "Sales");
		String strpage = get("RLUpdateprofile?us=someoneelse&sid=s8").body();
		assertFalse(strpage.contains("pwSecond"));
		assertFalse(strpage.contains("Newname"));
	}
}
