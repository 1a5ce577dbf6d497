package com.dv.get;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the static Main.listReady true only while the list is idle. It becomes false as soon as
 * the list is dragged or settling.
 */
class MainScrollListener extends RecyclerView.OnScrollListener
{
    MainScrollListener(Main.PageFragment pf)
    {
    }

    @Override
    public void onScrollStateChanged(RecyclerView rec, int newState)
    {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Main.listReady = true;
        }
        else {
            Main.listReady = false;
        }
    }
}
