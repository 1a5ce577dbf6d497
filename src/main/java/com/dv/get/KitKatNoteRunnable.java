package com.dv.get;

/**
 * Runnable that shows the NOTE_KITKATE note through ANote when run.
 */
class KitKatNoteRunnable implements Runnable
{
    KitKatNoteRunnable(APath ap)
    {
    }

    @Override
    public void run()
    {
        ANote.showNote("NOTE_KITKATE");
    }
}
