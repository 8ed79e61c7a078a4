package com.b.a;

// Handed in to a com.b.a.e.n fragment, which tells it of low memory through a().
public interface j_2 {
    void a();
}
