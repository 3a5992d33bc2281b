/*
 * Wraps a JDBC Connection given at construction to check logins, list expert topics as HTML, and
 * handle forgotten passwords. Login and forgotten-password calls go through the stored procedures
 * sp_checklogin and sp_forgotpass, reading the third OUT parameter as the result. For a forgotten
 * password that does not come back as "F", it looks up the user's name and email and writes a
 * message with that value to a file named after the login. The three public methods are
 * synchronized because cstmt, stmt and rs are instance fields reused across calls on the same
 * object.
 */
import java.io.FileWriter;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class RLcls_login
{
	Connection conn = null;
	Statement stmt = null;
	ResultSet rs = null;
	RLhtmlclass result = null;
	CallableStatement cstmt;
	public String strparentcatid=null;
	/**
	 * Read once when the object is built, not per call.
	 */
	public String ipaddress = RLAglobalconstants.getIPAddress();
	String strfont="Arial, Verdana, Helvetica, sans-serif";
	//	constructor
	public RLcls_login(Connection conn1)
	{      
		result = new RLhtmlclass();
		// A null argument leaves conn null, and the later prepareCall or createStatement then
		// throws NullPointerException, which the SQLException handlers do not catch.
		if (conn1 != null)
			conn = conn1;
	}
	
	/**
	 * Returns the procedure's third OUT parameter as the login result, or null when the call fails
	 * with an SQLException.
	 */
	public synchronized String RLcls_login_check(String login, String password)
	{
		StringBuffer strbuffera = new StringBuffer();
		String strflag= null;
		
		// Call the stored Procedure sp_checklogin to check Login and Password.
		
		try
		{
			cstmt = conn.prepareCall("{call sp_checklogin(?,?,?)}");
			// The OUT parameter must be registered before execution for getString(3) to read it.
			cstmt.registerOutParameter(3,Types.VARCHAR);
			cstmt.setString(1,login);
			cstmt.setString(2,password);
			
			cstmt.executeUpdate();
			strflag=cstmt.getString(3);
		
		}
		catch(SQLException ee)
		{
			System.out.println("Exception in executing method login check : " + ee.getMessage());
			
		}
		finally
		{
			try
			{
			   if(cstmt!=null)
				cstmt.close();
			}
			catch(SQLException ee)
			{
			 System.out.println("login check :"+ee.getMessage());
			}
		}
		 
		return strflag;
	}
	
	/**
	 * Builds one table cell per topic flagged FORHOMEPAGE_YN = 'Y'; with no rows, or after an
	 * SQLException, it returns "" or whatever was built so far.
	 */
	public synchronized String RLcls_login_showexpertdetails(String struserid,  String strsessionid)
	// to show the links to the expert topics for the home page
	{
		// declaration
		StringBuffer strbuffera = new StringBuffer();
		String strquery;
		String strdescriptionforevent=null;
		String strstartyn = "";
		String strparametersend = "";		
		
		// query to get the expert topics shown on the home page
			strquery ="select PKRIDTBLEXPERTTOPIC , DESCRIPTIONFORHOMEPAGE,START_YN from tblexperttopic where FORHOMEPAGE_YN = 'Y' ";
		
		try
		{
		    stmt = conn.createStatement();
			rs = stmt.executeQuery(strquery);
			while(rs.next())
			{
							
				String strtopicid = rs.getString(1);
				String strdescription = rs.getString(2);
				strstartyn = rs.getString(3);
				// A null START_YN becomes "" so equalsIgnoreCase cannot throw; such topics take
				// the branch without user and session.
				if(strstartyn == null)
				strstartyn = "";
			
				strbuffera.append("<td><font face=\"Verdana, Arial, Helvetica, sans-serif\">");
				
		// a started topic links to the expert page for the user and session
				if(strstartyn.equalsIgnoreCase("Y"))
				{
				strbuffera.append("<a href=RLExpert" + "?us=" + struserid +  "&sid=" + strsessionid + "&eid=" + strtopicid + ">");
				strbuffera.append("<b><font size=\"2\" color=\"#FF9933\">");
				strbuffera.append("Talk to Experts</font></b></a></font><br>");
				}
				else
				{
				// A topic not started gets a link with empty us and sid values instead of the
				// caller's.
				strbuffera.append("<a hreff=RLExpert" + "?us=" + "" +  "&sid=" + "" + "&eid=" + strtopicid + ">");
				strbuffera.append("<b><font size=\"2\" color=\"#FF9933\">");
				strbuffera.append("Talk to Experts</font></b></a></font><br>");
				}
				strbuffera.append("<font size=\"2\"><b><font face=\"Arial, Verdana, Helvetica, sans-serif\" size=\"1\">");
				// The description is inserted into the HTML exactly as stored.
				strbuffera.append(strdescription);
				strbuffera.append("</font></b></font>");
				
			}
		}
		catch(SQLException e)
		{
			System.out.println("Exception in executing method show expert detail in RLcls_login_showexpertdetails: " + e.getMessage());
		}
		finally
		{
			try
			{
				if(stmt!=null)
					stmt.close();
				if(rs!=null)
					rs.close();
			}
			catch(SQLException e)
			{
				System.out.println("cls_tblsponsor_sites"+e.getMessage());
			}
		}

		return strbuffera.toString();
	}
	
	
	/**
	 * Returns the procedure's OUT value: "F" means no match; any other value is used as the
	 * password in the message. Returns "" if the call fails before the value is read.
	 */
	public synchronized String RLcls_sendpassmail(String login, String reminder)
	{
		String strquery1;
		String strflag= "";
		// Call the stored Procedure sp_forgotpass to get the password for the login.
		
		try
		{
			cstmt = conn.prepareCall("{call sp_forgotpass(?,?,?)}");
			cstmt.registerOutParameter(3,Types.VARCHAR);
			cstmt.setString(1,login);
			cstmt.setString(2,reminder);
			
			cstmt.executeUpdate();
			strflag=cstmt.getString(3);
			// If the procedure returns null, this equals call throws NullPointerException, which
			// is not caught here.
			if(!strflag.equals("F"))
			{
				strquery1 = "select gender,firstname,surname,email from tblregistereduser where login=?";
				PreparedStatement pstmt = conn.prepareStatement(strquery1);
				// Stored in the shared stmt field so the finally block closes this prepared
				// statement.
				stmt = pstmt;
				// The lookup uses the lowercased login, while the procedure received it unchanged.
				pstmt.setString(1, login.toLowerCase());
				rs = pstmt.executeQuery();
				while(rs.next())
				{
				String strgender = rs.getString(1);
				String strfirstname = rs.getString(2);
				String strsurname = rs.getString(3);
				String stremail = rs.getString(4);
			
			 String strto = "";   
        	 String strfrom = "";  
        	 String strsubheader = "";  
        	 String strheader = "";  
             String strmimemsg = ""; 
        	 String strmiddle = "";
        	 String strfooter = "";
             String strmessage = "";

        			// Header lines are joined with CRLF, e.g. "To: x" + CRLF + "From: ..." + CRLF
        			// + "Subject: Password mail".
        			strto = "To: " +   stremail  ;  
        			strfrom = "From: customerservice@tradeportal.example ";  
        			strsubheader = strto + "\r\n" +  
    	                strfrom + "\r\n" +  
    	                 "Subject: Password mail";  
        			strheader = ""  +   strsubheader;  
        			// Salutation joins the stored gender, first name and surname with spaces, e.g.
        			// "Dear Mr A B,".
        			strmimemsg = "Dear " + strgender+" "+strfirstname+" "+strsurname+",\r\n" +  
        			"\r\n";  
 
        			strmiddle = "As per your request we are sending your password.\r\n" + 
        			"Your password is: "+strflag+" \r\n" + 
        			"Thank you for signing up with tradeportal.example\r\n" +  
        			"Sincerely,\r\n\r\n" +  
        			"Customer Service @ tradeportal.example\r\n\r\n\r\n";  
        
        			strmessage = strheader + "\r\n" +  
        			"Message: " +   strmimemsg  +   
        			strmiddle + strfooter;  
                     System.out.println(strheader);                                                                                                                        
                     // Each matching row rewrites the same login-named file in the working
                     // directory, so with duplicate rows the last one wins; try-with-resources
                     // closes the writer even if write fails.
                     try (FileWriter wrtobj = new FileWriter(login + ".txt")) {
        			 wrtobj.write(strmessage);                                                                               
        			 }
              }
			}
		
		}
		catch(SQLException ee)
		{
			System.out.println("Exception in executing method login check : " + ee.getMessage());
			
		}catch(IOException ee)
		{
		 System.out.println("RLcls_sendmail"+ee.getMessage());
		}
		finally
		{
			try
			{
			   // Closing the callable statement first, then stmt and rs; one SQLException stops
			   // the remaining closes.
			   if(cstmt!=null)
				cstmt.close();
						
				if(stmt!=null)
					stmt.close();
				if(rs!=null)
					rs.close();
			}
			catch(SQLException ee)
			{
			 System.out.println("cls_tblsponsor_sites"+ee.getMessage());
			}
		}
		 
		return strflag;
	
	}
}
