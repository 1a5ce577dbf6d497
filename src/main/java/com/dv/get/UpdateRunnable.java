/*
 * Runnable that refreshes Main's list through the pager adapter's main reference.
 */
package com.dv.get;

class UpdateRunnable implements Runnable
{
	final Main.PagerAdapter owner;


	UpdateRunnable(Main.PagerAdapter a) {
		owner = a;
	}


	@Override
	public void run() {
		owner.main.listUpdate();
	}
}
