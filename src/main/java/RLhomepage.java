/*
 * Renders a portal home page as HTML and handles its login form. doGet reads identity from the us
 * and sid query parameters, logs the request, and writes either a logged-in panel, when both are
 * non-empty, or the login form with an alert picked by a flag request attribute. doPost checks a
 * posted login; on success it writes the logged-in page itself with the container session id, and
 * on failure sets flag to 2 and passes the same request to doGet. init must run first: it builds
 * the helpers both handlers use and the JDBC connection that destroy closes.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.sql.Connection;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * One instance serves all requests, so every field here is shared between concurrent calls; doGet
 * and doPost keep per-request values in locals of the same names instead, except stripaddress.
 */
public class RLhomepage extends HttpServlet
{
    /**
     * Opened once in init and handed to RLcls_login, so the login checker works over this single
     * connection; destroy closes it.
     */
    Connection conn =null;

    /**
     * HTML helper built in init; it returns the template files and table markup that both handlers
     * print.
     */
    private RLhtmlclass result;
    private RLfrontware ObjRLfrontware;
    private RL_tblproduct objtblproduct;
    private String stroperation ;
    private String refpage;
    private String struserid;
    /**
     * Written by each doGet from RLAglobalconstants.getIPAddress() and read by both footers;
     * doPost does not set it, so its footer shows the value left by the latest doGet on this
     * instance, or null if none has run.
     */
    private String stripaddress;
    private String strsessionid;
    private RLAglobalconstants ObjglobalconstantsRL;
    private RLcls_login objlogin;
    int flag=0;

