/*
 * Checks ManagerTasksActivity, which lists running processes under their installed app's label
 * with a size, launches an app on a tap and offers to kill one on a long press. installGame()
 * registers a package through Robolectric's package manager shadow before each test. Each test
 * sets the activity manager's processes before it builds the activity, because the list already
 * has its rows right after setup. This class uses no ad server, so it does not extend SdkTestBase.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.miretec.millionaire.R;

@RunWith(RobolectricTestRunner.class)
public class ManagerTasksActivityTest {
	static final String GAME = "com.example.prirorengame";

	final Context app = RuntimeEnvironment.getApplication();
	final PackageManager pm = app.getPackageManager();
	final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	@Before
	public void installGame() {
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = GAME;
		game.applicationInfo.processName = GAME;
		game.applicationInfo.nonLocalizedLabel = "Priroren Game";
		// The apk path names no file, and the row is expected to show 0.0 KB for this app.
		game.applicationInfo.publicSourceDir = "/nowhere/game.apk";
		shadowOf(pm).installPackage(game);
	}

	@Test
	public void listsTheRunningAppsOpensOneOnTapAndOffersToCloseOneOnLongPress() {
		ComponentName main = new ComponentName(GAME, GAME + ".Main");
		// A main activity with a launcher filter gives the app a launch target, which the tap at
		// the end needs; the second test leaves it out.
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, launcher);
		// The process is named after the package, so it maps to the installed app.
		shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(GAME, 42, null)));

		ManagerTasksActivity activity = Robolectric.buildActivity(ManagerTasksActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.adlist);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(SdkTestBase.shows(row, "Priroren Game") && SdkTestBase.shows(row, "0.0 KB"));

		// A long press only prompts; the positive button asks to kill the package, which the
		// shadow records as its background package.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the button posted, so the kill has happened before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GAME, shadowOf(am).getBackgroundPackage());

		list.performItemClick(row, 0, 0);
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
		// After launching the app, the activity finishes itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void skipsAProcessOfNoAppAndStaysOnATapOnAnAppWithNoLauncher() {
		// The ":remote" process name matches no installed package and gets no row, so only the
		// plain process is listed.
		shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(GAME + ":remote", 43, null),
				new ActivityManager.RunningAppProcessInfo(GAME, 42, null)));
		ManagerTasksActivity activity = Robolectric.buildActivity(ManagerTasksActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.adlist);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// With no launcher activity nothing starts, and the activity stays open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
