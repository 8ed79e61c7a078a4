package com.b.a;

// Handed in to a com.b.a.e.n fragment, which tells it of low memory.
public interface LowMemoryListener {
    void onLowMemory();
}