    /**
     * Builds the whole page in one pass: header and scroll templates, three pop-up menus, the
     * post-back form, then the logged-in panel or the login form, then the footer. It is also
     * entered from doPost after a failed login, with the same request and response, so the POST's
     * parameters are what getParameter sees here.
     */
    public void doGet( HttpServletRequest request, HttpServletResponse response )
            throws IOException, ServletException
    {

        // Locals from here on shadow the same-named fields, so concurrent requests do not see each
        // other's user or session.
        String struserid = request.getParameter("us");
        System.out.println("user= :"+struserid);
        // doPost hands on a failed login's flag with its request
        int flag = (request.getAttribute("flag") == null) ? 0 : (Integer) request.getAttribute("flag");

        String strsessionid = request.getParameter("sid");
        String strcurdt = request.getParameter("curdt");
        String strsort = request.getParameter("sort");
        String refpage= request.getParameter("ref");
        String strcategoryid = request.getParameter("cid");
        String strcategorysymbolid = request.getParameter("cids");
        String strproducttypeid = request.getParameter("pid");
        String streid = request.getParameter("eid");

        // Missing us, sid and eid become empty strings so the equals calls and the emptiness test
        // for the logged-in panel never see null; ref is not normalised and may reach
        // html_JAVAVARIABLE as null.
        if(struserid == null)
            struserid="";
        if(strsessionid == null)
            strsessionid="";
        if(streid == null)
           streid="";

        if (streid.equals(""))
        {
            struserid=struserid;
        }

        // The activity row is written before the logout check, so a logout request is still
        // recorded under the user id it arrived with. getQueryString returns null when there is no
        // query, giving text ending in ?null, and a POST body is not part of it, so posted fields
        // such as the password are not copied into requesttext.
        String requesttext= HttpUtils.getRequestURL(request)+"?"+ request.getQueryString();
        String strret =  RLAglobalconstants.inserttblactivity( struserid ,  strsessionid ,  requesttext );
        System.out.println("strret:"+strret);

        // eid=1 is the logout link's parameter. getSession(true) makes a session if none exists,
        // so invalidate always has one to act on; clearing struserid is enough to send the rest of
        // the page down the login-form branch, since that branch is chosen when either value is
        // empty.
        if (streid.equals("1"))
        {
            request.getSession( true ).invalidate();
            struserid = "";
            System.out.println("session invalidate :");
        }

        String page = "RLforums" ;
        response.setContentType("text/html");
        // Refreshes the shared IP field on every GET before the footer reads it.
        stripaddress = RLAglobalconstants.getIPAddress();
        PrintWriter out = response.getWriter();
        // Encoded once and reused in every link so user and session values survive as query text;
        // for example a user id a b&c becomes a+b%26c instead of ending the us value at the
        // ampersand.
        String usq = urlParam(struserid);
        String sidq = urlParam(strsessionid);
        System.out.println("before header file");
        // Templates and literal markup share one writer, so moving any of these println calls
        // moves that markup in the page.
        out.println(result.html_SendFile("RLhomepageh.html"));
        out.println(result.html_SendFile("RLhomepagescroll.html"));

        out.println("<div nowrap id=menu1 class=menu onmouseout='dofn1();'onmouseover='dofn2();'>");
        out.println("<a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Products Online</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Transportation</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Credit Line</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>My Trading Center</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Help Desk</a>");
        out.println("</div>");

        System.out.println("user on layer= :"+struserid);
        // Only the linked entries in menu2 and menu3 carry us and sid, so the servlets they open
        // receive the same identity this page was given.
        out.println("<div nowrap id=menu2 class=menu onmouseout='dofn1();'onmouseover='dofn2();'>");
        out.println("<a href=RLspacspage?us="+usq+"&sid="+sidq+"&cid=181 onmouseover='dofn3();' onmouseout='dofn3();'>Product Guide</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>End Use Segment</a>");
        out.println("<br><a href=RLTechHomepage?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Tech Support</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Library</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Education</a>");
        out.println("</div>");

        out.println("<div nowrap id=menu3 class=menu onmouseout='dofn1();'onmouseover='dofn2();'>");
        out.println("<a href=RLMDforums?us="+usq+"&sid="+sidq +" onmouseover='dofn3();' onmouseout='dofn3();'>My Discussion</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Expert Chat</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Partners Directory</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Corp. Members</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Other Directories</a>");
        out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>News & Events</a>");
        out.println("<br><a href=RLDforums?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Discussion Forum</a>");
        out.println("<br><a href=RLsearchpage?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Yellow Pages</a>");
        out.println("<br><a href=RLCclassihome?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Classified</a>");
        out.println("</div>");

        // The form posts back to this servlet, which routes it to doPost.
        out.println("<form name=\"RLhomepage\" action=\"RLhomepage\" method=\"post\">");

        // doPost reads javafunctionname, javaref and javasid back from these values; it acts only
        // when javafunctionname arrives as login, while here it is written empty.
        out.println(result.html_JAVAVARIABLE("javafunctionname","",""));
        out.println(result.html_JAVAVARIABLE("javaref",refpage,""));
        out.println(result.html_JAVAVARIABLE("javaus",struserid,""));
        out.println(result.html_JAVAVARIABLE("javasid",strsessionid,""));

        // Logged-in panel only when both us and sid are non-empty; for example us=ann&sid=X7 shows
        // it, while us=ann alone, or any request after eid=1 cleared the user, gets the login
        // form.
        if(  struserid.equals("")== false && strsessionid.equals("") ==false   )
        {
            out.println("<map name=customerservice>");
            out.println("<area shape=\"rect\" coords=\"359,4,458,20\" href=\"javascript:open_window1('/htmlfiles/customerservice.html')\" alt=\"Customer Service\">");
            out.println("<area shape=\"rect\" coords=\"223,4,285,18\" href=\"javascript:open_window1('/htmlfiles/contactus.html')\" alt=\"Contact us\">");
            out.println("<area shape=\"rect\" coords=\"65,4,117,16\" href=\"javascript:open_window1('/htmlfiles/aboutus1.html')\" alt=\"About us\">");
            out.println("<area shape=\"rect\" coords=\"10,4,58,15\" href=RLhomepage?us="+usq+"&sid="+sidq+" alt=\"HomePage\">");
            out.println("<area shape=\"rect\" coords=\"129,2,212,19\" href=\"javascript:open_window1('/htmlfiles/aboutplastics.htm')\" alt=\"About Plastics\">");
            out.println("<area shape=\"rect\" coords=\"295,4,347,15\" href=RLFeedback?us="+usq+"&sid="+sidq+" alt=\"Feedback\"></map>");

            out.println(result.html_SendFile("RLhomepageshow3.html"));

            // RLcls_login_showexpertdetails builds markup from the user and session ids; its
            // result is printed between the show3 and show4 templates.
            out.println(objlogin.RLcls_login_showexpertdetails(struserid,strsessionid));

             out.println(result.html_SendFile("RLhomepageshow4.html"));
             out.println("<td width=\"136\" align=\"left\" valign=\"top\">");
             out.println("<table width=\"136\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" background=\"../images/paneln.gif\">");
              out.println("<tr align=\"center\" valign=\"top\">");
              out.println("<td valign=\"top\">");
              out.println("<p align=\"center\">");
              // The logout link carries only eid=1, so the next GET arrives with empty us and sid
              // and renders logged out.
              out.println("<a href=\"RLhomepage?eid=1\"><img src=\"../images/logout.gif\" width=\"136\" height=\"13\" border=\"0\"></a><br>");
              out.println("<img src=\"../images/dot.gif\" width=1 height=7><br>");
              out.println("<a href=RLUpdateprofile?us="+usq+"&sid="+sidq+"><img src=\"../images/update_profile.gif\" width=\"136\" height=\"13\" border=\"0\"></a><br>");
              out.println("<img src=\"../images/dot.gif\" width=1 height=7><br>");
              out.println("</td></tr></table>");

               out.println("<map name=\"map\">");
               out.println("<area shape=\"rect\" coords=\"27,80,131,104\" href=RLTechHomepage?us="+usq+"&sid="+sidq+" alt=\"My Technical Hot Line\" title=\"My THL\">");
               out.println("<area shape=\"rect\" coords=\"29,46,131,70\" href=RLMDforums?us="+usq+"&sid="+sidq+" alt=\"My Discussion Forum\" title=\"My Forum\">");
               // The image map named map is declared just before the image that uses it through
               // usemap=#map; both areas link with the current us and sid.
               out.println("</map><img src=\"../images/newbutton.gif\" border=\"0\" usemap=#map width=\"136\" height=\"130\" >");

                out.println("</td></tr></table></td></tr></table></td></tr></table>");

        }
        else
        {
             // Flag 1 prints the same panel as the logged-in branch and then, unlike that branch,
             // continues into the login form below. doPost sets flag 2 on a failed login; values
             // 1, 3 and 4 are read the same way from the request attribute.
             if(flag==1)
             {
     out.println("<map name=customerservice>");
     out.println("<area shape=\"rect\" coords=\"359,4,458,20\" href=\"javascript:open_window1('/htmlfiles/customerservice.html')\" alt=\"Customer Service\">");
     out.println("<area shape=\"rect\" coords=\"223,4,285,18\" href=\"javascript:open_window1('/htmlfiles/contactus.html')\" alt=\"Contact us\">");
     out.println("<area shape=\"rect\" coords=\"65,4,117,16\" href=\"javascript:open_window1('/htmlfiles/aboutus1.html')\" alt=\"About us\">");
     out.println("<area shape=\"rect\" coords=\"10,4,58,15\" href=RLhomepage?us="+usq+"&sid="+sidq+" alt=\"HomePage\">");
     out.println("<area shape=\"rect\" coords=\"129,2,212,19\" href=\"javascript:open_window1('/htmlfiles/aboutplastics.htm')\" alt=\"About Plastics\">");
     out.println("<area shape=\"rect\" coords=\"295,4,347,15\" href=RLFeedback?us="+usq+"&sid="+sidq+" alt=\"Feedback\"></map>");

     out.println(result.html_SendFile("RLhomepageshow3.html"));

     out.println(objlogin.RLcls_login_showexpertdetails(struserid,strsessionid));

      out.println(result.html_SendFile("RLhomepageshow4.html"));
      out.println("<td width=\"136\" align=\"left\" valign=\"top\">");
      out.println("<table width=\"136\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" background=\"../images/paneln.gif\">");
       out.println("<tr align=\"center\" valign=\"top\">");
       out.println("<td valign=\"top\">");
       out.println("<p align=\"center\">");
       out.println("<a href=\"RLhomepage?eid=1\"><img src=\"../images/logout.gif\" width=\"136\" height=\"13\" border=\"0\"></a><br>");
       out.println("<img src=\"../images/dot.gif\" width=1 height=7><br>");
       out.println("<a href=RLUpdateprofile?us="+usq+"&sid="+sidq+"><img src=\"../images/update_profile.gif\" width=\"136\" height=\"13\" border=\"0\"></a><br>");
       out.println("<img src=\"../images/dot.gif\" width=1 height=7><br>");
       out.println("</td></tr></table>");

        out.println("<map name=\"map\">");
        out.println("<area shape=\"rect\" coords=\"27,80,131,104\" href=RLTechHomepage?us="+usq+"&sid="+sidq+" alt=\"My Technical Hot Line\" title=\"My THL\">");
        out.println("<area shape=\"rect\" coords=\"29,46,131,70\" href=RLMDforums?us="+usq+"&sid="+sidq+" alt=\"My Discussion Forum\" title=\"My Forum\">");
        out.println("</map><img src=\"../images/newbutton.gif\" border=\"0\" usemap=#map width=\"136\" height=\"130\" >");

         out.println("</td></tr></table></td></tr></table></td></tr></table>");
                 // flag is a local here, so resetting it affects only the checks later in this
                 // call; since it holds one value, at most one of the flag cases can match anyway.
                 flag=0;
             }

             // Flags 3 and 4 only add a browser alert script; the login form below is still
             // written.
             if(flag==3)
             {
                 out.println("<script language=javascript>");
                 out.println("alert('Your password is mailed to you.Please check your e-mail.');");
                 out.println("</script>");
                 flag=0;
             }
             if(flag==4)
             {
                 out.println("<script language=javascript>");
                 out.println("alert('Your Login ID does not exist.Please register yourself.');");
                 out.println("</script>");
                 flag=0;
             }

        // The login form path: show1, the same details markup as the panel, then show2, in that
        // order.
        out.println(result.html_SendFile("RLhomepageshow1.html"));

        out.println(objlogin.RLcls_login_showexpertdetails(struserid,strsessionid));

         out.println(result.html_SendFile("RLhomepageshow2.html"));

       // If user and password does not match
          if (flag==2) {
               // The mismatch alert is written after show2, so the script follows the form in the
               // page. For example, a POST with a wrong password reaches here through doPost with
               // flag 2 and, unless its parameters also hold us and sid, takes this branch.
               out.println("<script language=javascript>");
               out.println("alert('Your login ID and password doesnot match. Please try again');");
               out.println("</script>");
               flag=0;
          }
        }

        // Footer table shared in form with doPost: a spacer row, then a row whose cell holds
        // footerlink output built from the user id, session id and stripaddress.
        out.println(result.html_TableStart("0", "", "", "", "100%", "", ""));
          		out.println(result.html_Tr("left", "", "", false, ""));
            		out.println(result.html_Td("", "", "#ffffff", false, "", "", "3", "", ""));
            			out.println(result.html_Space(1,""));
            		out.println(result.html_TdEnd(""));
          		out.println(result.html_TrEnd(""));
          		out.println(result.html_Tr("", "", "", false, ""));
            		out.println(result.html_Td("left", "top", "#ffffff", false, "622", "", "", "", ""));
                    out.println(ObjRLfrontware.footerlink(struserid,strsessionid,stripaddress));
            		out.println(result.html_TdEnd(""));
          		out.println(result.html_TrEnd(""));
        	out.println(result.html_TableEnd(""));

        out.println("<p>&nbsp;</p>");
        out.println("<p>&nbsp;</p>");
         out.println("</td></tr></table>");

        // footer.html is the last thing written, on both branches.
        out.println(result.html_SendFile("footer.html"));

    }

