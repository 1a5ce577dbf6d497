package com.dv.get;

import com.dv.adm2.R;

class EditorDelayedToastThread extends Thread
{
    final AEditor editor;

    EditorDelayedToastThread(AEditor ed)
    {
        super();
        editor = ed;
    }

    @Override
    public void run()
    {
        // The delay runs on this worker thread, so the UI thread is not held.
        AppUtils.pause(1000L);

        if (
            editor.shouldNotify(
                Pref.editAuto || (editor.mode == 1)
            )
        ) {
            try {
                // Uses s056 when pendingLabel is set, s287 otherwise, followed by a space and
                // editName.
                AppUtils.showNotification(
                    (AppUtils.getText(
                        (editor.pendingLabel == null) ?
                            R.string.s287 :
                            R.string.s056
                    )) + " " +
                    (AEditor.editName),
                    false
                );
            } catch (Throwable ignored) {}
        }
    }
}
