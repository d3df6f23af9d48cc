/*
 * Has a single method, so a lambda or an anonymous class can receive the tapped position.
 */
package com.mivorio.dev703525.app799416;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoSelectionListener {
	void onPhotoClick(int position);
}
