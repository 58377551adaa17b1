/*
 * Animates a two-sided card flip about the vertical axis through a fixed centre point. Each frame,
 * applyTransformation turns the view through the camera, and the first frame at or past half time
 * swaps which of the two views is visible. initialize must run before the first frame, because it
 * creates the Camera that the rotation uses. The forward flag chooses which view is hidden at the
 * swap and also flips the sign of the angle.
 */
package com.evberel.pokerhu;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card about its vertical axis through (centerX, centerY). Half-way, the back is hidden
 * and the front shown; with forward false it turns the other way and shows the back again.
 */
public class Flip3dAnimation extends Animation {

	/**
	 * Length of the whole flip in milliseconds: 150 before the swap and 150 after it.
	 */
	private static final int DURATION = 300;

	private final View mBack;
	private final View mFront;
	private final float mCenterX;
	private final float mCenterY;
	private final boolean mForward;
	private Camera mCamera;
	private boolean mSwapped;

	public Flip3dAnimation(View back, View front, float centerX, float centerY, boolean forward) {
		mBack = back;
		mFront = front;
		mCenterX = centerX;
		mCenterY = centerY;
		mForward = forward;
		setDuration(DURATION);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime >= 0.5f && !mSwapped) {
			// Many frames land past 0.5, but this flag lets the swap run on one frame only.
			// Nothing resets it, so each instance flips once.
			mSwapped = true;
			(mForward ? mBack : mFront).setVisibility(View.INVISIBLE);
			(mForward ? mFront : mBack).setVisibility(View.VISIBLE);
		}
		// The second half turns from -90 back to 0 degrees, so the new side is not mirrored.
		float degrees = interpolatedTime < 0.5f ? 180 * interpolatedTime : 180 * interpolatedTime - 180;
		// For example, time 0.25 gives 45 degrees and 0.75 gives -45. A backward flip negates
		// these so the card turns the other way.
		if (!mForward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		// save and restore keep rotations from adding up across frames, so each frame holds only
		// this frame's angle.
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// The camera rotates about the view's origin. Moving the centre to the origin first and
		// back afterwards makes the turn happen about (mCenterX, mCenterY).
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
