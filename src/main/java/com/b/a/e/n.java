/*
 * Links a support-library fragment to a FragmentLifecycle object and to a root fragment of the
 * same activity. On attach it gets the root from RootFragmentRetriever through the activity's
 * support fragment manager and, unless it is that root, joins the root's child set; on detach it
 * leaves that set. Start, stop and destroy go to the lifecycle object after the framework call,
 * and low-memory events go to an optional listener.
 */
package com.b.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.b.a.LowMemoryListener;

import java.util.HashSet;

// Headless fragment that forwards its lifecycle events and keeps track of the other fragments of the same activity.
public class n extends android.support.v4.app.Fragment {
    private final FragmentTreeNode treeNode;
    private final HashSet<n> childFragments;
    private final FragmentLifecycle lifecycle;
    private n rootFragment;
    private LowMemoryListener lowMemoryListener;

    public  n(){
        // The no-argument constructor gives each instance its own new FragmentLifecycle.
        this(new FragmentLifecycle());
    }

    @SuppressLint({"ValidFragment"})
    public n(FragmentLifecycle lifecycle){
        this.treeNode=new n.TreeNode();
        this.childFragments=new HashSet<>();
        this.lifecycle=lifecycle;
    }

    private void addChildFragment(n child){
        this.childFragments.add(child);
    }

    private void removeChildFragment(n child){
        this.childFragments.remove(child);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The root is looked up on every attach, so a reattached fragment may register with a
        // different root.
        this.rootFragment=RootFragmentRetriever.get().getRoot(this.getActivity().getSupportFragmentManager());
        if(this.rootFragment!=this){
            this.rootFragment.addChildFragment(this);
        }
    }

    public void setLowMemoryListener(LowMemoryListener listener){
        this.lowMemoryListener=listener;
    }
    public LowMemoryListener getLowMemoryListener(){
        return this.lowMemoryListener;
    }

    public FragmentTreeNode getTreeNode(){
        return this.treeNode;
    }

    FragmentLifecycle getFragmentLifecycle(){
        return this.lifecycle;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(this.rootFragment!=null){
            // When this fragment is its own root it never added itself, so this removal finds
            // nothing; clearing the field makes a later detach skip the removal.
            this.rootFragment.removeChildFragment(this);
            this.rootFragment=null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.lifecycle.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low-memory events are dropped until a listener is set.
        if(this.lowMemoryListener!=null){
            this.lowMemoryListener.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.lifecycle.onDestroy();
    }

    private class TreeNode implements FragmentTreeNode{}
}
