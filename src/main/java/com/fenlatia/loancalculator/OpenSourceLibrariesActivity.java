/*
 * Only shows a fixed layout; the library names and licence text come from that layout, not from
 * code.
 */
package com.fenlatia.loancalculator;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lists the open-source libraries the app ships and their licence.
 */
public class OpenSourceLibrariesActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_source_libraries);
	}
}
