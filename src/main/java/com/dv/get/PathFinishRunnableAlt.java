package com.dv.get;

/**
 * Runnable that finishes the given APath screen when it runs.
 */
class PathFinishRunnableAlt implements Runnable
{
    final APath path;

    PathFinishRunnableAlt(APath ap)
    {
        path = ap;
    }

    @Override
    public void run()
    {
        path.finish();
    }
}
