package com.zendeno.infosquare.smartcore;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Opens a camera preview on this surface and takes one picture as soon as it is built. All four
 * callbacks are routed to this view, and the pictures are handed to referenceHandler.
 */
public class CameraSurfaceview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.ShutterCallback, Camera.PictureCallback {
    Handler referenceHandler;
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Camera.Parameters parameters;

    public CameraSurfaceview(Context context, Camera camera, Handler _referenceHandler) {
        super(context);
        referenceHandler = _referenceHandler;
        mCamera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Deprecated and ignored on API 11 and up, but required for camera preview on older
        // versions.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        try {
            mCamera.setPreviewCallback(this);
            mCamera.setPreviewDisplay(mHolder);
            parameters = mCamera.getParameters();
            mCamera.setParameters(parameters);
            mCamera.startPreview();
            // Takes a picture right after the preview starts, before the surface may exist. The
            // shutter, raw and JPEG callbacks all come back to this view.
            mCamera.takePicture(this, this, this);
        } catch (IOException e) {
            Log.d("error", "Error setting camera preview: " + e.getMessage());
        }
    }

    /**
     * The XML-inflation constructors leave mCamera null, so surfaceCreated only logs an error for
     * views built this way.
     */
    public CameraSurfaceview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraSurfaceview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Comes after the picture was started in the constructor: the camera may still be capturing,
     * or already released, and then refuses the restart with a RuntimeException, which is logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.d("error", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    @Override
    public void onShutter() {

    }

    /**
     * Both the raw and the JPEG picture arrive here and go on to referenceHandler as the message's
     * obj; the raw one may carry no data.
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        referenceHandler.obtainMessage(0, data).sendToTarget();
    }
}
