/*
 * Keeps an ordered list of non-null listeners. add and remove lock the list, while forEach calls
 * each listener on a snapshot array taken under that lock, so a callback may add or remove
 * listeners without disturbing the loop in progress.
 */
package com.evtatec.iink;

import java.util.ArrayList;

public class ListenerList<T> {
  public interface Consumer<T> {
    void accept(T element);
  }

  public ArrayList<T> listeners = new ArrayList<>();

  public final synchronized void add(T listener) {
    if (listener != null) {
      listeners.add(listener);
    } else
      throw new IllegalArgumentException("`listener` is null");
  }

  public final void forEach(Consumer<T> consumer) {
    final T[] l = toArray();
    for (T t : l) {
      consumer.accept(t);
    }
  }

  public final synchronized void remove(T listener) {
    if (listener != null) {
      T t;
      for (int i = 0, size = listeners.size(); i < size; ++i) {
        t = listeners.get(i);
        // Matches by identity, not equals, and removes only the first occurrence, so a listener
        // added twice needs two removes.
        if (t == listener) {
          listeners.remove(i);
          break;
        }
      }
    } else
      throw new IllegalArgumentException("`listener` is null");
  }

  @SuppressWarnings("unchecked")
  public final synchronized T[] toArray() {
    return (T[]) listeners.toArray();
  }
}
