/*
 * Shows a screen promoting another app, where an image button and a text button both open the same
 * store listing through an ACTION_VIEW Intent with an https link.
 */
package com.fenlatia.loancalculator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class OtherAppActivity extends Activity 
{
	private ImageButton appImageButton;
	private Button appButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_app);
		
		// Both views must exist in activity_other_app, or the setOnClickListener calls below
		// throw.
		appImageButton = (ImageButton)findViewById(R.id.music_player_app_image);
		
		appButton = (Button)findViewById(R.id.music_player_app_button);
		
		appImageButton.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v)
            {
                    // If no app can open the link, startActivity throws and the catch shows a long
                    // toast instead.
                    try {
                          startActivity(new Intent(Intent.ACTION_VIEW,
                       Uri.parse("https://play.google.com/store/apps/details?id=com.musicplayer.mp3player.bestmusicplayer")));
                    } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), 
                            		"An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                    }
                     
            }   
        }); 
		
		// Performs the same action as the image button, so the two stay in step only if both URLs
		// are edited together.
		appButton.setOnClickListener(new OnClickListener() 
		{
            public void onClick(View v) 
            {
                    try {
                          startActivity(new Intent(Intent.ACTION_VIEW,
                       Uri.parse("https://play.google.com/store/apps/details?id=com.musicplayer.mp3player.bestmusicplayer")));
                    } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), 
                            		"An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
                    }
                    
            }   
        }); 
	}
	
}
