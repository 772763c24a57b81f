// Stand-in for BGABaseAdapter's child-click listener (not served): told when a child view registered
// with BGAViewHolderHelper.setItemChildClickListener is tapped.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
