/*
 * On tap, opens MainActivity and then finishes the result screen, so the result screen does not
 * stay behind it.
 */
package com.lorbevo.photobox;

import android.content.Intent;
import android.view.View;

class ResultRetryClickListener implements View.OnClickListener {

    final UploadTask task;

    ResultRetryClickListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Back to main menu
        task.activity.startActivity(new Intent(task.activity.self, MainActivity.class));
        task.activity.finish();

    }
}
