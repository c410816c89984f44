/*
 * Opens a scan window and schedules the cycle task to close it 2.5 s later, unless the scanner is
 * stopped.
 */
package com.obromex.receivers;

class ScanStartRunnable implements Runnable {

    final BeaconScanner scanner;

    ScanStartRunnable(BeaconScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        if (!scanner.stopped) {
            scanner.startScan();
            scanner.handler.postDelayed(scanner.stopScanTask, 2500);
        }
    }

}
