package com.renmelix.five.factory;

import com.renmelix.five.board.MoveManager;
import com.renmelix.five.search.GomokuPlayer;

public class GameFactory {
    public static MoveManager createPlayer(int i){
        // The argument i is not read; every call builds a new GomokuPlayer.
        return new GomokuPlayer();
    }
}
