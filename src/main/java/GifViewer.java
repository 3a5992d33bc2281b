/*
 * Applet that shows numbered frame images as a turntable, turned by a worker thread, by the arrow
 * keys, by dragging sideways, or by a toolbar of button pictures at the bottom. Settings come from
 * applet parameters in init or from a semicolon-separated string in reload, and both paths end in
 * initwork. initwork queues the frames with a MediaTracker in interleaved groups so that a
 * spread-out first group loads before the rest. run serves two threads: workThread steps frames
 * while auto is set, and checkThread polls until every image has loaded. paint draws through an
 * offscreen buffer that initwork creates, so initwork must run before painting.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

 public class GifViewer extends Applet implements Runnable {

String bgcolorRGB; //background color
String loadpic; // picture for starting load
String loadstring; // string for loading animation
String loadcolor; // color of loading string
String loadshcolor; // color of loading string shadow
int loadsize; // size of loading string
String modelBase;
String imgExt;
int nFrames;
String dc;
int sleeptime;
int sens;
Color loadstrcolor;
Color loadstrshcolor;
Color bgcolor;
Image[] images;
Image bgimage; // background image
Image loadgif; //for animation
int minFrames; //минимум кадров в группе
String pic_ind; // индекс кадра
int red;
int green;
int blue;
String background; // picture for background
Thread workThread=null; // Thread for animation
Thread checkThread=null;
MediaTracker tracker;
long lastDownTime=0; // for doubleclick
static final long DOUBLE_CLICK_TIME = 500L;
/**
 * Index into images; every change wraps it, so it stays in 0..nFrames-1. It is volatile because
 * the work thread and event handlers both move it.
 */
volatile int frame; // current frame
int x_pre; // previous x mouse coordinate
/**
 * The work loop runs while this is true; any manual step clears it, which ends the loop.
 */
volatile boolean auto=true; // auto turn
boolean flag=false;
int begin;
int extboot;
int height,width;
Image toolbar;
String toolstr;
int toolbarwidth,toolbarheight;
boolean showtoolbar=false; //tollbar not active

/**
 * Toolbar pictures; indtool picks 0 to 5 while the toolbar is shown, and picture 6 is drawn while
 * it is hidden.
 */
Image toolbtn[]=new Image[8];
int indtool=0;
Image offscreenImage; //for double-buffering
Graphics offscreenGC; //for double-buffering
Dimension offscreenSize; //for double-buffering
Font font;
boolean no_startleft=false;
boolean no_startright=false;
boolean loading=true;
int rest;
int needkol;
int step1;
int ngr;
/**
 * Group number of each frame slot; paint shows slots of groups above 1 only once every image has
 * loaded.
 */
int div_gr [] = new int [100];
/**
 * Zero-based frame number loaded into each slot, rotated so that slot 0 holds the start frame.
 */
int pics []=new int [100];
int lastLoaded=0;
String pars[];

public GifViewer() {}

public void autoturn() {
// Any dc other than "right" or "left" leaves the frame unchanged.
if (dc.equals("right"))  {
   if (frame==nFrames-1) frame=0;
   else frame++;
   repaint();
   }
if (dc.equals("left")) {
   if (frame==0) frame=nFrames-1;
   else frame--;
   repaint();
   }
}

/**
 * Splits into at most 100 fields, and unused entries stay null, e.g. "255,0,10" gives
 * "255","0","10". Each field starts one character past a match, so the separator is taken as one
 * character wide. Input with no separator makes substring(0,-1) throw
 * StringIndexOutOfBoundsException.
 */
public  String[] explode(String separator, String inputstring) {
int indexcount,prev;
indexcount=1;
int len=inputstring.length();
String[] result_array=new String[100];
boolean flag=false;
int newindex=0;
newindex=inputstring.indexOf(separator);
result_array[0]=inputstring.substring(0,newindex); 
while (inputstring.indexOf(separator,newindex+1)!=-1 ) {
   prev=newindex;
   newindex=inputstring.indexOf(separator,newindex+1);
   result_array[indexcount]=inputstring.substring(prev+1,newindex);
   indexcount=indexcount+1;
}
result_array[indexcount]=inputstring.substring(newindex+1);
return result_array;

}


