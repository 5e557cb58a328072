/*
 * Stand-in for the interface of the same name in the beacon maker's DFU library, which this
 * project may not use. UpdateSettingsFragment implements it but uses none of its members, so it is
 * empty.
 */
package no.nordicsemi.android.dfu;

public interface DfuSettingsConstants {
}