    /**
     * Handles the form posted back to this servlet. Only javafunctionname equal to login does
     * anything; any other value leaves the response with a content type and no body, and a missing
     * value makes the equals call throw NullPointerException before any output.
     */
    public void doPost( HttpServletRequest request, HttpServletResponse response )
            throws IOException, ServletException
    {
        System.out.println("in do post");
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        String stroperation  = request.getParameter("javafunctionname");
        System.out.println("in do post stroperation :"+stroperation);

        // The posted login name, not us, is the user id used for logging and for every link on the
        // success page; if the field is absent it stays null and urlParam turns it into the text
        // null.
        String struserid = request.getParameter("txthomelogin") ;
        String strpwd= request.getParameter("txthomepassword");
        String refpage= request.getParameter("javaref");

        // The activity row is written before the login check, so failed attempts are logged too,
        // under the posted login name and the form's javasid.
        String requesttext= HttpUtils.getRequestURL(request)+"?"+ request.getQueryString();
        String strret =  RLAglobalconstants.inserttblactivity( struserid ,  request.getParameter("javasid") ,  requesttext );

        if(stroperation.equals("login"))
        {
            // Only the exact string success counts as a valid login; any other message, including
            // one with different case, sends the request down the failure path.
            String strmessage=  objlogin.RLcls_login_check(struserid,strpwd);
            System.out.println("strmessage : "+strmessage);

             if( strmessage.equals("success"))
             {
                 // the new session id is used for this page only
                 String strsessionid = request.getSession(true).getId();
                 // The session id above comes from getSession(true), which returns the browser's
                 // existing session if it has one, so links may carry an earlier id; both values
                 // are encoded once for every link below.
                 String usq = urlParam(struserid);
                 String sidq = urlParam(strsessionid);
                 // Mirrors the logged-in page doGet writes, with a few menu labels worded
                 // differently; a layout change made in one method has to be made in the other.
                 out.println(result.html_SendFile("RLhomepageh.html"));
                 out.println(result.html_SendFile("RLhomepagescroll.html"));

                 out.println("<div nowrap id=menu1 class=menu onmouseout='dofn1();'onmouseover='dofn2();'>");
                 out.println("<a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Products Online</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Transportation</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Credit Line</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>My Trading Center</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Help Desk</a>");
                 out.println("</div>");

                 System.out.println("user on layer= :"+struserid);

                 out.println("<div nowrap id=menu2 class=menu onmouseout='dofn1();'onmouseover='dofn2();'>");
                 out.println("<a href=RLspacspage?us="+usq+"&sid="+sidq+"&cid=181 onmouseover='dofn3();' onmouseout='dofn3();'>Products Guide</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>End Use Segment</a>");
                 out.println("<br><a href=RLTechHomepage?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Tech Support</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Library</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Education</a>");
                 out.println("</div>");

                 out.println("<div nowrap id=menu3 class=menu onmouseout='dofn1();'onmouseover='dofn2();'>");
                 out.println("<a href=RLMDforums?us="+usq+"&sid="+sidq +" onmouseover='dofn3();' onmouseout='dofn3();'>My Discussion</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Expert Chat</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Partners Directory</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Corp. Members</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>Other Directories</a>");
                 out.println("<br><a hreff= '' onmouseover='dofn3();' onmouseout='dofn3();'>News & Events</a>");
                 out.println("<br><a href=RLDforums?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Discussion Forums</a>");
                 out.println("<br><a href=RLsearchpage?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Yellow Pages</a>");
                 out.println("<br><a href=RLCclassihome?us="+usq+"&sid="+sidq+" onmouseover='dofn3();' onmouseout='dofn3();'>Classified</a>");
                 out.println("</div>");

                 out.println("<map name=customerservice>");
                 out.println("<area shape=\"rect\" coords=\"359,4,458,20\" href=\"javascript:open_window1('/htmlfiles/customerservice.html')\" alt=\"Customer Service\">");
                 out.println("<area shape=\"rect\" coords=\"223,4,285,18\" href=\"javascript:open_window1('/htmlfiles/contactus.html')\" alt=\"Contact us\">");
                 out.println("<area shape=\"rect\" coords=\"65,4,117,16\" href=\"javascript:open_window1('/htmlfiles/aboutus1.html')\" alt=\"About us\">");
                 out.println("<area shape=\"rect\" coords=\"10,4,58,15\" href=RLhomepage?us="+usq+"&sid="+sidq+" alt=\"HomePage\">");
                 out.println("<area shape=\"rect\" coords=\"129,2,212,19\" href=\"javascript:open_window1('/htmlfiles/aboutplastics.htm')\" alt=\"About Plastics\">");
                 out.println("<area shape=\"rect\" coords=\"295,4,347,15\" href=RLFeedback?us="+usq+"&sid="+sidq+" alt=\"Feedback\"></map>");

                 out.println(result.html_SendFile("RLhomepageshow3.html"));

                 out.println(objlogin.RLcls_login_showexpertdetails(struserid,strsessionid));

                  out.println(result.html_SendFile("RLhomepageshow4.html"));
                  out.println("<td width=\"136\" align=\"left\" valign=\"top\">");
                  out.println("<table width=\"136\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" background=\"../images/paneln.gif\">");
                  out.println("<tr align=\"center\" valign=\"top\">");
                  out.println("<td valign=\"top\">");
                  out.println("<p align=\"center\">");
                  out.println("<a href=\"RLhomepage?eid=1\"><img src=\"../images/logout.gif\" width=\"136\" height=\"13\" border=\"0\"></a><br>");
                  out.println("<img src=\"../images/dot.gif\" width=1 height=7><br>");
                  out.println("<a href=RLUpdateprofile?us="+usq+"&sid="+sidq+"><img src=\"../images/update_profile.gif\" width=\"136\" height=\"13\" border=\"0\"></a><br>");
                  out.println("<img src=\"../images/dot.gif\" width=1 height=7><br>");
                  out.println("</td></tr></table>");

                   out.println("<map name=\"map\">");
                   out.println("<area shape=\"rect\" coords=\"27,80,131,104\" href=RLTechHomepage?us="+usq+"&sid="+sidq+" alt=\"My Technical Hot Line\" title=\"My THL\">");
                   out.println("<area shape=\"rect\" coords=\"29,46,131,70\" href=RLMDforums?us="+usq+"&sid="+sidq+" alt=\"My Discussion Forum\" title=\"My Forum\">");
                   out.println("</map><img src=\"../images/newbutton.gif\" border=\"0\" usemap=#map width=\"136\" height=\"130\" >");

                   out.println("</td></tr></table></td></tr></table></td></tr></table>");
                   out.println("<p>&nbsp;</p>");
                   out.println("<p><b><font face=\"Arial, Verdana, Helvetica, sans-serif\" size=\"2\"></font></b></p>");

                   //***********Footer File**************
                   out.println(result.html_TableStart("0", "", "", "", "100%", "", ""));
                   		out.println(result.html_Tr("left", "", "", false, ""));
                     		out.println(result.html_Td("", "", "#ffffff", false, "", "", "3", "", ""));
                     			out.println(result.html_Space(1,""));
                     		out.println(result.html_TdEnd(""));
                   		out.println(result.html_TrEnd(""));
                   		out.println(result.html_Tr("", "", "", false, ""));
                     		out.println(result.html_Td("left", "top", "#ffffff", false, "622", "", "", "", ""));
                            // Same footer table as doGet's, here built from the posted login name
                            // and the session id taken above.
                            out.println(ObjRLfrontware.footerlink(struserid,strsessionid,stripaddress));
                     		out.println(result.html_TdEnd(""));
                   		out.println(result.html_TrEnd(""));
                 	out.println(result.html_TableEnd(""));

                 out.println("<p>&nbsp;</p>");
                 out.println("<p>&nbsp;</p>");
                  out.println("</td></tr></table>");

                 out.println(result.html_SendFile("footer.html"));

             }
             else
             {
                 // On failure nothing has been printed yet, so doGet can write the whole response;
                 // it sees flag 2 through the request attribute along with this request's
                 // parameters. Asking for the writer again is allowed because both methods use
                 // getWriter, never the output stream.
                 request.setAttribute("flag", 2);
                 doGet(request,response);
             }
        }
    }

