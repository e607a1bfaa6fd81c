package net.lantemex.tools.test;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the first view of a type in a view tree.
 */
public class Views {
	/**
	 * Depth-first, with the root itself checked first. Returns null when nothing matches.
	 */
	public static <T> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
