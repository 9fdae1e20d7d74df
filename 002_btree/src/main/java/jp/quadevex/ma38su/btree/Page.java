/*
 * Keeps one node of a B-tree in which each page holds up to twice the order of sorted entries and
 * a link to its parent. Lookup, insert and remove each start with a binary search that either
 * finds the entry or names the child to descend into. A full page splits around its median and
 * pushes that entry up, which may create a new top page. A page that gets too small borrows from a
 * sibling or merges with it, and this can repeat upward.
 */
package jp.quadevex.ma38su.btree;

import java.util.Arrays;
import java.util.Comparator;

class Page<E> {
	/**
	 * children[i] is the subtree below entries[i], and children[size] is the subtree above the
	 * last entry; in leaves the children are null.
	 */
	private final Page<E>[] children;
	private final Comparator<? super E> comparator;
	private final E[] entries;
	/**
	 * Null at the top page; splits, merges and getRoot all rely on this link matching children.
	 */
	private Page<E> parent;
	private int size;
	
	Page(int n, Comparator<? super E> comparator) {
		// The capacity is twice the order n. Split pages are built with n again, so pages keep the
		// same capacity.
		entries = (E[])new Object[n << 1];
		children = (Page<E>[])new Page[n << 2];
		size = 0;
		this.comparator = comparator;
	}
	
	private void adoption(int index, Page<E> child) {
		children[index] = child;
		if (child != null) {
			child.parent = this;
		}
	}
	
	boolean contains(E entry) {
		int index = getIndex(entry);
		if (index < 0) {
			return true;
		}
		if (children[index] != null) {
			return children[index].contains(entry);
		}
		return false;
	}

	/**
	 * Returns -(i+1) when entries[i] equals entry, otherwise the insertion point, which is also
	 * the child slot to descend into. For [10,20,30], 25 gives 2 and 20 gives -2. A null
	 * comparator requires Comparable entries.
	 */
	private int getIndex(final E entry) {
		int lower = 0;
		int upper = size;
		int median = 0;
		int result = -1;
		try {
			while (lower < upper) {
				median = (lower + upper) >> 1;
				if (comparator == null) {
					result = ((Comparable<E>)entry).compareTo(entries[median]);
				} else {
					result = comparator.compare(entry, entries[median]);
				}
				if (result == 0) {
					return -median - 1;
				}
				if (result < 0) {
					upper = median;
				} else {
					lower = median + 1;
				}
			}
		} catch (Exception e) {
			System.out.println(this);
			System.out.println("entry: " + entry);
			System.out.println("entries.length: " + entries.length);
			System.out.println("mid: " + median);
			e.printStackTrace(System.out);
			throw e;
		}
		return upper;
	}

	private Page<E> getMaximumPage() {
		if (children[size] != null) {
			return children[size].getMaximumPage();
		}
		return this;
	}
	
	private Page<E> getMinimumPage() {
		if (children[0] == null) {
			return this;
		}
		return children[0].getMinimumPage();
	}
	
	/**
	 * Only the top page may be empty, which happens after a merge drains it; any other empty page
	 * is treated as fatal.
	 */
	Page<E> getRoot() {
		Page<E> result = this;
		if (result.parent != null && result.entries[0] == null) {
			throw new UnknownError("致命的なエラーが起こりました。");
		}
		// An emptied root is skipped by following its first child down; an empty leaf root stays.
		while (result.entries[0] == null && result.children[0] != null) {
			result = result.children[0];
		}
		while (result.parent != null) {
			result = result.parent;
		}
		return result;
	}
	
	boolean insert(E entry) {
		int index = getIndex(entry);
		if (index < 0) {
			return false;
		}else if (children[index] != null) {
			return children[index].insert(entry);
		} else {
			insertDetail(index, entry, null, null);
			return true;
		}
	}

