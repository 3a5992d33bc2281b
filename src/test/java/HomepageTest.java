/*
 * Checks the home page servlet over HTTP against a live database. It covers which expert topics
 * are listed, which links and login box visitors and members see, the one tblactivity_site row
 * each request writes, and that concurrent requests do not mix. The two topics are inserted once
 * for the class and deleted after it, named with uniqueLogin so repeated runs do not collide. The
 * last two tests call RLAglobalconstants directly, one counting open file descriptors and one
 * breaking the settings file and restoring it in finally.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HomepageTest extends SiteTestBase
{
	static final String strshown = "Shown topic " + uniqueLogin("t");
	static final String strhidden = "Hidden topic " + uniqueLogin("t");

	@BeforeClass
	public static void addTopics() throws Exception
	{
		// Both topics are started, but only the first is flagged for the home page, so the hidden
		// one differs from it only in FORHOMEPAGE_YN.
		dbUpdate("insert into tblexperttopic (DESCRIPTIONFORHOMEPAGE, START_YN, FORHOMEPAGE_YN) values (?, 'Y', 'Y'), (?, 'Y', 'N')", strshown, strhidden);
	}

	@AfterClass
	public static void removeTopics() throws Exception
	{
		dbUpdate("delete from tblexperttopic where DESCRIPTIONFORHOMEPAGE in (?, ?)", strshown, strhidden);
	}

	@Test
	public void visitorSeesLoginBoxAndHomePageTopics() throws Exception
	{
		String strpage = get("RLhomepage").body();
		String strid = dbValue("select PKRIDTBLEXPERTTOPIC from tblexperttopic where DESCRIPTIONFORHOMEPAGE=?", strshown);
		assertTrue(strpage.contains("name=\"txthomelogin\""));
		assertTrue(strpage.contains("name=\"txthomepassword\""));
		assertTrue(strpage.contains(strshown));
		// A visitor's topic link carries empty us and sid values alongside the topic's key.
		assertTrue(strpage.contains("<a href=RLExpert?us=&sid=&eid=" + strid + ">"));
		assertFalse(strpage.contains(strhidden));
		// RLhomepage?eid=1 is the logout link, which only members get.
		assertFalse(strpage.contains("RLhomepage?eid=1"));
	}

	@Test
	public void memberSeesLogoutUpdateProfileAndExpertLinks() throws Exception
	{
		String strpage = get("RLhomepage?us=bob&sid=s42").body();
		String strid = dbValue("select PKRIDTBLEXPERTTOPIC from tblexperttopic where DESCRIPTIONFORHOMEPAGE=?", strshown);
		assertTrue(strpage.contains("<a href=\"RLhomepage?eid=1\">"));
		assertTrue(strpage.contains("<a href=RLUpdateprofile?us=bob&sid=s42>"));
		assertTrue(strpage.contains("<a href=RLExpert?us=bob&sid=s42&eid=" + strid + ">"));
		assertTrue(strpage.contains(strshown));
		assertFalse(strpage.contains("name=\"txthomelogin\""));
	}

	@Test
	public void everyRequestAddsOneActivityRow() throws Exception
	{
		String strsid = uniqueLogin("sid");
		get("RLhomepage?us=carol&sid=" + strsid);
		// The unique session id isolates this request's rows, so the count must be exactly one.
		assertEquals("1", dbValue("select count(*) from tblactivity_site where sessionid=?", strsid));
		assertEquals("carol", dbValue("select userid from tblactivity_site where sessionid=?", strsid));
		// The logged url is absolute, so only its ending is compared.
		assertTrue(dbValue("select url from tblactivity_site where sessionid=?", strsid).endsWith("/servlet/RLhomepage?us=carol&sid=" + strsid));
	}

	@Test
	public void requestsOfUsersAtOnceDoNotMix() throws Exception
	{
		// the login box logs the session id that its own form posts, not that of the page before
		String strsid = uniqueLogin("sid");
		get("RLhomepage?us=dave&sid=" + strsid);
		post("RLhomepage", "javafunctionname", "login", "txthomelogin", "nobody", "txthomepassword", "x", "javaref", "null", "javasid", "");
		assertEquals("1", dbValue("select count(*) from tblactivity_site where sessionid=?", strsid));
		// two members, a failed login and a visitor at the same time: each page is its own
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		// Thirty rounds of four requests each, 120 in all, spread over four threads.
		for (int i = 0; i < 30; i++)
		{
			for (String strus : new String[] { "ann", "ben" })
				results.add(pool.submit((Callable<Boolean>) () -> get("RLhomepage?us=" + strus + "&sid=s" + strus).body().contains("<a href=RLUpdateprofile?us=" + strus + "&sid=s" + strus + ">")));
			results.add(pool.submit((Callable<Boolean>) () -> post("RLhomepage", "javafunctionname", "login", "txthomelogin", "nobody", "txthomepassword", "x", "javaref", "null", "javasid", "").body().contains("doesnot match")));
			results.add(pool.submit((Callable<Boolean>) () -> !get("RLhomepage").body().contains("doesnot match")));
		}
		for (Future<Boolean> result : results)
			assertTrue(result.get());
		pool.shutdown();
	}

	@Test
	public void settingsFileIsClosedAfterEachRead() throws Exception
	{
		// Counts the process's open descriptors through /proc, which exists on Linux; growth under
		// 50 after 200 reads shows the settings file is not left open each time.
		int before = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 200; i++)
			RLAglobalconstants.getIPAddress();
		assertTrue(new File("/proc/self/fd").list().length - before < 50);
	}

	@Test
	public void activityLogWithoutTheDatabaseGivesAnEmptyResult() throws Exception
	{
		Path settings = Paths.get("webpages/htmlfiles/constants.txt");
		List<String> lines = Files.readAllLines(settings);
		try
		{
			// Keeps the first four lines and replaces the rest with a single wrong password, so
			// connecting to the database fails.
			List<String> broken = new ArrayList<String>(lines.subList(0, 4));
			broken.add("not-the-password");
			Files.write(settings, broken);
			assertEquals("", RLAglobalconstants.inserttblactivity("erin", "s1", "RLhomepage"));
		}
		finally
		{
			// Restores the original lines even when the assertion fails, since other tests read
			// the same file.
			Files.write(settings, lines);
		}
	}
}
