// Stand-in for BGABaseAdapter's BGAViewHolderHelper (not served): finds and caches the views of one
// row, sets their text, and reports taps on registered child views to the adapter's
// BGAOnItemChildClickListener.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BGAViewHolderHelper implements View.OnClickListener {
    private final ViewGroup adapterView;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();
    private RecyclerView.ViewHolder holder;
    private BGAOnItemChildClickListener childClickListener;

    public BGAViewHolderHelper(ViewGroup adapterView, View convertView) {
        this.adapterView = adapterView;
        this.convertView = convertView;
    }

    void setViewHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public View getConvertView() {
        return convertView;
    }

    /** Taps on the child {@code viewId} of this row go to the adapter's child-click listener. */
    public void setItemChildClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (childClickListener != null && holder != null) {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                childClickListener.onItemChildClick(adapterView, v, position);
            }
        }
    }
}
