/*
 * Priority queue made of four FIFO buckets, each a singly linked list, with count tracking the
 * total across all buckets. poll takes the head of the highest non-empty bucket, so elements of
 * equal priority leave in insertion order. remove searches only the bucket for the given priority
 * and matches with the stored element's equals.
 */
package com.ixterio.worker.task;

class BucketQueue<E> {

    private int count = 0;
    private final Bucket<E>[] buckets;

    BucketQueue() {
        buckets = new Bucket[4];
        for (int i = 0; i < 4; i++) {
            buckets[i] = new Bucket<>();
        }
    }

    // higher buckets are polled first
    E poll() {
        if (count == 0) {
            return null;
        }

        // count is lowered before the scan; a positive count means some bucket is non-empty, so
        // the scan returns a value.
        count--;

        for (int i = 3; i >= 0; i--) {
            E value = buckets[i].poll();
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    // priorities -2..1 map to buckets 0..3
    void offer(E obj, int priority) {
        // The mask wraps other priorities: 2 lands in bucket 0 and -3 in bucket 3.
        buckets[(priority + 2) & 0x3].add(obj);
        count++;
    }

    int size() {
        return count;
    }

    E remove(Object obj, int priority) {
        Bucket<E> bucket = buckets[(priority + 2) & 0x3];
        E removed = bucket.remove(obj);
        if (removed != null) {
            count--;
        }
        return removed;
    }

    private static class Bucket<E> {

        private static class Node<E> {

            E value;

            Node<E> next;

            Node(E val) {
                value = val;
            }
        }

        private Node<E> head;
        private Node<E> tail;

        private E poll() {
            Node<E> first = head;
            if (first == null) {
                return null;
            }

            E value = first.value;
            head = head.next;
            if (head == null) {
                tail = null;
            }

            return value;
        }

        private void add(E obj) {
            Node<E> node = new Node<>(obj);
            if (head == null) {
                head = node;
            } else {
                tail.next = node;
            }
            tail = node;
        }

        private E remove(Object obj) {
            Node<E> first = head;
            if (first == null) {
                return null;
            }

            // Calls equals on the stored element, not on obj, so wrapper types that override
            // equals are found by what they wrap.
            if (first.value.equals(obj)) {
                return poll();
            }

            for (Node<E> prev = head, node = prev.next; node != null; prev = node, node = node.next) {
                if (node.value.equals(obj)) {
                    // When the last node is removed, tail moves back to prev so later adds link
                    // after it.
                    if (tail == node) {
                        tail = prev;
                    }
                    prev.next = node.next;
                    return node.value;
                }
            }

            return null;
        }
    }
}
