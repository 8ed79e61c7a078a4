package com.b.a.e;

// Lifecycle that com.b.a.e.n forwards its start, stop and destroy to; it keeps that state.
public class a {
    boolean started;
    boolean destroyed;

    void a(){
        this.started=true;
    }

    void b(){
        this.started=false;
    }

    void c(){
        this.destroyed=true;
    }
}
