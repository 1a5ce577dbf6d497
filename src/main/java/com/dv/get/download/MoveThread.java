package com.dv.get.download;

import java.util.ArrayList;

/**
 * BatchThread under the name DownloadList starts it by: up true re-downloads the items, false
 * removes them with their files.
 */
final class MoveThread extends Thread {

	final BatchThread batch;

	MoveThread(ArrayList items, ArrayList moved, boolean up) {
		batch = new BatchThread(items, moved, up);
	}

	@Override
	public void run() {
		batch.run();
	}
}
