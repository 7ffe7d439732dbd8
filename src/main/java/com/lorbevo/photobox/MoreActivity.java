package com.lorbevo.photobox;

import android.os.Bundle;
import android.view.Menu;

public class MoreActivity extends BaseActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		// Only a back button is shown, because rightText 0 hides the right one. The header goes at
		// the top of R.id.body.
		addHeader(R.string.title_activity_more, R.string.return1, new FinishClickListener(this), 0, null, R.id.body);
		findViewById(R.id.textView3).setOnClickListener(new FeedbackClickListener(this));
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_more, menu);
		return true;
	}
}
