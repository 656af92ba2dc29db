/*
 * Mutable holder for one orientation reading: azimuth, pitch and roll angles plus a magnetic field
 * value. Each has its own setter, and setRotation sets the three angles at once; fields stay zero
 * until set.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

public final class OrientationData {
    private float azimuth;
    private float magneticField;
    private float pitch;
    private float roll;

    public final float getAzimuth() {
        return this.azimuth;
    }

    public final float getMagneticField() {
        return this.magneticField;
    }

    public final float getPitch() {
        return this.pitch;
    }

    public final float getRoll() {
        return this.roll;
    }

    public final void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public final void setMagneticField(float magneticField) {
        this.magneticField = magneticField;
    }

    public final void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public final void setRoll(float roll) {
        this.roll = roll;
    }

    /**
     * Takes its arguments in azimuth, roll, pitch order, and leaves the magnetic field as it was.
     */
    public final void setRotation(float azimuth, float roll, float pitch) {
        this.azimuth = azimuth;
        this.roll = roll;
        this.pitch = pitch;
    }
}
