package com.renmelix.five.board;

import java.util.List;

/**
 * The board's free intersections, read by the players.
 */
public interface FreePointsSource {
    List getFreePoints();
}
