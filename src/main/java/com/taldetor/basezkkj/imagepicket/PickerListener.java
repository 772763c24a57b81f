/*
 * Picker events from the adapter, each with a leftSpace count derived from maxCount.
 */
package com.taldetor.basezkkj.imagepicket;

import java.util.List;

public interface PickerListener {
    void onItemRemoved(int position, int leftSpace);

    void onItemClick(List<PickerItem> items, int currentPosition, int leftSpace);

    void onAddClick(int leftSpace);

}
