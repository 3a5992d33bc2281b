/*
 * Exercises login, password reminder and logout through the RLlogin and RLhomepage servlets.
 * Before each test it adds a member with a unique login, password Secret1 and reminder word blue,
 * and afterwards it deletes the row and any mail file named after the login. The reminder tests
 * read that file to see what was mailed. Redirect targets are checked on the final response URI
 * after post follows them.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoginTest extends SiteTestBase
{
	/**
	 * A field initialiser: JUnit 4 makes a new instance for each test method, so each test gets a
	 * fresh login.
	 */
	String strlogin = uniqueLogin("login");

	@Before
	public void addMember() throws Exception
	{
		addUser(strlogin, "Secret1", "blue");
	}

	@After
	public void removeMember() throws Exception
	{
		dbUpdate("delete from tblregistereduser where login=?", strlogin);
		// Mail for a login is expected in <login>.txt in the working directory, which the reminder
		// tests read.
		new File(strlogin + ".txt").delete();
	}

	@Test
	public void rightPairOnLoginPageOpensMemberHomePage() throws Exception
	{
		assertTrue(get("RLlogin").body().contains("name=\"txtlogin\""));
		HttpResponse<String> response = post("RLlogin", "javafunctionname", "login", "txtlogin", strlogin, "txtpassword", "Secret1", "javaref", "null");
		// The session id is generated, so any non-empty value is accepted.
		assertTrue(response.uri().toString().matches(".*/servlet/RLhomepage\\?us=" + strlogin + "&sid=.+"));
		assertTrue(response.body().contains("<a href=RLUpdateprofile?us=" + strlogin + "&sid="));
	}

	@Test
	public void rightPairWithRefGoesBackToRef() throws Exception
	{
		HttpResponse<String> response = post("RLlogin", "javafunctionname", "login", "txtlogin", strlogin, "txtpassword", "Secret1", "javaref", "RLhomepage?cid=1");
		// The member's us and sid are appended after the ref's own query, as in
		// RLhomepage?cid=1&us=<login>&sid=...
		assertTrue(response.uri().toString().matches(".*/servlet/RLhomepage\\?cid=1&us=" + strlogin + "&sid=.+"));
		// a ref to another site is not followed: the member home page opens instead
		response = post("RLlogin", "javafunctionname", "login", "txtlogin", strlogin, "txtpassword", "Secret1", "javaref", "http://elsewhere.example/page?a=1");
		assertTrue(response.uri().toString().matches(".*/servlet/RLhomepage\\?us=" + strlogin + "&sid=.+"));
	}

	@Test
	public void registerLinkPassesTheRefOnWhole() throws Exception
	{
		String strpage = get("RLlogin?ref=" + URLEncoder.encode("RLsearchpage?q=PET film", "UTF-8")).body();
		// The ref is passed on encoded again, so its ? and = stay inside the ref parameter instead
		// of splitting it.
		assertTrue(strpage.contains("<a href=RLRegistration?ref=RLsearchpage%3Fq%3DPET+film>register now</a>"));
	}

	@Test
	public void wrongPairOnLoginPageSaysDoNotMatch() throws Exception
	{
		// the password is compared case by case
		HttpResponse<String> response = post("RLlogin", "javafunctionname", "login", "txtlogin", strlogin, "txtpassword", "secret1", "javaref", "null");
		// A wrong pair ends on the login page rather than the home page.
		assertTrue(response.uri().toString().contains("/servlet/RLlogin"));
		assertTrue(response.body().contains("Your Login ID and Password do not match"));
	}

	@Test
	public void anotherVisitorSeesNothingOfAFailedLogin() throws Exception
	{
		// two browsers of their own, without cookies; the first does not follow the redirect
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(site() + "RLlogin")).header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("javafunctionname=login&txtlogin=" + strlogin + "&txtpassword=wrong&javaref=null")).build(), HttpResponse.BodyHandlers.ofString());
		String strpage = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(site() + "RLlogin")).build(), HttpResponse.BodyHandlers.ofString()).body();
		// The second visitor's page must show neither the first visitor's login nor the mismatch
		// message.
		assertFalse(strpage.contains(strlogin));
		assertFalse(strpage.contains("do not match"));
	}

	@Test
	public void homePageLoginBox() throws Exception
	{
		// The home page's login box uses its own field names, txthomelogin and txthomepassword.
		String strpage = post("RLhomepage", "javafunctionname", "login", "txthomelogin", strlogin, "txthomepassword", "Secret1", "javaref", "null").body();
		assertTrue(strpage.contains("<a href=RLUpdateprofile?us=" + strlogin + "&sid="));
		strpage = post("RLhomepage", "javafunctionname", "login", "txthomelogin", strlogin, "txthomepassword", "wrong", "javaref", "null").body();
		assertTrue(strpage.contains("alert('Your login ID and password doesnot match. Please try again');"));
		assertTrue(strpage.contains("name=\"txthomelogin\""));
	}

	@Test
	public void reminderWordThatMatchesMailsThePassword() throws Exception
	{
		// The email step asks for the reminder word and carries the login on in its hidden fields.
		String strpage = post("RLlogin", "javafunctionname", "email", "txtlogin", strlogin, "javaref", "null").body();
		assertTrue(strpage.contains("name=\"txtreminder\""));
		// Only the form is searched for hidden fields, so inputs before it are ignored.
		String strform = strpage.substring(strpage.indexOf("<form"));
		String[] fields = hiddenFields(strform);
		String[] request = java.util.Arrays.copyOf(fields, fields.length + 2);
		request[fields.length] = "txtreminder";
		request[fields.length + 1] = "blue";
		// Switches the copied function name to emailcheck; this relies on it being the value of
		// the first hidden pair.
		request[1] = "emailcheck";
		strpage = post("RLlogin", request).body();
		assertTrue(strpage.contains("Your Password has been mailed to you"));
		String strmail = new String(Files.readAllBytes(new File(strlogin + ".txt").toPath()), "UTF-8");
		// The expected recipient is the login at example.org.
		assertTrue(strmail.contains("To: " + strlogin + "@example.org"));
		assertTrue(strmail.contains("Your password is: Secret1"));
	}

	@Test
	public void reminderWordThatDoesNotMatchSaysSo() throws Exception
	{
		// Posts the login directly as javaname, the field the emailcheck step reads.
		String strpage = post("RLlogin", "javafunctionname", "emailcheck", "javaname", strlogin, "txtreminder", "green", "javaref", "null").body();
		assertTrue(strpage.contains("Your login name and reminder word do not match"));
		// No mail file is written when the word does not match.
		assertFalse(new File(strlogin + ".txt").exists());
	}

	@Test
	public void logoutShowsVisitorPage() throws Exception
	{
		// eid=1 logs out even though us and sid are given, so the visitor page is shown.
		String strpage = get("RLhomepage?eid=1&us=" + strlogin + "&sid=s1").body();
		assertTrue(strpage.contains("name=\"txthomelogin\""));
		assertFalse(strpage.contains("RLUpdateprofile?us="));
	}
}
