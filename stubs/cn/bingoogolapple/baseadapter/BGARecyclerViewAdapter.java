// Stand-in for BGABaseAdapter's BGARecyclerViewAdapter (not served): a RecyclerView adapter over a
// list of models that inflates one item layout per row and lets the subclass fill it through a
// BGAViewHolderHelper (setItemChildListener once per row view, fillData per bind).
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BGARecyclerViewAdapter<M> extends RecyclerView.Adapter<BGARecyclerViewAdapter.BGARecyclerViewHolder> {

    /** Row holder carrying the row's helper. */
    public static class BGARecyclerViewHolder extends RecyclerView.ViewHolder {
        final BGAViewHolderHelper helper;

        BGARecyclerViewHolder(View itemView, BGAViewHolderHelper helper) {
            super(itemView);
            this.helper = helper;
            helper.setViewHolder(this);
        }

        public BGAViewHolderHelper getViewHolderHelper() {
            return helper;
        }
    }

    protected final RecyclerView mRecyclerView;
    protected final int mDefaultItemLayoutId;
    protected List<M> mData = new ArrayList<>();
    private BGAOnRVItemClickListener rvItemClickListener;
    private BGAOnItemChildClickListener itemChildClickListener;

    public BGARecyclerViewAdapter(RecyclerView recyclerView, int defaultItemLayoutId) {
        mRecyclerView = recyclerView;
        mDefaultItemLayoutId = defaultItemLayoutId;
    }

    /** Called once per new row view, to register child views for child clicks. */
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
    }

    /** Fills row {@code position} from {@code model}. */
    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    @Override
    public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mDefaultItemLayoutId, parent, false);
        BGAViewHolderHelper helper = new BGAViewHolderHelper(mRecyclerView, itemView);
        helper.setOnItemChildClickListener(itemChildClickListener);
        final BGARecyclerViewHolder holder = new BGARecyclerViewHolder(itemView, helper);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (rvItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    rvItemClickListener.onRVItemClick(mRecyclerView, v, position);
                }
            }
        });
        setItemChildListener(helper, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(BGARecyclerViewHolder holder, int position) {
        holder.helper.setOnItemChildClickListener(itemChildClickListener);
        fillData(holder.helper, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public M getItem(int position) {
        return mData.get(position);
    }

    public List<M> getData() {
        return mData;
    }

    /** Replaces the rows (null empties the list). */
    public void setData(List<M> data) {
        mData = data == null ? new ArrayList<M>() : data;
        notifyDataSetChanged();
    }

    /** Appends rows after the current ones. */
    public void addMoreData(List<M> data) {
        if (data != null && !data.isEmpty()) {
            int start = mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * Only taps are wired in this stub; the BGABaseAdapter adapter also takes long-click listeners
     * for rows and for child views.
     */
    public void setOnRVItemClickListener(BGAOnRVItemClickListener listener) {
        rvItemClickListener = listener;
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }
}
