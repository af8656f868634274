package com.welsavik.the.board.slash.sh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.service.wallpaper.WallpaperService;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import servers.InstallServer;
import servers.RegistrationServer;
import servers.StandInServer;
import servers.TrackingServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the game from its launcher in the Robolectric host, as Android would: starts every activity
 * and service the app asks for, draws the screens and feeds them commands. Not a test: the default
 * test run skips it (its name does not end in Test). Start it with
 * {@code mvn -q test -Dtest=GameRunner [-Dcommands=FILE]}; see the README for the commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-hdpi")
public class GameRunner {
	/**
	 * PNGs from shot, widget and wallpaper go to this folder.
	 */
	private static final File SHOTS = new File("target/screens");
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Activity controllers from bottom to top. The last entry is the foreground activity.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Controllers whose stop() has run. It keeps stop() from running twice and tells close() which
	 * activity needs restart().
	 */
	private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
	/**
	 * Keeps each started service. The list size also gives the next start id.
	 */
	private final List<Service> services = new ArrayList<>();
	/**
	 * Paired by index with hosts. Server i is started on hosts[i], and heard[i] counts how many of
	 * its requests have been printed already.
	 */
	private final StandInServer[] servers = { new TrackingServer(), new InstallServer(), new RegistrationServer() };
	private final String[] hosts = { "track.melnovio.example", "tracker.installs.example", "api2.registration.example" };
	private final int[] heard = new int[servers.length];
	/**
	 * The last composed screen. It stays null until a laid-out activity has been drawn.
	 */
	private Bitmap screen;
	/**
	 * Number of toasts already reported, so describe() mentions each new toast once.
	 */
	private int toasts;

	@Test
	public void run() throws Exception {
		// All servers listen on port 80 of their paired host. The finally block stops every server
		// even when play() throws.
		for (int i = 0; i < servers.length; i++) servers[i].start(hosts[i], 80);
		try {
			play();
		} finally {
			for (StandInServer server : servers) server.stop();
		}
	}

