import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class RLAglobalconstants {
char quotes = '\"';
static java.lang.String stripaddress= null;
static java.lang.String strdriver = null;
static java.lang.String strdsn = null;
static java.lang.String struser = null;
static java.lang.String strpassword = null;

public static String sessionid = "";
public static String login = "";


public static String ShowErrorMessage(java.lang.String message)
     {
    StringBuffer htmlpage = new StringBuffer()  ;
    
    
    htmlpage.append( "<html><header>");
    htmlpage.append( message );
    htmlpage.append("</header></html>");

    return htmlpage.toString();
    
 }
  
 

public static java.sql.Connection getConnection() {

  
  // Rereads the settings file on every call, so file changes take effect without a restart.
  readFromFile();
  java.sql.Connection m_Connection = null;
  try{
     Class.forName(strdriver);
     m_Connection = java.sql.DriverManager.getConnection( strdsn, struser,strpassword );
     System.out.println("Connected"); 

     } catch( java.lang.ClassNotFoundException | java.lang.NullPointerException ce ){
        System.out.println( "Class JdbcOdbcDriver not found"+ce.getMessage() );
     	} catch( java.sql.SQLException se ){
              	System.out.println("SQLException in Connection"+se.getMessage() ); }
// Returns null when the driver class is missing or unset, or the connection fails; callers must
// allow for that.
return m_Connection;
     }
	
    

/**
 * Replaces every occurrence of strfind in strtext with strreplace; a null text stays null.
 */
public static String formatString(String strtext, String strfind, String strreplace) {
    if (strtext == null) return null;
    return strtext.replace(strfind, strreplace);
}


/**
 * True when the link, taken as a browser takes it on a page of this site, stays at the site's
 * address from the settings file; false for a link to anywhere else and for null.
 */
public static boolean isSiteLink(String strlink) {
    if (strlink == null) return false;
    try {
        java.net.URL site = new java.net.URL("http://" + getIPAddress() + "/servlet/");
        java.net.URL link = new java.net.URL(site, strlink.replace('\\', '/'));
        return (link.getProtocol().equals("http") || link.getProtocol().equals("https"))
            && site.getAuthority().equalsIgnoreCase(link.getAuthority());
    } catch (java.net.MalformedURLException e) {
        return false;
    }
}


public static String getDriver() {
    	return strdriver;
    }


public java.lang.String getDsn() {
    	return strdsn;
    }


public static String getIPAddress() {
    readFromFile();
    
  		return stripaddress;
  		
 	}


public java.lang.String getPassword() {
    	return strpassword;
    }

public java.lang.String getUser() {
    	return struser;
    }


/**
 * Calls the stored procedure with user, URL and session id, in that order, and returns its
 * fourth, output, parameter; the result is empty on SQL error or without a connection.
 */
public static String inserttblactivity(String user, String sessionid, String url) {
    java.sql.Connection cn = getConnection();
    java.sql.CallableStatement prest = null;
    String outstr = "";
    if (cn == null) return outstr;
    try {
					  prest = cn.prepareCall("{call sp_tblactivity_site_insert(?,?,?,?)}");
					  prest.registerOutParameter(4, java.sql.Types.VARCHAR);
					  prest.setString(1, user);
					  prest.setString(2, url);
					  prest.setString(3, sessionid);
					  prest.executeUpdate();
					  outstr = prest.getString(4);	
					} catch (java.sql.SQLException e) {
				 				  System.out.println("Error in  GetSession  " + e.getMessage());
				} finally {
				    try {
							if (prest != null) prest.close(); 
							if (cn != null) cn.close();							
						 } catch (java.sql.SQLException s) {}							 
					}
					
    return outstr;

}


/**
 * The path is relative to the working directory. Lines 1-4 give address, driver, DSN and user, and
 * every later line overwrites the password, so the last line wins. Fields missing from the file
 * keep their earlier values.
 */
public static void readFromFile() {
    java.io.FileReader ins=null;
     java.lang.String a = null;
        try {
      		    ins= new java.io.FileReader("webpages/htmlfiles/constants.txt");
          		java.io.BufferedReader inc = new java.io.BufferedReader(ins);
          		int i=1;
          		while ((a = inc.readLine() )!= null ) {
          		        if (i== 1){
                  		    	stripaddress = a;
                 	         } else if (i == 2) {
                 		           strdriver = a;
                 	            }
                 	         	else if (i == 3) {
                 		           strdsn = a;
                 	             } else if (i == 4) {
                 		           struser = a;
                 	             }	else {
                 		      	     strpassword = a;
                 	             }
                 	 		 	i++;	
	         	        }		
			  } catch(Exception e) {
				System.out.println("Error in file IO  " + e.getMessage());
		   } finally {
				try { if (ins != null) ins.close(); } catch (java.io.IOException e) {}
		   }
} 
	

 	}
