/*
 * Fires the editor's scroll listener once with a null view and all-zero offsets, and does nothing
 * when no listener is set.
 */
package com.dv.get;

class AEditorUpdateRunnable implements Runnable {
    final AEditor f;

    AEditorUpdateRunnable(AEditor f) {
        this.f = f;
    }

    @Override
    public void run() {
        if (f.scrollListener != null) {
            f.scrollListener.onScrollChange(null, 0, 0, 0, 0);
        }
    }
}
