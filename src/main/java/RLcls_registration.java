/*
 * Wraps registration-time database and mail work around one JDBC connection handed in by the
 * caller. A login-name check and a user insert each call a stored procedure through the shared
 * cstmt field, read a VARCHAR out-parameter, and close the statement in a finally block. Every
 * public method is synchronized on the instance, so calls on one object never interleave over
 * cstmt. The welcome mail is built as header and body text and written to a file named after the
 * login in the working directory, and mailFile keeps that path inside that directory.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class RLcls_registration {
	Connection conn=null;
	Statement stmt=null;
	Statement stmt2=null;
	ResultSet rs=null;
	ResultSet rs2=null;
	/**
	 * Shared by both stored-procedure methods: each call reassigns it and closes it in its finally
	 * block, which is why those methods are synchronized.
	 */
	CallableStatement cstmt;
	RLhtmlclass result=null;
	public String strparentcatid =null;
	public String ipaddress = RLAglobalconstants.getIPAddress();
	String strfont="Arial, Verdana, Helvetica, sans-serif";
	/**
	 * Only a non-null connection replaces the null default of conn; result is created either way.
	 */
	public RLcls_registration(Connection tempconn)
    {
      result=new RLhtmlclass();
      if(tempconn!=null)
       {

           conn=tempconn;

       }
    }

	/**
	 * Returns the procedure's second (out) parameter for the given login, or null when the call
	 * raises an SQLException, since the catch only logs it. Callers must handle a null result as
	 * well as whatever text the procedure sends back.
	 */
	public synchronized String RLcls_registration_logincheck(String strlogin)
	{

	StringBuffer strbuff=new StringBuffer();
	String strmessage=null;
    	try
         {

          // Parameter 1 is the login (in) and parameter 2 the message (out); the out-parameter
          // must be registered before execution for getString(2) to be readable.
          cstmt=conn.prepareCall("{call sp_regcheck_login(?,?)}");
		  //registering the output parameter :
		  cstmt.registerOutParameter(2,java.sql.Types.VARCHAR);
		  //setting the input parameters :
		  cstmt.setString(1,strlogin);
		  //now call the procedure:
		  cstmt.executeUpdate();
		  System.out.println("procedure exec");
		  //Retrieving the parameter value :
		  strmessage = cstmt.getString(2);
		  System.out.println("str message :"+strmessage);


         }
         catch(SQLException se)
         {
           System.out.println("Exception in executing method login check : "+se.getMessage());
         }
        finally
         {
            // Closing in finally releases the statement whether or not execution succeeded; the
            // field still refers to the closed statement afterwards.
            try
             {
               if(this.cstmt!=null) this.cstmt.close();
             }
	       catch(SQLException se)
         	{
           	  System.out.println("method login check :"+se.getMessage());
         	}
         }
		return strmessage;
	}

	/**
	 * Maps the 39 form values onto input positions 1 to 39 of the insert procedure and returns the
	 * text of out-parameter 40, or "FAILURE" on any SQLException. Positions do not follow argument
	 * order: fax goes to 7 right after phone, ahead of login and password.
	 */
	public synchronized String RLcls_registration_userinsert(String strtitle,String strfname,String strmname,String strsname,
					String stremail,String strphone,String strlogin,String strpassword,String strfax,
					String strreminder,String strforum,String strorgname,String strprimaryact,
					String strmanufacturer,String strtrader,String strprocessor,String strservice,
					String strenduse,String strroadd,String strrocity,String strropin,String strrostate,
					String strrocountry,String strrophone,String strrofax,String strfactadd,
					String strfactcity,String strfactpin,String strfactstate,String strfactcountry,
					String strfactphone,String strfactfax,String strurl,String strprodsold,String strprodbuy,
					String strfinalposition,String strfinalfunc,String strfreemail,String strfreenews)
	{

	StringBuffer strbuff=new StringBuffer();
	String strsuccessmessage=null;
    	try
         {

          // Forty placeholders: 39 inputs plus the out-parameter at position 40. Adding a column
          // means changing this count, the registration and the getString index together.
          cstmt=conn.prepareCall("{call Sp_TblregisteredUser_Insert(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		  //registering the output parameter :
		  cstmt.registerOutParameter(40,java.sql.Types.VARCHAR);
		  //setting the input parameters :
		  cstmt.setString(1,strtitle);
		  cstmt.setString(2,strfname);
		  cstmt.setString(3,strmname);
		  cstmt.setString(4,strsname);
		  cstmt.setString(5,stremail);
		  // Null or empty phone, fax and pin fields (personal, office and factory) are sent as
		  // "0"; for example a missing office fax reaches the procedure as "0". Other fields pass
		  // through unchanged, null included.
		  if( (strphone==null) || strphone.equals(""))
		   {
			strphone="0";
		   }
		   cstmt.setString(6,strphone);

		   if( (strfax==null) || strfax.equals(""))
		   {
			strfax="0";
		   }
		  cstmt.setString(7,strfax);
		  cstmt.setString(8,strlogin);
		  cstmt.setString(9,strpassword);
		  cstmt.setString(10,strreminder);
		  cstmt.setString(11,strforum);
		  cstmt.setString(12,strorgname);
	 	  cstmt.setString(13,strprimaryact);
		  cstmt.setString(14,strmanufacturer);
		  cstmt.setString(15,strtrader);
		  cstmt.setString(16,strprocessor);
		  cstmt.setString(17,strservice);
		  cstmt.setString(18,strenduse);
		  cstmt.setString(19,strroadd);
		  cstmt.setString(20,strrocity);
		  if( (strropin==null) || strropin.equals(""))
		   {
		 	 strropin="0";
		   }
		   cstmt.setString(21,strropin);
		  cstmt.setString(22,strrostate);
		  cstmt.setString(23,strrocountry);
		  if( (strrophone==null) || strrophone.equals(""))
		   {
		 	 strrophone="0";
		   }
		  cstmt.setString(24,strrophone);
		  if( (strrofax==null) || strrofax.equals(""))
		   {
		 	 strrofax="0";
		   }
		  cstmt.setString(25,strrofax);
		  cstmt.setString(26,strfactadd);
		  cstmt.setString(27,strfactcity);
		  if( (strfactpin==null) || strfactpin.equals(""))
		   {
			strfactpin="0";
		   }
		   cstmt.setString(28,strfactpin);
		   cstmt.setString(29,strfactstate);
		   cstmt.setString(30,strfactcountry);
		   if( (strfactphone==null) || strfactphone.equals(""))
		   {
		 	 strfactphone="0";
		   }
		  cstmt.setString(31,strfactphone);
		  if( (strfactfax==null) || strfactfax.equals(""))
		   {
		 	 strfactfax="0";
		   }
		  cstmt.setString(32,strfactfax);
		  cstmt.setString(33,strurl);
		  cstmt.setString(34,strprodsold);
		  cstmt.setString(35,strprodbuy);
		  cstmt.setString(36,strfinalposition);
		  cstmt.setString(37,strfinalfunc);
		  cstmt.setString(38,strfreemail);
		  cstmt.setString(39,strfreenews);

          //now call the procedure:
          cstmt.executeUpdate();
          //Retrieving the out parameter value :
          strsuccessmessage = cstmt.getString(40);
          System.out.println("Record inserted :"+strsuccessmessage);
         }
        catch(SQLException se)
         {
           System.out.println("Exception in executing method RLcls_registration_userinsert : "+se.getMessage());
           // This sentinel lets callers tell a failed insert from the procedure's own message; if
           // the procedure returns null without an exception, null is returned.
           strsuccessmessage="FAILURE";
         }
	   finally
         {
            try
             {
               if(this.cstmt!=null) this.cstmt.close();
             }
	       catch(SQLException se)
         	{
           	  System.out.println("RLcls_registration_userinsert"+se.getMessage());
         	}
         }
	return strsuccessmessage;
	}


	/**
	 * Builds mail-style text with To, From and Subject header lines and a Message body, then
	 * writes it to <login>.txt; nothing is sent from here. The password is added only when
	 * strpasswordmail is exactly "Y"; a null strpasswordmail throws a NullPointerException, which
	 * this method does not catch.
	 */
	public synchronized void RLcls_sendmail(String strtitle,String strfname,String strsname,String strlogin,String strpassword,String stremail,String strpasswordmail)
	{
	   	 try
	    	  {
		         // Header lines and body lines are joined with CRLF, the line ending mail text
		         // uses.
		         String strmessage="";
			   String stremailstring= "To: " + stremail;
			   stremailstring=stremailstring + "\r\n" + "From: customerservice@tradeportal.example ";
			   stremailstring=stremailstring + "\r\n" + "Subject: Welcome to TradePortal.example";

			   //To prepare the message :
			   strmessage=strmessage+ "Dear "+strtitle+" "+strfname+" "+strsname+",\r\n";
			   strmessage=strmessage+ "\r\n";
			   strmessage=strmessage+ "Congratulations! We are about to activate your TradePortal site membership.\r\n To start using your account, click on the link below:\r\n\r\n";
			   strmessage=strmessage+ "Sdfndgndngjdnsg/sefedg/rgey/e5hy5t/yu6/u/6 i/76i/ 7/ 8o/8/lo9i;/9lp//.lmf "+ "\r\n";
			   strmessage=strmessage+ "Your login name is: "+strlogin+"\r\n";
			   if(strpasswordmail.equals("Y"))
			    {
		       	  strmessage=strmessage+ "Your password is: "+strpassword+" \r\n";
				}
			   strmessage=strmessage+ "The following facilities will be available to you as a Site Member:\r\n\r\n";
			   strmessage=strmessage+ "\u00b7 A\r\n\u00b7 B\r\n\u00b7 C\r\n\u00b7 D\r\n\u00b7 E "+"\r\n\r\n\r\n\r\n";
			   strmessage=strmessage+ "Thank you for signing up with TradePortal.example\r\n";
			   strmessage=strmessage+ "Sincerely,\r\n\r\n";
			   strmessage=strmessage+ "Customer Service @ TradePortal.example\r\n\r\n\r\n";
			   strmessage=strmessage+ "If you were not expecting this message, we apologise for the inconvenience.\r\n It would seem that someone has tried to open an account with us using\r\n your email address. "+
							  "To cancel the account, please click on:\r\n\r\n";
			   strmessage=strmessage+ "asskdnh/erwerce4tvr/rt4vreyty6t/e5e5y/556//un76/i/7/I .dfe";
			   stremailstring=stremailstring + "\r\n" +"Message: "+strmessage;

			   // the mail is written to a file named after the login
			   try (FileWriter w=new FileWriter(mailFile(strlogin))) {
			   w.write(stremailstring);
			   }
	    	  }
              catch(IOException e)
		  {
			System.out.println("RLcls_sendmail"+e.getMessage());
		  }
	}

	/**
	 * Resolves <login>.txt against the canonical working directory and throws IOException unless
	 * the canonical result still lies under that directory. For example, a login of "../x"
	 * resolves to x.txt in the parent directory and is rejected.
	 */
	private static File mailFile(String strlogin) throws IOException
	{
		File base=new File("").getAbsoluteFile().getCanonicalFile();
		File target=new File(base,strlogin+".txt").getCanonicalFile();
		String basepath=base.getPath();
		// Appending the separator makes the prefix test match whole directory names: without it, a
		// base of /app would also accept /app2/x.txt.
		if(!basepath.endsWith(File.separator))
			basepath=basepath+File.separator;
		if(!target.getPath().startsWith(basepath))
			throw new IOException("Invalid mail file name: "+strlogin);
		return target;
	}

}
