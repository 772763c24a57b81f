/*
 * Feeds a RecyclerView with image cells followed by a trailing add cell, which is shown while the
 * list holds fewer than maxCount items. Each cell is a FrameLayout built in code; it holds a
 * picture view made by the image loader and a delete icon in the top-right corner. Holder taps
 * return to the adapter through OnPickerClickListener, which turns positions into PickerListener
 * calls that include a remaining-capacity count. The adapter keeps the caller's list by reference,
 * so deletions here change that list directly.
 */
package com.taldetor.basezkkj.imagepicket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldetor.basezkkj.R;

import java.util.List;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerViewHolder> implements OnPickerClickListener {

    private Context context;
    private List<PickerItem> items;
    private PickerListener listener;
    public ImageLoaderInterface imageLoader;
    private int maxCount;
    private boolean showDelete;
    private boolean animateChanges;
    private int deleteIconRes;
    private int addIconRes;
    /**
     * Static, so one value applies to every adapter instance. It is read only in the holder
     * constructor, so it must be set before holders are created.
     */
    private static int pictureSize;

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setAnimateChanges(boolean animateChanges) {
        this.animateChanges = animateChanges;
    }

    public void setPictureSize(int size) {
        pictureSize = size;
    }

    public void setDeleteIconRes(int delPicRes) {
        this.deleteIconRes = delPicRes;
    }

    public void setAddIconRes(int addPicRes) {
        this.addIconRes = addPicRes;
    }

    /**
     * 构造
     *
     * @param maxCount             最大图片数量
     * @param context              上下文
     * @param list                 图片数据
     * @param imageLoaderInterface 图片加载
     * @param pickerListener       事件监听
     */
    public PickerAdapter(int maxCount, Context context, List<PickerItem> list, ImageLoaderInterface imageLoaderInterface, PickerListener pickerListener) {
        this.maxCount = maxCount;
        this.context = context;
        // The list is stored by reference, not copied, so the caller and the adapter share later
        // changes.
        this.items = list;
        this.imageLoader = imageLoaderInterface;
        this.listener = pickerListener;
    }


    @Override
    public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(context);
        parent.addView(frameLayout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(layoutParams);
        PickerViewHolder vh = new PickerViewHolder(frameLayout, imageLoader, this);
        // FrameLayout draws children in the order they are added, so adding the delete icon second
        // puts it on top of the picture.
        frameLayout.addView(vh.pictureView);
        frameLayout.addView(vh.deleteView);
        return vh;
    }

    /**
     * A position equal to items.size(), or any position when the list is empty, is the add cell.
     * For example, with 3 items and a maximum of 9, positions 0 to 2 are images and position 3 is
     * the add cell.
     */
    @Override
    public void onBindViewHolder(PickerViewHolder holder, final int position) {
        //如果数据源是空，或者数据源最后一条数据之后为添加
        if (items.size() != 0 && items.size() != position) {
            // A null or empty URL makes the cell fall back to the item's local resource id.
            if (items.get(position).getImageShowPickerUrl() == null || "".equals(items.get(position).getImageShowPickerUrl())) {
                imageLoader.loadImageRes(context, items.get(position).getImageShowPickerDelRes(), holder.pictureView);
            } else {
                //网络路径url
                imageLoader.loadImageUrl(context, items.get(position).getImageShowPickerUrl(), holder.pictureView);

            }

            if (showDelete) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView.setImageResource(deleteIconRes);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }

        } else {
            // The add cell shows addIconRes and hides the delete icon, so only real images can be
            // removed from the grid.
            imageLoader.loadImageRes(context, addIconRes, holder.pictureView);
            holder.deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // For example, with a maximum of 9, 3 items give 4 cells, while 9 items give exactly 9
        // cells and no add cell.
        if (items.size() < maxCount) {
            return items.size() + 1;//本地有图片且本地图片没达到最大值时候默认执行添加
        } else {
            return items.size();//本地图片达到最大值时候默认执行查看
        }
    }

    /**
     * Removes the entry from the shared list. With animations on, it notifies the removal and also
     * refreshes the last entry if that entry is null, or refreshes position 0 if one item remains.
     * For example, with a maximum of 9, deleting one of 3 items reports a leftSpace of 7.
     */
    @Override
    public void onDeleteClick(int position) {
        items.remove(position);
        if (animateChanges) {
            notifyItemRemoved(position);
            if (items.size() - 1 >= 0 && items.get(items.size() - 1) == null) {
                notifyItemChanged(items.size() - 1);
            } else if (items.size() - 1 == 0) {
                notifyItemChanged(0);
            }
        } else {
            notifyDataSetChanged();
        }
        listener.onItemRemoved(position, maxCount - items.size());
    }

    /**
     * Tapping the add cell asks for more images, and tapping an image opens it; both report how
     * many more images can be added.
     */
    @Override
    public void onPicClick(int position) {
        // For example, with max 9 and 3 items, the add cell is position 3 and reports 6.
        if (position == items.size()) {
            if (listener != null) {
                //最后一个，且非满状态，则为添加事件,剩余图片数量 = 最大值 - 当前索引（当前索引=总数）
                listener.onAddClick(maxCount - position);
            }
        } else {
            // For example, with max 9 and 3 items, this reports 6.
            if (listener != null) {
                //非最后一个，则为查看大图，或预览
                listener.onItemClick(items,
                        position,
                        //剩余图片数量 = 最大值 - 集合长度
                        maxCount > items.size()
                                //剩余图片数量 = 最大值 - 集合长度（添加键不在集合中）
                                ? maxCount - items.size()
                                //如果满状态的话，看最后一个是非空，空则为默认状态（剩余1个），非空则为满状态（剩余0个）
                                : (items.get(maxCount - 1) == null ? 1 : 0)
                );
            }
        }
    }

    /**
     * Builds its own views instead of inflating a layout, and sends both views' clicks through one
     * onClick that is keyed by view id.
     */
    public static class PickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnPickerClickListener clickListener;
        public ImageView deleteView;
        public View pictureView;

        public PickerViewHolder(View view, ImageLoaderInterface imageLoaderInterface, OnPickerClickListener picOnClickListener) {
            super(view);
            this.clickListener = picOnClickListener;
            pictureView = imageLoaderInterface.createView(view.getContext());
            //设置图片控件布局参数
            FrameLayout.LayoutParams picParams = new FrameLayout.LayoutParams(pictureSize, pictureSize);
            picParams.setMargins(10,10,10,10);
            pictureView.setLayoutParams(picParams);
            //删除图标控件
            deleteView = new ImageView(view.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // 设置其显示位置，右上角
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            //padding to make it easier to press
            deleteView.setPadding(5, 5, 5, 5);
            deleteView.setLayoutParams(layoutParams);
            //设置ID，区分事件
            pictureView.setId(R.id.iv_image_show_picker_pic);
            deleteView.setId(R.id.iv_image_show_picker_del);
            //设置监听
            pictureView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_image_show_picker_pic) {
                // getLayoutPosition gives the position from the latest layout pass, which matches
                // what the user tapped.
                clickListener.onPicClick(getLayoutPosition());
            } else if (id == R.id.iv_image_show_picker_del) {
                clickListener.onDeleteClick(getLayoutPosition());
            }
        }
    }

}
