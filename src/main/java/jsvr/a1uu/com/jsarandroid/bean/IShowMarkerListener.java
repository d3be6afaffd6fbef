package jsvr.a1uu.com.jsarandroid.bean;

/**
 * X and Y are ints, so callers must round fractional positions first.
 */
public interface IShowMarkerListener {
    //回调X ，Y点，告诉大图显示指示点
    void onShowMarkerListener(int x, int y);
}
