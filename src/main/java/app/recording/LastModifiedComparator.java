/*
 * Compares files by last-modified time, so sorting puts the least recently modified file first.
 * Files with equal times compare as equal.
 */
package app.recording;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the cached recordings oldest first, so that FileCache deletes the oldest ones.
 */
class LastModifiedComparator implements Comparator<File> {

	final FileCache cache;

	LastModifiedComparator(FileCache cache) {
		this.cache = cache;
	}

	@Override
	public int compare(File a, File b) {
		return Long.compare(a.lastModified(), b.lastModified());
	}
}
