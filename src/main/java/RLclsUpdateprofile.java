/*
 * Loads and saves a registered user's profile through the JDBC connection given to the
 * constructor. The first public method reads one tblregistereduser row by login, labelling each
 * column with the form field it fills. It emits that row as a JavaScript object literal inside an
 * onLoad() function, which copies each value into the matching element of the RLUpdateprofile
 * form. The second public method passes 39 strings to a stored procedure and returns the message
 * the procedure puts in its output parameter. Both are synchronized on the instance, and the
 * update keeps its statement in the cstmt field.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class RLclsUpdateprofile {
	/**
	 * Set only by the constructor; both methods use it and neither closes it.
	 */
	Connection conn=null;
	/**
	 * Kept as a field so the update method's finally block can close it; the methods are
	 * synchronized on the instance, so two updates on one instance do not share it at once.
	 */
	CallableStatement cstmt;
	public RLclsUpdateprofile(Connection tempconn)
    {
      if(tempconn!=null)
       {

           conn=tempconn;

       }
    }

	// the onLoad() script that fills the update form with the user's stored details
	public synchronized String RLclsUpdateprofile_userdetails(String strlogin)
	{
	StringBuffer strbuff=new StringBuffer();
	strbuff.append("<script language=JavaScript>\n");
	// Opens the object literal v; the pairs appended below and the closing brace appended after
	// the try block complete it, so the script stays well formed even if the query fails.
	strbuff.append("function onLoad()\n{\n var f=document.RLUpdateprofile;\n var v={");
	// each column is named after the form field it fills
	String strquery="select gender optntitle,firstname txtfname,middlename txtmname,surname txtsname,email txtemail,phone txtphone,"
		+"password txtpassword,password txtrepassword,fax txtfax,reminder txtreminder,forum txtforum,orgname txtorgname,"
		+"primaryactivity optnorgactivity,manufacturer optnManufacturer,trader optntrader,processor optnprocessor,service optnservice,"
		+"enduse optnenduse,roaddress txtroadd,rocity optnrocity,ropin txtropin,rostate optnrostate,rocountry optnrocountry,"
		+"rophone txtrophone,rofax txtrofax,factaddress txtfactadd,factcity optnfactcity,factpin txtfactpin,factstate optnfactstate,"
		+"factcountry optnfactcountry,factphone txtfactphone,factfax txtfactfax,url txturl,productsold txtproductsold,"
		+"productbought txtproductbought,position optnaboutu,mgtfunction optnmgt,freemail rbtnnewmail,freenews rbtnnews "
		+"from tblregistereduser where login=?";
    	try
         {
          PreparedStatement pstmt=conn.prepareStatement(strquery);
          pstmt.setString(1,strlogin);
          ResultSet rs=pstmt.executeQuery();
          // Only the first row is used; with no row for the login, v stays empty and the script
          // sets no field.
          if(rs.next())
           {
            ResultSetMetaData meta=rs.getMetaData();
            // JDBC columns count from 1, and the comma goes before every pair but the first.
            // Labels are the query's aliases, so a firstname of Ann gives 'txtfname':'Ann';
            // password is selected twice to fill both password boxes.
            for(int i=1;i<=meta.getColumnCount();i++)
             {
              // A null column becomes an empty string, so the field is set to '' rather than to
              // the text null.
              String strvalue=rs.getString(i);
              strbuff.append((i>1?",":"")+"'"+meta.getColumnLabel(i)+"':'"+escapeJs(strvalue==null?"":strvalue)+"'");
             }
           }
          rs.close();
          pstmt.close();
         }
         catch(SQLException se)
         {
           // The error is only printed, and the script is still returned with whatever pairs were
           // appended before the failure.
           System.out.println("Exception in executing method RLclsUpdateprofile_userdetails : "+se.getMessage());
         }
	// Copies each value into the form element of the same name, skipping names the form lacks.
	strbuff.append("};\n for (var n in v) { if (f.elements[n]) f.elements[n].value=v[n]; }\n");
	// a position or function that is none of the options stands in the "other" box
	strbuff.append(" if (v.optnaboutu && f.optnaboutu.value!=v.optnaboutu) { f.optnaboutu.value='Other'; f.txtprofother.value=v.optnaboutu; }\n");
	// Same fallback for the management function, whose other option is spelled Others.
	strbuff.append(" if (v.optnmgt && f.optnmgt.value!=v.optnmgt) { f.optnmgt.value='Others'; f.txtfuncother.value=v.optnmgt; }\n");
	strbuff.append("}\n</script>");
	return strbuff.toString();
	}

	public synchronized String RLclsUpdateprofile_userupdate(String strtitle,String strfname,String strmname,String strsname,
					String stremail,String strphone,String strlogin,String strpassword,String strfax,
					String strreminder,String strforum,String strorgname,String strprimaryact,
					String strmanufacturer,String strtrader,String strprocessor,String strservice,
					String strenduse,String strroadd,String strrocity,String strropin,String strrostate,
					String strrocountry,String strrophone,String strrofax,String strfactadd,
					String strfactcity,String strfactpin,String strfactstate,String strfactcountry,
					String strfactphone,String strfactfax,String strurl,String strprodsold,String strprodbuy,
					String strfinalposition,String strfinalfunc,String strfreemail,String strfreenews)
	{
	// Array index plus one is the procedure's parameter position, so these 39 values fill the
	// first 39 placeholders in this order and the fortieth is left for the output.
	String[] strvalues={strtitle,strfname,strmname,strsname,stremail,strphone,strlogin,strpassword,strfax,
					strreminder,strforum,strorgname,strprimaryact,strmanufacturer,strtrader,strprocessor,strservice,
					strenduse,strroadd,strrocity,strropin,strrostate,strrocountry,strrophone,strrofax,strfactadd,
					strfactcity,strfactpin,strfactstate,strfactcountry,strfactphone,strfactfax,strurl,strprodsold,strprodbuy,
					strfinalposition,strfinalfunc,strfreemail,strfreenews};
	// Stays null, and is returned as null, when the call fails.
	String strsuccessmessage=null;
    	try
         {
          cstmt=conn.prepareCall("{call Sp_TblregisteredUser_Update(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		  //registering the output parameter :
		  cstmt.registerOutParameter(40,java.sql.Types.VARCHAR);
		  //setting the input parameters in the caller's order :
		  for(int i=0;i<strvalues.length;i++)
		   cstmt.setString(i+1,strvalues[i]);
          cstmt.executeUpdate();
          // The output parameter is read only after executeUpdate has run the procedure.
          strsuccessmessage = cstmt.getString(40);
          System.out.println("Record updated :"+strsuccessmessage);
         }
        catch(SQLException se)
         {
           System.out.println("Exception in executing method RLclsUpdateprofile_userupdate : "+se.getMessage());
         }
	   finally
         {
            try
             {
               if(this.cstmt!=null) this.cstmt.close();
             }
	       catch(SQLException se)
         	{
           	  System.out.println("RLclsUpdateprofile_userupdate"+se.getMessage());
         	}
         }
	return strsuccessmessage;
	}

	// escapes text for a single-quoted JavaScript string inside a script element
	private static String escapeJs(String strvalue)
	{
		StringBuffer strbuffer=new StringBuffer();
		for(int i=0;i<strvalue.length();i++)
		{
			char c=strvalue.charAt(i);
			// Each backslash, quote, angle bracket, ampersand and control character becomes a
			// two-digit hex escape, so a value can neither end the string nor close the script
			// element; for example O'Hara becomes O\x27Hara.
			if(c=='\\' || c=='\'' || c=='"' || c=='<' || c=='>' || c=='&' || c<' ')
				strbuffer.append(String.format("\\x%02x",(int)c));
			else
				strbuffer.append(c);
		}
		return strbuffer.toString();
	}
}
