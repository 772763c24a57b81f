/*
 * Shows the cart rows stored in the local xUtils database in a pull-to-refresh list. The user can
 * change quantities, select rows, delete them or send them to checkout. Rows are reloaded into the
 * shared carts list on every resume and every refresh, and the adapter is told to redraw after
 * each change. The adapter's select callback rebuilds selectedCarts and the totals. The delete and
 * checkout buttons act only on that list, so they see the selection as of the last callback. A
 * quantity change is written to the database first, and then the in-memory row is patched.
 */
package com.taldetor.haidiaoyouque.ui.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.HaidiaoyouqueApp;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.ShopCart;
import com.taldetor.haidiaoyouque.common.AppBaseActivity;
import com.taldetor.haidiaoyouque.ui.adapter.ShopCartAdapter2;
import com.taldetor.haidiaoyouque.ui.widget.CustomGifHeader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 购物车
 */
@ContentView(R.layout.activity_shoppingcart)
public class ShoppingCartActivity extends AppBaseActivity {
    @ViewInject(R.id.xrefreshview)
    private XRefreshView refreshView;
    @ViewInject(R.id.rlv_shopcart)
    private RecyclerView cartList;
    @ViewInject(R.id.tv_shopcart_addselect)
    private TextView selectAllView;
    @ViewInject(R.id.tv_shopcart_submit)
    private TextView submitView;
    @ViewInject(R.id.tv_shopcart_totalprice)
    private TextView totalPriceView;

    @ViewInject(R.id.tv_eidt)
    private TextView editView;
    @ViewInject(R.id.tv_shopcart_delete)
    private TextView deleteView;
    @ViewInject(R.id.ll_price)
    private LinearLayout priceLayout;

    /**
     * Backing list passed to the adapter by reference; it is cleared and refilled in place and
     * never replaced, so the adapter keeps seeing the same object.
     */
    private List<ShopCart> carts;
    private ShopCartAdapter2 adapter;

    /**
     * Row index of the last quantity click; updateAmount reads it to patch the in-memory copy, so
     * it must be set before that call.
     */
    private int clickedPosition;

