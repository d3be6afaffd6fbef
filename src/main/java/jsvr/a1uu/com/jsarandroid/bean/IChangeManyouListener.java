/*
 * Callback that hands an ImageView whose background the listener changes.
 */
package jsvr.a1uu.com.jsarandroid.bean;

import android.widget.ImageView;

public interface IChangeManyouListener {
    //回调背景图
    void onChangeBgListener(ImageView img);
}
