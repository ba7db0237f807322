/*
 * Keeps key-value pairs in a doubly linked list in insertion order, finds keys by a linear scan,
 * and keeps its iterators valid when entries are removed during iteration. Each iterator handed
 * out is registered as a RemoveListener in a weak-keyed map. remove() calls every registered
 * listener while the node is still linked, so each iterator can step off that node before it is
 * unlinked. LinkedIterator subclasses walk a range whose end is fixed when they are created.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class SafeIterableMap<K, V> implements Iterable<Entry<K, V>> {
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Iterators are held as weak keys, so one that is no longer referenced can be dropped by the
     * garbage collector without being unregistered.
     */
    public WeakHashMap<RemoveListener<K, V>, Boolean> listeners = new WeakHashMap<>();
    /**
     * Number of linked nodes. append raises it, and remove lowers it only when a node was found.
     */
    public int size = 0;

    /**
     * The loop body is empty because the condition does the work: it returns the first node whose
     * key equals k, or null if none does.
     */
    public Node<K, V> find(K k) {
        Node node;
        for(node = this.head; node != null && !node.key.equals(k); node = node.next) {
        }

        return node;
    }

    public final SafeIterableMap<K, V>.LiveIterator ascendingWithListener() {
        SafeIterableMap<K, V>.LiveIterator liveIterator = new LiveIterator();
        this.listeners.put(liveIterator, false);
        return liveIterator;
    }

    /**
     * Does not check for an existing key, so callers that need unique keys use putIfAbsent. On an
     * empty list the new node becomes both head and tail.
     */
    public final Node<K, V> append(K k, V v) {
        Node<K, V> node = new Node(k, v);
        ++this.size;
        Node tail = this.tail;
        if (tail == null) {
            this.head = node;
            this.tail = node;
            return node;
        } else {
            tail.next = node;
            node.prev = tail;
            this.tail = node;
            return node;
        }
    }

    /**
     * An existing value is returned and left unchanged, so a null return means the pair was just
     * appended.
     */
    public V putIfAbsent(K k, V v) {
        Node<K, V> node = this.find(k);
        if (node != null) {
            return node.value;
        } else {
            this.append(k, v);
            return null;
        }
    }

    /**
     * Returns the removed value, or null when no node has key k.
     */
    public V remove(K k) {
        Node<K, V> node = this.find(k);
        if (node == null) {
            return null;
        } else {
            --this.size;
            // Listeners must run before the unlinking below, while the node's prev and next links
            // still reach its neighbours.
            if (!this.listeners.isEmpty()) {
                Iterator iterator = this.listeners.keySet().iterator();

                while(iterator.hasNext()) {
                    RemoveListener<K, V> removeListener = (RemoveListener)iterator.next();
                    removeListener.onNodeRemoved(node);
                }
            }

            // A node with no prev was the head, and one with no next was the tail.
            Node<K, V> prev = node.prev;
            if (prev != null) {
                prev.next = node.next;
            } else {
                this.head = node.next;
            }

            Node next = node.next;
            if (next != null) {
                next.prev = prev;
            } else {
                this.tail = prev;
            }

            node.next = null;
            node.prev = null;
            return node.value;
        }
    }

    /**
     * Equal only to a SafeIterableMap of the same size whose entries match pairwise in iteration
     * order. The same pairs in another order are not equal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SafeIterableMap)) {
            return false;
        } else {
            SafeIterableMap safeIterableMap = (SafeIterableMap)obj;
            if (this.size != safeIterableMap.size) {
                return false;
            } else {
                Iterator it1 = this.iterator();
                Iterator it2 = safeIterableMap.iterator();

                while(true) {
                    LinkedIterator it1L = (LinkedIterator) it1;
                    LinkedIterator it2L = (LinkedIterator) it2;
                    if (it1L.hasNext() && it2L.hasNext()) {
                        Entry<K, V> ent1 = (Entry)it1L.next();
                        Object ent2 = it2L.next();
                        if (ent1 == null && ent2 != null || (ent1 != null && !ent1.equals(ent2))) {
                            return false;
                        }
                    } else {
                        // Equal only if both iterators ran out at the same time.
                        return !it1L.hasNext() && !it2L.hasNext();
                    }
                }
            }
        }
    }

    /**
     * Adds up each entry's key hash XOR value hash. For example, key hashes 3 and 5 with value
     * hashes 1 and 1 give (3^1)+(5^1) = 2+4 = 6.
     */
    public final int hashCode() {
        int t = 0;

        for(Iterator i = this.iterator(); ((LinkedIterator) i).hasNext(); t += ((Entry)((LinkedIterator) i).next()).hashCode()) {
        }

        return t;
    }

    /**
     * Walks from head to tail, because DescendingIterator advances through next links. The range
     * ends at the tail as it is now, so entries appended later are not visited.
     */
    public final Iterator<Entry<K, V>> iterator() {
        DescendingIterator<K, V> descendingIterator = new DescendingIterator<>(this.head, this.tail);
        this.listeners.put(descendingIterator, false);
        return descendingIterator;
    }

    /**
     * The ", " separator is added only when another entry follows, so entries a=1 and b=2 come out
     * as "a=1, b=2" before the closing bracket.
     */
    public final String toString() {
        StringBuilder builder = androidx.activity.result.StringHelpers.builder("[");

        for(Iterator i = this.iterator(); ((LinkedIterator) i).hasNext(); ) {
            builder.append(((Entry)((LinkedIterator) i).next()).toString());
            if (((LinkedIterator) i).hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    // Starts before the head and follows next links, so entries appended during iteration are visited too
    public final class LiveIterator implements Iterator, RemoveListener<K, V> {
        /**
         * The last node returned. While started is true the iterator sits before the head.
         */
        public Node<K, V> current;
        public boolean started = true;

        /**
         * If the last-returned node is removed, steps back to its predecessor so the next call
         * yields the removed node's successor. For example, removing head A from A,B leaves
         * current null and started true, and next() then returns the new head B.
         */
        public final void onNodeRemoved(Node<K, V> node) {
            if (node == this.current) {
                this.current = this.current.prev;
                this.started = this.current == null;
            }

        }

        public final boolean hasNext() {
            if (this.started) {
                return SafeIterableMap.this.head != null;
            } else {
                return this.current != null && this.current.next != null;
            }
        }

        public final Object next() {
            if (this.started) {
                this.started = false;
                this.current = SafeIterableMap.this.head;
            } else {
                this.current = this.current != null ? this.current.next : null;
            }

            return this.current;
        }
    }

    /**
     * Advances through prev links, and nextNode follows next links. nextNode is used only to pull
     * expectedEnd back when that node is removed.
     */
    public static final class AscendingIterator<K, V> extends LinkedIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        public final Node<K, V> nextNode(Node<K, V> node) {
            return node.next;
        }

        public final Node<K, V> prevNode(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Advances through next links, and nextNode follows prev links.
     */
    public static final class DescendingIterator<K, V> extends LinkedIterator<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        public final Node<K, V> nextNode(Node<K, V> node) {
            return node.prev;
        }

        public final Node<K, V> prevNode(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Returns next, then moves it with prevNode until expectedEnd has been returned. expectedEnd
     * is the last node of the range.
     */
    public abstract static class LinkedIterator<K, V> implements Iterator, RemoveListener<K, V> {
    public Node<K, V> expectedEnd;
    public Node<K, V> next;

    public LinkedIterator(Node<K, V> start, Node<K, V> expectedEnd) {
        this.expectedEnd = expectedEnd;
        this.next = start;
    }

    /**
     * Worked case for list A,B,C iterated from A to C. With next at B, removing B moves next to C.
     * Removing C instead moves expectedEnd back to B, so B is returned last.
     */
    public final void onNodeRemoved(Node<K, V> node) {
        if (this.expectedEnd == node && node == this.next) {
            this.next = null;
            this.expectedEnd = null;
        }

        if (this.expectedEnd == node) {
            this.expectedEnd = this.nextNode(this.expectedEnd);
        }

        if (this.next == node) {
            this.next = this.next != this.expectedEnd && this.expectedEnd != null ? this.prevNode(this.next) : null;
        }

    }

    public final boolean hasNext() {
        return this.next != null;
    }

    public final Object next() {
        Node node = this.next;
        // Stops after expectedEnd is returned, or at once if a removal cleared expectedEnd.
        this.next = this.next != this.expectedEnd && this.expectedEnd != null ? this.prevNode(this.next) : null;
        return node;
    }

    public abstract Node<K, V> nextNode(Node<K, V> node);

    public abstract Node<K, V> prevNode(Node<K, V> node);
}

    /**
     * Key and value are fixed, and setValue always throws. equals matches only other Node objects,
     * comparing both key and value.
     */
    public static final class Node<K, V> implements Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> prev;
        public Node<K, V> next;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof Node)) {
                return false;
            } else {
                Node node = (Node)obj;
                return this.key.equals(node.key) && this.value.equals(node.value);
            }
        }

        public final K getKey() {
            return this.key;
        }

        public final V getValue() {
            return this.value;
        }

        public final int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        public final V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * remove() calls this with a node that is still linked to its neighbours.
     */
    public interface RemoveListener<K, V> {
        void onNodeRemoved(Node<K, V> node);
    }


}
