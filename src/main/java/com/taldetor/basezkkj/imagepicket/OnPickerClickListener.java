/*
 * Reports taps on a cell's picture or delete icon by adapter position.
 */
package com.taldetor.basezkkj.imagepicket;

public interface OnPickerClickListener {

    void onDeleteClick(int position);

    void onPicClick(int position);
}
