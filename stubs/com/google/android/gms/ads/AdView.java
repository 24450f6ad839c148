// Stand-in for the ad service's banner view, which is not rebuilt here: it can sit in a layout and
// takes loadAd, after which it shows a plain placeholder line instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stub AdView is a TextView so the test can read its text, unlike the library's AdView, which is a
 * ViewGroup.
 */
public class AdView extends TextView
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		setText("Advertisement");
	}
}
