/*
 * Tests the QR scanner that MainActivity opens for a result with request code 106, and the custom
 * camera screen. A test feeds the scanner a frame by building an NV21 buffer from a QR matrix and
 * passing it to the shadow camera's preview callback. It then hands the scanner's result back to
 * MainActivity, which either opens ExhibitionDetails or toasts a decode failure. ShutterShadow
 * replaces Camera.takePicture so the shutter test can supply the JPEG bytes itself.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jsvr.a1uu.com.jsarandroid.MainActivity;
import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.TestBackend;

/**
 * The Config line installs ShutterShadow for every Camera the activities here open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreensTest.ShutterShadow.class)
public class CameraScreensTest {

    /** Keeps the JPEG callback so the test hands it the picture bytes. */
    @Implements(Camera.class)
    public static class ShutterShadow extends ShadowCamera {
        /**
         * Stays null until the activity calls takePicture; the test reads it through
         * Shadow.extract.
         */
        Camera.PictureCallback jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback j) {
            // Only stores the callback; nothing happens until the test calls onPictureTaken.
            jpeg = j;
        }
    }

    private MainActivity main;
    /**
     * Set by openScanner and read by returnToMain, so openScanner must run first in each round.
     */
    private IntentForResult request;
    private CaptureActivity scanner;

    @Before
    public void setUp() {
        TestBackend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * With width and height 0 ZXing returns one bit per module plus a four-module quiet zone on
     * each side, so a short text such as boot-12 gives 21 + 8 = 29 modules, the size the blank
     * matrix below uses.
     */
    private static BitMatrix qr(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
    }

    /** Shows the scanner one NV21 frame with the matrix drawn 8 px per module. */
    private void frame(BitMatrix code) {
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        // NV21 holds a full-size luma plane (w*h bytes) followed by interleaved chroma at half
        // that size, hence w*h*3/2.
        byte[] nv21 = new byte[w * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // Luma 255 makes the frame white and chroma 128 keeps it colourless, so only the zeroed
        // pixels read as dark.
        Arrays.fill(nv21, w * size.height, nv21.length, (byte) 128);
        // Each module becomes an 8x8 black block, offset 100 px right and 40 px down; a 29-module
        // matrix needs a preview of at least 332x272.
        for (int y = 0; y < code.getHeight() * 8; y++)
            for (int x = 0; x < code.getWidth() * 8; x++)
                if (code.get(x / 8, y / 8)) nv21[(y + 40) * w + x + 100] = 0;
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private void openScanner() {
        main.findViewById(R.id.img_camera_ar).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(106, request.requestCode);
        // Clearing leaves only what MainActivity starts while handling the scan result for the
        // tests to read later.
        shadowOf(main).clearNextStartedActivities();
        scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
    }

    private void returnToMain() {
        assertTrue(scanner.isFinishing());
        // The scanner finishes with RESULT_OK even when decoding fails; MainActivity decides
        // between opening an exhibit and the failure toast.
        assertEquals(CaptureActivity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scannedCodeOpensExhibit() throws Exception {
        openScanner();
        frame(qr("boot-12"));
        returnToMain();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExhibitionDetails.class.getName(), next.getComponent().getClassName());
        // The id is the number after the dash: boot-12 gives detailsid 12.
        assertEquals(12, next.getIntExtra("detailsid", 0));
        // A code with no dash, or no number after it, is no exhibit's.
        for (String other : new String[]{"boot12", "boot-x"}) {
            openScanner();
            frame(qr(other));
            returnToMain();
            assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void damagedCodeFailsAndEmptyFrameKeepsScanning() throws Exception {
        openScanner();
        // A blank 29x29 matrix holds no finder patterns, so nothing is decoded and the scanner
        // keeps waiting for frames.
        frame(new BitMatrix(29));
        assertFalse(scanner.isFinishing());
        // Flipping the lower-right data modules leaves finders and format info intact: ChecksumException.
        BitMatrix damaged = qr("boot-12");
        for (int y = 14; y < 25; y++)
            for (int x = 14; x < 25; x++) damaged.flip(x, y);
        frame(damaged);
        returnToMain();
        // showedToast looks at every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("解析二维码失败"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shutterSavesJpegNamedByTime() throws Exception {
        main.findViewById(R.id.img_camrea).performClick();
        ActivityController<CustomCarema> c =
                Robolectric.buildActivity(CustomCarema.class, shadowOf(main).getNextStartedActivity()).setup();
        Camera camera = ReflectionHelpers.getField(c.get(), "camera");
        // The shutter button calls takePicture, which ShutterShadow intercepts; the bytes below
        // begin and end with the JPEG start and end markers.
        c.get().findViewById(R.id.btn_takephoto).performClick();
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        ((ShutterShadow) Shadow.extract(camera)).jpeg.onPictureTaken(jpeg, camera);
        File[] files = c.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        // The file name is the capture time as four digits followed by five dash-separated
        // two-digit fields, e.g. 2024-05-06-07-08-09.jpg.
        assertTrue(files[0].getName().matches("\\d{4}(-\\d\\d){5}\\.jpg"));
        assertArrayEquals(jpeg, Files.readAllBytes(files[0].toPath()));
        assertTrue(ShadowToast.showedToast(files[0].getAbsolutePath()));
        // Pausing the screen must release the camera.
        c.pause();
        assertTrue(shadowOf(camera).isReleased());
    }
}
