package com.velrodor.bussiness.gold.account.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.SurfaceHolder;

import com.velrodor.bussiness.gold.account.utils.ImageFileHelper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * STAND-IN for the device camera (a device is not rebuilt here): it opens at once, shows no
 * preview, and a picture it takes is a plain grey frame of the asked size, saved where the ID card
 * photo is read from (ImageFileHelper), so the camera page and the upload after it can run.
 */
public class CameraManager {

    /** What the camera page hears from the camera. */
    public interface CameraCallback {
        void onCameraOpened();

        void onPictureTaken(String path);
    }

    private static final CameraManager INSTANCE = new CameraManager();
    /** The preview size, as a camera reports it: landscape. */
    private static final Point PREVIEW_SIZE = new Point(1280, 720);

    public int previewOffsetX;
    private CameraCallback callback;

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public void open(CameraCallback callback) {
        this.callback = callback;
        callback.onCameraOpened();
    }

    /** Releases the camera; the page it was opened for hears nothing more from it. */
    public void closeCamera() {
        callback = null;
    }

    public boolean isClosed() {
        return callback == null;
    }

    public Point getPreviewSize() {
        return PREVIEW_SIZE;
    }

    public void startPreview(SurfaceHolder holder, float rotation) {
    }

    public void restartPreview() {
    }

    /** width by height pixels (at least one each); the scale is not needed for a plain frame. */
    public void takePicture(int width, int height, int scale) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.RGB_565);
        frame.eraseColor(Color.GRAY);
        String path = ImageFileHelper.getImagePath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            path = null;
        } finally {
            frame.recycle();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                path = null;
            }
        }
        if (callback != null) {
            callback.onPictureTaken(path);
        }
    }
}
