package com.zendeno.infosquare.smartcore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.test.com.applockerdb.DBContext;
import app.test.com.applockerdb.DB_Table_Intruders;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photographs whoever entered a wrong code with the front camera and stores the picture with the
 * time as an intruder. Must run on a thread with a Looper: the picture arrives there, and the
 * Looper is quit once it is stored, or at once when the device has no camera.
 */
public class IntruderManager {
    Context _context;
    Camera camera = null;
    // The raw callback comes first and may carry no picture; the JPEG one is the second.
    int picturesReceived = 0;

    public IntruderManager(Context context) {
        _context = context;
    }

    /**
     * With no camera, the Looper is quit at once. On any error, finish releases the camera and
     * quits it.
     */
    public void takeIntruderPicture() {
        try {
            int cameraId = getFrontCameraId();
            if (cameraId < 0) {
                Looper.myLooper().quitSafely();
                return;
            }
            camera = Camera.open(cameraId);
            // The Handler is bound to the caller's Looper, so onPicture runs on that thread while
            // its loop is running.
            Handler handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onPicture((byte[]) msg.obj);
                }
            };
            // The camera and handler are handed over here. The picture bytes come back through
            // handleMessage.
            new CameraSurfaceview(_context, camera, handler);
        } catch (Exception ex) {
            Log.e("Exception", "[IntruderManager.takeIntruderPicture] " + ex.toString());
            finish();
        }
    }

    /**
     * The front-facing camera where there is one, else the first camera, or -1 with none.
     */
    private int getFrontCameraId() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // With cameras but none facing front, camera 0 is used.
        return count > 0 ? 0 : -1;
    }

    private void onPicture(byte[] data) {
        // Null or empty bytes count as a callback without a picture.
        Bitmap picture = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        picturesReceived++;
        // A first callback without a picture is ignored. If the second one also has none, nothing
        // is stored and the thread still finishes. Example: a raw null makes the count 1 and
        // returns; the JPEG then makes it 2 and is stored.
        if (picture == null && picturesReceived < 2) {
            return;
        }
        if (picture != null) {
            DBContext dbContext = new DBContext(_context);
            SQLiteDatabase db = dbContext.getWritableDatabase();
            // Locale.US keeps the digits ASCII. This fixed format sorts as text in time order, and
            // removeIntruder matches on it.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            new DB_Table_Intruders().insertIntruder(time, ImageUtil.convert(picture), "", "", db);
            db.close();
            dbContext.close();
        }
        finish();
    }

    private void finish() {
        if (camera != null) {
            // The camera is released before the Looper quits, so the device camera is free again.
            camera.release();
            camera = null;
        }
        Looper.myLooper().quitSafely();
    }
}
