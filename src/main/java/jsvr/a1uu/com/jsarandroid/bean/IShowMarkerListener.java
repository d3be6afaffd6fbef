package jsvr.a1uu.com.jsarandroid.bean;

/**
 * Receives the picked marker's position on its floor and that floor's type.
 */
public interface IShowMarkerListener {
    //回调标注位置和楼层，告诉大图显示指示点
    void onShowMarkerListener(int position, int floortype);
}
