/*
 * Turns touch events on a bound view into drag and pinch-zoom. bindMapView must come first: until
 * it sets the view, bindEvent drops every event. Between calls, bindEvent keeps the last finger
 * position and the pinch's starting distance and scale, so it has to be fed the whole gesture
 * stream in order, from ACTION_DOWN on. bindMapButton tracks the single selected MapButton apart
 * from the gestures.
 */
package com.galtanex.cartoonmaplibrary.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.galtanex.cartoonmaplibrary.map.utils.LogUtil;
import com.galtanex.cartoonmaplibrary.map.view.MapButton;

/**
 * Moves the bound map container: one finger drags it, two fingers zoom it between the least and
 * the greatest scale. Keeps one map button selected at a time.
 */
public class MapController {
    private View mapView;
    private float maxScale;
    private float minScale;
    /**
     * Last point of the dragging finger. Each move adds only the change since this point and then
     * moves the point on.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger spacing and view scale when the second finger came down. Every zoom step is measured
     * against these, not against the previous move.
     */
    private float startDistance;
    private float startScale;
    private MapButton selectedButton;

    /**
     * The context is the screen that hosts the map; the controller keeps nothing of it.
     */
    public MapController(Context context) {
    }

    public void bindMapView(View mapView, float maxScale, float minScale, float initScale) {
        this.mapView = mapView;
        this.maxScale = maxScale;
        this.minScale = minScale;
        // The starting scale is set as given and not clamped to the range; only later pinches are
        // clamped.
        mapView.setScaleX(initScale);
        mapView.setScaleY(initScale);
        LogUtil.log("bind map view, scale " + minScale + "-" + maxScale);
    }

    public void bindEvent(MotionEvent event) {
        if (mapView == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for this pinch, taken once as the second finger lands.
                startDistance = distance(event);
                startScale = mapView.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen carries on dragging from where it is.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Two fingers on the same spot give a zero distance; this guard skips the zoom
                    // rather than divide by it.
                    if (startDistance > 0) {
                        // Example: startScale 1.0, fingers 200 px apart at the start and 300 px
                        // now give 1.5, which a maxScale of 1.2 cuts down to 1.2.
                        float scale = startScale * distance(event) / startDistance;
                        scale = Math.max(minScale, Math.min(maxScale, scale));
                        mapView.setScaleX(scale);
                        mapView.setScaleY(scale);
                        LogUtil.log("zoom " + scale);
                    }
                } else {
                    // With one finger the offset grows by the move since the last point. For
                    // example, lastX 100 and x 130 shift the view 30 px right.
                    mapView.setTranslationX(mapView.getTranslationX() + event.getX() - lastX);
                    mapView.setTranslationY(mapView.getTranslationY() + event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
    }

    public void bindMapButton(MapButton button) {
        // Only a different earlier button is cleared; selecting the same one again leaves it
        // selected.
        if (selectedButton != null && selectedButton != button) {
            selectedButton.setSelected(false);
        }
        button.setSelected(true);
        selectedButton = button;
        LogUtil.log("select map button " + button.getId());
    }

    /**
     * Only called with at least two pointers: on a second finger down, or on a move with two or
     * more.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
