/*
 * Ends each scan window: it stops the scan, reports found, or lost after a second consecutive
 * miss, and schedules the next window 5 s later.
 */
package com.obromex.receivers;

class ScanCycleRunnable implements Runnable {

    final BeaconScanner scanner;

    ScanCycleRunnable(BeaconScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        // After stop(), nothing is reported or rescheduled.
        if (!scanner.stopped) {
            scanner.stopScan();
            if (scanner.inRange) {
                scanner.reportFound();
            } else {
                scanner.missCount++;
                if (scanner.missCount > 1) {
                    scanner.reportLost();
                }
            }
            scanner.handler.postDelayed(scanner.startScanTask, 5000);
        }
    }

}
