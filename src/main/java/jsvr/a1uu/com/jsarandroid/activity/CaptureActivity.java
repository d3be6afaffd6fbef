/*
 * Scans QR codes from the camera preview. The camera is opened in onResume and released in
 * onPause. The preview starts when both the camera and the surface exist, whichever of the two
 * arrives last. Frames come one at a time through a one-shot preview callback, which
 * onPreviewFrame re-arms only when no code is found, so decoding stops after the first result.
 * finishWith packs the outcome into the returned Intent and closes the screen.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import jsvr.a1uu.com.jsarandroid.R;

/**
 * 扫一扫. Each preview frame (NV21) is decoded for a QR code. A readable code returns RESULT_OK with
 * "result_type" 1 and "result_string"; a code that is found but unreadable returns "result_type" 2;
 * a frame without a code asks for the next frame. Back leaves with no result.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Set by the surface callbacks. It lets onResume and surfaceCreated tell which of the two came
     * second, so the preview starts exactly once both are ready.
     */
    private boolean hasSurface;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_view);
        holder = ((SurfaceView) findViewById(R.id.surface_capture)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // Asks for just one frame; further frames come only when onPreviewFrame re-arms the
        // callback.
        camera.setOneShotPreviewCallback(this);
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // Drops any pending frame request before the camera is released.
            camera.setPreviewCallback(null);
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

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        // Reads the whole frame. In NV21 the first width*height bytes are the luminance plane,
        // which is all this source uses.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            finishWith(1, reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        } catch (NotFoundException e) {
            // No code in this frame, so ask for the next one.
            cam.setOneShotPreviewCallback(this);
        } catch (ChecksumException | FormatException e) {
            finishWith(2, null);
        } finally {
            // Clears the reader's state between frames, whatever the outcome.
            reader.reset();
        }
    }

    private void finishWith(int type, String text) {
        Intent intent = new Intent();
        intent.putExtra("result_type", type);
        intent.putExtra("result_string", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
