package com.hexati.lockscreentemplate.domain.model;

/**
 * Stand-in for the lock screen library's password settings: the PIN (null when none is set) and
 * the keypad style it is entered with.
 */
public class PasswordSettings {

    private String pin;
    private PinStyleType pinStyleType;

    public PasswordSettings(String pin, PinStyleType pinStyleType) {
        this.pin = pin;
        this.pinStyleType = pinStyleType;
    }

    public static PasswordSettings createEmpty() {
        return new PasswordSettings(null, null);
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public PinStyleType getPinStyleType() {
        return pinStyleType;
    }

    public void setPinStyleType(PinStyleType pinStyleType) {
        this.pinStyleType = pinStyleType;
    }
}
