/*
 * Runnable that finishes the given AProp activity when it runs.
 */
package com.dv.get;

class PropFinishTask implements Runnable {
	final AProp prop;

	PropFinishTask(AProp prop) {
		this.prop = prop;
	}

	@Override
	public void run() {
		prop.finish();
	}
}
