package com.welsavik.the.board.slash.sh;

/**
 * A linked list of LinkedObjects with one cursor: start() puts it at the head, next() returns an
 * element, remove() takes out the element that next() returned last.
 */
public class PLinkedList<T extends LinkedObject> {
	private LinkedObject head, tail, cursor, last;

	public synchronized boolean isEmpty() {
		return head == null;
	}

	public synchronized void add(T o) {
		o.next = null;
		o.prev = tail;
		if (tail == null) {
			head = o;
		} else {
			tail.next = o;
		}
		tail = o;
	}

	public synchronized void start() {
		cursor = head;
		last = null;
	}

	public synchronized boolean hasNext() {
		return cursor != null;
	}

	@SuppressWarnings("unchecked")
	public synchronized T next() {
		last = cursor;
		cursor = cursor.next;
		return (T) last;
	}

	public synchronized void remove() {
		if (last == null) {
			return;
		}
		if (last.prev == null) {
			head = last.next;
		} else {
			last.prev.next = last.next;
		}
		if (last.next == null) {
			tail = last.prev;
		} else {
			last.next.prev = last.prev;
		}
		last.prev = last.next = null;
		last = null;
	}
}
