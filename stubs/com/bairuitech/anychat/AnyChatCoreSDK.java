package com.bairuitech.anychat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

/**
 * Stand-in for the AnyChat video SDK's core (not on any Maven registry): a video server and the
 * device's capture, neither of which can be had here. Connecting reports, on the main thread as the
 * SDK does, that the server could not be reached; every other call is accepted and does nothing,
 * and the SDK's options read 0.
 */
public class AnyChatCoreSDK {
	/** The SDK's camera helper (used when option 95 is 3, which it never is here). */
	public static final CameraHelper mCameraHelper = new CameraHelper();

	public final SensorHelper mSensorHelper = new SensorHelper();
	private AnyChatBaseEvent baseEvent;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private AnyChatCoreSDK() {
	}

	/**
	 * Every call makes a new instance rather than the SDK's shared one, so an event set through
	 * one instance is not seen by another.
	 */
	public static AnyChatCoreSDK getInstance(Context context) {
		return new AnyChatCoreSDK();
	}

	public void SetBaseEvent(AnyChatBaseEvent event) {
		baseEvent = event;
	}

	/**
	 * The record event is dropped, so OnAnyChatRecordEvent and OnAnyChatSnapShotEvent never run.
	 */
	public void SetRecordSnapShotEvent(AnyChatRecordEvent event) {
	}

	public int InitSDK(int osVersion, int flags) {
		return 0;
	}

	/** No video server: the connection fails. */
	public int Connect(String address, int port) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (baseEvent != null) {
					baseEvent.OnAnyChatConnectMessage(false);
				}
			}
		});
		return 0;
	}

	public int Login(String user, String password) {
		return 0;
	}

	public int EnterRoom(int roomId, String password) {
		return 0;
	}

	public int LeaveRoom(int roomId) {
		return 0;
	}

	public int Logout() {
		return 0;
	}

	public static int SetSDKOptionString(int option, String value) {
		return 0;
	}

	public static int SetSDKOptionInt(int option, int value) {
		return 0;
	}

	public static int GetSDKOptionInt(int option) {
		return 0;
	}

	/** No capture devices. */
	public String[] EnumVideoCapture() {
		return new String[0];
	}

	public int SelectVideoCapture(String device) {
		return 0;
	}

	public int UserCameraControl(int userId, int open) {
		return 0;
	}

	public int UserSpeakControl(int userId, int open) {
		return 0;
	}

	public int StreamRecordCtrlEx(int userId, int start, int flags, int param, String userStr) {
		return 0;
	}

	public int SnapShot(int userId, int flags, int param) {
		return 0;
	}

	/** The SDK's orientation sensor. */
	public static class SensorHelper {
		public void InitSensor(Context context) {
		}

		public void DestroySensor() {
		}
	}

	/** The SDK's camera capture; there is no camera behind it. */
	public static class CameraHelper implements SurfaceHolder.Callback {
		public final int CAMERA_FACING_FRONT = 1;

		public void SetContext(Context context) {
		}

		public int GetCameraNumber() {
			return 0;
		}

		public void SelectVideoCapture(int facing) {
		}

		public void SelectCamera(int index) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}
}
