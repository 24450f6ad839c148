/*
 * Sets the shared container layout and adds the subclass's fragment to it once, so each screen
 * only has to supply createFragment.
 */
package app.loancalc;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenlatia.loancalculator.R;

/**
 * An activity that shows one fragment, the one its subclass makes in createFragment.
 */
public abstract class SingleFragmentActivity extends FragmentActivity
{
	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);

		// After a restart the fragment manager has already put the old fragment back.
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.fragmentContainer) == null)
		{
			// createFragment runs only when the container is empty, so it is not called again when
			// the activity is recreated.
			fm.beginTransaction().add(R.id.fragmentContainer, createFragment()).commit();
		}
	}
}
