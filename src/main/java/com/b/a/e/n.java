package com.b.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.b.a.j_2;

import java.util.HashSet;

// Headless fragment that forwards its lifecycle events and keeps track of the other fragments of the same activity.
public class n extends android.support.v4.app.Fragment {
    private final l c;
    private final HashSet<n> d;
    private final com.b.a.e.a b;
    private n e;
    private j_2 a;

    public  n(){
        this(new com.b.a.e.a());
    }

    @SuppressLint({"ValidFragment"})
    public n(com.b.a.e.a b){
        this.c=new n.a();
        this.d=new HashSet<>();
        this.b=b;
    }

    /**
     * The set is a HashSet, so adding the same fragment twice keeps a single entry.
     */
    private void a(n n1){
        this.d.add(n1);
    }

    private void b(n n1){
        this.d.remove(n1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the lookup returns this fragment itself, it is not added to its own set.
        this.e=k.a().a(this.getActivity().getSupportFragmentManager());
        if(this.e!=this){
            this.e.a(this);
        }
    }

    public void a(j_2 a1){
        this.a=a1;
    }
    public j_2 ad(){
        return this.a;
    }

    public l ae(){
        return this.c;
    }

    com.b.a.e.a c(){
        return this.b;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when attach never ran or detach already ran; clearing it makes a repeated call a
        // no-op.
        if(this.e!=null){
            this.e.b(this);
            this.e=null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.b.a();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.b.b();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low-memory events are dropped until a value is set through a(j_2).
        if(this.a!=null){
            this.a.a();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.b.c();
    }

    private class a implements l{}
}