    /**
     * Mirrors the select-all icon; the adapter callback sets it and the select-all button flips
     * it.
     */
    private boolean allSelected;
    private int totalPriceFen;
    /**
     * Rows selected as of the last onAllSelectChanged; delete and checkout read only this list,
     * and checkout passes it to the payment screen as an extra.
     */
    private ArrayList<ShopCart> selectedCarts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle("购物车");
        setupViews();
    }

    private void setupViews() {
        carts = new ArrayList<>();

        cartList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopCartAdapter2(this, carts);
        cartList.setAdapter(adapter);

        adapter.setOnDeleteClickListener(new ShopCartAdapter2.OnDeleteClickListener() {
        });

        adapter.setOnEditClickListener(new ShopCartAdapter2.OnEditClickListener() {
            @Override
            public void onAmountChanged(int position, boolean isAdd) {
                // Decrementing a row whose amount is already 1 is ignored, so amounts stay at
                // least 1; increments have no upper bound here.
                if (!isAdd && carts.get(position).getAmount() <= 1) {
                    // 数量不能小于1

                } else {
                    clickedPosition = position;

                    // The step is always plus or minus one, and updateAmount uses its sign to
                    // patch the in-memory row.
                    int num = isAdd ? 1 : -1;
                    updateAmount(carts.get(position).getId(), num);
                }
            }
        });

        adapter.setOnRefreshListener(new ShopCartAdapter2.OnRefreshListener() {

            @Override
            public void onAllSelectChanged(boolean isSelect) {
                allSelected = isSelect;
                if (isSelect) {
                    Drawable left = getResources().getDrawable(R.mipmap.shopcart_selected);
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

                } else {
                    Drawable left = getResources().getDrawable(R.mipmap.shopcart_unselected);
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
                }

                // Prices are in fen and summed as int: two items at 1250 fen times 3 give 7500,
                // shown as "¥" with 75.0 formatted. selectedCount counts selected rows, not pieces.
                int totalPrice = 0;//所有被选中条目的总价格
                int selectedCount = 0;//所有被选中条目的总数量
                // Totals and selectedCarts are rebuilt from scratch on every call, so a row
                // unselected since the last call drops out of both.
                totalPriceFen = 0;
                selectedCarts.clear();
                for (int i = 0; i < carts.size(); i++) {
                    if (carts.get(i).isSelect()) {
                        int price = carts.get(i).getPrice();
                        totalPrice += carts.get(i).getAmount() * price;
                        selectedCount ++;

                        selectedCarts.add(carts.get(i));
                    }
                }
                totalPriceFen = totalPrice;
                totalPriceView.setText("¥" + AppUtils.formatMoneyTrimmed(totalPrice / 100.0));
                submitView.setText("结算(" + selectedCount + ")");
            }
        });

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag and writes it to every row; the totals and selectedCarts
                // are not recomputed here, only in the adapter's onAllSelectChanged callback.
                allSelected = !allSelected;

                if (allSelected) {
                    Drawable left = getResources().getDrawable(R.mipmap.shopcart_selected);
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

                    for (int i = 0; i < carts.size(); i++) {
                        carts.get(i).setSelect(true);
                    }

                } else {
                    Drawable left = getResources().getDrawable(R.mipmap.shopcart_unselected);
                    selectAllView.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

                    for (int i = 0; i < carts.size(); i++) {
                        carts.get(i).setSelect(false);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

        // The header stays pinned 200 ms after a refresh ends; pull-up loading and auto load-more
        // are switched off, so only pull-down refresh is used.
        refreshView.setPinnedTime(200);

        refreshView.setPullLoadEnable(false);
        refreshView.setMoveForHorizontal(true);
        refreshView.setAutoLoadMore(false);

        refreshView.setCustomHeaderView(new CustomGifHeader(this));

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 1000 ms after the pull, on the main thread, because this Handler
                // is created inside a UI callback; initData then ends the refresh with
                // stopRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up cart rows added or removed by other screens while
        // this one was hidden.
        refreshData();
    }

    private void refreshData() {
        initData();
    }

    /**
     * 更新数量
     */
    private void updateAmount(long id, int num) {
        // Reads the row by id, adds num to its stored amount and writes back only the amount
        // column; a missing row is skipped, and a database error is only printed.
        DbManager db = x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig());
        try {
            ShopCart sc = db.findById(ShopCart.class, id);
            if (sc != null) {
                sc.setAmount(sc.getAmount() + num);
                db.update(sc, "amount");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // The in-memory row at clickedPosition moves by one in the direction of num's sign,
        // whatever the database step did; for example, amount 2 with num -1 becomes 1.
        if (num > 0) {
            carts.get(clickedPosition).setAmount(carts.get(clickedPosition).getAmount() + 1);
        } else {
            carts.get(clickedPosition).setAmount(carts.get(clickedPosition).getAmount() - 1);
        }

        adapter.notifyDataSetChanged();
    }


    @Event(R.id.tv_eidt)
    private void ontv_eidtClick(View view){
        // Edit mode toggles only when the cart has rows. Entering it swaps the checkout button for
        // delete and hides the price block with INVISIBLE, which keeps its space so the bottom bar
        // does not shift.
        if (carts != null && carts.size() > 0 && adapter != null) {
            boolean isEdit = adapter.isEditMode();
            if (!isEdit) {
                adapter.setEditMode(true);
                editView.setText("完成");
                adapter.notifyDataSetChanged();

                submitView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.INVISIBLE);


            } else {
                adapter.setEditMode(false);
                editView.setText("编辑");
                adapter.notifyDataSetChanged();

                submitView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                priceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Event(R.id.tv_shopcart_delete)
    private void ontv_shopcart_deleteClick(View view){
        // Each selected row is deleted from the database by id; a failure on one row is printed
        // and the loop goes on to the next.
        if (selectedCarts != null && selectedCarts.size() != 0) {
            for (ShopCart cart : selectedCarts) {
                DbManager db = x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig());
                try {
                    db.deleteById(ShopCart.class, cart.getId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            // The same rows are then removed from the in-memory list by id, first match only; for
            // example, selected ids 5 and 7 against cart ids 3, 5 and 7 leave just 3.
            for (int i = 0; i < selectedCarts.size(); i++) {
                for (int j = 0; j < carts.size();j++) {
                    if (selectedCarts.get(i).getId() == carts.get(j).getId()) {
                        carts.remove(j);
                        break;
                    }
                }
            }

            // Emptying selectedCarts makes a second delete or checkout show the prompt until the
            // adapter reports a new selection; the price label and count are not recomputed here.
            selectedCarts.clear();
            adapter.notifyDataSetChanged();
        } else {
            showToast("请选择商品");
        }
    }

    @Event(R.id.tv_shopcart_submit)
    private void ontv_shopcart_submitClick(View view){
        if (selectedCarts != null && selectedCarts.size() != 0) {

            Intent intent = new Intent(this, PayActivity.class);

            // Builds parallel lists in selection order: cart ids, goods ids and amounts are joined
            // with commas, and specs are joined with #&, with an empty spec written as a single
            // space so positions stay aligned.
            String shopcartids = "";
            String ids = "";
            String selectextras = "";
            String nums = "";
            float totalPrice = 0.0f;
            int goodsBalancePay = 1;
            int fee = 0;

            for (ShopCart item : selectedCarts) {
                shopcartids += item.getId() + ",";

                ids += item.getGoodId() + ",";

                if (TextUtils.isEmpty(item.getSpec())) {
                    selectextras += " #&";
                } else {
                    selectextras += item.getSpec() + "#&";
                }

                nums += item.getAmount() + ",";
                // Price is in fen; price times amount is an int product, then divided by 100.0, so
                // 1250 fen times 2 adds 25.0 to the float total.
                totalPrice += item.getPrice() * item.getAmount() / 100.0;

                // goodsBalancePay stays 1 only if every selected item has a non-zero flag; a
                // single 0 turns it to 0.
                if (item.getGoodsBalancePay() == 0) {
                    goodsBalancePay = 0;
                }

                // Freight is summed in fen and sent as a decimal string; for example, 500 plus 300
                // gives "8.0".
                fee += item.getFrieght();

            }

            // Each substring drops the trailing separator, one character for commas and two for
            // #&; goods ids 11 and 12 give "11,12", and specs red and empty give "red#& ". The
            // non-empty check above guarantees at least one separator is present.
            intent.putExtra("ids", ids.substring(0, ids.length() - 1));
            intent.putExtra("specValue", selectextras.substring(0, selectextras.length() - 2));
            intent.putExtra("buyNum", nums.substring(0, nums.length() - 1));
            intent.putExtra("totalPrice", AppUtils.formatMoney(totalPrice));
            intent.putExtra("shopcartids", shopcartids.substring(0, shopcartids.length() - 1));
            intent.putExtra("goodsBalancePay", goodsBalancePay);

            intent.putExtra("goods", selectedCarts);
            intent.putExtra("fee", "" + (fee/100.0));

            startActivity(intent);
        } else {
            showToast("请选择商品");
        }
    }

    public void initData() {
        carts.clear();
        DbManager db = x.getDb(HaidiaoyouqueApp.getInstance().getDaoConfig());
        try {
            // Loads every stored cart row newest first, since orderBy with true sorts createtime
            // descending; a null or empty result leaves the list empty.
            List<ShopCart> shopCarts = db.selector(ShopCart.class).orderBy("createtime", true)
                    .findAll();
            if (shopCarts != null && shopCarts.size() > 0) {
                carts.addAll(shopCarts);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        // stopRefresh also runs when no pull started the load, such as from onResume; the edit
        // button is hidden for an empty cart, so edit mode cannot start.
        refreshView.stopRefresh();
        adapter.notifyDataSetChanged();

        if (carts.size() == 0) {
            editView.setVisibility(View.GONE);
        } else {
            editView.setVisibility(View.VISIBLE);
        }
    }
}
