/*
 * Shows a dialog that lays out one centered, tappable text chip per match type in a flowing
 * layout. The chip whose type id equals the given chosen id is marked selected. A tap on any chip
 * reports that chip's position in the list to the listener and then closes the dialog. The
 * constructor stores every input before it builds the chips.
 */
package com.taldetor.haidiaoyouque.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldetor.basezkkj.util.AppUtils;
import com.taldetor.haidiaoyouque.R;
import com.taldetor.haidiaoyouque.bean.user.MatchType;
import com.taldetor.haidiaoyouque.ui.widget.FluidLayout;
import com.taldetor.haidiaoyouque.ui.widget.circle.BaseDialog;

import java.util.List;

public class MatchTypeDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private List<MatchType> matchTypes;
    private MatchTypeChosenListener chosenListener;
    private String chosenId;

    public MatchTypeDialog(Context context, List<MatchType> matchTypes, String chosenId, MatchTypeChosenListener chosenListener) {
        super(context, R.style.base_dialog);
        this.context = context;
        this.matchTypes = matchTypes;
        this.chosenListener = chosenListener;
        this.chosenId = chosenId;
        // This call must come after the assignments, because populateTypes reads context,
        // matchTypes and chosenId.
        initViews();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chose_match_type;
    }

    protected void initViews() {
        FluidLayout fluidLayout = (FluidLayout) findViewById(R.id.fluid_layout);
        //设置竞赛类型
        populateTypes(fluidLayout);
    }

    private void populateTypes(FluidLayout fluidLayout) {
        // Old children are cleared first, so a repeated call does not stack duplicate chips; a
        // null or empty list leaves the layout empty.
        fluidLayout.removeAllViews();
        fluidLayout.setGravity(Gravity.CENTER);
        if (matchTypes == null || matchTypes.size() == 0) {
            return;
        }
        for (int i = 0; i < matchTypes.size(); i++) {
            final MatchType matchType = matchTypes.get(i);
            TextView tv = new TextView(context);
            tv.setText(matchType.getTypename());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.text_server_bg);
            tv.setTextColor(context.getResources().getColor(R.color.my_text_server));
            // Every type whose id equals chosenId gets the selected state, so its background and
            // color resources can show it as chosen.
            if (chosenId.equals(matchType.getTypeid())) {
                tv.setSelected(true);
            }
            tv.setClickable(true);
            // Each listener captures its own position; for example, the third chip reports 2,
            // which is an index into the caller's list and not a type id.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chosenListener != null) {
                        chosenListener.onTypeChosen(index);
                    }
                    dismiss();
                }
            });
            FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are 5dp left and right and 6dp top and bottom, so neighbouring chips sit
            // 10dp apart across and 12dp apart down.
            params.setMargins(AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 6),
                    AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 6));
            fluidLayout.addView(tv, params);
        }
    }

    /**
     * The index is the position in the list given to the constructor.
     */
    public interface MatchTypeChosenListener {
        public void onTypeChosen(int index);
    }
}
