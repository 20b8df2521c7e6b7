/*
 * Runs the delayed move of currentPlayer on the handler's thread, then plays the drop sound,
 * redraws and picks the next GameView state: mode 4 on a win, mode 5 when freePoints is empty,
 * otherwise a switch to player one.
 */
package com.renmelix.five;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
class GameHandler extends Handler {
    final GameView gameView;

    GameHandler(GameView gameView) {
        this.gameView = gameView;
    }

    public void schedule(long delayMillis) {
        // Dropping any queued message 0 first keeps only one move pending, timed from the latest
        // call.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        // currentPlayer places its move against playerOne's moves. A false return sets mode 6.
        if (this.gameView.currentPlayer.addMove(this.gameView.playerOne.getMoves(), null)) {
            SoundManager.playEffect(R.raw.fall);
            this.gameView.redraw();
            if (this.gameView.currentPlayer.hasWon()) {
                this.gameView.setMode(4);
                return;
            }
            if (this.gameView.freePoints.size() == 0) {
                this.gameView.setMode(5);
            } else {
                this.gameView.switchToPlayerOne();
            }
        } else {
            this.gameView.setMode(6);
        }
    }
}
