/*
 * Drives the registration servlet end to end: the form page, the login availability check, and a
 * submit that leads either back to the form or to the terms page. Agreeing to the terms stores the
 * user and writes a mail file. form builds a full submission as alternating names and values for
 * the instance's unique login, and with replaces values in such an array. Tests chain these with
 * hiddenFields to resubmit the terms page, and after each test the row and mail file for that
 * login are removed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class RegistrationTest extends SiteTestBase
{
	String strlogin = uniqueLogin("reg");

	@After
	public void removeMember() throws Exception
	{
		dbUpdate("delete from tblregistereduser where login=?", strlogin);
		new File(strlogin + ".txt").delete();
	}

	// the registration form as a user fills it in
	String[] form(String strfname)
	{
		// Position is Other with Buyer typed in txtprofother, so the stored position is expected
		// to be Buyer.
		return new String[] { "javafunctionname", "submit", "javaref", "null", "javaus", "null", "javasid", "null", "javaipaddress", "localhost:8080",
			"optntitle", "Ms", "txtfname", strfname, "txtmname", "", "txtsname", "Smith", "txtemail", strlogin + "@example.org",
			"txtphone", "", "txtlogin", strlogin, "txtpassword", "pw1", "txtrepassword", "pw1", "txtfax", "", "txtreminder", "blue",
			"txtforum", "", "txtorgname", "Acme", "optnorgactivity", "Trading", "optnManufacturer", "None", "optntrader", "Importer",
			"optnservice", "None", "optnprocessor", "None", "optnenduse", "Packaging", "txtroadd", "1 Road", "optnrocity", "Mumbai",
			"txtropin", "400001", "optnrostate", "Maharashtra", "optnrocountry", "India", "txtrophone", "", "txtrofax", "", "txturl", "",
			"txtfactadd", "", "optnfactcity", "Delhi", "txtfactpin", "", "optnfactstate", "Delhi", "optnfactcountry", "India",
			"txtfactphone", "", "txtfactfax", "", "txtproductsold", "PET", "txtproductbought", "", "optnaboutu", "Other",
			"txtprofother", "Buyer", "optnmgt", "Sales", "txtfuncother", "", "rbtnnewmail", "Y", "rbtnnews", "N", "rbtnuserpass", "Y" };
	}

	// the fields with the given name, value pairs changed
	static String[] with(String[] fields, String... changes)
	{
		// Steps by two over the names; each name matching a change takes that change's value, and
		// a change naming no field is ignored. The array is changed in place and also returned.
		for (int i = 0; i < fields.length; i += 2)
			for (int j = 0; j < changes.length; j += 2)
				if (fields[i].equals(changes[j]))
					fields[i + 1] = changes[j + 1];
		return fields;
	}

	@Test
	public void formShowsAllFields() throws Exception
	{
		String strpage = get("RLRegistration").body();
		assertTrue(strpage.contains("<form name=\"RLRegistration\" action=\"RLRegistration\" method=\"post\">"));
		for (String strname : new String[] { "txtlogin", "txtpassword", "optnaboutu", "txtprofother", "optnmgt", "txtfuncother", "rbtnuserpass", "javaipaddress" })
			assertTrue(strname, strpage.contains("name=\"" + strname + "\""));
	}

	@Test
	public void loginCheckSaysAvailableThenUsed() throws Exception
	{
		assertTrue(get("RLReglogincheck?us=" + strlogin).body().contains("<b>" + strlogin + "</b> is available for you."));
		addUser(strlogin, "pw", "blue");
		assertTrue(get("RLReglogincheck?us=" + strlogin).body().contains("<b>" + strlogin + "</b> is already used by somebody"));
	}

	@Test
	public void submitWithTakenLoginShowsFormAgain() throws Exception
	{
		addUser(strlogin, "pw", "blue");
		String strpage = post("RLRegistration", form("Alice")).body();
		// javaidcheck NA marks the login as taken, and the form comes back with the entered first
		// name carried in javafname.
		assertTrue(strpage.contains("document.RLRegistration.javaidcheck.value = 'NA';"));
		assertTrue(strpage.contains("name=\"txtlogin\""));
		assertTrue(strpage.contains("<input type=\"hidden\" name=\"javafname\" value=\"Alice\">"));
		assertFalse(strpage.contains("I agree"));
	}

	@Test
	public void submitThenAgreeRegistersTheUser() throws Exception
	{
		// the values travel through the terms page in hidden fields and must come back unchanged
		String strname = "Ann \"A&B\" <O'Hara>";
		String strpage = post("RLRegistration", form(strname)).body();
		assertTrue(strpage.contains("I agree"));
		// A marks the login as available on the terms page.
		assertTrue(strpage.contains("<input type=\"hidden\" name=\"javaidcheck\" value=\"A\">"));
		// a ref to another site is not where the OK button goes
		strpage = post("RLRegistration", with(hiddenFields(strpage), "javafunctionname", "agree", "javaref", "http://elsewhere.example/")).body();
		// Despite the outside ref, the OK button goes to the home page with only the new login.
		assertTrue(strpage.contains("top.location.href='RLhomepage?&amp;us=" + strlogin + "'"));
		// The name is HTML-escaped on the page but must be stored exactly as typed.
		assertTrue(strpage.contains("Ms Ann &quot;A&amp;B&quot; &lt;O&#39;Hara&gt; Smith, You are Successfully Registered."));
		assertEquals(strname, dbValue("select firstname from tblregistereduser where login=?", strlogin));
		assertEquals("Buyer", dbValue("select position from tblregistereduser where login=?", strlogin));
		assertEquals("pw1", dbValue("select password from tblregistereduser where login=?", strlogin));
		String strmail = new String(Files.readAllBytes(new File(strlogin + ".txt").toPath()), "UTF-8");
		assertTrue(strmail.contains("Your login name is: " + strlogin));
		assertTrue(strmail.contains("Your password is: pw1"));
	}

	@Test
	public void visitorsAtOnceKeepTheirOwnValues() throws Exception
	{
		String strother = uniqueLogin("reg");
		try
		{
			// a visitor posts the form with position Other: Buyer, then a member posts another with Manager
			String strpage = post("RLRegistration", form("Ann")).body();
			// The second submission uses another login, password and session so any leak into
			// later pages can be spotted; its response is not used.
			post("RLRegistration", with(form("Bea"), "txtlogin", strother, "txtpassword", "pwBea", "optnaboutu", "Manager", "javaus", "bea", "javasid", "sbea"));
			// a new visitor's form and menu hold nothing of them
			String strform = get("RLRegistration").body();
			assertFalse(strform.contains(strother));
			assertFalse(strform.contains("pwBea"));
			assertFalse(strform.contains("sbea"));
			// the first visitor agrees and is stored with the first visitor's position
			post("RLRegistration", with(hiddenFields(strpage), "javafunctionname", "agree"));
			assertEquals("Buyer", dbValue("select position from tblregistereduser where login=?", strlogin));
		}
		finally
		{
			// removeMember only knows strlogin, so the second login is deleted here.
			dbUpdate("delete from tblregistereduser where login=?", strother);
		}
	}

	@Test
	public void agreeThatCannotBeStoredSaysSoAndMailsNothing() throws Exception
	{
		// the terms agreed to twice: by then the Login ID is taken
		String[] fields = with(hiddenFields(post("RLRegistration", form("Ann")).body()), "javafunctionname", "agree");
		// The first agree stores the user, so the second, with the same fields, finds the Login ID
		// taken.
		post("RLRegistration", fields);
		assertTrue(post("RLRegistration", fields).body().contains("Your registration could not be completed"));
		// products sold longer than the database keeps
		removeMember();
		// PET and a space repeated 300 times is 1200 characters.
		String strpage = post("RLRegistration", with(fields, "javaprodsold", "PET ".repeat(300))).body();
		assertTrue(strpage.contains("Your registration could not be completed"));
		// dbValue gives null here because no row exists; no mail file may exist either.
		assertEquals(null, dbValue("select login from tblregistereduser where login=?", strlogin));
		assertFalse(new File(strlogin + ".txt").exists());
	}
}
