/*
 * Tests the object cache's put, get and remove cycle. It also covers the validators for 11-digit
 * mobile numbers and push aliases, and the connectivity check before and after the active network
 * is removed.
 */
package jsvr.a1uu.com.jsarandroid.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache, phone-number and alias rules the login screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ACacheUtilsTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void cacheKeepsObjectsAcrossGetsUntilRemoved() {
        // Every step calls `ACacheUtils.get(c)` afresh, so the test relies on separate `get` calls
        // sharing the same stored data.
        assertNull(ACacheUtils.get(c).getAsObject("k"));
        ACacheUtils.get(c).put("k", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), ACacheUtils.get(c).getAsObject("k"));
        ACacheUtils.get(c).remove("k");
        assertNull(ACacheUtils.get(c).getAsObject("k"));
    }

    @Test
    public void phoneAliasAndNetworkRules() {
        // Exactly 11 digits starting with 1 pass. Ten digits, twelve digits or a leading 2 fail.
        assertTrue(PersonalInfoUtils.isMobileNO("13912345678"));
        assertFalse(PersonalInfoUtils.isMobileNO("1391234567"));
        assertFalse(PersonalInfoUtils.isMobileNO("139123456789"));
        assertFalse(PersonalInfoUtils.isMobileNO("23912345678"));
        // Letters, digits, `_`, `@` and Chinese characters pass. A space or a hyphen makes the
        // alias invalid.
        assertTrue(ExampleUtil.isValidTagAndAlias("user_1@展会"));
        assertFalse(ExampleUtil.isValidTagAndAlias("a b"));
        assertFalse(ExampleUtil.isValidTagAndAlias("a-b"));
        // Robolectric starts with an active network. Setting it to `null` makes `isConnected`
        // report false.
        assertTrue(ExampleUtil.isConnected(c));
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(ExampleUtil.isConnected(c));
    }
}
