/*
 * Runs a camera barcode-scanning screen. onResume starts the camera at once if a surface already
 * exists; otherwise it registers as the surface callback so that surfaceCreated starts it.
 * initCamera opens the driver through the CameraManager singleton and creates a
 * CaptureActivityHandler. handleDecode beeps, vibrates, returns the text under "RESULT" with
 * RESULT_OK and finishes. onPause stops the handler and the preview, and hasSurface records
 * whether a surface exists across pause and resume. The back key and the on-screen button both
 * finish and open MainActivity.
 */
package com.lorbevo.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.lorbevo.photobox.MainActivity;
import com.lorbevo.photobox.R;
import com.lorbevo.zxing.camera.CameraManager;
import com.lorbevo.zxing.capture.CaptureActivityHandler;
import com.lorbevo.zxing.capture.InactivityTimer;
import com.lorbevo.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * This activity opens the camera and scans a barcode. It draws a viewfinder
 * to help the user place the barcode, and returns the decoded text as its
 * result.
 */
public class CaptureActivity extends Activity implements
        SurfaceHolder.Callback {
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to decide whether
     * to start the camera now or wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Passed as they stand to the handler constructor; onResume sets both to null.
     */
    private Vector decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume from the ringer mode.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Rewinds the player after each play, so the next beep starts from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new RewindOnCompletionListener(this);

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Init camera
     *
     * @param surfaceHolder Surface holder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening the driver throws an IOException or RuntimeException, the method returns
            // without creating a handler.
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // onPause nulls the handler, so each resume gets a fresh one, and a second call before
        // that does not create a duplicate.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * The string form of rawResult.getText() goes back to the caller under the "RESULT" extra with
     * RESULT_OK.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        viewfinderView.drawResultBitmap(barcode);
        playBeepSoundAndVibrate();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESULT", rawResult.getText());
        this.setResult(RESULT_OK, resultIntent);
        // Finishes right after setResult, so the caller receives the decoded text.
        CaptureActivity.this.finish();
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_scan);

        // Must run before initCamera uses the CameraManager instance.
        CameraManager.getInstance().init(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        // Stays false until surfaceCreated fires.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        findViewById(R.id.button1).setOnClickListener(
                new FinishAndReturnClickListener(this));
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes this screen and opens MainActivity; every key, back included,
        // still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent();
            intent.setClass(CaptureActivity.this, MainActivity.class);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and nulled before the preview stops, so initCamera builds a new
        // one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance().stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that outlived the pause gets no new surfaceCreated, so the camera must start
        // here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers is the surface type that older platform versions need for a camera
            // preview.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Any ringer mode other than normal turns the beep off; vibrate stays on either way.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * Play bell and vibrate
     */
    private void playBeepSoundAndVibrate() {
        // mediaPlayer is null if loading failed or the beep was off when initBeepSound ran; then
        // only vibration happens.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(200);
        }
    }

    /**
     * Load beep sound
     */
    private void initBeepSound() {
        // The player is built once and reused on later resumes until onDestroy releases it; no
        // player is built while the beep is off.
        if (playBeep && mediaPlayer == null) {
            // Ties the volume keys to the music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at 0.1 of full volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On a load failure the player is released and nulled, so the scan gives no sound.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores repeated surfaceCreated calls so the camera is opened only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for a new surface before starting the camera.
        hasSurface = false;
    }
}
