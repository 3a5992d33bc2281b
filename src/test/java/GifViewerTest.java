/*
 * Runs a GifViewer applet inside a real AWT window, with Host taking the browser's part by
 * supplying parameters from a fixed map and a document base under webpages/gifviewer. Before each
 * test a fresh viewer is stubbed, added to a visible 200 by 200 frame and initialised; after it
 * the viewer is stopped and the window disposed. The tests read and set the viewer's fields
 * directly. Where start makes frames advance while the test waits, they poll with 10 ms sleeps
 * under a five-second limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs a real GifViewer in a window, as a browser's plug-in does, on the frames the site serves.
 */
public class GifViewerTest
{
	GifViewer viewer;
	Frame window;

	// the plug-in's side: the applet's parameters, its document base and its images
	static class Host implements AppletStub, AppletContext
	{
		/**
		 * A parameter name missing from the map gives null, as Map.get returns.
		 */
		Map<String, String> params;
		Host(Map<String, String> params) { this.params = params; }
		public boolean isActive() { return true; }
		/**
		 * A directory URL, so image names are resolved inside webpages/gifviewer; the checked
		 * exceptions of toURL are rethrown unchecked.
		 */
		public URL getDocumentBase() { try { return new File("webpages/gifviewer/").toURI().toURL(); } catch (Exception e) { throw new RuntimeException(e); } }
		public URL getCodeBase() { return getDocumentBase(); }
		public String getParameter(String name) { return params.get(name); }
		public AppletContext getAppletContext() { return this; }
		public void appletResize(int width, int height) {}
		/**
		 * The members the tests do not use return null or do nothing.
		 */
		public AudioClip getAudioClip(URL url) { return null; }
		/**
		 * The default toolkit loads images lazily, so the tests wait on viewer.tracker before
		 * relying on them.
		 */
		public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
		public Applet getApplet(String name) { return null; }
		public Enumeration<Applet> getApplets() { return null; }
		public void showDocument(URL url) {}
		public void showDocument(URL url, String target) {}
		public void showStatus(String status) {}
		public void setStream(String key, InputStream stream) {}
		public InputStream getStream(String key) { return null; }
		public Iterator<String> getStreamKeys() { return null; }
	}

	@Before
	public void startViewer() throws Exception
	{
		viewer = new GifViewer();
		// Eight frames; the sens of 10 is the drag threshold that the drag test depends on.
		viewer.setStub(new Host(Map.of("nFrames", "8", "modelBase", "frame", "imgExt", ".gif", "sleeptime", "20", "sens", "10", "minFrames", "4")));
		window = new Frame();
		window.add(viewer);
		window.setSize(200, 200);
		window.setVisible(true);
		viewer.init();
	}

	@After
	public void closeViewer()
	{
		viewer.stop();
		window.dispose();
	}

	@Test
	public void initLoadsTheFramesAndStartTurnsThem() throws Exception
	{
		// The size is expected to be 160 by 160 right after init, before start is called.
		assertEquals(160, viewer.width);
		assertEquals(160, viewer.height);
		viewer.start();
		long until = System.currentTimeMillis() + 5000;
		// Waits until frame 3 is reached or five seconds pass; the assertions below tell which.
		while (viewer.frame < 3 && System.currentTimeMillis() < until)
			Thread.sleep(10);
		assertTrue(viewer.tracker.checkAll());
		assertTrue(viewer.frame >= 3);
	}

	@Test
	public void arrowKeysAndDragStepAndWrap() throws Exception
	{
		viewer.tracker.waitForAll();
		viewer.auto = false;
		// Auto-turning is off so only the calls below move the frame; from 7, the last of 8, RIGHT
		// wraps to 0 and LEFT wraps back to 7.
		viewer.frame = 7;
		viewer.keyDown(null, Event.RIGHT);
		assertEquals(0, viewer.frame);
		viewer.keyDown(null, Event.LEFT);
		assertEquals(7, viewer.frame);
		// a drag steps only once the pointer has moved more than sens pixels
		viewer.mouseDrag(null, 10, 5);
		assertEquals(7, viewer.frame);
		// Moving to 11 passes the threshold of 10 and steps forward, wrapping 7 to 0; moving back
		// to 0 steps back to 7.
		viewer.mouseDrag(null, 11, 5);
		assertEquals(0, viewer.frame);
		viewer.mouseDrag(null, 0, 5);
		assertEquals(7, viewer.frame);
	}

	@Test
	public void reloadTakesTheNewFrameSet() throws Exception
	{
		viewer.tracker.waitForAll();
		// Fourteen semicolon-separated fields; the test expects the first to be taken as the frame
		// count, the fifth as dc and the sixth as sens.
		viewer.reload(String.join(";", "4", "frame", ".gif", "20", "left", "5", "", "", "", "", "", "2", "10,20,30", ""));
		assertEquals(4, viewer.nFrames);
		assertEquals(4, viewer.images.length);
		assertEquals("left", viewer.dc);
		assertEquals(5, viewer.sens);
		assertEquals(160, viewer.width);
		assertNotEquals(null, viewer.images[3]);
		assertTrue(viewer.auto);
	}

	@Test
	public void stoppedWhileLoadingTurnsOnceAllFramesHaveLoaded() throws Exception
	{
		// stopit before start, while the frames may still be loading; the viewer is expected to
		// turn by itself once they load, moving frame off 0.
		viewer.stopit();
		viewer.start();
		long until = System.currentTimeMillis() + 5000;
		while (viewer.frame == 0 && System.currentTimeMillis() < until)
			Thread.sleep(10);
		assertTrue(viewer.auto);
		assertTrue(viewer.frame != 0);
	}

	@Test
	public void stoponFromAnotherThreadReturnsWhenTheFrameIsReached() throws Exception
	{
		viewer.tracker.waitForAll();
		viewer.start();
		Thread.sleep(100);
		// the frame before the current one: almost a whole turn away
		int target = (viewer.frame + 7) % 8;
		// stopon runs on a separate daemon thread so a call that never returns cannot hang the
		// run; join waits at most five seconds, and isAlive shows whether it returned.
		Thread caller = new Thread(() -> viewer.stopon(target, 30));
		caller.setDaemon(true);
		caller.start();
		caller.join(5000);
		assertFalse(caller.isAlive());
		assertFalse(viewer.auto);
	}
}
