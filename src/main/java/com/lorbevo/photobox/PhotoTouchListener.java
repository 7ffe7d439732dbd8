/*
 * Drives the drag-to-send gesture on the photo. On touch down, imageLayout shrinks to 70% around
 * its centre and thumbImage slides down 225 px, and hiddenImage appears when that slide ends. On
 * move, the touched view is re-laid out so it follows the finger. On release, a photo let go in
 * the top two fifths of the screen flies off the top and the scanner opens. Otherwise the photo
 * scales and slides back and thumbImage returns. activity.touchY, stored on down, is read by move
 * and up, so down must come first.
 */
package com.lorbevo.photobox;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

class PhotoTouchListener implements View.OnTouchListener {

    final PhotoActivity activity;

    PhotoTouchListener(final PhotoActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Set animation
                final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.7f, 1f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                // Fill-after keeps the 0.7 scale while the photo is dragged; both release branches
                // start their scale from 0.7 to match it.
                scaleAnimation.setFillAfter(true);
                // Start animation
                activity.imageLayout.startAnimation(scaleAnimation);
                // Remember the touch Y
                activity.touchY = event.getY();
                // Set animation
                final TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, 225f);
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                // When the thumbnail's downward slide ends, ShowViewAnimationListener makes
                // hiddenImage visible.
                translateAnimation.setAnimationListener(new ShowViewAnimationListener(this));
                // Start animation
                activity.thumbImage.startAnimation(translateAnimation);
                break;

            case MotionEvent.ACTION_UP:
                // Compares the raw, screen-based Y; with screenHeight 1000 the limit is 1000*2/5 =
                // 400, so a release at raw Y 399 sends the photo and 400 or more resets it.
                if (event.getRawY() < activity.screenHeight * 2 / 5) {
                    // Set animation of sliding out at the top
                    final AnimationSet animationSet = new AnimationSet(true);
                    // A zero-length 0.7 to 0.7 scale keeps the photo shrunk during the fly-out,
                    // because the new set replaces the earlier fill-after scale.
                    final ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.7f, 0.7f, 0.7f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation2.setDuration(0);
                    // Moving up by the full screen height takes the photo out of view before the
                    // scanner opens.
                    final TranslateAnimation translateAnimation2 = new TranslateAnimation(0f, 0f, 0f, -activity.screenHeight);
                    translateAnimation2.setDuration(300);
                    animationSet.addAnimation(scaleAnimation2);
                    animationSet.addAnimation(translateAnimation2);
                    animationSet.setFillAfter(true);
                    // When the fly-out ends, ShowResultAnimationListener calls openScanner.
                    animationSet.setAnimationListener(new ShowResultAnimationListener(this));
                    // Start
                    activity.imageLayout.startAnimation(animationSet);
                } else {
                    // Set animation of reset
                    final AnimationSet animationSet2 = new AnimationSet(true);
                    final ScaleAnimation scaleAnimation3 = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation3.setDuration(300);
                    animationSet2.addAnimation(scaleAnimation3);
                    // Example: touchY 100, release raw Y 700, screenHeight 1000 and view height
                    // 400 give 100 - 700 + 500 - 200 = -300, so the photo slides up 300 px.
                    final TranslateAnimation translateAnimation3 = new TranslateAnimation(0f, 0f, 0f, activity.touchY - event.getRawY() + activity.screenHeight / 2 - view.getHeight() / 2);
                    translateAnimation3.setDuration(300);
                    // At the end, ClearAnimationListener drops the fill-after state and requests a
                    // layout.
                    animationSet2.setAnimationListener(new ClearAnimationListener(this));
                    animationSet2.addAnimation(translateAnimation3);
                    animationSet2.setFillAfter(true);
                    // Start animation
                    activity.imageLayout.startAnimation(animationSet2);
                    // Set animation of reset
                    final TranslateAnimation translateAnimation4 = new TranslateAnimation(0f, 0f, 225f, 0f);
                    translateAnimation4.setDuration(300);
                    translateAnimation4.setFillAfter(true);
                    // thumbImage slides back from 225 px to 0, and ResetAnimationListener is told
                    // when that slide ends.
                    translateAnimation4.setAnimationListener(new ResetAnimationListener(this));
                    // Start animation
                    activity.thumbImage.startAnimation(translateAnimation4);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // Get Y axis
                final int top = (int) (event.getRawY() - activity.touchY);
                // top is the raw finger Y minus touchY, so the point first touched stays under the
                // finger; left, width and height are unchanged.
                view.layout(view.getLeft(), top, view.getLeft() + view.getWidth(), top + view.getHeight());
                // Redraw the body
                activity.self.findViewById(R.id.body).invalidate();
                break;
        }
        // Returning true consumes every event, so move and up events keep arriving after down.
        return true;
    }
}
