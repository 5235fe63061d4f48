/*
 * A FIFO queue guarded by its own monitor. addLast appends and wakes one waiting thread, while the
 * remove and probe methods wait while the list is empty.
 */
package com.zalrilio.quote;

import java.util.LinkedList;

//=============================================================================

/**
 * SynLinkedList.java
 *
 */
//=============================================================================
public class SynLinkedList {

  public LinkedList list = new LinkedList();

  //---------------------------------------------------------------------------

  public synchronized void addLast(Object item) {
    list.addLast(item);
    notify();
  }

  //---------------------------------------------------------------------------

  public synchronized Object removeFirst() throws InterruptedException {

    while (size() == 0) {
      // The loop rechecks after each wake-up. A spurious wake, or another consumer taking the
      // item, sends the thread back to wait.
      wait();
    }

    return list.removeFirst();
  }

  //---------------------------------------------------------------------------

  public synchronized Object removeFirst(long timeOut) throws InterruptedException {

    // Waits at most once. A timeOut of zero or less returns null at once, and if the list is still
    // empty after one wait, null is returned even when the wake-up came early.
    boolean isTimeout = false;
    while (size() == 0) {
      if (timeOut <= 0) {
         return null;
      }
      if (isTimeout) {
        return null;
      }
      wait(timeOut);
      isTimeout = true;
    }
    return list.removeFirst();
  }

  //---------------------------------------------------------------------------

  public synchronized Object probeFirst(long timeOut) throws InterruptedException {

    boolean isTimeout = false;
    while (size() == 0) {
      if(timeOut <= 0){
        return null;
      }
      if (isTimeout) {
        return null;
      }
      wait(timeOut);
      isTimeout = true;
    }

    // Returns the head without removing it.
    return list.getFirst();

  }
  //---------------------------------------------------------------------------

  public synchronized int size() {
    return list.size();
  }

}
