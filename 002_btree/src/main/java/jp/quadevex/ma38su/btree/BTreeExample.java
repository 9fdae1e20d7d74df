package jp.quadevex.ma38su.btree;

/**
 * Example: the first argument is the order n, each next one a step: +x adds x, -x removes it,
 * ?x asks whether x is present.
 */
public class BTreeExample {
	public static void main(String[] args) {
		BTree<Integer> tree;
		try {
			// NumberFormatException is an IllegalArgumentException, so a non-number order is
			// reported like an order below two.
			tree = new BTree<Integer>(Integer.parseInt(args[0]));
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			return;
		}
		for (int i = 1; i < args.length; i++) {
			Integer x = Integer.valueOf(args[i].substring(1));
			boolean answer;
			switch (args[i].charAt(0)) {
			case '+':
				answer = tree.add(x);
				break;
			case '-':
				answer = tree.remove(x);
				break;
			// Any first character other than + or - asks for presence.
			default:
				answer = tree.contains(x);
			}
			System.out.println(args[i] + " " + answer);
		}
		System.out.println(tree);
	}
}
