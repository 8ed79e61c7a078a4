package com.b.a.e;

// Node of the fragment tree; it declares nothing.
public interface FragmentTreeNode {
}
