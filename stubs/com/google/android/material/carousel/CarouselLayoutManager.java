// Stand-in for material's CarouselLayoutManager: o0() its minified re-layout call.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void o0() { }
}