/**
 * A missing parameter gives parseInt(null), which throws NumberFormatException, so the default is
 * returned, as it is for text that is not a number.
 */
public int getParam(String param,int def) {
String strParam;
try {
strParam=getParameter(param);
def = Integer.parseInt(strParam);
} catch (NumberFormatException e) { }
return def;
}

public String getParam(String param, String defStr) {
String str=getParameter(param);
return (str != null) ? str : defStr;
}

public int getint (String value,int def){
try {
def = Integer.parseInt(value);
} catch (NumberFormatException e) { }
return def;
}

/**
 * Null or all-blank text yields the default.
 */
public String getstr(String instr, String defstr ) {
if (instr==null) { return defstr;}
else {
   if (instr.trim().equals("")) return defstr;
   else return instr;
   }
}
     
public void init() {
System.out.println("GifViewer ver. 1.54");
nFrames=getParam("nFrames",0);
modelBase=getParam("modelBase","");
imgExt=getParam("imgExt","");
sleeptime=getParam("sleeptime",300);
sens=getParam("sens",10);
dc=getParam("dc","right");
loadstring=getParam("loadstring", "");
loadcolor=getParam("loadcolor", "166,190,94");
loadshcolor=getParam("loadshcolor", "33,33,33");
loadsize=getParam("loadsize", 20);
loadpic=getParam("loadpic", "");
minFrames=getParam("minFrames",8);
bgcolorRGB=getParam("bgcolorRGB", "255,255,255");
background=getParam("background","");
toolstr=getParam("toolbar","");
// begin is one-based in the parameter and becomes zero-based here, e.g. 5 becomes 4; a value above
// nFrames starts at 0.
begin=getParam("begin",1);
if (begin>nFrames) { begin=0; }
else { begin--;}

setCursor(Frame.W_RESIZE_CURSOR);
initwork();
}