	/**
	 * Places entry at index with leftson and rightson on its two sides. A page that has room
	 * shifts the later entries and children right by one.
	 */
	private void insertDetail(int index, E entry, Page<E> leftson, Page<E> rightson) {
		// 挿入可能
		if (size != entries.length) {
			for (int i = size; i > index; i--) {
				entries[i] = entries[i - 1];
				children[i + 1] = children[i];
			}
			entries[index] = entry;
			children[index] = leftson;
			children[index + 1] = rightson;
			if (leftson != null) {
				leftson.parent = this;
			}
			if (rightson != null) {
				rightson.parent = this;
			}
			size++;
			return;
		}
		// On a full page, the 2n old entries plus the new one split into n kept here, n moved to a
		// new page and one center pushed up. With n=2 and [10,20,30,40], inserting 25 makes 25 the
		// center; inserting 5 pushes 20 up and leaves [5,10]; inserting 35 pushes 30 up and moves
		// [35,40].
		int median = entries.length >> 1;
		Page<E> page = new Page<E>(median, comparator);
		E center;
		if (median == index) {
			center = entry;
			page.children[0] = rightson;
			if (rightson != null) {
				rightson.parent = page;
			}
			for (int i = 0; i < median; i++) {
				page.entries[i] = entries[median + i];
				entries[median + i] = null;
				page.adoption(i + 1, children[median + i + 1]);
				children[median + i + 1] = null;
			}
			children[median] = leftson;
			if (leftson != null) {
				leftson.parent = this;
			}
		} else if (median > index) {
			center = entries[median - 1];
			page.adoption(0, children[median]);
			for (int i = median - 1; i > index; i--) {
				entries[i] = entries[i - 1];
				children[i + 1] = children[i];
			}
			entries[index] = entry;
			for (int i = 0; i < median; i++) {
				page.entries[i] = entries[median + i];
				entries[median + i] = null;
				page.adoption(i + 1, children[median + i + 1]);
				children[median + i + 1] = null;
			}
			children[index] = leftson;
			children[index +1] = rightson;
			if (leftson != null) {
				leftson.parent = this;
			}
			if (rightson != null) {
				rightson.parent = this;
			}
		} else  {
			center = entries[median];
			for (int i = median + 1; i < index; i++) {
				page.entries[i - median - 1] = entries[i];
				entries[i] = null;
				page.adoption(i - median - 1, children[i]);
				children[i] = null;
			}
			page.entries[index - median - 1] = entry;
			page.children[index - median - 1] = leftson;
			page.children[index - median] = rightson;
			for (int i = index; i < entries.length; i++) {
				page.entries[i - median] = entries[i];
				entries[i] = null;
				page.adoption(i - median + 1, children[i + 1]);
				children[i + 1] = null;
			}
			children[index] = null;
			entries[median] = null;
			if (leftson != null) {
				leftson.parent = page;
			}
			if (rightson != null) {
				rightson.parent = page;
			}
		}
		page.size = median;
		size = median;
		insertParents(center, this, page);
	}

	/**
	 * At the top, a new parent is created with this page's size, which after a split is n, so it
	 * gets the same capacity; getRoot then reaches it through parent links.
	 */
	private void insertParents(E entry, Page<E> leftson, Page<E> rightson) {
		if (parent != null) {
			int index = parent.getIndex(entry);
			parent.insertDetail(index, entry, leftson, rightson);
		} else {
			parent = new Page<E>(size, comparator);
			parent.entries[parent.size++] = entry;
			if (leftson != null) {
				parent.children[0] = leftson;
				leftson.parent = parent;
			}
			if (rightson != null) {
				parent.children[1] = rightson;
				rightson.parent = parent;
			}
		}
	}

	/**
	 * Rebalances this page with its right sibling brosChild, where index is the parent entry
	 * between them. If both pages fit together with that separator, they merge here. Otherwise one
	 * entry rotates through the parent from the larger page to the smaller one.
	 */
	private void mergeLeft(int index, Page<E> brosChild) {
		if (size + brosChild.size < entries.length) {
			// Pulls the separator down; passing this as the left child drops the parent's link to
			// brosChild.
			entries[size++] = parent.removeEntry(index, this);
			if (brosChild.children[0] != null) {
				children[size] = brosChild.children[0];
				children[size].parent = this;
			}
			for (int i = 0; i < brosChild.size; i++) {
				entries[size++] = brosChild.entries[i];
				if (brosChild.children[i + 1] != null) {
					children[size] = brosChild.children[i + 1];
					children[size].parent = this;
				}
			}
			// The merge shrank the parent. A parent that is not the top and has fewer than n
			// entries is rebalanced with its right sibling, or with its left sibling if it is the
			// last child.
			if (parent.parent!= null && parent.size < entries.length >> 1) {
				Page<E> parentParent = parent.parent;
				int parentIndex = parentParent.getIndex(parent.entries[0]);
				if (parentIndex >= parentParent.size) {
					brosChild = parentParent.children[--parentIndex];
					brosChild.mergeLeft(parentIndex, parent);
				} else {
					brosChild = parentParent.children[parentIndex + 1];
					parent.mergeLeft(parentIndex, brosChild);
				}
			} else if (parent.size == 0) {
				parent = null;
			}
		} else {
			int pindex = parent.getIndex(entries[0]);
			E pvalue;
			if (size < brosChild.size) {
				pvalue = parent.replace(pindex, brosChild.entries[0]);
				Page<E> shift = brosChild.children[0];
				brosChild.removeEntry(0, brosChild.children[1]);
				entries[size++] = pvalue;
				children[size] = shift;
				if (shift != null) {
					shift.parent = this;
				}
			} else {
				pvalue = parent.replace(pindex, entries[size - 1]);
				Page<E> shift = children[size];
				removeEntry(size - 1, children[size - 1]);
				for (int i = brosChild.size ; i > 0; i--) {
					brosChild.entries[i] = brosChild.entries[i - 1];
					brosChild.children[i + 1] = brosChild.children[i];
				}
				brosChild.children[1] = brosChild.children[0];
				brosChild.entries[0] = pvalue;
				brosChild.children[0] = shift;
				brosChild.size++;
				if (shift != null) {
					shift.parent = brosChild;
				}
			}
		}
	}

