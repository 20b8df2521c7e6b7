package com.renmelix.five.rule;

import com.renmelix.five.search.BasePlayer;
import com.renmelix.five.search.Point;

import java.util.List;

/**
 * A human player: addMove places the tapped point.
 */
public class MoveHistory extends BasePlayer {

    @Override
    public boolean addMove(List others, Point currentMove) {
        freePoints.remove(currentMove);
        moveHistory.add(currentMove);
        return true;
    }
}
