package com.jaltelio.QDReader.ui.v3;

/**
 * Runnable that carries a fixed code from construction. run() acts on that code alone, so
 * reposting the task repeats the same decision.
 */
final class FilterRefreshTask implements Runnable
{
    final FilterActivity filterActivity;

    FilterRefreshTask(FilterActivity filteractivity1, int i)
    {
        filterActivity = filteractivity1;
        code = i;
    }

    @Override
    public final void run()
    {
        // Only the 999 code triggers a refresh of the filter list
        if (code == 999)
        {
            filterActivity.adapter.refresh();
        }
    }

    private final int code;
}
