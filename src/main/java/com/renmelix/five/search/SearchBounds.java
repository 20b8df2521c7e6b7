/*
 * Inclusive rectangle that limits which free cells GomokuPlayer scores; the X bounds are rows and
 * the Y bounds are columns.
 */
package com.renmelix.five.search;

class SearchBounds{

    final GomokuPlayer owner;
    int minX = 0;
    int minY = 0;
    int maxX = 0;
    int maxY = 0;

    SearchBounds(GomokuPlayer gomokuPlayer, int minX, int minY, int maxX, int maxY) {
        this.owner = gomokuPlayer;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
}
