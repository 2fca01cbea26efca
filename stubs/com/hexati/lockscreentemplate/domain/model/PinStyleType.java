package com.hexati.lockscreentemplate.domain.model;

/**
 * Stand-in for the lock screen library's keypad styles.
 */
public enum PinStyleType {
    IOS_STYLE, CLASSIC_STYLE
}
