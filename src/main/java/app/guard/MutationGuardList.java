/*
 * Wraps ArrayList so that the mutators overridden here each call checkMutable before delegating to
 * the ArrayList implementation. A subclass decides when changes are allowed, and because the check
 * runs before the superclass call, a refusal leaves the contents untouched. Reads and iteration
 * pass straight through to ArrayList.
 */
package app.guard;

import java.util.ArrayList;
import java.util.Collection;

public abstract class MutationGuardList<E> extends ArrayList<E> {

    public MutationGuardList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public boolean add(E element) {
        checkMutable();
        return super.add(element);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        checkMutable();
        return super.addAll(collection);
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }

    @Override
    public E remove(int index) {
        checkMutable();
        return super.remove(index);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        checkMutable();
        return super.removeAll(collection);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        checkMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        checkMutable();
        return super.retainAll(collection);
    }

    @Override
    public E set(int index, E element) {
        checkMutable();
        return super.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        checkMutable();
        super.add(index, element);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        checkMutable();
        return super.addAll(index, collection);
    }

    @Override
    public boolean remove(Object o) {
        checkMutable();
        return super.remove(o);
    }

    /**
     * Runs first in every override above; a subclass refuses a change by throwing from here, since
     * no superclass mutation has happened yet at that point.
     */
    public abstract void checkMutable();
}