public void initwork() {

tracker = new MediaTracker(this);

// toolstr must list eight comma-separated image paths. They share tracker ID 0 and are awaited so
// that button 0 gives the toolbar size.
if (!(toolstr.equals(""))) {
String[] array = explode(",",toolstr);
for (int k=0;k<=7;k++) {
toolbtn[k]=getImage(getDocumentBase(),array[k]);
tracker.addImage(toolbtn[k], 0);
}
try {
tracker.waitForID(0);
} catch (InterruptedException e) { showStatus("Interrupted while loading images.");}
toolbarwidth=toolbtn[0].getWidth(this);
toolbarheight=toolbtn[0].getHeight(this);
}

completeloader: {

font=new Font("Arial",Font.BOLD,loadsize);
images = new Image[nFrames];
pics = new int[nFrames];
div_gr = new int[nFrames];
// Each colour is "r,g,b"; a non-numeric part throws NumberFormatException out of initwork.
String[] array = explode(",",bgcolorRGB);
red=Integer.parseInt(array[0].trim());
green=Integer.parseInt(array[1].trim());
blue=Integer.parseInt(array[2].trim());
bgcolor = new Color(red,green,blue);

array = explode(",",loadcolor);
red=Integer.parseInt(array[0].trim());
green=Integer.parseInt(array[1].trim());
blue=Integer.parseInt(array[2].trim());
loadstrcolor = new Color(red,green,blue);
array = explode(",",loadshcolor);
red=Integer.parseInt(array[0].trim());
green=Integer.parseInt(array[1].trim());
blue=Integer.parseInt(array[2].trim());

loadstrshcolor = new Color(red,green,blue);

if (!(background.equals(""))) bgimage = getImage(getDocumentBase(),background);
if (!(loadpic.equals(""))) {
loadgif = getImage(getDocumentBase(), loadpic);
tracker.addImage(loadgif, 0);
}

// make groups

rest=nFrames%minFrames;
// Rounds nFrames up to a multiple of minFrames, and step1 is the group count: 36 frames with
// minFrames 8 give rest 4, needkol 40 and step1 5.
needkol=(rest==0) ? nFrames : nFrames+(minFrames-rest); // получили кол-во нужных кадров
step1=needkol/minFrames;

// With 36 frames and begin 4, pics becomes 4,5,…,35,0,1,2,3.
for (int i=0;i<nFrames;i++){ pics[i]=begin; begin++; if (begin==nFrames) begin=0;}
// сформировали массив для начала загрузки - содержимое - стартовый индекс кадра

ngr=1;
// Group ngr takes slots ngr-1, ngr-1+step1, and so on, so with step1 5 group 1 holds slots
// 0,5,…,35, spread round the whole turn. Slot 0 goes on ID 0 so initwork waits for it before
// reading its size; the other group-1 slots use ID 1, which run and the key and drag handlers
// check.
while (ngr<=step1) { //грузим группы
   for (int k=ngr-1;k<nFrames;k+=step1) {
      div_gr[k]=ngr; // запоминаем принадлежность кадра к группе
      // The file name is modelBase, the one-based frame number padded to two digits, and imgExt:
      // index 4 with "car" and ".jpg" gives "car05.jpg".
      if (pics[k]+1<10) pic_ind="0"+(pics[k]+1);
      else pic_ind=Integer.toString(pics[k]+1);
      images[k]=getImage(getDocumentBase(), modelBase+pic_ind+imgExt);
      if (k==0) tracker.addImage(images[k],0);
      else tracker.addImage(images[k],ngr);
      }
      ngr++;
     }
try {
tracker.waitForID(0);
} catch (InterruptedException e) {
  showStatus("Interrupted while loading images.");
}

// The offscreen buffer is a fixed 800×600, and paint clears exactly that area.
makeDoubleBuffer(800, 600);

}

// Size of the frame in slot 0, loaded by waitForID(0); it places the toolbar and the mouse zone
// that shows it.
height=images[0].getHeight(this);
width=images[0].getWidth(this);
// extboot is set by reload, whose stop() killed the threads, so they are restarted here.
if (extboot==1) { auto=true; stop(); start();}
}



   public boolean keyDown(java.awt.Event e, int key) {
     // Keys do nothing until group 1 has loaded. Space (32) resumes turning, and the arrows step
     // one frame and stop auto.
     if (tracker.checkID(1)) { 
      if (key==32 && !auto) {
         auto=true;
         stop();
         start();
      }
      
     if (key==java.awt.Event.RIGHT)  {
         auto=false;
         if (frame==nFrames-1) { frame=0; }
         else { frame++; }
         repaint();
      }
     if (key==java.awt.Event.LEFT)  {
         auto=false;
         if (frame==0) {frame=nFrames-1; }
         else { frame--; }
         repaint();
      }
   }
      return false;
   }

public void leftit() {
      auto=false;
         if (frame==0) {frame=nFrames-1; }
         else { frame--; }
         repaint();
}


