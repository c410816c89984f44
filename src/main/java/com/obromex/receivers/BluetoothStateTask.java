/*
 * Sends the Bluetooth flag held in BTStateChangedBroadcastReceiver as the bluetooth_enable
 * parameter through BaseRequestTask. On error it posts a fresh task for the "driver/bluetooth"
 * path after 30 s on the main looper. The failure counter is static, so it is shared across the
 * chain of retry tasks and reset by success or by giving up.
 */
package com.obromex.receivers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obromex.ubi.tasks.BaseRequestTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Reports the current Bluetooth on/off flag to the server and resends it on failure, at most three
 * times in a row, each after a pause.
 */
class BluetoothStateTask extends BaseRequestTask {

    private static final long RETRY_DELAY = 30000L;
    private static int failedAttempts = 0;

    private boolean lastBtState;
    final BTStateChangedBroadcastReceiver receiver;

    public BluetoothStateTask(BTStateChangedBroadcastReceiver rec, Context ctx) {
        super(ctx);
        receiver=rec;
        // Raised here and lowered only in onSuccess.
        BTStateChangedBroadcastReceiver.taskRunning=true;
        System.out.println("BT state = " + BTStateChangedBroadcastReceiver.bluetoothOn);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected JSONObject doInBackground(String... path){

        // Remembers the value actually sent so onError can tell whether the flag changed
        // meanwhile.
        lastBtState = BTStateChangedBroadcastReceiver.bluetoothOn;
        requestParams.add(new BasicNameValuePair("bluetooth_enable",""+BTStateChangedBroadcastReceiver.bluetoothOn));
        return super.doInBackground(path);
    }

    @Override
    protected void onPostExecute(JSONObject jsonObj) {
        super.onPostExecute(jsonObj);
    }

    @Override
    protected void onSuccess(JSONObject jsonObj) {

        super.onSuccess(jsonObj);

        BTStateChangedBroadcastReceiver.taskRunning=false;
        failedAttempts = 0;
        System.out.println("BT state set succesfully, enabled: " + BTStateChangedBroadcastReceiver.bluetoothOn);
    }

    /**
     * Does nothing here; retries are scheduled only from onError.
     */
    @Override protected void onUnauthorized() {
    }

    @Override
    protected void onError(String err){
        System.out.println("BT state set failed: " + err);

        // Retry only if the state has not changed since this request was sent
        if(lastBtState==BTStateChangedBroadcastReceiver.bluetoothOn && failedAttempts < 3){
            failedAttempts++;
            // Posting to the main looper lets the new AsyncTask be executed from the main thread,
            // as AsyncTask requires.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new BluetoothStateTask(receiver,context).execute(new String[] {"driver/bluetooth"});
                }
            }, RETRY_DELAY);
        } else {
            // A changed flag also lands here and ends this retry chain.
            failedAttempts = 0;
        }

    }

}
