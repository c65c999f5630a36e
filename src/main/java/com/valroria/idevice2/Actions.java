/*
 * Integer action codes carried by MessageEvent; MonitorService's subscriber switches on codes 1 to
 * 3.
 */
package com.valroria.idevice2;

public class Actions {
    public final static int SHOW_NOTIFY = 1;
    public final static int UPDATE_NOTIFY = 2;
    public final static int END_MONITOR = 3;
    public final static int CPU_USE_RATE = 4;
    public final static int RAM_USE_RATE = 5;
}
