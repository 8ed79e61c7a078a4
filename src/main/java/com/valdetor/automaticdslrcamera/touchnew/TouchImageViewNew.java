package com.valdetor.automaticdslrcamera.touchnew;

// Holds the brush scale that BrushView reads.
public class TouchImageViewNew {
    public static float sizeFactor = 1;
}
