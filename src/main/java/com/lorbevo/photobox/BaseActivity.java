/*
 * Base class for the screens below: it supplies a shared header builder and, after each framework
 * call in create, pause and resume, passes the activity to a static method of a one-letter class.
 */
package com.lorbevo.photobox;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class BaseActivity extends Activity {
	/**
	 * Lets the listener classes that hold an activity reference pass it wherever a Context or
	 * Activity is needed.
	 */
	public BaseActivity self = this;
	public boolean active = false;
	/**
	 * Inflates the shared header layout and inserts it at index 0 of the container, so it sits
	 * above the existing children. A text id of 0 means no button: that button keeps its layout
	 * visibility and gets no listener.
	 */
	void addHeader(int title, int backText, View.OnClickListener backClick, int rightText, View.OnClickListener rightClick, int containerId) {
		ViewGroup container = (ViewGroup) findViewById(containerId);
		ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.global_header, null);
		((TextView)header.findViewById(R.id.header_title)).setText(getResources().getString(title));
		if(backText != 0) {
			Button backButton = (Button)header.findViewById(R.id.header_back_button);
			backButton.setText(getResources().getString(backText));
			backButton.setOnClickListener(backClick);
			backButton.setVisibility(View.VISIBLE);
		}
		
		if(rightText != 0) {
			Button rightButton = (Button)header.findViewById(R.id.header_right_button);
			rightButton.setText(getResources().getString(rightText));
			rightButton.setOnClickListener(rightClick);
			rightButton.setVisibility(View.VISIBLE);
		}
		
		container.addView(header, 0);
	}
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        com.umeng.a.a.c(this);
	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        com.umeng.a.a.a(this);
	    }
	    @Override
	    protected void onResume() {
	        super.onResume();
	        com.umeng.a.a.b(this);
	      
	    }
}
