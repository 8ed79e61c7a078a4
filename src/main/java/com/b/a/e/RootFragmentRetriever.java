package com.b.a.e;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

// Retrieves the root n of a fragment manager.
public class RootFragmentRetriever {
    private static final RootFragmentRetriever INSTANCE=new RootFragmentRetriever();
    static final String TAG="com.b.a.e.k";
    private final Map<FragmentManager,n> pendingRoots=new HashMap<>();

    public static RootFragmentRetriever get(){
        return INSTANCE;
    }

    /**
     * A new root is committed normally, as the lookup may run inside a transaction; until it is
     * found under the tag (it finds itself when it attaches) every lookup gets the same pending root.
     */
    public n getRoot(FragmentManager fragmentManager){
        n root=(n) fragmentManager.findFragmentByTag(TAG);
        if(root!=null){
            pendingRoots.remove(fragmentManager);
        }else if((root=pendingRoots.get(fragmentManager))==null){
            root=new n();
            pendingRoots.put(fragmentManager,root);
            fragmentManager.beginTransaction().add(root,TAG).commit();
        }
        return root;
    }
}
