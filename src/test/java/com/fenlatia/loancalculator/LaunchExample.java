/*
 * Finds the app's launcher activity through the package manager instead of naming it, and builds
 * it with setup so it is created, started and resumed. It then prints the title, the class name
 * and every text view on screen. It asserts nothing, so it fails only if the launch throws.
 */
package com.fenlatia.loancalculator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would, under Robolectric, and prints what its first screen shows.
 * Run it with: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample
{
	@Test
	public void printFirstScreen() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println(activity.getTitle() + " (" + launcher.getSimpleName() + ")");
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View view)
	{
		// Text views, which include edit fields and buttons, are printed, with the hint in
		// brackets when the text is empty; groups are walked depth first, and other views print
		// nothing.
		if (view instanceof TextView)
		{
			TextView text = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
