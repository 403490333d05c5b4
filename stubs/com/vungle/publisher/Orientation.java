// Stand-in for Vungle's screen orientation setting.
package com.vungle.publisher;

public enum Orientation {
    matchVideo, autoRotate
}
