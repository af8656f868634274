/*
 * An ArrayList whose add, removeFirst and iterator lock on the list itself. Each thread gets one
 * reused iterator that restarts at index 0 on every iterator() call. hasNext and next lock on each
 * call and read by index, so elements added during a loop are still visited.
 */
package com.welsavik.the.board.slash.sh;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class MyList<E> extends ArrayList<E>{
	
	/**
	 * One iterator per thread; entries are never removed.
	 */
	private HashMap<Thread,MyIterator> iterators = new HashMap<Thread, MyIterator>();
	private Object lock = this;

	public MyList() {
		super();
	}

	public MyList(Collection<? extends E> collection) {
		super(collection);
	}

	@Override
	public synchronized Iterator<E> iterator() {
		MyIterator i = iterators.get(Thread.currentThread());
		if (i == null){
			i = new MyIterator();
			iterators.put(Thread.currentThread(), i);
		}
		i.start();
		return i;
	}
	@Override
	public synchronized boolean add(E object) {
		return super.add(object);
	}
	
	public synchronized E removeFirst(){
		// Returns null on an empty list instead of throwing.
		return size()>0?remove(0):null;
	}
	

		class MyIterator implements Iterator<E>
	{

		private int current;

		@Override
		public boolean hasNext() {
			synchronized (lock) {
				return size()>current;
			}
		}

		public void start() {
			this.current = 0;
		}

		@Override
		public E next() {
			synchronized (lock) {
				return get(current++);
			}
		}

		@Override
		public void remove() {
			// removes the element last returned by next()
			MyList.this.remove(--current);
		}

	}

}
