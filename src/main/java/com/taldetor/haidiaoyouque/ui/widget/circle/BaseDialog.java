/*
 * Base for dialogs that inflate their subclass's layout into a content view and take the given
 * context as their owner activity. Each time the dialog is shown, it is centred and sized to 85%
 * of the screen width.
 */
package com.taldetor.haidiaoyouque.ui.widget.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected View contentView;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // getLayoutId runs while this superclass constructor is still executing, so a subclass's
        // own fields are not yet assigned and must not be used there.
        contentView = View.inflate(context, getLayoutId(), null);

        setContentView(contentView);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);
    }

    public void show() {
        Window dialogWindow = getWindow();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高

        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide display gives a dialog 918 pixels wide. The width is
        // reapplied on every show.
        lp.width = (int) (display.getWidth() * 0.85);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        super.show();
    }

    protected abstract int getLayoutId();

}
