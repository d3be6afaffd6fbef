/*
 * An ImageView used as a selectable map marker. On a finger down it reports itself to its context
 * when that context is a MapButtonTouchHandler. The normal ImageView handling then turns a tap
 * into performClick, which calls the map-button listener. Once a MapDrawableSelector is set,
 * setSelected swaps the image through it.
 */
package com.galtanex.cartoonmaplibrary.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galtanex.cartoonmaplibrary.map.entity.MapDrawableSelector;
import com.galtanex.cartoonmaplibrary.map.impl.MapButtonTouchHandler;

/**
 * A marker on the map. A touch hands it to the MapButtonTouchHandler it belongs to (its context);
 * a tap calls its OnMapButtonClickListener. It shows the selector's drawable for its state.
 */
public class MapButton extends ImageView {

    public interface OnMapButtonClickListener {
        void onClick(View view);
    }

    private MapDrawableSelector drawableSelector;
    private OnMapButtonClickListener onMapButtonClickListener;

    public MapButton(Context context) {
        this(context, null);
    }

    public MapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without clickable, ImageView would not treat a tap as a click and performClick would
        // never run.
        setClickable(true);
    }

    public void setDrawableSelector(MapDrawableSelector selector) {
        drawableSelector = selector;
        // Shows the drawable for the current state at once, so a button selected before its
        // selector was set still looks selected.
        setImageResource(selector.getDrawableRes(isSelected()));
    }

    public void setOnMapButtonClickListener(OnMapButtonClickListener listener) {
        onMapButtonClickListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (drawableSelector != null) {
            setImageResource(drawableSelector.getDrawableRes(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getContext() instanceof MapButtonTouchHandler) {
            ((MapButtonTouchHandler) getContext()).handleMapButton(this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onMapButtonClickListener != null) {
            onMapButtonClickListener.onClick(this);
            return true;
        }
        return handled;
    }
}