void makeDoubleBuffer(int sizeX,int sizeY) {
  offscreenSize = new Dimension(sizeX, sizeY);
  offscreenImage = createImage(sizeX, sizeY);  
  offscreenGC = offscreenImage.getGraphics();}


   public boolean mouseDoubleClick(java.awt.Event e, int x, int y) {
   if (!auto && !showtoolbar) {
         auto=true;
         stop();
         start(); }
      return true;
   }

   /**
    * Outside the toolbar, two presses within 500 ms by event time count as a double click. Inside
    * it, x chooses a band: xstart 106 and x=200 fall between 182 and 218, so stopit runs. An x
    * exactly on a band edge matches no button.
    */
   public boolean mouseDown(java.awt.Event e, int x, int y) {
   if (!showtoolbar) {
   if ((e.when-lastDownTime)<DOUBLE_CLICK_TIME) mouseDoubleClick(e,x,y);
      lastDownTime=e.when; 
   }
   else
   {   
   // The x offset that centres the toolbar under the picture; buttons sit
   // in bands of about 36-40 pixels from it.
   int xstart=(width-toolbarwidth)/2;
      if ((x>xstart) && (x<xstart+40))   { indtool=1; leftit(); }
      if ((x>xstart+40) && (x<xstart+76))  { indtool=2; startitleft(); }
      if ((x>xstart+76)&& (x<xstart+112))   { indtool=3; stopit(); }
      if ((x>xstart+112)&& (x<xstart+152))   { indtool=4; startit(); }
      if ((x>xstart+152)&& (x<xstart+188))   {indtool=5;  rightit(); }
   repaint();        
   }
      return false;
   }


   /**
    * A frame step happens once the pointer is more than sens pixels from the last step point: with
    * sens 10, dragging right by 11 px advances one frame. x_pre only moves when a step is taken.
    */
   public boolean mouseDrag(java.awt.Event e, int x, int y) {
   if (!showtoolbar) { 
     if (tracker.checkID(1)) { 
      auto=false;
      if (x_pre-x<-1*sens) {
         if (frame==nFrames-1) { frame=0; }
         else { frame++; }
         x_pre=x;
         repaint();
         }
      if (x_pre-x>sens) {
         if (frame==0) {frame=nFrames-1; }
         else { frame--; }
         x_pre=x;
         repaint();
         }
      }
      }
      return false;
   }


   /**
    * The toolbar shows while the pointer is in the bottom 30 pixels of the picture height, and
    * only if a toolbar was configured.
    */
   public boolean mouseMove(java.awt.Event e, int x, int y) {
   if ((y>height-30) && !(toolstr.equals(""))) {
       showtoolbar=true;
       indtool=0; //default btn
       setCursor(Frame.DEFAULT_CURSOR);
   }
   else {showtoolbar=false; setCursor(Frame.W_RESIZE_CURSOR);}
       repaint();
      return false;
   }


   public boolean mouseUp(java.awt.Event e, int x, int y) {
   if (showtoolbar) {
       indtool=0;
       repaint();
       }
      return false;
      }

   /**
    * Before all images load, a slot of a later group leaves img null, so nothing is drawn and the
    * last picture stays. checkAll(true) also starts loading any image not yet requested.
    */
   public void paint(Graphics g) {
   Image img=null;
   if (div_gr[frame]>1) { 
      if (tracker.checkAll(true)) {
         img = images[frame]; 
      }
   }
   else img = images[frame];
   
   if (img != null) {     
    offscreenGC.setColor(bgcolor);
    offscreenGC.fillRect(0, 0, offscreenSize.width, offscreenSize.height);
    if (!(background.equals(""))) offscreenGC.drawImage(bgimage, 0, 0, this);
    
   
    // The frame is scaled to the applet's current size.
    offscreenGC.drawImage(img, 0, 0,this.size().width,this.size().height, this);
   
    int xstart=(width-toolbarwidth)/2;
    if (!(toolstr.equals(""))) {
    if (showtoolbar) offscreenGC.drawImage(toolbtn[indtool], xstart, height-toolbtn[0].getHeight(this), this);
                  else offscreenGC.drawImage(toolbtn[6], xstart, height-toolbtn[6].getHeight(this), this);
    }

    // While any tracked image is still loading, the text is drawn twice: the shadow offset by one
    // pixel, then the text on top, with loadsize as the baseline.
    if (!tracker.checkAll(true)) {
       if (!(loadpic.equals(""))) offscreenGC.drawImage(loadgif, 0, 0, this);
       offscreenGC.setFont(font);
       offscreenGC.setColor(loadstrshcolor);
       offscreenGC.drawString(loadstring,1, loadsize+1);
       offscreenGC.setColor(loadstrcolor);
       offscreenGC.drawString(loadstring, 0, loadsize);
    }
     g.drawImage(offscreenImage, 0, 0, this);}
   }


/**
 * datatoload holds 14 ';'-separated fields in the order below. Missing fields are null and fall
 * back to defaults, since parseInt(null) throws NumberFormatException and getstr maps null to its
 * default. toolstr and begin keep their earlier values.
 */
