/*
 * One effect that the phone's alarm switches on and off; each implementation decides what on
 * means.
 */
package net.garrorel.wear.findmyphone.alerts;

/**
 * One effect of the phone's alarm.
 */
public interface Actuator {
    void turnOn();

    void turnOff();
}
