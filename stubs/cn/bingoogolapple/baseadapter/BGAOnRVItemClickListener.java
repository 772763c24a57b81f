// Stand-in for BGABaseAdapter's row-click listener (not served; the app's obfuscated name is
// cn.bingoogolapple.baseadapter.i): told when a whole RecyclerView row is tapped.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
