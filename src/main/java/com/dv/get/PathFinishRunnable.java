package com.dv.get;

/**
 * Runnable that finishes the given APath when run.
 */
class PathFinishRunnable implements Runnable
{
    final APath path;

    PathFinishRunnable(APath ap)
    {
        path = ap;
    }

    @Override
    public void run()
    {
        path.finish();
    }
}