	E remove(E entry) {
		int index = getIndex(entry);
		if (index < 0) {
			index = -index - 1;
			return remove(index);
		}
		if (children[index] != null) {
			return children[index].remove(entry);
		}
		return null;
	}

	private E remove(int index) {
		// On an internal page, the entry is replaced by its predecessor when that leaf has more
		// than n entries, otherwise by its successor. The leaf it came from is rebalanced if it
		// falls below n.
		if (children[0] != null) {
			Page<E> selected = children[index].getMaximumPage();
			E entry;
			if (selected.size > entries.length >> 1) {
				entry = selected.removeEntry(selected.size - 1, null);
			} else {
				selected = children[index + 1].getMinimumPage();
				entry = selected.removeEntry(0, null);
			}
			E pvalue = entries[index];
			entries[index] = entry;
			if (selected.size < entries.length >> 1) {
				index = selected.parent.getIndex(selected.entries[0]);
				Page<E> brosChild;
				if (index > 0) {
					brosChild = selected.parent.children[index - 1];
					brosChild.mergeLeft(index - 1, selected);
				} else {
					brosChild = selected.parent.children[index + 1];
					selected.mergeLeft(index, brosChild);
				}
			}
			return pvalue;
		} else  {
			E pvalue = null;
			// A leaf with n or fewer entries would fall below n, so it first borrows from a right
			// sibling, then a left sibling, that has more than n; otherwise it merges. A top leaf
			// just shrinks.
			if (parent != null && size <= entries.length >> 1) {
				boolean rightside = true;
				int pindex = parent.getIndex(entries[0]);
				Page<E> brosChild = null;
				if (pindex < parent.size) {
					brosChild = parent.children[pindex + 1];
					if (brosChild.size > entries.length >> 1) {
						pvalue = brosChild.removeEntry(0, null);
						E entry = parent.entries[pindex];
						parent.entries[pindex] = pvalue;
						pvalue = replaceLeafUpper(index, entry);
					}
				}
				if (pvalue == null && pindex > 0) {
					brosChild = parent.children[--pindex];
					if (brosChild.size > entries.length >> 1) {
						pvalue = brosChild.removeEntry(brosChild.size - 1, null);
						E entry = parent.entries[pindex];
						parent.entries[pindex] = pvalue;
						pvalue = replaceLeafLower(index, entry);
					}
					rightside = false;
				}
				if (pvalue == null) {
					// rightside is false whenever a left sibling exists, so the merge uses the
					// left sibling and takes the right one only for a first child.
					pvalue = removeEntry(index, null);
					if (rightside) {
						mergeLeft(pindex, brosChild);
					} else {
						brosChild.mergeLeft(pindex, this);
					}
				}
			} else {
				pvalue = removeEntry(index, null);
			}
			return pvalue;
		}
	}

	/**
	 * Puts left into children[index] and shifts later entries and children left, so the removed
	 * entry's right child is discarded; callers choose which child survives.
	 */
	public E removeEntry(int index, Page<E> left) {
		E result = entries[index];
		children[index] = left;
		for(int i = index + 1; i < size; i++) {
			entries[i - 1] = entries[i];
			children[i] = children[i +1];
		}
		children[size] = null;
		entries[--size] = null;
		return result;
	}
	
	private E replace(int index, E entry) {
		E result = entries[index];
		entries[index] = entry;
		return result;
	}
	
	private E replaceLeafLower(int index, E entry) {
		E result = entries[index];
		for (int i = index; i > 0; i--) {
			entries[i] = entries[i - 1];
		}
		entries[0] = entry;
		return result;
	}

	/**
	 * Closes the slot by shifting later entries left and places entry last; size is unchanged.
	 */
	private E replaceLeafUpper(int index, E entry) {
		E result = entries[index];
		for (int i = index; i < size; i++) {
			entries[i] = entries[i + 1];
		}
		entries[size - 1] = entry;
		return result;
	}

	public String toString() {
		return Arrays.toString(entries);
	}
}
