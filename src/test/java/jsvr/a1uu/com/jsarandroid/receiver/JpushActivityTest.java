/*
 * Checks that an intent for `JpushActivity` resolves through the app's manifest to that class, and
 * that the screen it opens stays open and shows its fixed text as the first child of the content
 * view.
 */
package jsvr.a1uu.com.jsarandroid.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JpushActivityTest {

    /** A push's intent resolves to the screen in the manifest, which opens showing its text. */
    @Test
    public void pushIntentOpensJpushActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent(context, JpushActivity.class);
        assertEquals(JpushActivity.class.getName(),
                context.getPackageManager().resolveActivity(push, 0).activityInfo.name);
        JpushActivity screen = Robolectric.buildActivity(JpushActivity.class, push).setup().get();
        assertFalse(screen.isFinishing());
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals("用户自定义打开的Activity", ((TextView) content.getChildAt(0)).getText().toString());
    }
}
