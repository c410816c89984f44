/*
 * Ends a trip once stopTimerStart is nonzero and at least 5000 ms old; otherwise it reposts itself
 * on the manager's handler every 500 ms. For example, a timer started at 1000 and checked at 6200
 * gives an elapsed time of 5200, which calls onTripStop and cancels the timer. Each run broadcasts
 * the elapsed time.
 */
package com.obromex.ubi.jastec;

import android.content.Intent;

class StopTimerRunnable implements Runnable
{
    final DongleManager owner;

    StopTimerRunnable(DongleManager manager)
    {
        super();
        owner = manager;
    }

    @Override
    public void run()
    {
        long elapsed = System.currentTimeMillis() - owner.stopTimerStart;
        Intent intent = new Intent("com.obromex.log");
        intent.putExtra("message", "Millis since Stop Timer Start = " + elapsed);
        owner.context.sendBroadcast(intent);
        // Stop the trip once the timer has been running for five seconds, otherwise check again later.
        if (owner.stopTimerStart != 0L && elapsed >= 5000L)
        {
            if (owner.tripListener != null)
                owner.tripListener.onTripStop();
            owner.cancelStopTimer();
            intent = new Intent("com.obromex.log");
            intent.putExtra("message", "Stop Timer Stop Trip.");
            owner.context.sendBroadcast(intent);
        } else
        if (owner.handler != null)
        {
            // With a null handler, the check ends silently without reposting, so the trip is never
            // stopped by this timer.
            owner.handler.postDelayed(this, 500L);
            intent = new Intent("com.obromex.log");
            intent.putExtra("message", "Stop Timer reposted.");
            owner.context.sendBroadcast(intent);
            return;
        }
    }
}
