package com.obromex.ubi.jastec;

/**
 * Callbacks for trip start, trip stop and each parsed sensor update, fired by SensorDataHandler
 * and StopTimerRunnable.
 */
public interface TripListener
{

    public abstract void onTripStop();

    public abstract void onTripStart();

    public abstract void onSensorUpdate();
}
