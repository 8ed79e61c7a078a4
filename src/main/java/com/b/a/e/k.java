package com.b.a.e;

import android.support.v4.app.FragmentManager;

// Retrieves the root com.b.a.e.n of a fragment manager.
public class k {
    private static final k a=new k();
    static final String b="com.b.a.e.k";

    public static k a(){
        return a;
    }

    /**
     * The root is committed at once, so it is found under the tag while it attaches (it then gets
     * itself back) and by every later lookup.
     */
    public n a(FragmentManager fragmentManager){
        n root=(n) fragmentManager.findFragmentByTag(b);
        if(root==null){
            root=new n();
            fragmentManager.beginTransaction().add(root,b).commitNow();
        }
        return root;
    }
}
