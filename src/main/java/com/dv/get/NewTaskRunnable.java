package com.dv.get;

class NewTaskRunnable implements Runnable {
	final TaskStarter task;
	
	NewTaskRunnable(TaskStarter task) {
		this.task = task;
	}

	@Override public void run() {
		// Creating the inner Worker is the whole task; the instance is not kept.
		task.owner.new Worker();
	}
}
