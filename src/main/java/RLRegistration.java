/*
 * Serves a user registration page and handles its two-step submission through helper objects built
 * once in init. A GET writes the page header, menu, a form named RLRegistration that posts back
 * here, a set of named page variables through html_JAVAVARIABLE, and the static registration form
 * files. A POST picks its branch from the javafunctionname parameter. "submit" reads the visible
 * form fields, echoes each one as a java-prefixed variable and runs a login check; "agree" reads
 * those java-prefixed values back, passes them to RLcls_registration_userinsert, renders a success
 * or failure page and, on success, calls RLcls_sendmail. Both handlers log the request URL with
 * the user and session ids, and init must have run before either, since the connection and all
 * helpers are set there; destroy closes the connection.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

public class RLRegistration extends HttpServlet
{
    /**
     * Single database connection, opened in init and shared by every request through
     * objregistration, which is constructed on it; destroy closes it.
     */
    Connection conn = null;
    /**
     * Helpers created once in init and used by every request: Objfronware supplies the menu layer,
     * top bar and footer links; result writes included files, the form start and named page
     * variables; objregistration runs the login check, the user insert and the mail.
     */
    private RLfrontware Objfronware;
    private RLAglobalconstants ObjglobalconstantsRL;
    private RLhtmlclass result;
    private RLcls_registration objregistration;
    private String strflag = "0";
    /**
     * Instance field shared by all concurrent requests; doGet resets it to empty, while doPost
     * works only on its own local of the same name.
     */
    private String stridcheck = "";
    int flag = 0;
    String strfont = "Arial, Verdana, Helvetica, sans-serif";
    /**
     * doGet writes these fields out as page variables under their java-prefixed names; doPost
     * declares locals with the same names and does not touch these fields.
     */
    private String strtitle;
    private String strfname;
    private String strmname;
    private String strsname;
    private String stremail;
    private String strphone;
    private String strlogin;
    private String strpassword;
    private String strrepassword;
    private String strfax;
    private String strreminder;
    private String strforum;
    private String strorgname;
    private String strprimaryact;
    private String strmanufacturer;
    private String strtrader;
    private String strprocessor;
    private String strservice;
    private String strenduse;
    private String strroadd;
    private String strrocity;
    private String strropin;
    private String strrocountry;
    private String strrophone;
    private String strrofax;
    private String strurl;
    private String strfactadd;
    private String strfactcity;
    private String strfactpin;
    private String strfactcountry;
    private String strfactphone;
    private String strfactfax;
    private String strmessage;
    private String strotherposition;
    private String strprodsold;
    private String strprodbuy;
    private String strposition;
    private String strfunction;
    private String strfreemail;
    private String strfreenews;
    private String strpasswordmail;
    private String stroperation;
    private String strotherfunc;
    private String strfinalposition;
    private String strfinalfunc;
    private String strterms;
    private String strrostate;
    private String strfactstate;
    private String struserid;
    private String strsessionid;
    private String strcid;
    private String strpid;
    private String strfid;
    private String strtid;
    private String strcsid;
    private String stryid;
    private String streid;
    private String strservlet;
    private String refpage;
    /**
     * Renders the empty registration page. The ref, us and sid query parameters are written back
     * as javaref, javaus and javasid, so the form's POST carries them under the names doPost
     * reads.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse responce)
            throws ServletException, IOException
    {
        responce.setContentType("text/html");
        PrintWriter pwebpage = responce.getWriter();
        String strhostname=null;
        // Server-side host address; it is passed to the menu, top bar and footer links and is
        // emitted as javaipaddress, which doPost reads back from the post.
        strhostname=RLAglobalconstants.getIPAddress();
        String refpage = (String) request.getParameter("ref");
        String struserid=(String)request.getParameter("us");
        String strsessionid =(String)request.getParameter("sid");
        // Output order matters: header file, menu layer, then the form start, so that every page
        // variable and form file written afterwards follows the start of the form named
        // RLRegistration.
        pwebpage.println(result.html_SendFile("RLRegistrationh.html"));
        pwebpage.println(Objfronware.menu_layer(struserid,strsessionid,strhostname));
        pwebpage.println(result.html_FormStart("RLRegistration","RLRegistration","post",""));
        String strservlet = "RLRegistration";
        // Empty locals that shadow the fields of the same names, so on a GET javacid through
        // javaeid and javaterms are always emitted as empty strings.
        String strcid = "";
        String strpid = "";
        String strfid = "";
        String strtid = "";
        String strcsid = "";
        String stryid = "";
        String streid = "";
        String strterms = "";
        StringBuffer buffer=HttpUtils.getRequestURL(request);
        buffer=buffer.append("?").append(request.getQueryString());
        String strUrl=String.valueOf(buffer);
        // Logs the visit under the user and session ids taken from the query; either id is null
        // when the page is opened without it.
        RLAglobalconstants.inserttblactivity(struserid, strsessionid, strUrl);
        // javafunctionname starts empty, and doPost compares it with "submit" and "agree". An
        // empty value matches neither, and such a POST produces only the header, menu, form start,
        // a few variables and the footer.
        pwebpage.println(result.html_JAVAVARIABLE("javafunctionname","",""));
        pwebpage.println(result.html_JAVAVARIABLE("javaus",struserid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javasid",strsessionid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaref",refpage,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaipaddress",strhostname,""));
        // Starts empty; the submit branch of doPost later sets it to "NA" or "A" depending on the
        // login check.
        pwebpage.println(result.html_JAVAVARIABLE("javaidcheck","",""));
        pwebpage.println(result.html_JAVAVARIABLE("javatitle",strtitle,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafname",strfname,""));
        pwebpage.println(result.html_JAVAVARIABLE("javamname",strmname,""));
        pwebpage.println(result.html_JAVAVARIABLE("javasname",strsname,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaemail",stremail,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaphone",strphone,""));
        pwebpage.println(result.html_JAVAVARIABLE("javalogin",strlogin,""));
        pwebpage.println(result.html_JAVAVARIABLE("javapassword",strpassword,""));
        pwebpage.println(result.html_JAVAVARIABLE("javarepassword",strrepassword,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafax",strfax,""));
        pwebpage.println(result.html_JAVAVARIABLE("javareminder",strreminder,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaforum",strforum,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaorgname",strorgname,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaprimaryact",strprimaryact,""));
        pwebpage.println(result.html_JAVAVARIABLE("javamanufacturer",strmanufacturer,""));
        pwebpage.println(result.html_JAVAVARIABLE("javatrader",strtrader,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaprocessor",strprocessor,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaservice",strservice,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaenduse",strenduse,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaroadd",strroadd,""));
        pwebpage.println(result.html_JAVAVARIABLE("javarocity",strrocity,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaropin",strropin,""));
        pwebpage.println(result.html_JAVAVARIABLE("javarostate",strrostate,""));
        pwebpage.println(result.html_JAVAVARIABLE("javarocountry",strrocountry,""));
        pwebpage.println(result.html_JAVAVARIABLE("javarophone",strrophone,""));
        pwebpage.println(result.html_JAVAVARIABLE("javarofax",strrofax,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaurl",strurl,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafactadd",strfactadd,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafactcity",strfactcity,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafactpin",strfactpin,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafactstate",strfactstate,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafactcountry",strfactcountry,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafactphone",strfactphone,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafactfax",strfactfax,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaprodsold",strprodsold,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaprodbuy",strprodbuy,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaposition",strposition,""));
        pwebpage.println(result.html_JAVAVARIABLE("javamgtfunction",strfunction,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafreemail",strfreemail,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafreenews",strfreenews,""));
        pwebpage.println(result.html_JAVAVARIABLE("javapasswordmail",strpasswordmail,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaotherposition",strotherposition,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaotherfunc",strotherfunc,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaterms",strterms,""));
        pwebpage.println(result.html_JAVAVARIABLE("javacid",strcid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javapid",strpid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javafid",strfid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javatid",strtid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javacsid",strcsid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javayid",stryid,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaeid",streid,""));
        stridcheck = "";
        // Top bar, a HOME > REGISTRATION breadcrumb table and the two form files. The same block
        // is repeated in doPost's submit branch when the login check returns "success".
        pwebpage.println(Objfronware.showtopbar(struserid,strsessionid,refpage,strhostname));
        pwebpage.println("<TABLE border=0 cellPadding=5 cellSpacing=0 width=760>");
        pwebpage.println("<TR align=left vAlign=top>");
        pwebpage.println("<TD colSpan=2 height=17>");
        pwebpage.println( "<IMG height=1 src=\"../images/shim.gif\" width=1></TD></TR>");
        pwebpage.println("<TR><TD height=15 width=249>");
        pwebpage.println("<DIV align=right>");
        pwebpage.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B></B></FONT></DIV></TD>");
        pwebpage.println("<TD height=15 width=511>");
        pwebpage.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B><FONT size=1>");
        pwebpage.println("<A href=\"RLhomepage\">HOME</A></FONT>");
        pwebpage.println("<FONT size=1> &gt;");
        pwebpage.println("REGISTRATION</FONT></B></FONT></TD></TR></TABLE>");
        pwebpage.println(result.html_SendFile("RLRegistration1.html"));
        pwebpage.println(result.html_SendFile("RLRegistration2.html"));
        // Footer links, spacer paragraphs and footer.html close the page, in the same order as at
        // the end of doPost.
        pwebpage.println(Objfronware.footerlink(struserid,strsessionid,strhostname));

        pwebpage.println("<BR><P>&nbsp;</P><P>&nbsp;</P><P><B><FONT face=\"Arial, Verdana, Helvetica, sans-serif\""+
              "size=2></FONT></B></P>");
        pwebpage.println(result.html_SendFile("footer.html"));
    }
    /**
     * Handles every post from the registration pages. The hidden javaus, javasid, javaref and
     * javaipaddress values take the place of the query parameters that doGet read.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse responce)
            throws ServletException, IOException
    {
        responce.setContentType("text/html");
        PrintWriter pwebpage = responce.getWriter();
        // one request's values: the servlet serves every user at the same time, so none is kept in a field
        String stroperation,refpage,struserid,strsessionid,strtitle,strfname,strmname,strsname,stremail,strphone,strlogin,strpassword;
        String strrepassword,strfax,strreminder,strforum,strorgname,strprimaryact,strmanufacturer,strtrader,strservice,strprocessor;
        String strenduse,strroadd,strrocity,strropin,strrostate,strrocountry,strrophone,strrofax,strurl,strfactadd,strfactcity,strfactpin;
        String strfactstate,strfactcountry,strfactphone,strfactfax,strprodsold,strprodbuy,strposition,strfunction,strfreemail,strfreenews;
        String strpasswordmail,strotherposition,strotherfunc,strmessage,stridcheck,strfinalposition,strfinalfunc;
        String strhostname=null;
        // This server address is used only for the menu layer. It is overwritten below by the
        // posted javaipaddress, so the top bar, footer links and echoed javaipaddress use the
        // value the client sent back.
        strhostname=RLAglobalconstants.getIPAddress();
        refpage = (String) request.getParameter("javaref");
        struserid=(String)request.getParameter("javaus");
        strsessionid =(String)request.getParameter("javasid");
        pwebpage.println(result.html_SendFile("RLRegistrationh.html"));
        pwebpage.println(Objfronware.menu_layer(struserid,strsessionid,strhostname));
        pwebpage.println(result.html_FormStart("RLRegistration","RLRegistration","post",""));
        // Precondition: javafunctionname must be present. Both branch tests call equals on it, and
        // a missing parameter makes getParameter return null, which ends the request with a
        // NullPointerException before the footer is written.
        stroperation = (String)request.getParameter("javafunctionname");
        System.out.println("stroperationdd "+stroperation);
        // javaterms and javaidcheck are emitted empty on every post; the submit branch later sets
        // javaidcheck by script or emits it again.
        pwebpage.println(result.html_JAVAVARIABLE("javaterms","",""));
        pwebpage.println(result.html_JAVAVARIABLE("javaidcheck","",""));
        // Same URL logging as doGet. Parameters sent in a POST body are not part of
        // getQueryString, so the form values do not appear in the logged URL.
        StringBuffer buffer=HttpUtils.getRequestURL(request);
        buffer=buffer.append("?").append(request.getQueryString());
        String strUrl=String.valueOf(buffer);
        RLAglobalconstants.inserttblactivity(struserid, strsessionid, strUrl);
        strhostname=(String)request.getParameter("javaipaddress");
        pwebpage.println(result.html_JAVAVARIABLE("javaref",refpage,""));
        pwebpage.println(result.html_JAVAVARIABLE("javaipaddress",strhostname,""));

        // First step: reads the visible controls (txt, optn and rbtn names), writes each one back
        // as a java-prefixed page variable so the next post can return it, then checks the chosen
        // login.
        if (stroperation.equals("submit"))
       {
             // Cleared so that the operation for the next post comes only from whatever the page
             // sets before posting.
             pwebpage.println(result.html_JAVAVARIABLE("javafunctionname","",""));
             refpage = (String) request.getParameter("javaref");
             strtitle = (String)request.getParameter("optntitle");
             strfname = (String)request.getParameter("txtfname");
             strmname= (String)request.getParameter("txtmname");
             strsname= (String)request.getParameter("txtsname");
             stremail = (String)request.getParameter("txtemail");
             strphone = (String)request.getParameter("txtphone");
             strlogin=(String)request.getParameter("txtlogin");
             strpassword= (String)request.getParameter("txtpassword");
             strrepassword = (String)request.getParameter("txtrepassword");
             strfax = (String)request.getParameter("txtfax");
             strreminder= (String)request.getParameter("txtreminder");
             strforum = (String)request.getParameter("txtforum");
             strorgname = (String)request.getParameter("txtorgname");
             strprimaryact= (String)request.getParameter("optnorgactivity");
             // Parameter names are case-sensitive. This control is read as optnManufacturer with a
             // capital M, unlike its neighbours, and is echoed as javamanufacturer.
             strmanufacturer= (String)request.getParameter("optnManufacturer");
             strtrader = (String)request.getParameter("optntrader");
             strservice= (String)request.getParameter("optnservice");
             strprocessor = (String)request.getParameter("optnprocessor");
             strenduse = (String)request.getParameter("optnenduse");
             strroadd = (String)request.getParameter("txtroadd");
             strrocity = (String)request.getParameter("optnrocity");
             strropin = (String)request.getParameter("txtropin");
             strrostate = (String)request.getParameter("optnrostate");
             strrocountry = (String)request.getParameter("optnrocountry");
             strrophone = (String)request.getParameter("txtrophone");
             strrofax= (String)request.getParameter("txtrofax");
             strurl= (String)request.getParameter("txturl");
             strfactadd = (String)request.getParameter("txtfactadd");
             strfactcity= (String)request.getParameter("optnfactcity");
             strfactpin= (String)request.getParameter("txtfactpin");
             strfactstate= (String)request.getParameter("optnfactstate");
             strfactcountry = (String)request.getParameter("optnfactcountry");
             strfactphone = (String)request.getParameter("txtfactphone");
             strfactfax= (String)request.getParameter("txtfactfax");
             strprodsold= (String)request.getParameter("txtproductsold");
             strprodbuy= (String)request.getParameter("txtproductbought");
             strposition= (String)request.getParameter("optnaboutu");
             strfunction = (String)request.getParameter("optnmgt");
             strfreemail = (String)request.getParameter("rbtnnewmail");
             strfreenews = (String)request.getParameter("rbtnnews");
             strpasswordmail = (String)request.getParameter("rbtnuserpass");
             strotherposition = (String)request.getParameter("txtprofother");
             strotherfunc = (String)request.getParameter("txtfuncother");
             // Each echo name must match the name read in the agree branch; for example, txtfname
             // is echoed as javafname and read back as javafname. Renaming only one side loses
             // that value at insert time.
             pwebpage.println(result.html_JAVAVARIABLE("javaref",refpage,""));
             pwebpage.println(result.html_JAVAVARIABLE("javatitle",strtitle,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafname",strfname,""));
             pwebpage.println(result.html_JAVAVARIABLE("javamname",strmname,""));
             pwebpage.println(result.html_JAVAVARIABLE("javasname",strsname,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaemail",stremail,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaphone",strphone,""));
             pwebpage.println(result.html_JAVAVARIABLE("javalogin",strlogin,""));
             pwebpage.println(result.html_JAVAVARIABLE("javapassword",strpassword,""));
             pwebpage.println(result.html_JAVAVARIABLE("javarepassword",strrepassword,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafax",strfax,""));
             pwebpage.println(result.html_JAVAVARIABLE("javareminder",strreminder,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaforum",strforum,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaorgname",strorgname,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaprimaryact",strprimaryact,""));
             pwebpage.println(result.html_JAVAVARIABLE("javamanufacturer",strmanufacturer,""));
             pwebpage.println(result.html_JAVAVARIABLE("javatrader",strtrader,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaprocessor",strprocessor,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaservice",strservice,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaenduse",strenduse,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaroadd",strroadd,""));
             pwebpage.println(result.html_JAVAVARIABLE("javarocity",strrocity,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaropin",strropin,""));
             pwebpage.println(result.html_JAVAVARIABLE("javarostate",strrostate,""));
             pwebpage.println(result.html_JAVAVARIABLE("javarocountry",strrocountry,""));
             pwebpage.println(result.html_JAVAVARIABLE("javarophone",strrophone,""));
             pwebpage.println(result.html_JAVAVARIABLE("javarofax",strrofax,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaurl",strurl,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafactadd",strfactadd,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafactcity",strfactcity,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafactpin",strfactpin,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafactstate",strfactstate,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafactcountry",strfactcountry,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafactphone",strfactphone,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafactfax",strfactfax,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaprodsold",strprodsold,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaprodbuy",strprodbuy,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaposition",strposition,""));
             pwebpage.println(result.html_JAVAVARIABLE("javamgtfunction",strfunction,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafreemail",strfreemail,""));
             pwebpage.println(result.html_JAVAVARIABLE("javafreenews",strfreenews,""));
             pwebpage.println(result.html_JAVAVARIABLE("javapasswordmail",strpasswordmail,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaotherposition",strotherposition,""));
             pwebpage.println(result.html_JAVAVARIABLE("javaotherfunc",strotherfunc,""));
             // Only the login is passed to the check at this step; the other fields are only
             // echoed. The returned message must be non-null, since equals is called on it next.
             strmessage = objregistration.RLcls_registration_logincheck(strlogin);
             System.out.println("strmessage after method:"+strmessage );
             // Exact, case-sensitive match on lowercase "success". The insert result below is
             // compared with uppercase "SUCCESS", so the two methods' return strings cannot be
             // swapped.
             if (strmessage.equals("success"))
            {
                 System.out.println("strfname"+strfname);
                 stridcheck="NA";
                 // The script addresses document.RLRegistration.javaidcheck, so it relies on the
                 // form start written earlier with that name and on javaidcheck having been
                 // emitted above. It sets the value to "NA", and the form files are then shown
                 // again.
                 pwebpage.println("<script language=JavaScript>\n");
                 pwebpage.println("document.RLRegistration.javaidcheck.value = '" + stridcheck + "';");
                 pwebpage.println("</script>");
                 pwebpage.println(Objfronware.showtopbar(struserid,strsessionid,refpage,strhostname));
                 stridcheck = "";
                 pwebpage.println("<TABLE border=0 cellPadding=5 cellSpacing=0 width=760>");
                 pwebpage.println("<TR align=left vAlign=top>");
                 pwebpage.println("<TD colSpan=2 height=17>");
                 pwebpage.println( "<IMG height=1 src=\"../images/shim.gif\" width=1></TD></TR>");
                 pwebpage.println("<TR><TD height=15 width=249>");
                 pwebpage.println("<DIV align=right>");
                 pwebpage.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B></B></FONT></DIV></TD>");
                 pwebpage.println("<TD height=15 width=511>");
                 pwebpage.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B><FONT size=1>");
                 pwebpage.println("<A href=\"RLhomepage\">HOME</A></FONT>");
                 pwebpage.println("<FONT size=1> &gt;");
                 pwebpage.println("REGISTRATION</FONT></B></FONT></TD></TR></TABLE>");
                 pwebpage.println(result.html_SendFile("RLRegistration1.html"));
                 pwebpage.println(result.html_SendFile("RLRegistration2.html"));
                 pwebpage.println(Objfronware.footerlink(struserid,strsessionid,strhostname));
                 pwebpage.println("<BR><P>&nbsp;</P><P>&nbsp;</P><P><B><FONT face=\"Arial, Verdana, Helvetica, sans-serif\"" +
                     "size=2></FONT></B></P>");
            }

            else
            {
                    // Any other result, including any spelling other than exactly "success", takes
                    // this path: javaidcheck is emitted again with "A" and the terms page t&c.html
                    // is shown instead of the form.
                    stridcheck="A";
                    pwebpage.println(result.html_JAVAVARIABLE("javaidcheck",stridcheck,""));
                    pwebpage.println(Objfronware.showtopbar(struserid,strsessionid,refpage,strhostname));
                    stridcheck = "";
                    pwebpage.println(result.html_SendFile("t&c.html"));
                    pwebpage.println(Objfronware.footerlink(struserid,strsessionid,strhostname));
                    pwebpage.println("<BR><P>&nbsp;</P><P>&nbsp;</P><P><B><FONT face=\"Arial, Verdana, Helvetica, sans-serif\"" +
                    "size=2></FONT></B></P>");
            }
            System.out.println("stroperation after assigning value"+stroperation );
            System.out.println("stroperation after checking value"+stroperation );
            System.out.println("strterms after checking value"+strterms );

       }
      // Tested separately from submit, but stroperation holds a single value, so at most one of
      // the two branches runs. Any other value skips both, and only footer.html follows.
      if (stroperation.equals("agree"))
      {
            pwebpage.println(result.html_JAVAVARIABLE("javafunctionname","",""));
            System.out.println("in agree refpage : "+refpage);
            System.out.println("in agree");
            // Second step: every value comes from the java-prefixed variables echoed by the submit
            // response, not from the visible controls. What gets inserted is therefore exactly
            // what the submit step echoed.
            refpage = (String) request.getParameter("javaref");
            strtitle = (String)request.getParameter("javatitle");
            strfname = (String)request.getParameter("javafname");
            strmname= (String)request.getParameter("javamname");
            strsname= (String)request.getParameter("javasname");
            stremail = (String)request.getParameter("javaemail");
            strphone = (String)request.getParameter("javaphone");
            strlogin=(String)request.getParameter("javalogin");
            strpassword= (String)request.getParameter("javapassword");
            strrepassword = (String)request.getParameter("javarepassword");
            strfax = (String)request.getParameter("javafax");
            strreminder= (String)request.getParameter("javareminder");
            strforum = (String)request.getParameter("javaforum");
            strorgname = (String)request.getParameter("javaorgname");
            strprimaryact= (String)request.getParameter("javaprimaryact");
            strmanufacturer= (String)request.getParameter("javamanufacturer");
            strtrader = (String)request.getParameter("javatrader");
            strservice= (String)request.getParameter("javaservice");
            strprocessor = (String)request.getParameter("javaprocessor");
            strenduse = (String)request.getParameter("javaenduse");
            strroadd = (String)request.getParameter("javaroadd");
            strrocity = (String)request.getParameter("javarocity");
            strropin = (String)request.getParameter("javaropin");
            strrostate = (String)request.getParameter("javarostate");
            strrocountry = (String)request.getParameter("javarocountry");
            strrophone = (String)request.getParameter("javarophone");
            strrofax= (String)request.getParameter("javarofax");
            strurl= (String)request.getParameter("javaurl");
            strfactadd = (String)request.getParameter("javafactadd");
            strfactcity= (String)request.getParameter("javafactcity");
            strfactpin= (String)request.getParameter("javafactpin");
            strfactstate= (String)request.getParameter("javafactstate");
            strfactcountry = (String)request.getParameter("javafactcountry");
            strfactphone = (String)request.getParameter("javafactphone");
            strfactfax= (String)request.getParameter("javafactfax");
            strprodsold= (String)request.getParameter("javaprodsold");
            strprodbuy= (String)request.getParameter("javaprodbuy");
            strposition= (String)request.getParameter("javaposition");
            strfunction = (String)request.getParameter("javamgtfunction");
            strfreemail = (String)request.getParameter("javafreemail");
            strfreenews = (String)request.getParameter("javafreenews");
            strpasswordmail = (String)request.getParameter("javapasswordmail");
            strotherposition = (String)request.getParameter("javaotherposition");
            strotherfunc = (String)request.getParameter("javaotherfunc");
            // Echoed again so the response page still carries the full set of values under the
            // same names.
            pwebpage.println(result.html_JAVAVARIABLE("javaref",refpage,""));
            pwebpage.println(result.html_JAVAVARIABLE("javatitle",strtitle,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafname",strfname,""));
            pwebpage.println(result.html_JAVAVARIABLE("javamname",strmname,""));
            pwebpage.println(result.html_JAVAVARIABLE("javasname",strsname,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaemail",stremail,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaphone",strphone,""));
            pwebpage.println(result.html_JAVAVARIABLE("javalogin",strlogin,""));
            pwebpage.println(result.html_JAVAVARIABLE("javapassword",strpassword,""));
            pwebpage.println(result.html_JAVAVARIABLE("javarepassword",strrepassword,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafax",strfax,""));
            pwebpage.println(result.html_JAVAVARIABLE("javareminder",strreminder,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaforum",strforum,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaorgname",strorgname,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaprimaryact",strprimaryact,""));
            pwebpage.println(result.html_JAVAVARIABLE("javamanufacturer",strmanufacturer,""));
            pwebpage.println(result.html_JAVAVARIABLE("javatrader",strtrader,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaprocessor",strprocessor,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaservice",strservice,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaenduse",strenduse,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaroadd",strroadd,""));
            pwebpage.println(result.html_JAVAVARIABLE("javarocity",strrocity,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaropin",strropin,""));
            pwebpage.println(result.html_JAVAVARIABLE("javarostate",strrostate,""));
            pwebpage.println(result.html_JAVAVARIABLE("javarocountry",strrocountry,""));
            pwebpage.println(result.html_JAVAVARIABLE("javarophone",strrophone,""));
            pwebpage.println(result.html_JAVAVARIABLE("javarofax",strrofax,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaurl",strurl,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafactadd",strfactadd,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafactcity",strfactcity,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafactpin",strfactpin,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafactstate",strfactstate,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafactcountry",strfactcountry,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafactphone",strfactphone,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafactfax",strfactfax,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaprodsold",strprodsold,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaprodbuy",strprodbuy,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaposition",strposition,""));
            pwebpage.println(result.html_JAVAVARIABLE("javamgtfunction",strfunction,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafreemail",strfreemail,""));
            pwebpage.println(result.html_JAVAVARIABLE("javafreenews",strfreenews,""));
            pwebpage.println(result.html_JAVAVARIABLE("javapasswordmail",strpasswordmail,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaotherposition",strotherposition,""));
            pwebpage.println(result.html_JAVAVARIABLE("javaotherfunc",strotherfunc,""));
            // Precondition: javaposition must be present, because equals is called on it. When it
            // is exactly "Other", the free-text position is used instead, with null becoming
            // empty. For example, "Other" with other text "Broker" gives "Broker", while
            // "Director" gives "Director" and the other text is ignored.
            if (strposition.equals("Other"))
            {
               if (strotherposition==null)
               strotherposition="";
               strfinalposition = strotherposition;
               System.out.println("strposition"+strposition );
               System.out.println("strotherposition"+strotherposition );

            }
            else
            {
                strfinalposition = strposition;
                System.out.println(" in else strfinalposition : "+strfinalposition);
            }
            // Same rule for the management function, but the marker here is "Others" with an s; a
            // value of "Other" in this field is kept as the literal value.
            if (strfunction.equals("Others"))
            {
               if (strotherfunc == null)
               strotherfunc = "";
               strfinalfunc = strotherfunc;
               System.out.println("strfinalfunc :"+strfinalfunc);

            }
            else
            {
                strfinalfunc = strfunction;
                System.out.println(" in else strfinalposition :" +strfinalposition);
            }
            // Argument order must follow RLcls_registration_userinsert's parameter list: strurl
            // comes after strfactfax, and the resolved strfinalposition and strfinalfunc replace
            // the raw choices. strrepassword, strpasswordmail and the two other-text fields are
            // not passed.
            strmessage = objregistration.RLcls_registration_userinsert(strtitle,strfname,strmname,strsname,stremail,strphone,strlogin,
            strpassword,strfax,strreminder,strforum,strorgname,strprimaryact,strmanufacturer,strtrader,strprocessor,strservice,
            strenduse,strroadd,strrocity,strropin,strrostate,strrocountry,strrophone,strrofax,strfactadd,strfactcity,
            strfactpin,strfactstate,strfactcountry,strfactphone,strfactfax,strurl,strprodsold,strprodbuy,strfinalposition,strfinalfunc,strfreemail,strfreenews);
            // Exact match on uppercase "SUCCESS"; any other return, including lowercase "success",
            // shows the failure message and sends no mail.
            if (strmessage.equals("SUCCESS"))
            {
                    // Success page: the breadcrumb here links REGISTRATION back to this servlet
                    // and adds a REGISTRATION COMPLETED step.
                    pwebpage.println(Objfronware.showtopbar(struserid,strsessionid,refpage,strhostname));
                    pwebpage.println("<TABLE border=0 cellPadding=5 cellSpacing=0 width=760>");
                    pwebpage.println("<TR align=left vAlign=top>");
                    pwebpage.println("<TD colSpan=2 height=17>");
                    pwebpage.println( "<IMG height=1 src=\"../images/shim.gif\" width=1></TD></TR>");
                    pwebpage.println("<TR><TD height=15 width=249>");
                    pwebpage.println("<DIV align=right>");
                    pwebpage.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B></B></FONT></DIV></TD>");
                    pwebpage.println("<TD height=15 width=511>");
                    pwebpage.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\"><B><FONT size=1>");
                    pwebpage.println("<A href=\"RLhomepage\">HOME</A></FONT>");
                    pwebpage.println("<FONT size=1> &gt;");
                    pwebpage.println("<A href=\"RLRegistration\">REGISTRATION</A></FONT></B></FONT>");
                    pwebpage.println("<FONT size=1> &gt;</FONT>");
                    pwebpage.println("<FONT face=\"Arial, Verdana, Helvetica, sans-serif\" size=1><b>REGISTRATION COMPLETED</B></TD></TR></TABLE>");
                    pwebpage.println(result.html_SendFile("RLRegistrationsuccess.html"));
                    pwebpage.println("<TD align=left height=122 vAlign=top width=513>");
                    pwebpage.println("<TABLE border=0 cellPadding=5 cellSpacing=0 height=121 width=511>");
                    pwebpage.println("<TR align=left vAlign=top>");
                    pwebpage.println("<TD height=35 width=534>");
                    // User-supplied values go through escapeHtml before being written into the
                    // page; for example, a first name of <b> is shown as the text &lt;b&gt;.
                    pwebpage.println("<b>" + escapeHtml(strtitle) + " " + escapeHtml(strfname) +  " "+ escapeHtml(strsname) + ", You are Successfully Registered.&nbsp;</b></TD></TR>");
                    pwebpage.println(result.html_SendFile("RLRegistrationsuccess2.html"));
                    pwebpage.println("<TR bgColor=#e5e5c8>");
                    pwebpage.println("<TD width=100%>");
                    // The email address shown is the one echoed from the submit step, escaped the
                    // same way as the name above.
                    pwebpage.println("<p>We have sent an email message to <b>" + escapeHtml(stremail) + "</b> telling you how to");
                    pwebpage.println("activate your ExampleMarket.example site membership. Your account will be");
                    pwebpage.println("ready to use once we receive your confirmation of your email ID. To send");
                    pwebpage.println("the confirmation, simply click on the link in our email message.</p>");
                    pwebpage.println("<p>In case of any difficulties, please feel free to email");
                    pwebpage.println("<FONT face=\"Arial, Helvetica, sans-serif\" size=2 color=\"#0000FF\">");
                    pwebpage.println("<a href=\"mailto:help@examplemarket.example\">customerservice@examplemarket.example</a></font>,");
                    pwebpage.println("or contact the ExampleMarket Customer Service team at (+00 00) 0000000</p>");
                    pwebpage.println("</TD>");
                    pwebpage.println("</TR> </TBODY></TABLE>");
                    pwebpage.println("<TABLE border=0 cellPadding=5 cellSpacing=0 height=50 width=760>");
                    pwebpage.println("<TR align=left bgColor=#e5e5c8 vAlign=top>");
                    pwebpage.println("<TD align=right height=1>");
                    pwebpage.println("<p align=\"center\">");
                    // the encoded value is not used; refpage keeps its original form
                    RLAglobalconstants.formatString(RLAglobalconstants.formatString(RLAglobalconstants.formatString(refpage,"&","%26"),"?","%3F"),"=","%3D");
                    // Falls back to the home page when the reference is null, is the text "null",
                    // or is rejected by isSiteLink, so the button below always has a target.
                    if (refpage==null || refpage.equals("null") || !RLAglobalconstants.isSiteLink(refpage))
                       refpage="RLhomepage?" ;
                    // Values go through escapeJs and then escapeHtml because they sit in a
                    // single-quoted JavaScript string inside an HTML attribute: the browser
                    // decodes entities first, then parses the script. A login of O'Neil becomes
                    // O\'Neil, then O\&#39;Neil in the markup, which is read back as O\'Neil in
                    // the script. With the fallback, the target is RLhomepage?&us= plus the login.
                    pwebpage.println("<input type=\"button\" value=\" OK \" name=\"btnhome\" onClick=\"javascript:top.location.href='" +escapeHtml(escapeJs(refpage))+"&amp;us="+escapeHtml(escapeJs(strlogin)) + "'\">");
                    pwebpage.println("</TD></TR></TABLE><BR>");
                    pwebpage.println(Objfronware.footerlink(struserid,strsessionid,strhostname));
                    pwebpage.println("<BR><P>&nbsp;</P><P>&nbsp;</P><P><B><FONT face=\"Arial, Verdana, Helvetica, sans-serif\"" +
                    "size=2></FONT></B></P>");
                    // Mail is sent only after the success page body has been written, and it is
                    // the only call in this branch that receives strpasswordmail.
                    objregistration.RLcls_sendmail(strtitle,strfname,strsname,strlogin,strpassword,stremail,strpasswordmail);

            }
            else
            {
                    // Failure page: top bar, a red error line and footer links, with no form and
                    // no mail.
                    pwebpage.println(Objfronware.showtopbar(struserid,strsessionid,refpage,strhostname));
                    pwebpage.println("<P><FONT face=\"Arial, Verdana, Helvetica, sans-serif\" color=\"ff3030\"><B>Your registration could not be completed. Please try again.</B></FONT></P>");
                    pwebpage.println(Objfronware.footerlink(struserid,strsessionid,strhostname));
            }
          }
       // Written for every post, whichever branch ran or whether none did.
       pwebpage.println(result.html_SendFile("footer.html"));
    }
    // escapes text for HTML output; null is written as "null"
    private static String escapeHtml(String value)
    {
       if (value == null)
          return "null";
       // & is replaced first; if it came later, it would also rewrite the & of entities made by
       // the other replacements, turning < into &amp;lt;. Example: a<b & "c" becomes a&lt;b &amp;
       // &quot;c&quot;.
       return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
              .replace("\"","&quot;").replace("'","&#39;");
    }
    // escapes text for a single-quoted JavaScript string; null is written as "null"
    private static String escapeJs(String value)
    {
       if (value == null)
          return "null";
       // Backslashes are doubled before quotes are escaped. In the other order, the backslash just
       // added before a quote would be doubled too: it's would become it\\'s, and the string would
       // end at the quote. Example: C:\x it's becomes C:\\x it\'s.
       return value.replace("\\","\\\\").replace("'","\\'");
    }
    /**
     * Runs once before any request. The connection must be obtained before RLcls_registration is
     * built, because it receives conn; every request then shares these objects.
     */
    public void init(ServletConfig config) throws ServletException
    {
       super.init(config);
       ObjglobalconstantsRL = new RLAglobalconstants();
       conn=ObjglobalconstantsRL.getConnection();
       Objfronware = new RLfrontware();
       result = new RLhtmlclass();
       objregistration = new RLcls_registration(conn);
    }
    /**
     * Closes the shared connection when the container removes the servlet; a close failure is only
     * printed, so shutdown continues.
     */
    public void destroy()
    {
       try { if (conn != null) conn.close(); } catch (java.sql.SQLException e) { System.out.println("destroy : "+e.getMessage()); }
    }
}