    /**
     * String.valueOf turns null into the text null before encoding, so a missing value yields the
     * literal null in links rather than an exception. URLEncoder writes spaces as + and reserved
     * characters as percent escapes, e.g. x&y=1 becomes x%26y%3D1. The declared IOException covers
     * UnsupportedEncodingException, which UTF-8 support in every Java runtime rules out.
     */
    private static String urlParam(String value) throws IOException
    {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Runs once before any request; super.init stores the config for getServletConfig. The
     * connection must be opened before RLcls_login is built, since the login checker is given
     * conn; all objects made here are shared by every later doGet and doPost.
     */
    public void init( ServletConfig config )
            throws ServletException
    {
         super.init( config );
        result = new RLhtmlclass();
        ObjglobalconstantsRL = new RLAglobalconstants();
        conn = RLAglobalconstants.getConnection();
        ObjRLfrontware= new RLfrontware();
        objtblproduct= new RL_tblproduct();
        objlogin = new RLcls_login(conn);
    }

    /**
     * Closes the shared connection when the container retires the servlet; a close failure is only
     * printed, so shutdown continues.
     */
    public void destroy()
    {
        try { if (conn != null) conn.close(); } catch (java.sql.SQLException e) { System.out.println("destroy : "+e.getMessage()); }
    }
}