	private void play() throws Exception {
		setUpHost();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launcher);
		// Two seconds of game time after launch, so splash screens and first redirects can play
		// out before any command.
		settle(2000);
		printLog();
		String file = System.getProperty("commands");
		List<String> commands = file == null ? Arrays.asList("shot menu")
				: Files.readAllLines(new File(file).toPath());
		for (String line : commands) {
			// A split limit of 2 keeps the rest of the line whole. For example, "referrer a=1 b=2"
			// passes "a=1 b=2" to referrer().
			String[] a = line.trim().split("\\s+", 2);
			// Blank lines and lines starting with # are skipped.
			if (a[0].isEmpty() || a[0].startsWith("#")) continue;
			String[] n = a.length > 1 ? a[1].split("\\s+") : new String[0];
			System.out.println("> " + line.trim());
			switch (a[0]) {
				// A tap is a touch whose start and end are the same point, with one move. That
				// sends only a down and an up.
				case "tap": touch(f(n[0]), f(n[1]), f(n[0]), f(n[1]), 1); break;
				// A swipe with 10 moves sends 9 intermediate points between the down and the up.
				case "swipe": touch(f(n[0]), f(n[1]), f(n[2]), f(n[3]), 10); break;
				case "back": key(KeyEvent.KEYCODE_BACK); break;
				// Waits in real time as well as in looper time.
				case "wait": Thread.sleep(Long.parseLong(n[0])); settle(Long.parseLong(n[0])); break;
				case "shot": shot(n[0]); break;
				case "widget": widget(); break;
				case "wallpaper": wallpaper(); break;
				case "referrer": referrer(a.length > 1 ? a[1] : ""); break;
				// An unknown command throws, which ends the run. The servers are still stopped by
				// run()'s finally block.
				default: throw new IllegalArgumentException("unknown command: " + line);
			}
			// Every command is followed by 600 ms of game time and a redraw before the state is
			// printed.
			settle(600);
			System.out.println("  " + describe());
			printLog();
		}
	}

	/** What a device has and Robolectric leaves out: a signature, an ANDROID_ID, an IMEI, install permissions, media. */
	private void setUpHost() {
		// The mutable package info lets the fields below be written directly.
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature("308201a53082010ea003020102020101300d06092a864886f70d01010505") };
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		// Grants every permission the manifest requests, if it requests any.
		if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
		// Every media source reports a 60-second length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		SHOTS.mkdirs();
	}

	/** Lets the game run for ms of its time, then draws the screen. */
	private void settle(long ms) {
		// Draws only after the time has run, so the picture shows the state after any activities
		// were started or closed.
		run(ms);
		draw();
	}

	/**
	 * Runs the main looper's tasks for ms of the game's time, one at a time as they fall due, starting what the game
	 * asks for and closing what finishes. As on a device, time passes while tasks run: a task that was already due
	 * moves the clock on a millisecond, so a task that posts itself again until its time is up, such as a fling, ends.
	 */
	private void run(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The end time is fixed once, so the activity starts and closes done by step() take none
		// of the ms budget.
		long end = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < end) {
			// Pending starts, services and closes go before any looper task, and no time passes
			// for them.
			if (step()) continue;
			Duration next = main.getNextScheduledTaskTime();
			// A zero next time means nothing is scheduled. In that case, or when the next task
			// falls after end, the clock jumps to end and the loop stops.
			if (next.isZero() || next.toMillis() > end) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
			} else {
				long now = SystemClock.uptimeMillis();
				main.runOneTask();
				// Without this step, a task due now that reposts itself with no delay would never
				// let the clock reach end.
				if (SystemClock.uptimeMillis() == now) ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			}
		}
	}

	private boolean step() {
		List<Intent> started = new ArrayList<>();
		// Adding each intent at index 0 reverses the order in which getNextStartedActivity hands
		// them out, before they are started.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) started.add(0, i);
		for (Intent i : started) start(i);
		// Returns after a batch of starts, so that new requests made during those starts are
		// picked up before anything else. Services come next, then closing.
		if (!started.isEmpty()) return true;
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent != null) {
			startService(intent);
			return true;
		}
		// Searches from the top down, so the highest finishing activity is closed first. Only one
		// is closed per call.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				close(i);
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		Class<? extends Activity> cls;
		try {
			// Implicit intents such as market links have no component, and other apps' classes are
			// missing. Either case throws and is reported as opening outside the game.
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (Exception e) {
			System.out.println("  opens outside the game: " + intent);
			return;
		}
		ActivityController<? extends Activity> below = top();
		// As on a device, the activity below is paused and loses focus before the new one is
		// created.
		if (below != null) below.pause().windowFocusChanged(false);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
		stack.add(c);
		// An activity that finishes in onCreate stays on the stack without being started. A later
		// step() sees it finishing and closes it.
		if (c.get().isFinishing()) return;
		c.start().postCreate(null).resume().visible().windowFocusChanged(true);
		// The one below is stopped only after the new activity is visible, again following the
		// device order.
		if (below != null) stop(below);
	}

	private void stop(ActivityController<? extends Activity> c) {
		// Set.add returns false for a controller already stopped, so stop() runs at most once for
		// it.
		if (stopped.add(c)) c.stop();
	}

	private void close(int i) {
		ActivityController<? extends Activity> c = stack.remove(i);
		// After the removal, i equals the size only if the removed activity was the last one, that
		// is, the top.
		boolean wasTop = i == stack.size();
		// Only the top activity is still resumed. Those below were paused when something was
		// started over them.
		if (wasTop) c.pause();
		ActivityController<? extends Activity> top = top();
		if (wasTop && top != null) {
			// restart() is needed only if the newly uncovered activity had been stopped. One still
			// only paused goes straight to resume.
			if (stopped.remove(top)) top.restart();
			top.resume().windowFocusChanged(true);
		}
		// A top that finished gets stop and destroy after the one below resumes, as on a device.
		stop(c);
		c.destroy();
		if (stack.isEmpty()) System.out.println("  the game has ended");
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			// Start ids begin at 1 and count every service started in this run.
			services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1).get());
			System.out.println("  service started: " + cls.getSimpleName());
		} catch (ClassNotFoundException e) {
			System.out.println("  no such service: " + intent);
		}
	}

	private ActivityController<? extends Activity> top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private Dialog topDialog() {
		// Dialogs are searched from the latest shown back to the first, so the newest one still
		// showing counts as the top.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	/** Where a window lies on the screen: activities fill it, dialogs sit at its centre. */
	private int[] origin(View decor) {
		// Centres the window. For example, a 540x960 screen and a 400x300 dialog give an origin of
		// (70, 330).
		return new int[] { (screen.getWidth() - decor.getWidth()) / 2, (screen.getHeight() - decor.getHeight()) / 2 };
	}

	private View topWindow() {
		Dialog d = topDialog();
		if (d != null) return d.getWindow().getDecorView();
		return top() == null ? null : top().get().getWindow().getDecorView();
	}

	private void touch(float x1, float y1, float x2, float y2, int moves) {
		View w = topWindow();
		if (w == null) return;
		// Activity windows fill the screen, so only a dialog shifts the screen coordinates into
		// its own.
		int[] o = topDialog() != null ? origin(w) : new int[2];
		long down = SystemClock.uptimeMillis();
		send(w, down, MotionEvent.ACTION_DOWN, x1 - o[0], y1 - o[1]);
		for (int i = 1; i < moves; i++) {
			// About one frame of game time passes between consecutive events.
			run(16);
			// The point at step i lies i/moves of the way along the line. For example, with 10
			// moves, i = 5 is the midpoint.
			send(w, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / moves - o[0], y1 + (y2 - y1) * i / moves - o[1]);
		}
		run(16);
		send(w, down, MotionEvent.ACTION_UP, x2 - o[0], y2 - o[1]);
	}

	private static void send(View w, long down, int action, float x, float y) {
		// Every event shares the down time, and its event time is the current clock. Together
		// these make one gesture.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		// Marks the event as coming from a touchscreen, as real touches do.
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		w.dispatchTouchEvent(e);
		e.recycle();
	}

	private void key(int code) {
		// Keys go to the showing dialog when there is one, otherwise to the top activity.
		View w = topWindow();
		if (w == null) return;
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** The home screen puts the widget up and the player taps it. */
	private void widget() throws Exception {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WatchWidget.class, R.layout.widget);
		View v = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		// The widget is given an exact 240x240 size, so its layout does not depend on the screen.
		v.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 240, 240);
		Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		save(b, "widget");
		System.out.println("  widget " + id + " shown (target/screens/widget.png), tapped");
		// Tapping the widget's text view fires its click action, and anything it starts is picked
		// up by the next step().
		v.findViewById(R.id.textView1).performClick();
	}

	/** The wallpaper picker runs the live wallpaper's engine on a surface. */
	private void wallpaper() throws Exception {
		WallpaperService service = Robolectric.buildService(SampleLiveWallpaperService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		// Draws at the size of the last composed screen.
		Bitmap b = drawWallpaper(engine, screen.getWidth(), screen.getHeight());
		save(b, "wallpaper");
		System.out.println("  wallpaper drawn (target/screens/wallpaper.png)");
	}

	/** The wallpaper host's part: the engine's surface is a picture of the screen's size; the home screen scrolls. */
	static Bitmap drawWallpaper(WallpaperService.Engine engine, int w, int h) throws Exception {
		final Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Stands in for the surface the wallpaper host would give. Each lockCanvas() draws into b,
		// and posting does nothing.
		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			public boolean isCreating() { return false; }
			public void setKeepScreenOn(boolean on) {}
			public void onUpdateSurface() {}
			public void onRelayoutContainer() {}
			public boolean onAllowLockCanvas() { return true; }
			public Canvas lockCanvas() { return new Canvas(b); }
			public void unlockCanvasAndPost(Canvas c) {}
		};
		// The engine keeps its holder in a private field, which is set by reflection so that the
		// engine draws through this holder.
		Field f = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		f.setAccessible(true);
		f.set(engine, holder);
		engine.onCreate(holder);
		// An x offset of 0.5 is the middle page of a home screen that scrolls horizontally.
		engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
		return b;
	}

	private void referrer(String text) {
		// Sends the install-referrer broadcast that an app store sends after an install, carrying
		// text as the referrer extra.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", text));
	}

	/** Draws the windows on top, the way the device's screen shows them. */
	private void draw() {
		if (top() == null) return;
		View decor = top().get().getWindow().getDecorView();
		// A decor with zero width has not been laid out yet, so the previous screen is kept.
		if (decor.getWidth() == 0) return;
		screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		// A black background stands in for the parts that the activity's window leaves
		// transparent.
		c.drawColor(Color.BLACK);
		decor.draw(c);
		// Dialogs are drawn in the order they were shown, so a later dialog covers an earlier one.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) continue;
			WindowManager.LayoutParams lp = d.getWindow().getAttributes();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				c.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
			View w = d.getWindow().getDecorView();
			int[] o = origin(w);
			c.save();
			c.translate(o[0], o[1]);
			w.draw(c);
			c.restore();
		}
	}

	/** What the game and its stand-ins logged (info and up), but the host's own chatter, and what the servers heard. */
	private void printLog() {
		for (int i = 0; i < servers.length; i++) {
			List<StandInServer.Request> got = servers[i].requests();
			// heard[i] moves past each request as it is printed, so every request is printed
			// exactly once over the whole run.
			for (; heard[i] < got.size(); heard[i]++) {
				StandInServer.Request r = got.get(heard[i]);
				System.out.println("  server " + hosts[i] + ": " + r.method + " " + r.path + (r.query == null ? "" : "?" + r.query)
						+ (r.body == null || r.body.isEmpty() ? "" : " " + r.body));
			}
		}
		for (ShadowLog.LogItem it : ShadowLog.getLogs()) {
			// Only INFO and above are printed, and only from tags that are not the host's own.
			if (it.type >= Log.INFO && !it.tag.matches("SystemFonts|OverlayConfig|SoundPool|WindowOnBackDispatcher"))
				System.out.println("  log " + it.tag + ": " + it.msg.trim());
		}
		// Clearing the log means the next call prints only lines logged after this one.
		ShadowLog.clear();
	}

	private String describe() {
		StringBuilder s = new StringBuilder("screen: ");
		s.append(top() == null ? "(none: the game has ended)" : top().get().getClass().getSimpleName());
		Dialog d = topDialog();
		if (d != null) s.append(" | dialog: ").append(d.getClass().getSimpleName());
		// The count is compared with the last one seen, so each new toast is reported once.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			s.append(" | toast: \"").append(ShadowToast.getTextOfLatestToast()).append('"');
		}
		return s.toString();
	}

	private void shot(String name) throws Exception {
		// Does nothing before the first successful draw.
		if (screen != null) save(screen, name);
	}

	private static void save(Bitmap b, String name) throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(SHOTS, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