public void reload(String datatoload) {

extboot=1;
pars=explode(";",datatoload);


nFrames=getint(pars[0],0);
modelBase=getstr(pars[1],"");
imgExt=getstr(pars[2],"");
sleeptime=getint(pars[3],300);
dc=getstr(pars[4],"right");
sens=getint(pars[5],10);
loadstring=getstr(pars[6], "");
loadcolor=getstr(pars[7], "166,190,94");
loadshcolor=getstr(pars[8], "33,33,33");
loadsize=getint(pars[9], 20);
loadpic=getstr(pars[10], "");
minFrames=getint(pars[11],8);
bgcolorRGB=getstr(pars[12], "255,255,255");
background=getstr(pars[13],""); 

tracker = new MediaTracker(this);
frame=0;
// Turning stops and the threads are killed before reloading; extboot makes initwork start them
// again.
auto=false;
stop();
initwork();



}

public void rightit() {
      auto=false;
         if (frame==nFrames-1) {frame=0; }
         else { frame++; }
         repaint();
}

/**
 * Which thread is running is told by comparing it with workThread; any other thread runs the load
 * check.
 */
public void run() {
if (workThread==Thread.currentThread()) {
try {
tracker.waitForID(1); // wait for the first group
} catch (InterruptedException e) { showStatus("Error loading images");} 
if (tracker.checkID(1)) {
   while (auto) {
        autoturn();
        // Clearing loading once everything has loaded also ends the check thread's loop.
        if (loading && tracker.checkAll(true)) {
           loading=false;
           } 
        try { Thread.sleep(sleeptime); }
        catch (InterruptedException e) {}
   }
}
} else {
// Polls every 50 ms. If the user has stopped turning by the time all images load, turning resumes.
while (loading) {
 try {
 Thread.sleep(50);
 } catch (InterruptedException e) {}
 if (!auto && tracker.checkAll(true)){
     // stop() leaves this very thread running, so it makes the new work thread and its loop ends.
     auto=true; loading=false; stop(); workThread=new Thread(this); workThread.start();
 }
}

}

} 

/**
 * In a page the parent is usually not a Frame, so the cast fails and the cursor is left as it is.
 */
void setCursor(int type) {
  try { ((Frame)this.getParent()).setCursor(type); } catch (Exception e) { }
}

/**
 * The check thread is created only while loading, so a restart after full load makes just the work
 * thread.
 */
public void start() { 
    if (workThread==null) { 
       workThread=new Thread(this);
       workThread.start();
    }
    if (loading && checkThread==null){
       checkThread = new Thread(this);
       checkThread.start();
    }
 }

   /**
    * Runs the turn at timesleep ms per frame and spins in the caller until the work thread reaches
    * frame_to_stop. It then restores the previous delay and clears auto, which ends the work loop.
    */
   public synchronized void stopon(int frame_to_stop, int timesleep) {
   int sleeptimetmp=sleeptime;
   sleeptime=timesleep;
   if (!auto) { 
     auto=true;
     stop();
     start(); }

      while ( auto) {
        if (frame==frame_to_stop) {
           sleeptime=sleeptimetmp;
           auto=false;
        }

      }
      sleeptime=sleeptimetmp;
      } 

   public void stopon(int frame_to_stop) { stopon(frame_to_stop,1); }


public void stopit() {
      auto=false;
      }


/**
 * The direction is set before restarting because autoturn reads dc on every step.
 */
public void startit() {
   if (!auto) {
      dc="right";
      auto=true;  
      stop();
      start(); 
      }
   }

public void startitleft() {
   if (!auto) {
      dc="left";
      auto=true;  
      stop();
      start();
      }   
   }

public void stop() { 
   // Both threads, but the one that calls, are killed with Thread.stop, and the fields are cleared
   // so start() makes new ones.
   if (checkThread!=null && checkThread!=Thread.currentThread()) checkThread.stop();
   if (workThread!=null && workThread!=Thread.currentThread()) workThread.stop();
   workThread=null; 
   checkThread=null; 
   }

/**
 * Skips AWT's default clear before paint, since the offscreen image covers the drawn area.
 */
public void update(Graphics g){
  paint(g); }

   }
