/*
 * Serves the login page and handles its form posts. doPost branches on the hidden javafunctionname
 * field. "login" checks credentials and redirects on success; a failed login and the two reminder
 * outcomes store a numeric flag in the HTTP session and redirect back here. "email" sets the flag
 * and renders the page at once through doGet. doGet reads and removes that flag, then renders the
 * login and password form or the reminder-word form, plus a message for the flag value. init
 * creates the connection, HTML helper and login helper that both methods share, and destroy closes
 * the connection.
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
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * User login servlet including password reminder. After a correct login, redirects to the referring page.
 */


public class RLlogin extends HttpServlet
{
    /**
     * Shared by all requests to this servlet instance; opened in init and closed in destroy.
     */
    Connection conn=null;
      private RLfrontware Objfronware;
      private RLAglobalconstants ObjglobalconstantsRL;
      private RLhtmlclass result;
      private RLcls_login objlogin;
      private String strflag;
      private String strlogin;
      private String refpage;
      private String strservlet;
      private String stripaddress;
      private String struserid;
      private String strsessionid;
      int flag=0;
      String strfont="Arial, Verdana, Helvetica, sans-serif";
      String stroperation="";

    /**
     * Renders the whole page: header file, menu, a form posting back to this servlet, hidden
     * fields, then the body chosen by the session flag and a status row for flags 1 to 3.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
     {
	    response.setContentType("text/html");
          PrintWriter out = response.getWriter();
          // the Login ID typed in, when doPost hands its request on, and the message that doPost left in this user's session
          String struserid=request.getParameter("txtlogin");
          HttpSession session=request.getSession(false);
          // Reading and then removing the flag makes each message show once: the redirect after a
          // failed login shows the mismatch text, and a reload shows the plain form. With no
          // session the flag is 0, and getSession(false) avoids creating a session just to render.
          int flag=(session==null || session.getAttribute("flag")==null) ? 0 : ((Integer)session.getAttribute("flag")).intValue();
          if(session!=null) session.removeAttribute("flag");

	    // When the request has no query string, getQueryString returns null and the logged text
	    // ends in "?null".
	    String requesttext=HttpUtils.getRequestURL(request)+"?"+request.getQueryString();
          RLAglobalconstants.inserttblactivity(struserid,strsessionid,requesttext);

	    String stripaddress=RLAglobalconstants.getIPAddress();
          out.println(result.html_SendFile("RLloginh.html"));
          out.println(Objfronware.menu_layer(struserid,strsessionid,stripaddress));
          out.println(result.html_FormStart("RLlogin","RLlogin","post",""));


          String refpage="";
	    // In reminder mode (flag 7, set by doPost's "email" branch) the page is rendered inside
	    // that POST, so the return page comes from the posted javaref field; otherwise it comes
	    // from the ref query parameter that the redirects append.
	    if(flag==7)
	    {
	     refpage=request.getParameter("javaref");
          }
	    else
		refpage=request.getParameter("ref");
		System.out.println("ref page"+refpage);
	    strlogin=request.getParameter("javaname");
 	   	// These hidden fields are what doPost reads back: javafunctionname picks its branch,
 	   	// javaname supplies the login when txtlogin is absent, and javaref carries the return
 	   	// page.
 	   	out.println(result.html_JAVAVARIABLE("javafunctionname","",""));
	    out.println(result.html_JAVAVARIABLE("javaname",struserid,""));
	    out.println(result.html_JAVAVARIABLE("javaref",refpage,""));
	    out.println(Objfronware.showtopbar(struserid,strsessionid,refpage,stripaddress));
	    out.println("<table width=760 border=0 cellspacing=0 cellpadding=5>");
          out.println("<tr align=\"left\" valign=\"top\">");
          out.println("<td height=17 colspan=2><img src=\"../images/shim.gif\" width=1 height=1></td>");
          out.println("</tr>");
          out.println("<tr>");
          out.println("<td height=15 width=249>");
          out.println("<div align=\"right\"><font face=\"Arial, Verdana, Helvetica, sans-serif\"><b></b></font></div>");
          out.println("</td>");
          out.println("<td height=15 width=511><font face=\"Arial, Verdana, Helvetica, sans-serif\"><b><font size=\"1\"><a href=\"RLhomepage\">HOME</a>");
          out.println( "&gt; LOGIN</font></b></font></td>");
          out.println("</tr></table>");
          out.println(result.html_SendFile("RLloginshow.html"));
          out.println("<br>");

          if(flag==7)
	   {
	      out.println(result.html_Tr("left","top","",false,""));
	      out.println(result.html_Td("","","#ffffff",false,"511","32","","",""));
	      out.println("Please enter the \"reminder word\" that you gave in your Registration process.<br>On correct match we will forword you password by email&nbsp;<br>");
      	   out.println(result.html_InputTextBox("txtreminder",20,"",255,"",""));
      	   out.println(result.html_AnchorImageLink("../images/gon.gif","Go","","25","20","","","","","javascript:emailreminder()",""));
	      out.println(result.html_TdEnd(""));
            out.println(result.html_TrEnd(""));
            // Setting the local flag to 0 sends the message chain below to its else branch, so
            // reminder mode closes the table without a status message.
            flag =0;
        }
        else
         {
			  	out.println("<b>Login ID &nbsp;</b>");
  		     	out.println(result.html_InputTextBox("txtlogin",20,"",255,"",""));
		     	out.println(result.html_TdEnd(""));
		     	out.println(result.html_TrEnd(""));

  		     	out.println(result.html_Tr("left","top","",false,""));
               out.println(result.html_Td("","","#ffffff",false,"511","32","","",""));
               out.println("<b>Password&nbsp;</b>");
  		     	out.println(result.html_InputTypePassword("txtpassword","20","",255,""));
	    	out.println(result.html_AnchorImageLink("../images/gon.gif","Login","","25","20","","","","","javascript:logincheck()",""));
    			out.println(result.html_TdEnd(""));
		     	out.println(result.html_TrEnd(""));
		     	out.println(result.html_Tr("left","top","",false,""));
			out.println(result.html_Td("","","#ffffff",false,"511","32","","",""));
		out.println("Forgot password? Enter Login ID and <a href=javascript:emailreminder2()>click here</a>. ");
			out.println(result.html_TdEnd(""));
               out.println(result.html_TrEnd(""));

         }
       String ref=refpage;
       	// Encoding keeps the return page's own ?, & and = from being read as parameters of the
       	// RLRegistration link; a null refpage becomes the text "null" before encoding.
       	ref=URLEncoder.encode(String.valueOf(ref),"UTF-8");
       	out.println(result.html_Tr("left","top","",false,""));
	   	out.println(result.html_Td("","","#ffffff",false,"511","32","","",""));
	   	out.println("If you are not a member of TradePortal, <a href=RLRegistration?ref="+ref+">register now</a>.");
	   	out.println(result.html_TdEnd(""));
       	out.println(result.html_TrEnd(""));


      // Flag values come from doPost: 1 is a failed login, 2 an accepted reminder, 3 a
      // reminder-word mismatch. Each message row closes its table itself, so only the else branch
      // emits html_TableEnd.
      if(flag==1)
       {
             out.println("<tr align=\"left\" valign=\"top\">");
             out.println("<td width=\"511\" height=\"32\"> <font color=\"ff3030\"><i><b>Your Login ID and Password do not match. Please Try Again</b></i></font></td></tr></table>");
		flag=0;
        }
       else if(flag==2)
        {
             out.println("<tr align=\"left\" valign=\"top\">");
             out.println("<td width=\"511\" height=\"32\"> <font color=\"ff3030\"><i><b>Your Password has been mailed to you. Please check your email.</b></i></font></td></tr></table>");
             flag=0;
        }
       else if(flag==3)
        {
             out.println("<tr align=\"left\" valign=\"top\">");
             out.println("<td width=\"511\" height=\"32\"> <font color=\"ff3030\"><i><b>Your login name and reminder word do not match. Please try again.</b></i></font></td></tr></table>");
             flag=0;
        }
 	 else
         {
       		out.println(result.html_TableEnd(""));
	}
    	 out.println(result.html_TdEnd(""));
       out.println(result.html_TrEnd(""));

	out.println(result.html_TableEnd(""));
	out.println("<br>");
	out.println(Objfronware.footerlink(struserid,strsessionid,stripaddress));
      out.println("<BR><P>&nbsp;</P><P>&nbsp;</P><P><B><FONT face=\"Arial, Verdana, Helvetica, sans-serif\"size=2></FONT></B></P>");
	out.println(result.html_SendFile("footer.html"));


     }

       /**
        * Handles the form submissions; the login falls back to javaname when txtlogin is not
        * posted, as on the reminder form. The three branches are separate if-statements tested in
        * order, and javafunctionname must be present because equals is called on it.
        */
       public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
        {
          int count=0;
	     	  String struserid=request.getParameter("txtlogin");
		  if(struserid==null)
			   struserid=request.getParameter("javaname");

	          String requesttext=HttpUtils.getRequestURL(request)+"?"+request.getQueryString();
                RLAglobalconstants.inserttblactivity(struserid,strsessionid,requesttext);
String sid="sid";
   // A session is created here if none exists, so its id can go into the success redirect as sid
   // and the flags have somewhere to live.
   sid = request.getSession(true).getId();

	          String stroperation=request.getParameter("javafunctionname");
		  response.setContentType("text/html");
	          PrintWriter out = response.getWriter();

		  String passwd=request.getParameter("txtpassword");
		  String refpage = request.getParameter("javaref");

		  String sess = request.getParameter("javasid");

		  String strreminder=request.getParameter("txtreminder");


		  String stripaddress=RLAglobalconstants.getIPAddress();
		  // The text "null" is handled like a missing value, so both send a successful login to
		  // the home page.
		  if((refpage==null)||(refpage.equals("null")) )
			  refpage="";

	         if(stroperation.equals("login"))
		    {
                  String strmessage=objlogin.RLcls_login_check(struserid,passwd);
	            System.out.println("strmessage : "+strmessage);
	            if( strmessage.equals("success") )
	             {
	               // Redirects to the referring page only when isSiteLink accepts it; otherwise,
	               // or with no page, the user goes to RLhomepage. us and sid are appended with
	               // "&", so the referring page is expected to carry its own query string already.
	               if(refpage.equals("") || !RLAglobalconstants.isSiteLink(refpage))
			    response.sendRedirect("RLhomepage?us="+struserid+"&sid="+sid);
			    else
			    {
	                	response.sendRedirect(refpage+"&us="+struserid+"&sid="+sid);
  				}
	             }
	            else {
	               // Flag 1 makes the next doGet show the mismatch message. formatString is passed
	               // each delimiter with its percent code, so the return page can travel as a
	               // single ref parameter in the redirect.
	               request.getSession().setAttribute("flag",Integer.valueOf(1));
	               	refpage=RLAglobalconstants.formatString(refpage,"&","%26");
	                	refpage=RLAglobalconstants.formatString(refpage,"?","%3F");
	               	refpage=RLAglobalconstants.formatString(refpage,"=","%3D");
    			  System.out.println("in dopost flag = "+refpage);
	              response.sendRedirect("RLlogin?sid=&ref="+refpage);
	            }


    		}
    	    if(stroperation.equals("email"))
	    {
	     // Flag 7 puts doGet into reminder-word mode. doGet runs on this same request, so it sees
	     // the posted javaref and txtlogin and removes the flag at once. The two hidden fields
	     // printed here come out ahead of doGet's page output.
	     request.getSession().setAttribute("flag",Integer.valueOf(7));
	    out.println(result.html_JAVAVARIABLE("javaref",refpage,""));
	    out.println(result.html_JAVAVARIABLE("javaname",struserid,""));
           System.out.println("refpage in dopost : "+refpage);
		 doGet(request,response);
	     }
	    if(stroperation.equals("emailcheck"))
	    {
		strlogin=request.getParameter("javaname");
		// A result of "F" means the login and reminder word did not match (flag 3); any other
		// value sets flag 2, the password-mailed message. Either way the user is redirected back
		// to the login page with the encoded return page.
		String strrecord=objlogin.RLcls_sendpassmail(struserid,strreminder);
		System.out.println(struserid+"::::="+strreminder);
		System.out.println(strrecord);
		if(!strrecord.equals("F"))
 	 	{
			request.getSession().setAttribute("flag",Integer.valueOf(2));

		        refpage=RLAglobalconstants.formatString(refpage,"&","%26");
	                refpage=RLAglobalconstants.formatString(refpage,"?","%3F");
	               	refpage=RLAglobalconstants.formatString(refpage,"=","%3D");
	                System.out.println("in dopost flag = "+refpage);
	              response.sendRedirect("RLlogin?sid=&ref="+refpage);
		}
		else
		{
			request.getSession().setAttribute("flag",Integer.valueOf(3));
		        refpage=RLAglobalconstants.formatString(refpage,"&","%26");
	                	refpage=RLAglobalconstants.formatString(refpage,"?","%3F");
	               	refpage=RLAglobalconstants.formatString(refpage,"=","%3D");
                    System.out.println("in dopost flag = "+refpage);
	              response.sendRedirect("RLlogin?sid=&ref="+refpage);
		}
	     }
       }

	/**
	 * Runs once before any request; the connection must exist before RLcls_login is built on it,
	 * so these calls must stay in this order.
	 */
	public void init(ServletConfig config)throws ServletException
     {
        super.init(config);
	  ObjglobalconstantsRL=new RLAglobalconstants();
        conn=ObjglobalconstantsRL.getConnection();
        Objfronware=new RLfrontware();
        result=new RLhtmlclass();
	  objlogin=new RLcls_login(conn);
     }

	public void destroy()
     {
        // Close errors are only logged, because the servlet is being taken out of service.
        try { if(conn!=null) conn.close(); } catch(java.sql.SQLException e) { System.out.println("destroy : "+e.getMessage()); }
     }
}
