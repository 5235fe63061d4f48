package com.zalrilio.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * FastArrayList<br>
 * <br>
 * An array-backed implementation of List, similar to ArrayList.
 * 
 * @see java.util.ArrayList
 */
public final class FastArrayList extends AbstractList implements List, Cloneable, Serializable {
    /** The data for this list. */
    private transient Object[] elements;

    /** The number of elements. */
    private int count;

    /**
     * Creates an instance of FastArrayList with the specified capacity.
     * 
     * @param capacity
     *            The initial list size.
     */
    public FastArrayList(final int capacity) {
        // Rejects negative capacities up front so the array allocation below cannot fail with a
        // less clear error.
        super();
        if (capacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + capacity);
        }
        this.elements = new Object[capacity];
    }

    /**
     * Creates an instance of FastArrayList with capacity 10.
     */
    public FastArrayList() {
        this(10);

    }

    /**
     * Creates an instance of FastArrayList from a collection.
     * 
     * @param collection
     *            The collection whose items are added to the new list.
     */
    public FastArrayList(final Collection collection) {
        super();
        this.count = collection.size();
        // Allocates about 10% headroom, for example 20 elements give capacity 22; below 10
        // elements integer division gives no extra slot.
        this.elements = new Object[(this.count * 110) / 100];
        // Assumes the collection's toArray fills the given array when it is big enough; if it
        // returns a new array instead, the contents are not copied here.
        collection.toArray(this.elements);
    }

    /**
     * Creates an instance of FastArrayList from an array.
     * 
     * @param array
     *            The array whose items are added to the new list.
     */
    public FastArrayList(final Object[] array) {
        super();
        this.count = array.length;
        // Same 10% headroom as the collection constructor; the caller's array is copied, not
        // shared.
        this.elements = new Object[(this.count * 110) / 100];
        System.arraycopy(array, 0, this.elements, 0, this.count);

    }

    /**
     * Wraps the given array without copying it. Private constructor.
     * 
     * @param array
     *            The array used as the internal buffer.
     */
    private FastArrayList(final Object[] array, final boolean notUsed) {
        // The boolean only distinguishes this signature from the public array constructor; the
        // array becomes the buffer itself, so later writes through either side show up in both.
        super();
        this.count = array.length;
        this.elements = array;
    }

    /**
     * Trims the capacity of this <tt>ArrayList</tt> instance to be the list's
     * current size. An application can use this operation to minimize the
     * storage of an <tt>ArrayList</tt> instance.
     */
    public final void trimToSize() {
        final int oldCapacity = this.elements.length;
        if (this.count < oldCapacity) {
            final Object[] oldElements = this.elements;
            this.elements = new Object[this.count];
            System.arraycopy(oldElements, 0, this.elements, 0, this.count);
        }
    }

    /**
     * Creates a new FastArrayList backed by the given array of objects.
     */
    public static final FastArrayList asList(final Object[] obj) {
        // The list and the caller share one array until the first add outgrows it and
        // ensureCapacity replaces the buffer.
        return new FastArrayList(obj, false);
    }

    /**
     * Increases the capacity of this <tt>ArrayList</tt> instance, if
     * necessary, to ensure that it can hold at least the number of elements
     * specified by the minimum capacity argument.
     * 
     * @param requiredCapacity
     *            the desired minimum capacity.
     */
    public final void ensureCapacity(final int requiredCapacity) {
        final int oldCapacity = this.elements.length;
        if (requiredCapacity > oldCapacity) {
            final Object[] oldElements = this.elements;
            // Grows by half plus one, for example 10 becomes 16, and uses requiredCapacity instead
            // when a bulk add needs more.
            int newCapacity = ((oldCapacity * 3) / 2) + 1;
            if (newCapacity < requiredCapacity) {
                newCapacity = requiredCapacity;
            }
            this.elements = new Object[newCapacity];
            // Only the first count slots are copied; the slots after them in the new array stay
            // null.
            System.arraycopy(oldElements, 0, this.elements, 0, this.count);
        }
    }

    /**
     * Returns the number of elements in this list.
     * 
     * @return the number of elements in this list.
     */
    public final int size() {
        return this.count;
    }

    /**
     * Returns <tt>true</tt> if this list contains no elements.
     * 
     * @return <tt>true</tt> if this list contains no elements.
     */
    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns <tt>true</tt> if this list contains the specified element.
     * 
     * @param elem
     *            element whose presence in this List is to be tested.
     * 
     * @return <tt>true</tt> if the specified element is present;
     *         <tt>false</tt> otherwise.
     */
    public final boolean contains(final Object elem) {
        return indexOf(elem) >= 0;
    }

    /**
     * Returns <tt>true</tt> if this list contains all of the elements of the
     * specified collection.
     * 
     * @param c
     *            a collection whose elements will be tested for containment in
     *            this list
     * @return <tt>true</tt> if this list contains all of the elements of the
     *         specified collection.
     */
    public final boolean containsAll(final Collection c) {
        if (c instanceof List) {
            // The cast chooses the index-based overload; collections that are not lists fall back
            // to iterator-based AbstractList code.
            return containsAll((List) c);
        }
        return super.containsAll(c);
    }

    /**
     * Returns <tt>true</tt> if this list contains all of the elements of the
     * specified list.
     * 
     * @param c
     *            a list whose elements will be tested for containment in this
     *            list
     * @return <tt>true</tt> if this list contains all of the elements of the
     *         specified list.
     */
    public final boolean containsAll(final List c) {
        // Walks c from the end; each lookup is a linear scan of this list, so the cost is the
        // product of the two sizes.
        for (int i = c.size(); i-- > 0;) {
            if (indexOf(c.get(i)) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes all this collection's elements that are also contained in the
     * specified collection (optional operation).  After this call returns, this
     * collection will contain no elements in common with the specified
     * collection.
     * 
     * @return <code>true</code> if this collection changed as a result of the
     *         call.
     */
    public final boolean removeAll(final Collection c) {
        if (c instanceof List) {
            return removeAll((List) c);
        }
        return super.removeAll(c);
    }

    /**
     * For each element of the specified list, removes all its occurrences in
     * this list, if any.
     * 
     * @return <code>true</code> if this collection changed as a result of the
     *         call.
     */
    public final boolean removeAll(final List c) {
        boolean modified = false;
        for (int i = c.size(); i-- > 0;) {
            int index;
            while ((index = lastIndexOf(c.get(i))) != -1) {
                remove(index);
                modified = true;
            }
        }
        return modified;
    }

    /**
     * For each element of the specified array, removes its last occurrence in
     * this list, if any.
     * 
     * @return <code>true</code> if this collection changed as a result of the
     *         call.
     */
    public final boolean removeAll(final Object[] c) {
        boolean modified = false;
        for (int i = c.length; i-- > 0;) {
            final int index = lastIndexOf(c[i]);
            if (index == -1) {
                continue;
            }
            remove(index);
            modified = true;
        }
        return modified;
    }

    /**
     * Retains only the elements in this collection that are contained in the
     * specified collection (optional operation).  In other words, removes from
     * this collection all of its elements that are not contained in the
     * specified collection.
     * 
     * @return <code>true</code> if this collection changed as a result of the
     *         call.
     */
    public final boolean retainAll(final Collection c) {
        if (c instanceof List) {
            return retainAll((List) c);
        }
        return super.retainAll(c);
    }

    /**
     * Retains only the elements in this collection that are contained in the
     * specified collection (optional operation).  In other words, removes from
     * this collection all of its elements that are not contained in the
     * specified collection.
     * 
     * @return <code>true</code> if this collection changed as a result of the
     *         call.
     */
    public final boolean retainAll(final List c) {
        boolean modified = false;
        // Iterates downward so that remove(i), which shifts later elements left, never skips an
        // element still to be checked.
        for (int i = this.count; i-- > 0;) {
            if (c.lastIndexOf(this.elements[i]) == -1) {
                remove(i);
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Retains only the elements in this collection that are contained in the
     * specified collection (optional operation).  In other words, removes from
     * this collection all of its elements that are not contained in the
     * specified collection.
     * 
     * @return <code>true</code> if this collection changed as a result of the
     *         call.
     */
    public final boolean retainAll(final Object[] c) {
        boolean modified = false;
        for (int i = this.count; i-- > 0;) {
            // Membership is tested with the static array scan, which compares with equals or with
            // null.
            if (lastIndexOf(c, this.elements[i]) == -1) {
                remove(i);
                modified = true;
            }
        }
        return modified;
    }

    /**
     * Searches for the first occurence of the given argument, testing for
     * equality using the <tt>equals</tt> method.
     * 
     * @param elem
     *            an object.
     * @return the index of the first occurrence of the argument in this list;
     *         returns -1 if the object is not found.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final int indexOf(final Object elem) {
        if (elem == null) {
            for (int i = 0; i < this.count; i++) {
                if (this.elements[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < this.count; i++) {
                if (elem.equals(this.elements[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the last occurrence of the specified object in this
     * list.
     * 
     * @param elem
     *            the desired component.
     * @return the index of the last occurrence of the specified object in this
     *         list; returns -1 if the object is not found.
     */
    public final int lastIndexOf(final Object elem) {
        if (elem == null) {
            for (int i = this.count - 1; i >= 0; i--) {
                if (this.elements[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = this.count - 1; i >= 0; i--) {
                if (elem.equals(this.elements[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns a shallow copy of this <tt>FastArrayList</tt> instance.
     * 
     * @return a copy of this <tt>FastArrayList</tt> instance.
     */
    public final Object clone() {
        try {
            final FastArrayList v = (FastArrayList) super.clone();
            // The copy's buffer is cut to the exact size, so the clone gets a new array while the
            // elements themselves are shared.
            v.elements = new Object[this.count];
            System.arraycopy(this.elements, 0, v.elements, 0, this.count);
            return v;
        } catch (final CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    /**
     * Returns an array containing all of the elements in this list in the
     * correct order.
     * 
     * @return an array containing all of the elements in this list in the
     *         correct order.
     */
    public final Object[] toArray() {
        final Object[] values = new Object[this.count];
        System.arraycopy(this.elements, 0, values, 0, this.count);
        return values;
    }

    /**
     * Returns an array containing all of the elements in this list in the
     * correct order. If the internal buffer is exactly full, it is returned
     * itself instead of a copy.
     * 
     * @return an array containing all of the elements in this list in the
     *         correct order.
     */
    public final Object[] toArrayShare() {
        // When the buffer is exactly full, the internal array itself is returned, and writes to it
        // change this list.
        if (this.elements.length == this.count) {
            return this.elements;
        }
        return toArray();
    }

    /**
     * Returns an array containing all of the elements in this list in the
     * correct order; the runtime type of the returned array is that of the
     * specified array.
     * 
     * @return an array containing all of the elements in this list in the
     *         correct order.
     */
    public final Object[] toArray(Object[] elem) {
        if (elem.length < this.count) {
            // A new array of the same component type is created only when the given one is too
            // short.
            elem = (Object[]) Array.newInstance(elem.getClass().getComponentType(), this.count);
        }
        System.arraycopy(this.elements, 0, elem, 0, this.count);

        if (elem.length > this.count) {
            // As with List.toArray, a null is written right after the last element so callers can
            // find the end.
            elem[this.count] = null;
        }

        return elem;
    }

    /**
     * Returns the element at the specified position in this list.
     * 
     * @param index
     *            index of element to return.
     * 
     * @return the element at the specified position in this list.
     */
    public final Object get(final int index) {
        // Only the physical array length is checked here, so an index between count and capacity
        // returns a stale null instead of throwing.
        return this.elements[index];
    }

    /**
     * Replaces the element at the specified position in this list with the
     * specified element.
     * 
     * @param index
     *            index of element to replace.
     * @param mutatedElement
     *            element to be stored at the specified position.
     * @return the element previously at the specified position.
     */
    public final Object set(final int index, final Object mutatedElement) {
        // No check against count either; writing beyond count is kept in the buffer but not
        // counted as an element.
        final Object oldValue = this.elements[index];
        this.elements[index] = mutatedElement;
        return oldValue;
    }

    /**
     * Appends the specified element to the end of this list.
     * 
     * @param elem
     *            element to be appended to this list.
     * @return true
     */
    public final boolean add(final Object elem) {
        ensureCapacity(this.count + 1);
        this.elements[this.count++] = elem;
        return true;
    }

    /**
     * Appends the specified element to the end of this list; a set behavior (no
     * duplicates!).
     * 
     * @param elem
     *            element to be appended to this list.
     * @return true if the element was added, false if it was already present
     */
    public final boolean addSet(final Object elem) {
        // Skips the element if it is already present, comparing with equals, which takes a linear
        // scan per call.
        if (lastIndexOf(elem) != -1) {
            return false;
        }
        ensureCapacity(this.count + 1);
        this.elements[this.count++] = elem;
        return true;
    }

    /**
     * Inserts the specified element at the specified position in this list.
     * Shifts the element currently at that position (if any) and any subsequent
     * elements to the right (adds one to their indices).
     * 
     * @param index
     *            index at which the specified element is to be inserted.
     * @param element
     *            element to be inserted.
     */
    public final void add(final int index, final Object element) {
        if ((index > this.count) || (index < 0)) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.count);
        }
        ensureCapacity(this.count + 1);
        // Shifts the tail right by one; arraycopy handles the overlap between source and
        // destination.
        System.arraycopy(this.elements, index, this.elements, index + 1, this.count - index);
        this.elements[index] = element;
        this.count++;
    }

    /**
     * Removes the element at the specified position in this list. Shifts any
     * subsequent elements to the left (subtracts one from their indices).
     * 
     * @param index
     *            the index of the element to removed.
     * @return the element that was removed from the list.
     */
    public final Object remove(final int index) {
        final Object oldValue = this.elements[index];
        final int numMoved = this.count - index - 1;
        if (numMoved > 0) {
            System.arraycopy(this.elements, index + 1, this.elements, index, numMoved);
        }
        // Clearing the vacated last slot drops the reference so the removed object can be garbage
        // collected.
        this.elements[--this.count] = null;

        return oldValue;
    }

    /**
     * Removes all of the elements from this list. The list will be empty after
     * this call returns.
     */
    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            // Nulls only the used slots; the capacity is kept for reuse.
            this.elements[i] = null;
        }
        this.count = 0;
    }

    /**
     * Appends all of the elements in the specified Collection to the end of
     * this list, in the order that they are returned by the specified
     * Collection's Iterator. The behavior of this operation is undefined if the
     * specified Collection is modified while the operation is in progress. (This
     * implies that the behavior of this call is undefined if the specified
     * Collection is this list, and this list is nonempty.)
     * 
     * @param c
     *            elements to be inserted into this list.
     * @return <tt>true</tt> if this list changed as a result of the call.
     */
    public final boolean addAll(final Collection c) {
        if (c instanceof List) {
            return addAll((List) c);
        }
        return super.addAll(c);
    }

    /**
     * Appends the elements in the specified Collection to the end of this
     * list, in the order that they are returned by the specified Collection's
     * Iterator, skipping elements already present in this list. The behavior
     * of this operation is undefined if the specified Collection is modified
     * while the operation is in progress.
     * 
     * @param c
     *            elements to be inserted into this list.
     * @return <tt>true</tt> if the specified collection was not empty.
     */
    public final boolean addAllSet(final Collection c) {
        if (c instanceof List) {
            return addAllSet((List) c);
        }

        final int numNew = c.size();
        // Reserves room for every new element even though duplicates may be skipped, so some
        // capacity can go unused.
        ensureCapacity(this.count + numNew);
        final Iterator i = c.iterator();
        Object oldValue;
        for (int j = 0; j < numNew; j++) {
            oldValue = i.next();
            if (lastIndexOf(oldValue) == -1) {
                this.elements[this.count++] = oldValue;
            }
        }
        // Returns true for any non-empty input, even when every element was already present.
        return numNew != 0;
    }

    /**
     * Appends all of the elements in the specified Collection to the end of
     * this list, in the order that they are returned by the specified
     * Collection's Iterator. The behavior of this operation is undefined if the
     * specified Collection is modified while the operation is in progress. (This
     * implies that the behavior of this call is undefined if the specified
     * Collection is this list, and this list is nonempty.)
     * 
     * @param c
     *            elements to be inserted into this list.
     * @return <tt>true</tt> if this list changed as a result of the call.
     */
    public final boolean addAll(final List c) {
        final int numNew = c.size();
        ensureCapacity(this.count + numNew);
        for (int j = 0; j < numNew; j++) {
            // If c is this list, size was read once beforehand, so the loop copies the original
            // elements and then stops.
            this.elements[this.count++] = c.get(j);
        }
        return numNew != 0;
    }

    /**
     * Appends all of the elements in the array to the end of this list, in the
     * order that they are returned by the specified Array's Iterator. The
     * behavior of this operation is undefined if the specified Collection is
     * modified while the operation is in progress. (This implies that the
     * behavior of this call is undefined if the specified Collection is this
     * list, and this list is nonempty.)
     * 
     * @param c
     *            elements to be inserted into this list.
     * @return <tt>true</tt> if this list changed as a result of the call.
     */
    public final boolean addAll(final Object[] c) {
        final int numNew = c.length;
        ensureCapacity(this.count + numNew);
        for (int j = 0; j < numNew; j++) {
            this.elements[this.count++] = c[j];
        }
        return numNew != 0;
    }

    /**
     * Appends the elements in the specified list to the end of this list, in
     * order, skipping elements already present in this list. The behavior of
     * this operation is undefined if the specified list is modified while the
     * operation is in progress.
     * 
     * @param c
     *            elements to be inserted into this list.
     * @return <tt>true</tt> if the specified list was not empty.
     */
    public final boolean addAllSet(final List c) {
        final int numNew = c.size();
        ensureCapacity(this.count + numNew);
        Object oldValue;
        for (int j = 0; j < numNew; j++) {
            oldValue = c.get(j);
            if (lastIndexOf(oldValue) == -1) {
                this.elements[this.count++] = oldValue;
            }
        }
        return numNew != 0;
    }

    /**
     * Appends the elements in the array to the end of this list, in order,
     * skipping elements already present in this list.
     * 
     * @param c
     *            elements to be inserted into this list.
     * @return <tt>true</tt> if the specified array was not empty.
     */
    public final boolean addAllSet(final Object[] c) {
        final int numNew = c.length;
        Object oldValue;
        for (int j = 0; j < numNew; j++) {
            oldValue = c[j];
            if (lastIndexOf(oldValue) == -1) {
                // Grows one slot at a time only when an element is really added, unlike the List
                // and Collection overloads.
                ensureCapacity(this.count + 1);
                this.elements[this.count++] = oldValue;
            }
        }
        return numNew != 0;
    }

    /**
     * Inserts all of the elements in the specified collection into this list,
     * starting at the specified position. Shifts the element currently at that
     * position (if any) and any subsequent elements to the right (increases
     * their indices). The new elements will appear in the list in the order
     * that they are returned by the specified collection's iterator.
     * 
     * @param index
     *            index at which to insert first element from the specified
     *            collection
     * @param c
     *            elements to be inserted into this list.
     * @return <tt>true</tt> if this list changed as a result of the call.
     */
    public final boolean addAll(int index, final Collection c) {
        if ((index > this.count) || (index < 0)) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + this.count);
        }
        final int numNew = c.size();
        ensureCapacity(this.count + numNew);
        // Tail elements are moved first to open a gap of numNew slots for the iterator to fill.
        final int numMoved = this.count - index;

        if (numMoved > 0) {
            System.arraycopy(this.elements, index, this.elements, index + numNew, numMoved);
        }

        final Iterator i = c.iterator();
        for (int j = 0; j < numNew; j++) {
            this.elements[index++] = i.next();
        }
        this.count += numNew;
        // A Collection whose size is wrong compared with its iterator leaves gaps in the list or
        // makes next() throw.
        return numNew != 0;
    }

    /**
     * Removes from this list all the elements that lie between fromIndex
     * (inclusive) and toIndex (exclusive). Shifts any succeeding elements to
     * the left (reduces their index). This call shortens the list by (toIndex -
     * fromIndex) elements. (If toIndex==fromIndex, this operation has no
     * effect.) This is a protected method intended for use by subclasses that
     * wish to implement their own list-like operations that blindly remove
     * elements (e.g., "pop"). Subclasses can control access to the list by
     * calling this method as required.
     */
    protected final void removeRange(final int fromIndex, final int toIndex) {
        final int numMoved = this.count - toIndex;

        // Assumes 0 <= fromIndex <= toIndex <= count; there is no bounds check.
        System.arraycopy(this.elements, toIndex, this.elements, fromIndex, numMoved);

        // Clears the freed slots at the end and lowers count to newSize; if fromIndex equals
        // toIndex the loop does nothing.
        for (int newSize = this.count - (toIndex - fromIndex); this.count != newSize;) {
            this.elements[--this.count] = null;
        }
    }

    /**
     * Encodes serializable fields.
     * 
     * @param out
     *            the filed object stream.
     * @exception IOException
     *                i/o error occurred.
     * @serialData Default fields, the length of the internal data array, and
     *             all the objects in the proper sequence.
     */
    private synchronized void writeObject(final ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Writes the capacity rather than the size so readObject rebuilds a buffer of the same
        // length; the size itself comes from the default fields.
        out.writeInt(this.elements.length);
        for (int i = 0; i < this.count; i++) {
            // Only the first count elements are written; the unused slots are not.
            out.writeObject(this.elements[i]);
        }
    }

    /**
     * Decodes serializable fields.
     * 
     * @param in
     *            the filed object stream.
     * @exception IOException
     *                    i/o error occurred.
     * @serialData Default fields, the length of the internal data array, and
     *             all the objects in the proper sequence.
     * @exception ClassNotFoundException
     *                    class of a serialized element not found.
     */
    private synchronized void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        final int length = in.readInt();
        // The order here must match writeObject: default fields, which restore count, then the
        // capacity, then count elements.
        this.elements = new Object[length];
        for (int i = 0; i < this.count; i++) {
            this.elements[i] = in.readObject();
        }
    }

    // ======================================================================
    // *** Utility Methods ***
    // ======================================================================
    /**
     * Returns the String representation of this list.
     * 
     * @return the String representation of this list.
     */
    public final String toString() {
        // The initial capacity is only an estimate; StringBuffer grows as needed.
        final StringBuffer buffer = new StringBuffer(this.count * 3);
        buffer.append('[');
        final int last = this.count - 1;
        for (int i = 0; i <= last; i++) {
            buffer.append(String.valueOf(this.elements[i]));
            if (i < last) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
        return buffer.toString();
    }

    /**
     * Compares the specified object with this list for equality. Returns
     * <tt>true</tt> if the specified object is also a list of the same size
     * with the same elements in the same order, as List.equals.
     * 
     * @param elem
     *            the object to be compared for equality with this list.
     * @return <tt>true</tt> if the specified object is equal to this list.
     */
    public final boolean equals(final Object elem) {
        if (elem instanceof List) {
            final List that = (List) elem;
            // Order counts, as in List.equals, so this agrees with hashCode from AbstractList.
            return (this.count == that.size()) ? super.equals(that) : false;
        }
        return false;
    }

    /**
     * Compares the specified list with this list for equality as a Set. Returns
     * <tt>true</tt> if and only if the specified list contains all the same
     * elements as this list.
     * 
     * @param elem
     *            the object to be compared for equality with this list.
     * @return <tt>true</tt> if the specified object is equal to this list.
     */
    public final boolean equalsSet(final List elem) {
        // Checks containment both ways, so the sizes and duplicate counts may differ.
        return containsAll(elem) && elem.containsAll(this);
    }

    public final void sort() {
        // Sorts only the used part, by natural ordering; elements that are not Comparable, or
        // null, make it throw.
        Arrays.sort(this.elements, 0, this.count);
    }

    // ----------------------------------------------------------------------
    // *** Static Method ***
    // ----------------------------------------------------------------------
    /**
     * Returns the index of the last occurrence of the specified object in the
     * given array.
     * 
     * @param elem
     *            the desired component.
     * @return the index of the last occurrence of the specified object in the
     *         array; returns -1 if the object is not found.
     */
    public static final int lastIndexOf(final Object[] array, final Object elem) {
        // Searches the whole array, not a prefix, and handles a null elem by testing for identity
        // with null.
        if (elem == null) {
            for (int i = array.length - 1; i >= 0; i--) {
                if (array[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = array.length - 1; i >= 0; i--) {
                if (elem.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
