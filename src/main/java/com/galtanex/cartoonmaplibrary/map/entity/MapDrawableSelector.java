package com.galtanex.cartoonmaplibrary.map.entity;

/**
 * The two drawables of a map button: one while it is normal, one while it is selected.
 */
public class MapDrawableSelector {
    private final int normalRes;
    private final int selectedRes;

    public MapDrawableSelector(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
    }

    public int getDrawableRes(boolean selected) {
        return selected ? selectedRes : normalRes;
    }
}
