/*
 * Runnable that calls finish on the ANote held by the NoteActionClick it was given.
 */
package com.dv.get;

class FinishActivityTask implements Runnable
{
	final NoteActionClick owner;


	FinishActivityTask(NoteActionClick c) {
		owner = c;
	}


	@Override
	public void run() {
		owner.note.finish();
	}
}
