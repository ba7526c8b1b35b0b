/*
 * WheelView calls these in pairs, once per drag; a drag that stays within the touch slop calls
 * neither.
 */
package com.lorvidor.wheel;

/**
 * Hears a WheelView being turned: once when a drag starts turning it, once when it settles.
 */
public interface WheelChangeListener {
    void onChangeStarted(WheelView wheel);

    void onChangeFinished(WheelView wheel);
}
