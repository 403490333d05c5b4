// Stand-in for Vungle's ad settings.
package com.vungle.publisher;

public class AdConfig {
    private Orientation orientation = Orientation.matchVideo;

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
