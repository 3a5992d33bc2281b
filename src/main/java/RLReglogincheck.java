/*
 * Servlet that reports whether a requested login name is free. init opens one database connection
 * through RLAglobalconstants.getConnection and hands it to RLcls_registration, which every request
 * then shares. doGet passes the "us" parameter to its login check and writes an HTML fragment: a
 * result of "success" is shown as the name being taken, any other as available. destroy closes
 * that connection.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RLReglogincheck extends HttpServlet {
Connection conn = null;
private RLAglobalconstants ObjglobalconstantsRL;
private RLhtmlclass result;
private RLcls_registration objregistration;

 
public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

	response.setContentType("text/html");
    PrintWriter out = response.getWriter();
    RLAglobalconstants.getIPAddress();
    String strlogin = request.getParameter("us");
    String message="";
    System.out.println("hello login...");
    // Uses the registration object built in init over the shared connection; conn is null there if
    // getConnection failed.
    message = objregistration.RLcls_registration_logincheck(strlogin);
    
    out.println("<DIV align=left>");
		out.println("<TABLE border=0 cellPadding=5 cellSpacing=0 width=200>");

				out.println("<TR align=left vAlign=top>");
						out.println("<TD>");
								out.println("<P><IMG height=41 src=\"../images/logonaca.gif\" width=200>");
								out.println("</P></TD></TR></TABLE></DIV></TD></tr>");
				out.println("<tr><TD align=left height=164 vAlign=top width=320>");
										out.println("<TABLE border=0 cellPadding=5 cellSpacing=0 width=320 height=\"170\">");
												 out.println("<TR align=left vAlign=top>");
														out.println("<TD height=25 width=300>&nbsp;</TD></TR>");
														out.println("<TR align=left vAlign=top>");
																out.println("<TD height=4 width=320><font size=\"3\" color=\"#0038b0\" face=\"Arial, Helvetica, sans-serif\">");
																
																
    // The name is escaped before it is echoed, so markup typed into the field shows as text.
    if (message.equals("success")) {
    		out.println("Your requested Login ID <b>" + escapeHtml(strlogin) + "</b> is already used by somebody, Please choose another.</font><br>");
    } else { 
    	  out.println("Your requested Login ID <b>" + escapeHtml(strlogin) + "</b> is available for you.</font><br>");
    } 
    out.println("<center><input type=button name=btnback value=\"Back\" onClick=\"javascript:window.close()\"></center>");
    out.println(" </TD></TR></table>");
	
}  

// escapes HTML special characters of user input before it is written to the page
private static String escapeHtml(String text) {
    // Null stays null, which the page concatenation prints as "null"; "a<b" becomes "a&lt;b".
    if (text == null) return null;
    StringBuffer escaped = new StringBuffer();
    for (int k = 0; k < text.length(); k++) {
        char c = text.charAt(k);
        switch (c) {
            case '<': escaped.append("&lt;"); break;
            case '>': escaped.append("&gt;"); break;
            case '&': escaped.append("&amp;"); break;
            case '"': escaped.append("&quot;"); break;
            case '\'': escaped.append("&#39;"); break;
            default: escaped.append(c);
        }
    }
    return escaped.toString();
}

 public void init(ServletConfig config) throws ServletException {
        super.init(config);
        ObjglobalconstantsRL = new RLAglobalconstants();
	   	// getConnection is static, so it is called through the instance only by syntax; it
	   	// re-reads the settings file each time.
	   	conn = ObjglobalconstantsRL.getConnection();
	   	result = new RLhtmlclass();
	   	objregistration=new RLcls_registration(conn);
	}

 public void destroy() {
        // Closes the connection shared by all requests when the container takes the servlet down.
        try { if (conn != null) conn.close(); } catch (java.sql.SQLException e) { System.out.println("destroy : "+e.getMessage()); }
	}

}
