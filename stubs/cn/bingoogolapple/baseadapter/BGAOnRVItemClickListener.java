// Stand-in for BGABaseAdapter's row-click listener (not served): told when a whole RecyclerView row
// is tapped.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
