/*
 * Tests BTree through add, remove and contains, using toString to inspect the root page. With
 * order 2 the root shows four slots, and empty slots print as null. The last test drives 28
 * inserts and 28 removals in scrambled orders, rechecking membership of every value after each
 * removal so that page splits and merges are exercised.
 */
package jp.quadevex.ma38su.btree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.jupiter.api.Test;

class BTreeTest {

	@Test
	void addsFindsAndRemovesInNaturalOrder() {
		BTree<Integer> tree = new BTree<Integer>(2);
		assertTrue(tree.add(5));
		assertTrue(tree.add(1));
		assertFalse(tree.add(5));
		assertTrue(tree.contains(5));
		assertFalse(tree.contains(9));
		// Entries are kept sorted within the page, with the free slots at the end.
		assertEquals("[1, 5, null, null]", tree.toString());
		assertTrue(tree.remove(1));
		assertFalse(tree.remove(9));
		assertFalse(tree.contains(1));
	}

	@Test
	void ordersByTheComparator() {
		BTree<Integer> tree = new BTree<Integer>(2, Comparator.reverseOrder());
		tree.add(1);
		tree.add(5);
		tree.add(3);
		// Under the reversed comparator, the larger values come first in the page.
		assertEquals("[5, 3, 1, null]", tree.toString());
		assertTrue(tree.remove(3));
		assertEquals("[5, 1, null, null]", tree.toString());
	}

	@Test
	void refusesAnOrderBelowTwo() {
		assertThrows(IllegalArgumentException.class, () -> new BTree<Integer>(1));
	}

	@Test
	void throwsForAnElementItCannotCompare() {
		BTree<Object> tree = new BTree<Object>(2);
		// The first add goes into an empty tree without any comparison, so only the second add
		// fails.
		tree.add(new Object());
		assertThrows(ClassCastException.class, () -> tree.add(new Object()));
		assertThrows(ClassCastException.class, () -> tree.contains(new Object()));
	}

	@Test
	void removesFromAnEmptyTreeAndTheOnlyEntry() {
		BTree<Integer> tree = new BTree<Integer>(2);
		// Removing from a tree that was never filled returns false instead of throwing.
		assertFalse(tree.remove(1));
		tree.add(5);
		assertTrue(tree.remove(5));
		assertFalse(tree.remove(5));
		assertFalse(tree.contains(5));
		assertTrue(tree.add(7));
		assertTrue(tree.contains(7));
	}

	@Test
	void splitsAndMergesPagesDownToAnEmptyTree() {
		BTree<Integer> tree = new BTree<Integer>(2);
		// 29 is prime, so i * 9 % 29 and i * 4 % 29 take every value 1..28 once, in orders
		// that reach every split, borrow and merge case.
		for (int i = 1; i <= 28; i++) {
			// The first values inserted are 9, 18, 27, 7 (36 - 29) and 16 (45 - 29).
			assertTrue(tree.add(i * 9 % 29));
			if (i == 5) {
				// The fifth entry splits the full root: its median, 16 of 7 9 16 18 27, moves up.
				assertEquals("[16, null, null, null]", tree.toString());
			}
		}
		// Indices 0 and 29 are never added and stay false, so the checks also cover values just
		// outside the range.
		boolean[] left = new boolean[30];
		Arrays.fill(left, 1, 29, true);
		for (int i = 1; i <= 28; i++) {
			// The removals run 4, 8, ..., 28, then 3 (32 - 29), 7 and so on.
			int x = i * 4 % 29;
			assertTrue(tree.remove(x), "remove " + x);
			left[x] = false;
			for (int y = 0; y < left.length; y++) {
				assertEquals(left[y], tree.contains(y), "contains " + y + " after removing " + x);
			}
		}
		// Once every value is removed, the root shows all four slots empty.
		assertEquals("[null, null, null, null]", tree.toString());
	}
}
