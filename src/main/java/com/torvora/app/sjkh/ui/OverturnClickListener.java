/*
 * On each tap, releases the open camera, opens the first one facing the other way and restarts its
 * preview on the screen's surface.
 */
package com.torvora.app.sjkh.ui;

import android.hardware.Camera;
import android.view.View;

/**
 * Switches between the front and the back camera before recording.
 */
class OverturnClickListener implements View.OnClickListener {
	final SingleVideoActivity activity;

	OverturnClickListener(SingleVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// cameraType 0 looks for the back camera and 1 for the front; a successful switch flips
		// the type, so taps alternate.
		int facing = activity.cameraType == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				try {
					if (activity.camera != null) {
						activity.camera.stopPreview();
						activity.camera.release();
					}
					activity.camera = Camera.open(i);
					activity.cameraId = i;
					activity.cameraType = 1 - activity.cameraType;
					activity.setCameraDisplayOrientation(activity, i, activity.camera);
					if (activity.surfaceHolder != null) {
						activity.camera.setPreviewDisplay(activity.surfaceHolder);
					}
					activity.camera.startPreview();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only the first matching camera is used; with none facing that way the tap
				// changes nothing.
				return;
			}
		}
	}
}
