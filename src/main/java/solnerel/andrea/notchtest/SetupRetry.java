/*
 * Runnable that calls enableProMode on its PositionFragment again; posted with a delay when a
 * setup attempt fails.
 */
package solnerel.andrea.notchtest;

class SetupRetry implements Runnable {
    final PositionFragment p;

    SetupRetry(PositionFragment p) {
        this.p = p;
    }

    @Override
    public void run() {
        p.enableProMode();
    }
}
