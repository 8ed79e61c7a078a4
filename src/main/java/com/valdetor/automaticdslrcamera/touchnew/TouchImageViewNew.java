package com.valdetor.automaticdslrcamera.touchnew;

// Zoomable image view; BrushView reads its brush scale.
public class TouchImageViewNew {
    public static float sizeFactor = 1;
}
