/*
 * Callback contract for reacting when a MapButton on the map is touched.
 */
package com.galtanex.cartoonmaplibrary.map.impl;

import com.galtanex.cartoonmaplibrary.map.view.MapButton;

public interface MapButtonTouchHandler {
    /**
     * 处理地图控件触摸事件
     */
    void handleMapButton(MapButton mapButton);
}
