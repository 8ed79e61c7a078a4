package com.b.a.e;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

// Retrieves the root com.b.a.e.n of a fragment manager.
public class k {
    private static final k a=new k();
    static final String b="com.b.a.e.k";
    private final Map<FragmentManager,n> c=new HashMap<>();

    public static k a(){
        return a;
    }

    /**
     * A new root is committed normally, as the lookup may run inside a transaction; until it is
     * found under the tag (it finds itself when it attaches) every lookup gets the same pending root.
     */
    public n a(FragmentManager fragmentManager){
        n root=(n) fragmentManager.findFragmentByTag(b);
        if(root!=null){
            c.remove(fragmentManager);
        }else if((root=c.get(fragmentManager))==null){
            root=new n();
            c.put(fragmentManager,root);
            fragmentManager.beginTransaction().add(root,b).commit();
        }
        return root;
    }
}
