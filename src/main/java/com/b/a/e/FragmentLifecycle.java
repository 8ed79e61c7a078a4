package com.b.a.e;

// Lifecycle that n forwards its start, stop and destroy to; it keeps that state.
public class FragmentLifecycle {
    boolean started;
    boolean destroyed;

    void onStart(){
        this.started=true;
    }

    void onStop(){
        this.started=false;
    }

    void onDestroy(){
        this.destroyed=true;
    }
}
