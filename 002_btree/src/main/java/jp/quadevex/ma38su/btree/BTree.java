/*
 * Wraps a tree of pages behind add, contains and remove, and rejects an order below two. After
 * each add or remove it re-reads the top page from the old one, because splits and merges can
 * replace it.
 */
package jp.quadevex.ma38su.btree;

import java.util.Comparator;

public class BTree<E> {
	
	private Page<E> root;
	
	public BTree(int n) {
		this(n, null);
	}
	
	public BTree(int n, Comparator<? super E> comparator) {
		if (n <= 1) {
			throw new IllegalArgumentException("次数は2以上にのみ対応しています。");
		}
		root = new Page<E>(n, comparator);
	}
	
	public boolean add(E entry) {
		boolean result = root.insert(entry);
		root = root.getRoot();
		return result;
	}
	
	public boolean contains(E entry) {
		return root.contains(entry);
	}
	
	public String toString() {
		return root.toString();
	}
	
	public boolean remove(E entry) {
		E result = root.remove(entry);
		root = root.getRoot();
		if (result == null) {
			return false;
		}
		return true;
	}
}
