/*
 * Renders a profile-update page on GET and saves the submitted profile on POST. init opens one
 * Connection and builds the page helpers and the RLclsUpdateprofile object around it, and every
 * request shares them until destroy closes the connection. doGet logs the request, writes page
 * fragments, the user's details and a series of named values through html_JAVAVARIABLE, including
 * user id, session id, referrer and IP. doPost reads the form fields back and resolves the
 * "Other"/"Others" choices into free text. It passes the result to RLclsUpdateprofile_userupdate
 * and redirects when that returns "SUCCESS".
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

public class RLUpdateprofile extends HttpServlet
{
	
	/**
	 * Single connection opened in init and shared by every request through objupdateprofile, so it
	 * lives for the whole servlet instance.
	 */
	Connection conn=null;
	private RLfrontware Objfronware;
	private RLAglobalconstants ObjglobalconstantsRL;
	private RLhtmlclass result;
	private RLclsUpdateprofile objupdateprofile;
     
	/**
	 * Initial value of the ID-check state; stridcheck is written out as javaidcheck on each GET.
	 */
	private String strflag="0";
	private String stridcheck="";
	int flag=0;
	String strfont="Arial, Verdana, Helvetica, sans-serif";
	
	/**
	 * doGet reads these instance fields directly, while doPost declares same-named locals that
	 * shadow them, so form values posted in doPost never reach these fields.
	 */
	private String strtitle,strfname,strmname,strsname,stremail,strphone,strlogin,strpassword,strrepassword;
	private String strfax,strreminder,strforum,strorgname,strprimaryact,strmanufacturer,strtrader,strprocessor,strservice,strenduse;
	private String strroadd,strrocity,strropin,strrocountry,strrophone,strrofax,strurl,strfactadd,strfactcity,strfactpin,strfactcountry;
	private String strfactphone,strfactfax,strmessage,strotherposition,strprodsold,strprodbuy,strposition,strfunction,strfreemail,strfreenews;
	private String strpasswordmail,stroperation,strotherfunc,strfinalposition,strfinalfunc,strterms,strrostate,strfactstate;
	private String struserid,strsessionid,strcid,strpid,strfid,strtid,strcsid,stryid,streid,strservlet,refpage;
	

                                                        								
	/**
	 * Builds the whole page in one response; user id, session id and referrer come from the query
	 * parameters us, sid and ref, and locals of the same names shadow the fields.
	 */
	public void doGet(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException
	{
		res.setContentType("text/html");
		PrintWriter out=res.getWriter();
				
		String strip = RLAglobalconstants.getIPAddress();			// gets IP address
		
		// assigning values from the URL
		String struserid=req.getParameter("us");
		String refpage=req.getParameter("ref");
		String strsessionid=req.getParameter("sid");
									
			// When the request has no query string, getQueryString returns null and the
			// concatenation yields a URL ending in "?null".
			String uri = HttpUtils.getRequestURL(req) + "?" + req.getQueryString();
			RLAglobalconstants.inserttblactivity(struserid,strsessionid,uri);
		
			// Order of output matters: head file, user details, body tag, menu, then the form
			// opening, so the named values below land inside the form.
			out.println(result.html_SendFile("RLUpdateprofileh.html"));
			out.println(objupdateprofile.RLclsUpdateprofile_userdetails(struserid));
			out.println("<body bgcolor=\"#FFFFFF\" topmargin=\"0\" leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\" link=\"#0737B0\"  alink=\"#000000\" vlink=\"#CC0033\" onLoad=\"onLoad()\">");
				out.println(Objfronware.menu_layer(struserid,strsessionid,strip));
				out.println(result.html_FormStart("RLUpdateprofile","RLUpdateprofile","post",""));
				// These IDs are written as empty values; the form posts back to this servlet by
				// name.
				String strcid="";
				String strpid="";
				String strfid="";
				String strtid="";
				String strcsid="";
				String stryid="";
				String streid="";
				String strservlet="RLUpdateprofile";
				// javafunctionname starts empty; doPost only saves when it comes back as "submit".
				out.println(result.html_JAVAVARIABLE("javafunctionname","",""));
				out.println(result.html_JAVAVARIABLE("javauserid",struserid,""));
				out.println(result.html_JAVAVARIABLE("javaref",refpage,""));
				out.println(result.html_JAVAVARIABLE("javasid",strsessionid,""));
				out.println(result.html_JAVAVARIABLE("javaipaddress",strip,""));
				out.println(result.html_JAVAVARIABLE("javaidcheck",stridcheck,""));
				out.println(result.html_JAVAVARIABLE("javatitle",strtitle,""));
				out.println(result.html_JAVAVARIABLE("javafname",strfname,""));
				out.println(result.html_JAVAVARIABLE("javamname",strmname,""));
				out.println(result.html_JAVAVARIABLE("javasname",strsname,""));
				out.println(result.html_JAVAVARIABLE("javaemail",stremail,""));
				out.println(result.html_JAVAVARIABLE("javaphone",strphone,""));
				out.println(result.html_JAVAVARIABLE("javalogin",strlogin,""));
				out.println(result.html_JAVAVARIABLE("javapassword",strpassword,""));
				out.println(result.html_JAVAVARIABLE("javarepassword",strrepassword,""));
				out.println(result.html_JAVAVARIABLE("javafax",strfax,""));
				out.println(result.html_JAVAVARIABLE("javareminder",strreminder,""));
				out.println(result.html_JAVAVARIABLE("javaforum",strforum,""));
				out.println(result.html_JAVAVARIABLE("javaorgname",strorgname,""));
				out.println(result.html_JAVAVARIABLE("javaprimaryact",strprimaryact,""));
				out.println(result.html_JAVAVARIABLE("javamanufacturer",strmanufacturer,""));
				out.println(result.html_JAVAVARIABLE("javatrader",strtrader,""));
				out.println(result.html_JAVAVARIABLE("javaprocessor",strprocessor,""));
				out.println(result.html_JAVAVARIABLE("javaservice",strservice,""));
				out.println(result.html_JAVAVARIABLE("javaenduse",strenduse,""));
				out.println(result.html_JAVAVARIABLE("javaroadd",strroadd,""));
				out.println(result.html_JAVAVARIABLE("javarocity",strrocity,""));
				out.println(result.html_JAVAVARIABLE("javaropin",strropin,""));
				out.println(result.html_JAVAVARIABLE("javarostate",strrostate,""));
				out.println(result.html_JAVAVARIABLE("javarocountry",strrocountry,""));
				out.println(result.html_JAVAVARIABLE("javarophone",strrophone,""));
				out.println(result.html_JAVAVARIABLE("javarofax",strrofax,""));
				out.println(result.html_JAVAVARIABLE("javaurl",strurl,""));
				out.println(result.html_JAVAVARIABLE("javafactadd",strfactadd,""));
				out.println(result.html_JAVAVARIABLE("javafactcity",strfactcity,""));
				out.println(result.html_JAVAVARIABLE("javafactpin",strfactpin,""));
				out.println(result.html_JAVAVARIABLE("javafactstate",strfactstate,""));
				out.println(result.html_JAVAVARIABLE("javafactcountry",strfactcountry,""));
				out.println(result.html_JAVAVARIABLE("javafactphone",strfactphone,""));
				out.println(result.html_JAVAVARIABLE("javafactfax",strfactfax,""));
				out.println(result.html_JAVAVARIABLE("javaprodsold",strprodsold,""));
				out.println(result.html_JAVAVARIABLE("javaprodbuy",strprodbuy,""));
				out.println(result.html_JAVAVARIABLE("javaposition",strposition,""));
				out.println(result.html_JAVAVARIABLE("javamgtfunction",strfunction,""));
				out.println(result.html_JAVAVARIABLE("javafreemail",strfreemail,""));
				out.println(result.html_JAVAVARIABLE("javafreenews",strfreenews,""));
				out.println(result.html_JAVAVARIABLE("javapasswordmail",strpasswordmail,""));
				out.println(result.html_JAVAVARIABLE("javaotherposition",strotherposition,""));
				out.println(result.html_JAVAVARIABLE("javaotherfunc",strotherfunc,""));
				// javaterms is always sent empty, unlike the other profile values.
				out.println(result.html_JAVAVARIABLE("javaterms","",""));
				out.println(result.html_JAVAVARIABLE("javacid",strcid,""));
				out.println(result.html_JAVAVARIABLE("javapid",strpid,""));
				out.println(result.html_JAVAVARIABLE("javafid",strfid,""));
				out.println(result.html_JAVAVARIABLE("javatid",strtid,""));
				out.println(result.html_JAVAVARIABLE("javacsid",strcsid,""));
				out.println(result.html_JAVAVARIABLE("javayid",stryid,""));
				out.println(result.html_JAVAVARIABLE("javaeid",streid,""));
				out.println(Objfronware.showtopbar(struserid,strsessionid,refpage,strip));
				out.println("<TABLE border=0 cellPadding=5 cellSpacing=0 width=760>");
				out.println("<TR align=left vAlign=top>");
				out.println("<TD colSpan=2 height=17>");
				out.println("<IMG height=1 src=\"../images/shim.gif\" width=1></TD></TR>");
				out.println("<TR><TD height=15 width=249>");
				out.println("<DIV align=right>");
				out.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B></B></FONT></DIV></TD>");
				out.println("<TD height=15 width=511>");
				out.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B><FONT size=1>");
				// String.valueOf turns a null id into the text "null" before encoding, and the
				// encoder turns a space into "+", e.g. user "a b" becomes us=a+b.
				out.println("<A href=RLhomepage?us=" + URLEncoder.encode(String.valueOf(struserid), "UTF-8") + "&sid=" + URLEncoder.encode(String.valueOf(strsessionid), "UTF-8") + ">HOME</A></FONT>");
				out.println("<FONT size=1> &gt;");
				out.println("UPDATE PROFILE</FONT></B></FONT></TD></TR></TABLE>");
				out.println(result.html_SendFile("RLUpdateprofileshow.html"));
				out.println(result.html_SendFile("RLUpdateprofileshownext.html"));
				out.println(Objfronware.footerlink(struserid,strsessionid,strip));
				out.println("<BR><P>&nbsp;</P><P>&nbsp;</P><P><B><FONT face=\"Arial, Verdana, Helvetica, sans-serif\"size=2></FONT></B></P>");
				out.println(result.html_SendFile("footer.html"));
					
	}	
			
						
						
						
	/**
	 * Reads the posted form, logs the request, and for the "submit" operation saves the profile
	 * and redirects; any other operation only writes the javaref value.
	 */
	public void doPost(HttpServletRequest req,HttpServletResponse res)throws ServletException,IOException
	{
			res.setContentType("text/html");
			PrintWriter out=res.getWriter();
			String strip = RLAglobalconstants.getIPAddress();			// gets IP address
			// one request's values: the servlet serves every user at the same time, so none is kept in a field
			String strtitle,strfname,strmname,strsname,stremail,strphone,strpassword,strrepassword;
			String strfax,strreminder,strforum,strorgname,strprimaryact,strmanufacturer,strtrader,strprocessor,strservice,strenduse;
			String strroadd,strrocity,strropin,strrocountry,strrophone,strrofax,strurl,strfactadd,strfactcity,strfactpin,strfactcountry;
			String strfactphone,strfactfax,strotherposition,strprodsold,strprodbuy,strposition,strfunction,strfreemail,strfreenews;
			String strpasswordmail,stroperation,strotherfunc,strfinalposition,strfinalfunc,strrostate,strfactstate,struserid,strsessionid,refpage;
			// A request without javafunctionname leaves this null, and the equals call below then
			// throws NullPointerException.
			stroperation=req.getParameter("javafunctionname");
			strsessionid=req.getParameter("javasid");

			strtitle=req.getParameter("optntitle");
			strfname=req.getParameter("txtfname");
			strmname=req.getParameter("txtmname");
			strsname=req.getParameter("txtsname");
			stremail=req.getParameter("txtemail");
			strphone=req.getParameter("txtphone");
			struserid=req.getParameter("javauserid");
			strpassword=req.getParameter("txtpassword");
			strrepassword=req.getParameter("txtrepassword");
			strfax=req.getParameter("txtfax");
			strreminder=req.getParameter("txtreminder");
			strforum=req.getParameter("txtforum");
			strorgname=req.getParameter("txtorgname");
			strprimaryact=req.getParameter("optnorgactivity");
			strmanufacturer=req.getParameter("optnManufacturer");
			strtrader=req.getParameter("optntrader"); 
			strservice=req.getParameter("optnservice");
			strprocessor=req.getParameter("optnprocessor");
			strenduse=req.getParameter("optnenduse");
			strroadd=req.getParameter("txtroadd");
			strrocity=req.getParameter("optnrocity");
			strropin=req.getParameter("txtropin");
			strrostate=req.getParameter("optnrostate");
			strrocountry=req.getParameter("optnrocountry");
			strrophone=req.getParameter("txtrophone");
			strrofax=req.getParameter("txtrofax");
			strurl=req.getParameter("txturl");
			strfactadd=req.getParameter("txtfactadd");
			strfactcity=req.getParameter("optnfactcity");
			strfactpin=req.getParameter("txtfactpin");
			strfactstate=req.getParameter("optnfactstate");
			strfactcountry=req.getParameter("optnfactcountry");
			strfactphone=req.getParameter("txtfactphone");
			strfactfax=req.getParameter("txtfactfax");
			strprodsold=req.getParameter("txtproductsold");
			strprodbuy=req.getParameter("txtproductbought");
			strposition=req.getParameter("optnaboutu");
			strfunction=req.getParameter("optnmgt");
			strfreemail=req.getParameter("rbtnnewmail");
			strfreenews=req.getParameter("rbtnnews");
			strpasswordmail=req.getParameter("rbtnuserpass");
			strotherposition=req.getParameter("txtprofother");
			strotherfunc=req.getParameter("txtfuncother");
				refpage=req.getParameter("javaref");
				// The IP is replaced by the value posted back from the javaipaddress field that
				// doGet wrote.
				strip=req.getParameter("javaipaddress");
				out.println(result.html_JAVAVARIABLE("javaref",refpage,""));	
			
				// log the requested URL as user activity
				String uri = HttpUtils.getRequestURL(req) + "?" + req.getQueryString();
				RLAglobalconstants.inserttblactivity(struserid,strsessionid,uri);
			
				if(stroperation.equals("submit"))
				{
					// When "Other" is chosen the free-text field replaces the dropdown value, and
					// a missing text field becomes "" so the saved position is never null; e.g.
					// optnaboutu="Other", txtprofother="Buyer" gives "Buyer".
					if(strposition.equals("Other"))
					{
						if(strotherposition==null)
						{
							strotherposition="";
						}
							strfinalposition=strotherposition;
						System.out.println("strposition" + strposition);
						System.out.println("strotherposition" + strotherposition);
					}
					else
					{
						strfinalposition=strposition;
						System.out.println(" in else strfinalposition : " + strfinalposition);
					}
					// The function list uses "Others" (with s), not "Other", as its free-text
					// choice.
					if(strfunction.equals("Others"))
					{
						if(strotherfunc==null)
						{
							strotherfunc="";
						}
						strfinalfunc=strotherfunc;
						System.out.println("strfinalfunc :" + strfinalfunc);
					}
					else
					{
						strfinalfunc=strfunction;
						System.out.println(" in else strfinalposition :" + strfinalposition);
					}
					
					// Only the resolved position and function are passed; the raw dropdown values
					// and free-text fields are not sent separately.
					String strres=objupdateprofile.RLclsUpdateprofile_userupdate(strtitle, strfname, strmname, strsname, stremail, strphone, struserid, strpassword, strfax, strreminder, strforum, strorgname,strprimaryact, strmanufacturer, strtrader, strprocessor,strservice,strenduse, strroadd,strrocity,strropin, strrostate, strrocountry, strrophone, strrofax, strfactadd, strfactcity, strfactpin, strfactstate, strfactcountry, strfactphone, strfactfax, strurl, strprodsold, strprodbuy, strfinalposition, strfinalfunc, strfreemail, strfreenews);
					// Any result other than "SUCCESS" leaves the response with only the javaref
					// output and no redirect.
					if(strres.equals("SUCCESS"))
					{
							RLAglobalconstants.formatString(RLAglobalconstants.formatString(RLAglobalconstants.formatString(refpage, "&", "%26"), "?", "%3F"), "=", "%3D");
							// The null test comes first so the equals calls never run on null; the
							// literal "null" also falls back to home. A referrer such as
							// "RLExpert?eid=4" that passes isSiteLink becomes
							// "RLExpert?eid=4&us=u1&sid=s1".
							if((refpage == null) || (refpage.equals("")) || refpage.equals("null") || !RLAglobalconstants.isSiteLink(refpage))
							res.sendRedirect("RLhomepage?us=" + struserid  + "&sid=" + strsessionid );
							else
							res.sendRedirect(refpage + "&us=" + struserid  + "&sid=" + strsessionid );
					}					
			}
			
			
				
	}	  
	public void init(ServletConfig config) throws ServletException						// all the global objects are initialized here
	{
		super.init(config);
		ObjglobalconstantsRL = new RLAglobalconstants();  
		// The connection must exist before RLclsUpdateprofile is built, since it is handed to that
		// constructor.
		conn = ObjglobalconstantsRL.getConnection();
		Objfronware = new RLfrontware();
		result = new RLhtmlclass();
		objupdateprofile = new RLclsUpdateprofile(conn);
	}
	public void destroy()
	{
		// Closes the shared connection once at shutdown; a close failure is only printed.
		try { if (conn != null) conn.close(); } catch (java.sql.SQLException e) { System.out.println("destroy : " + e.getMessage()); }
	}
}
