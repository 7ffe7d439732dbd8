package com.lorbevo.photobox;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.lorbevo.common.HttpUploader;
import com.lorbevo.common.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background upload. The parameters are the upload URL first, then the image file path.
 */
class UploadTask extends AsyncTask<String, String, String> {
    final ResultActivity activity;

    UploadTask(ResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Upload the photo
     *
     * @param args Upload URL and image path
     * @return Server response, or null on failure
     */
    protected String uploadPhoto(String... args) {
        try {
            // Short pause before uploading. An interrupt is only logged and the upload goes on.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The empty value only triggers onProgressUpdate, which starts the loading animation on
        // the UI thread.
        publishProgress("");

        final Map<String, String> formParams = new HashMap<>();
        formParams.put("appId", "YOUR_APP_ID");
        final SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formParams.put("reqTime", timestamp.format(new Date()));
        formParams.put("signature", "YOUR_SIGNATURE");

        final Map<String, File> fileUploads = new HashMap<>();
        Bitmap bitmap = ImageUtils.readBitmap(Uri.fromFile(new File(args[1])), activity.self);
        bitmap = ImageUtils.scaleBitmap(bitmap, 1168f);
        try {
            // The rescaled bitmap is written to a temp JPEG, and that file is posted as the "file"
            // field.
            fileUploads.put("file", ImageUtils.saveBitmap(bitmap, "/photobox/", "temp.jpg"));
            return HttpUploader.postMultipart(args[0], formParams, fileUploads);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failure while saving or posting yields null, which showResult treats as a failed
        // upload.
        return null;
    }

    /**
     * Show result
     *
     * @param result Result
     */
    protected void showResult(final String result) {
        try {
            if (result != null) {
                final JSONObject jsonObj = new JSONObject(result);
                // Only a "status" of "success" sets uploaded. Bad JSON or a missing "status" key
                // throws and leaves it unchanged.
                if (jsonObj.getString("status").equals("success")) {
                    activity.uploaded = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // uploaded decides the button: on success it leads to the main menu, otherwise it just
        // closes this screen.
        if (activity.uploaded) {
            activity.backButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.success));
            activity.backButton.setOnClickListener(new ResultRetryClickListener(this));
        } else {
            activity.backButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.failure));
            activity.backButton.setOnClickListener(new ResultFinishClickListener(this));
        }
        activity.loadingImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Start the loading animation
     *
     * @param values Progress
     */
    protected void updateProgress(String... values) {
        activity.loadingAnimation.start();
    }


    @Override
    protected String doInBackground(String... params) {
        return uploadPhoto(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        showResult(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        updateProgress(values);
    }
}
