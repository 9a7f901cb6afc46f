/*
 * Empty abstract class in the sensor types package, declaring no members.
 */
package app.sensor.types;

public abstract class ReservedSensorThree {
}
