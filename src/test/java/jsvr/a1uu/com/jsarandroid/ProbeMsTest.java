package jsvr.a1uu.com.jsarandroid;
import android.view.*;
import android.widget.*;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class ProbeMsTest {
    @Test public void p() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("A");
        new LinearLayout(act);
        System.out.println("B");
        new RelativeLayout(act);
        System.out.println("C");
        new TextView(act);
        System.out.println("D");
        new ImageView(act);
        System.out.println("E");
        new ListView(act);
        System.out.println("F");
    }
}
