package com.welsavik.the.board.slash.sh;

/** An element that can stand in a PLinkedList; the list keeps its links in the element itself. */
public abstract class LinkedObject implements Comparable<LinkedObject> {
	LinkedObject prev, next;
}
