package com.media.movzy.localplayer;

/** Play order of the local player; value() is what PlayerController.setPlayMode takes. */
public enum PlayModeEnum {
    LIST(0), SHUFFLE(1);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
