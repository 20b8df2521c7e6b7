/*
 * Holds a mutable left, top, right and bottom rectangle in float coordinates, tied to one
 * GameView.
 */
package com.renmelix.five;

class Bounds {
    final GameView view;
    float left;
    float top;
    float right;
    float bottom;

    public Bounds(GameView view, float left, float top, float right, float bottom) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
