/*
 * Closes the result screen on tap; UploadTask attaches it when the upload did not succeed.
 */
package com.lorbevo.photobox;

import android.view.View;

class ResultFinishClickListener implements View.OnClickListener {

    final UploadTask task;

    ResultFinishClickListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Finish
        task.activity.finish();
    }
}
