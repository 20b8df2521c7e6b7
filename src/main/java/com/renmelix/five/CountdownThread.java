/*
 * Background thread that sends countdown values 8 through 0 to countdownHandler, one value per
 * second.
 */
package com.renmelix.five;

class CountdownThread extends Thread {

	@Override
	public void run() {
		int count = 8;
		while (count >= 0) {
			AdHelper.countdownHandler.sendEmptyMessage(count);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {

			}
			count--;
		}
	}
}
