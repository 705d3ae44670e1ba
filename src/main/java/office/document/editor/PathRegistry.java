package office.document.editor;

import java.util.ArrayList;

/**
 * Process-wide list of paths with no duplicates. addPath reports whether the path was new.
 */
public class PathRegistry {

	public static ArrayList<String> paths;

	public static synchronized boolean addPath(String path) {

        if (paths == null) {
            paths = new ArrayList<>();
        }

        if (paths.contains(path)) {
            return false;
        }

        paths.add(path);
        return true;
    }

	/**
	 * Removes the first equal entry. Returns false when the list was never created or holds no
	 * such path. Both addPath and removePath hold the class lock.
	 */
	public static synchronized boolean removePath(String path) {

        if (paths != null) {
            int index = paths.indexOf(path);
            if (index != -1) {
                paths.remove(index);
                return true;
            }
        }

        return false;
    }
}
