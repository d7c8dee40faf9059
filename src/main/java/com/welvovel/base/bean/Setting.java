package com.welvovel.base.bean;

/**
 * Novel reader settings, kept as JSON in SharedPreferences ("book_setting").
 * Colours are colour resource ids.
 */
public class Setting {
    public boolean dayStyle;
    public int readBgColor;
    public ReadStyle readStyle;
    public float readWordSize;
    public int readWordColor;
    public int brightProgress;
    public boolean brightFollowSystem;
    public int autoScrollSpeed;

    public void setDayStyle(boolean dayStyle) {
        this.dayStyle = dayStyle;
    }

    public void setReadBgColor(int readBgColor) {
        this.readBgColor = readBgColor;
    }

    public void setReadStyle(ReadStyle readStyle) {
        this.readStyle = readStyle;
    }

    public void setReadWordSize(float readWordSize) {
        this.readWordSize = readWordSize;
    }

    public void setReadWordColor(int readWordColor) {
        this.readWordColor = readWordColor;
    }

    public void setBrightProgress(int brightProgress) {
        this.brightProgress = brightProgress;
    }

    public void setBrightFollowSystem(boolean brightFollowSystem) {
        this.brightFollowSystem = brightFollowSystem;
    }

    public void setAutoScrollSpeed(int autoScrollSpeed) {
        this.autoScrollSpeed = autoScrollSpeed;
    }
}
