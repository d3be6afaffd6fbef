/*
 * Shows a live camera preview and saves a photo when the shutter button is pressed. As in the
 * capture screen, the camera lives from onResume to onPause, and the preview starts once both it
 * and the surface exist. The shutter asks only for a JPEG. jpegCallback writes it to a file, shows
 * the path and restarts the preview so the next shot can be taken.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.utils.ToastUtils;

/**
 * 拍照. The shutter saves the JPEG as getCurrentTime() + ".jpg" in the app's pictures folder and
 * toasts the path.
 */
public class CustomCarema extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;
    private boolean hasSurface;

    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getCurrentTime() + ".jpg");
            // try-with-resources closes the stream even when the write fails. A failure only
            // prints the stack trace and shows no toast.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                ToastUtils.show(CustomCarema.this, file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview stops once a picture is taken.
            cam.startPreview();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera_view);
        holder = ((SurfaceView) findViewById(R.id.surface_camera)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shutter and raw callbacks are null, so only the JPEG arrives, in
                // jpegCallback.
                camera.takePicture(null, null, jpegCallback);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // If the surface is not ready yet, surfaceCreated starts the preview instead.
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
    }
}
