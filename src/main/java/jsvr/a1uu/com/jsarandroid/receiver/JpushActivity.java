/*
 * Activity whose whole content is one fixed line of text.
 */
package jsvr.a1uu.com.jsarandroid.receiver;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class JpushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mText=new TextView(this);
        mText.setText("用户自定义打开的Activity");
        setContentView(mText);


    }


    /**
     * Overridden without calling super, so back presses are swallowed.
     */
    @Override
    public void onBackPressed() {

    }
}
